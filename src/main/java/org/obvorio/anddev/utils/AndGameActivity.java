/*
 * Base activity that registers itself with AdManager, enters the engine's first scene on the first
 * resume, and routes the back and menu keys to the scenes.
 */
package org.obvorio.anddev.utils;

import android.os.Bundle;
import android.view.KeyEvent;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

/**
 * @class AndGameActivity.java 游戏 Activity 基类：向 AdManager 登记自己，返回键交给最内层场景，菜单键打开当前场景的菜单
 * 
 */
public abstract class AndGameActivity extends LayoutGameActivity {

	private boolean sceneEntered;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// The activity is registered before super.onCreate, so engine and scene setup started from
		// onCreate can already reach it through AdManager.
		AdManager.getInstance().setActivity(this);
		super.onCreate(pSavedInstanceState);
	}

	/** The first resume loads the game; its first scene is then entered like every later one. */
	@Override
	protected void onResume() {
		super.onResume();
		// The flag keeps later resumes from setting the scene again and firing its onEnter a
		// second time.
		if (!sceneEntered) {
			sceneEntered = true;
			AdManager.getInstance().setScene(getEngine().getScene());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Scene scene = getEngine().getScene();
		if (keyCode == KeyEvent.KEYCODE_BACK && scene != null) {
			// Walking to the innermost child scene means back reaches the topmost menu or dialog
			// first.
			while (scene.hasChildScene()) {
				scene = scene.getChildScene();
			}
			// A scene that is not a MenuHost, or that returns false, falls through to
			// super.onKeyDown.
			if (scene instanceof MenuHost && ((MenuHost) scene).onBackPressed()) {
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU && scene instanceof MenuHost
				&& !scene.hasChildScene()) {
			// The menu opens only over a scene that has no child, so pressing menu while a menu is
			// open goes to super instead.
			final MenuScene menu = ((MenuHost) scene).getMenuScene();
			if (menu != null) {
				menu.buildAnimations();
				// The menu is added as a child scene that is modal for updates and touches, while
				// the parent scene still draws beneath it.
				scene.setChildScene(menu, false, true, true);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
