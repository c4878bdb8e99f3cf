/*
 * Menu scene base, built on the engine's camera, that reports each item tap as a key id.
 */
package org.obvorio.anddev.utils;

import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;

/**
 * @class BaseMenuScene.java 菜单场景基类：构建时载入菜单项，菜单项的点击交给 onKey(菜单项 id)
 * 
 */
public abstract class BaseMenuScene extends MenuScene implements MenuHost, KeyHandler,
		MenuScene.IOnMenuItemClickListener {

	public BaseMenuScene() {
		// AdManager.createEngine must have run before any menu is built.
		super(AdManager.getInstance().getEngine().getCamera());
		setOnMenuItemClickListener(this);
		// onLoad runs inside the constructor, so subclass fields with their own initialisers are
		// not yet set when it runs.
		onLoad();
	}

	public abstract void onLoad();

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem,
			float pMenuItemLocalX, float pMenuItemLocalY) {
		return onKey(pMenuItem.getID());
	}
}
