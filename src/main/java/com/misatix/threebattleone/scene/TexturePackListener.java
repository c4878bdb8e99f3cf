/*
 * TexturePackLoadThread calls onLoadStarted with the scene and then onLoadFinished, both on its
 * own thread.
 */
package com.misatix.threebattleone.scene;

public interface TexturePackListener {
	void onLoadStarted(LoadingScene scene);
	void onLoadFinished();
}
