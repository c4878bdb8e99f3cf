// Stand-in for AndEngine (GLES1) ScaleMenuItemDecorator, written from this project's callers: shows the wrapped
// item at one scale while selected and another otherwise.
package org.anddev.andengine.entity.scene.menu.item.decorator;

import org.anddev.andengine.entity.scene.menu.item.IMenuItem;

public class ScaleMenuItemDecorator extends BaseMenuItemDecorator {
	private final float mSelectedScale;
	private final float mUnselectedScale;

	public ScaleMenuItemDecorator(IMenuItem pMenuItem, float pSelectedScale, float pUnselectedScale) {
		super(pMenuItem);
		mSelectedScale = pSelectedScale;
		mUnselectedScale = pUnselectedScale;
		pMenuItem.setScale(pUnselectedScale);
	}

	@Override
	protected void onMenuItemSelected(IMenuItem pMenuItem) {
		pMenuItem.setScale(mSelectedScale);
	}

	@Override
	protected void onMenuItemUnselected(IMenuItem pMenuItem) {
		pMenuItem.setScale(mUnselectedScale);
	}

	@Override
	protected void onMenuItemReset(IMenuItem pMenuItem) {
		pMenuItem.setScale(mUnselectedScale);
	}
}
