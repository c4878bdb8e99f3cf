/*
 * Contract for scenes that own a MenuScene, react to back presses and hide or show menus.
 */
package org.obvorio.anddev.utils;

import org.anddev.andengine.entity.scene.menu.MenuScene;

public interface MenuHost {

	public boolean onBackPressed();

	public MenuScene getMenuScene();

	public void onMenuHide();

	public void onMenuShow();

}
