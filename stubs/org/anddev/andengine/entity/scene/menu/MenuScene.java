// Stand-in for AndEngine (GLES1) MenuScene, written from this project's callers: a camera scene of menu items
// in a centred column; DOWN selects an item, UP on it reports the click.
package org.anddev.andengine.entity.scene.menu;

import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.input.touch.TouchEvent;

public class MenuScene extends CameraScene implements Scene.IOnAreaTouchListener, Scene.IOnSceneTouchListener {
	private static final float ITEM_SPACING = 1;

	private final CopyOnWriteArrayList<IMenuItem> mMenuItems = new CopyOnWriteArrayList<IMenuItem>();
	private IOnMenuItemClickListener mOnMenuItemClickListener;
	private IMenuItem mSelectedMenuItem;

	public MenuScene() {
		this(null);
	}

	public MenuScene(Camera pCamera) {
		super(pCamera);
		mOnAreaTouchListener = this;
		mOnSceneTouchListener = this;
	}

	public void setOnMenuItemClickListener(IOnMenuItemClickListener pOnMenuItemClickListener) {
		mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	public void addMenuItem(IMenuItem pMenuItem) {
		mMenuItems.add(pMenuItem);
		attachChild(pMenuItem);
		registerTouchArea(pMenuItem);
	}

	@Override
	public MenuScene getChildScene() {
		return (MenuScene) super.getChildScene();
	}

	@Override
	public void setChildScene(Scene pChildScene) {
		super.setChildScene(asMenuScene(pChildScene));
	}

	@Override
	public void setChildScene(Scene pChildScene, boolean pModalDraw, boolean pModalUpdate, boolean pModalTouch) {
		super.setChildScene(asMenuScene(pChildScene), pModalDraw, pModalUpdate, pModalTouch);
	}

	private static MenuScene asMenuScene(Scene pScene) {
		if (!(pScene instanceof MenuScene)) {
			throw new IllegalArgumentException("A MenuScene only takes a MenuScene as child scene.");
		}
		return (MenuScene) pScene;
	}

	public void closeMenuScene() {
		back();
	}

	/** Leaves the parent scene, then resets (items back to unselected, laid out again). */
	@Override
	public void back() {
		super.back();
		reset();
	}

	@Override
	public void reset() {
		super.reset();
		mSelectedMenuItem = null;
		prepareAnimations();
	}

	/**
	 * This only relays to prepareAnimations; AndEngine's MenuScene hands both steps to a settable
	 * menu animator, which this stub lacks.
	 */
	public void buildAnimations() {
		prepareAnimations();
	}

	/** Lays the items out in a column centred in the camera (nothing to do without a camera). */
	public void prepareAnimations() {
		final Camera camera = mCamera;
		if (camera == null) {
			return;
		}
		float height = 0;
		for (IMenuItem item : mMenuItems) {
			height += item.getHeight() + ITEM_SPACING;
		}
		float y = (camera.getHeightRaw() - height + ITEM_SPACING) / 2;
		for (IMenuItem item : mMenuItems) {
			item.setPosition((camera.getWidthRaw() - item.getWidth()) / 2, y);
			y += item.getHeight() + ITEM_SPACING;
		}
	}

	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		final IMenuItem item = (IMenuItem) pTouchArea;
		if (pSceneTouchEvent.isActionDown() || pSceneTouchEvent.isActionMove()) {
			select(item);
			return true;
		}
		select(null);
		final IOnMenuItemClickListener listener = mOnMenuItemClickListener;
		return pSceneTouchEvent.isActionUp() && listener != null
				&& listener.onMenuItemClicked(this, item, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	/** A touch beside the items only unselects. */
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		select(null);
		return false;
	}

	private void select(IMenuItem pMenuItem) {
		final IMenuItem old = mSelectedMenuItem;
		if (old != null && old != pMenuItem) {
			old.onUnselected();
		}
		if (pMenuItem != null && pMenuItem != old) {
			pMenuItem.onSelected();
		}
		mSelectedMenuItem = pMenuItem;
	}

	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}
}
