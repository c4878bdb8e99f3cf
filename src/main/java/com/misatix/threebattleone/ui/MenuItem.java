/*
 * Makes a textured rectangle, sized to its region, into an AndEngine menu item that reports the
 * fixed id given at construction; selecting and unselecting it do nothing.
 */
package com.misatix.threebattleone.ui;

import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Represents an item in a virtual menu (scene)
 * 
 */
public final class MenuItem extends TexturedRectangle implements IMenuItem {
	private final int id;

	public MenuItem(int id, TextureRegion region) {
		super(region);
		this.id = id;
	}

	@Override
	public void onSelected() {}

	@Override
	public void onUnselected() {}

	@Override
	public int getID() {
		return this.id;
	}
}
