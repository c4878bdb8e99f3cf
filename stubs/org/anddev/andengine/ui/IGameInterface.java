/* Stand-in for AndEngine GLES1's IGameInterface: the callbacks a game activity gives the engine. */
package org.anddev.andengine.ui;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

public interface IGameInterface {

	Engine onLoadEngine();

	void onLoadResources();

	Scene onLoadScene();

	void onLoadComplete();

	void onResumeGame();

	void onPauseGame();
}
