/*
 * Callback that receives a success flag and the resulting game setup when a selection ends.
 */
package com.misatix.threebattleone.scene;

import com.misatix.threebattleone.model.GameSetup;

public interface ResultListener {
	void onResult(boolean success, GameSetup setup);
}
