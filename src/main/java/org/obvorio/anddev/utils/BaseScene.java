/*
 * Abstract AndEngine scene base whose constructor attaches five child layers with a FadeScreen on
 * top, runs the subclass's onLoad and then starts the fade-out. Every child-scene change is
 * wrapped so that menu hosts and dimmed overlays get their hide, show, enter and exit callbacks in
 * a fixed order around the engine's own attach and detach.
 */
package org.obvorio.anddev.utils;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

import com.misatix.threebattleone.scoring.DimmedScene;

/**
 * @class BaseScene.java 游戏场景基类，构建是否可接受事件以及子场景逻辑(其中有特效场景)，用于留出空间给不同游戏继承化
 * 
 */
public abstract class BaseScene extends Scene implements Scene.IOnAreaTouchListener,
		Scene.IOnSceneTouchListener, SceneCallback {

	/**
	 * These are indices into the children attached in the constructor; LAYER_CONTENT is the
	 * FadeScreen, attached fifth, so getChild(LAYER_CONTENT) returns it.
	 */
	public static int LAYER_FIRST = 0;

	public static int LAYER_SECOND = 1;

	public static int LAYER_THIRD = 2;

	public static int LAYER_FOURTH = 3;

	public static int LAYER_CONTENT = 4;

	private boolean enabled;

	public BaseScene() {
		attachChild(new Entity());
		attachChild(new Entity());
		attachChild(new Entity());
		attachChild(new Entity());
		attachChild(new FadeScreen());
		setTouchAreaBindingEnabled(true);
		setOnAreaTouchTraversalFrontToBack();
		long startTime = System.currentTimeMillis();
		// onLoad runs inside this constructor, so when it is called the subclass's field
		// initializers and constructor body have not run yet.
		onLoad();
		long endTime = System.currentTimeMillis();
		String result = "创建场景"+getClass().getName()+"耗时："+(endTime-startTime);
		((FadeScreen) getChild(LAYER_CONTENT)).fadeOut();
	}

	public final void setEnabled(boolean e) {
		this.enabled = e;
	}

	@Override
	public void clearChildScene() {
		Scene childScene = getChildScene();
		// The child is told to hide its menu before super detaches it, DimmedScene.onExit follows,
		// and this scene's own onMenuShow comes last, mirroring the order in setChildScene.
		if (childScene instanceof MenuHost) {
			((MenuHost) childScene).onMenuHide();
		}
		super.clearChildScene();
		if (childScene instanceof DimmedScene) {
			((DimmedScene) childScene).onExit();
		}
		if (this instanceof MenuHost) {
			onMenuShow();
		}
	}

	public final boolean isEnabled() {
		return enabled;
	}

	@Override
	public boolean onAreaTouched(TouchEvent ev, ITouchArea pArea, float x,
			float y) {
		// Down, move and up events are consumed; any other action, such as cancel, returns false.
		return ev.isActionDown() || ev.isActionMove() || ev.isActionUp();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent ev) {
		return ev.isActionDown() || ev.isActionMove() || ev.isActionUp();
	}

	@Override
	public void setChildScene(Scene childScene) {
		// The host hides its own menu before the child is attached, then the child is entered and
		// its menu shown.
		if (this instanceof MenuHost) {
			onMenuHide();
		}
		super.setChildScene(childScene);
		if (childScene instanceof DimmedScene) {
			((DimmedScene) childScene).onEnter();
		}
		if (childScene instanceof MenuHost) {
			((MenuHost) childScene).onMenuShow();
		}
	}

	@Override
	public void setChildScene(Scene pChildScene, boolean pModalDraw,
			boolean pModalBackground, boolean pModalTouch) {
		if (this instanceof MenuHost) {
			onMenuHide();
		}
		super.setChildScene(pChildScene, pModalDraw, pModalBackground,
				pModalTouch);
		if (pChildScene instanceof DimmedScene) {
			((DimmedScene) pChildScene).onEnter();
		}
		if (pChildScene instanceof MenuHost) {
			((MenuHost) pChildScene).onMenuShow();
		}
	}

}
