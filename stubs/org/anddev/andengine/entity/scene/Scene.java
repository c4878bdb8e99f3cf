// Stand-in for AndEngine (GLES1) Scene, written from this project's callers: root of an entity tree with touch
// areas, touch listeners, a background and an optional child scene (modal for update and/or touch).
package org.anddev.andengine.entity.scene;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.IBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	protected Scene mParentScene;
	private Scene mChildScene;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;

	private final CopyOnWriteArrayList<ITouchArea> mTouchAreas = new CopyOnWriteArrayList<ITouchArea>();
	private final Map<Integer, ITouchArea> mTouchAreaBindings = new ConcurrentHashMap<Integer, ITouchArea>();
	private boolean mTouchAreaBindingEnabled;
	private boolean mOnAreaTouchTraversalBackToFront = true;
	protected IOnSceneTouchListener mOnSceneTouchListener;
	protected IOnAreaTouchListener mOnAreaTouchListener;

	private IBackground mBackground;
	private boolean mBackgroundEnabled = true;

	public Scene() {
	}

	// ---- touch areas and listeners

	public void registerTouchArea(ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	/** Removes one registration. */
	public boolean unregisterTouchArea(ITouchArea pTouchArea) {
		return mTouchAreas.remove(pTouchArea);
	}

	public List<ITouchArea> getTouchAreas() {
		return mTouchAreas;
	}

	public void setTouchAreaBindingEnabled(boolean pTouchAreaBindingEnabled) {
		mTouchAreaBindingEnabled = pTouchAreaBindingEnabled;
		if (!pTouchAreaBindingEnabled) {
			mTouchAreaBindings.clear();
		}
	}

	/** The area registered last gets the touch first. */
	public void setOnAreaTouchTraversalFrontToBack() {
		mOnAreaTouchTraversalBackToFront = false;
	}

	/** The area registered first gets the touch first (the default). */
	public void setOnAreaTouchTraversalBackToFront() {
		mOnAreaTouchTraversalBackToFront = true;
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public void setOnAreaTouchListener(IOnAreaTouchListener pOnAreaTouchListener) {
		mOnAreaTouchListener = pOnAreaTouchListener;
	}

	// ---- background

	public void setBackground(IBackground pBackground) {
		mBackground = pBackground;
	}

	public void setBackgroundEnabled(boolean pBackgroundEnabled) {
		mBackgroundEnabled = pBackgroundEnabled;
	}

	// ---- child scene

	public Scene getChildScene() {
		return mChildScene;
	}

	public boolean hasChildScene() {
		return mChildScene != null;
	}

	public void setChildScene(Scene pChildScene) {
		putChildScene(pChildScene, false, false);
	}

	public void setChildScene(Scene pChildScene, boolean pModalDraw, boolean pModalUpdate, boolean pModalTouch) {
		// pModalDraw is dropped here. In AndEngine, a child scene set with modal draw stops the
		// parent scene from drawing its own background and entities while the child is shown.
		putChildScene(pChildScene, pModalUpdate, pModalTouch);
	}

	private void putChildScene(Scene pChildScene, boolean pModalUpdate, boolean pModalTouch) {
		pChildScene.mParentScene = this;
		mChildSceneModalUpdate = pModalUpdate;
		mChildSceneModalTouch = pModalTouch;
		mChildScene = pChildScene;
	}

	/** Only forgets the child; the child keeps its mParentScene. */
	public void clearChildScene() {
		mChildScene = null;
	}

	/** Leaves the parent scene: clears this scene's child and the parent's child (this). */
	public void back() {
		clearChildScene();
		final Scene parent = mParentScene;
		if (parent != null) {
			parent.clearChildScene();
			mParentScene = null;
		}
	}

	// ---- update

	/** Own background and entities unless a modal-update child scene is up; then the child scene. */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		final Scene child = mChildScene;
		if (child == null || !mChildSceneModalUpdate) {
			final IBackground background = mBackground;
			if (background != null && mBackgroundEnabled) {
				background.onUpdate(pSecondsElapsed);
			}
			super.onManagedUpdate(pSecondsElapsed);
		}
		if (child != null) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public void reset() {
		super.reset();
		clearChildScene();
	}

	// ---- touch dispatch

	/**
	 * 1. with binding on, a non-DOWN event goes to the area bound to its pointer (UP/CANCEL unbind);
	 * 2. the child scene (a modal-touch child ends it there); 3. the touch areas containing the point,
	 * in traversal order (area first, then the area listener; the first true wins and, on DOWN with
	 * binding on, is bound); 4. the scene touch listener.
	 */
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		final int pointerID = pSceneTouchEvent.getPointerID();
		if (mTouchAreaBindingEnabled && !pSceneTouchEvent.isActionDown()) {
			final ITouchArea bound = mTouchAreaBindings.get(pointerID);
			if (bound != null) {
				if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
					mTouchAreaBindings.remove(pointerID);
				}
				if (onAreaTouchEvent(pSceneTouchEvent, bound)) {
					return true;
				}
			}
		}

		final Scene child = mChildScene;
		if (child != null) {
			if (child.onSceneTouchEvent(pSceneTouchEvent)) {
				return true;
			}
			if (mChildSceneModalTouch) {
				return false;
			}
		}

		final Object[] areas = mTouchAreas.toArray();
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		for (int i = 0; i < areas.length; i++) {
			final ITouchArea area = (ITouchArea) areas[mOnAreaTouchTraversalBackToFront ? i : areas.length - 1 - i];
			if (area.contains(x, y) && onAreaTouchEvent(pSceneTouchEvent, area)) {
				if (mTouchAreaBindingEnabled && pSceneTouchEvent.isActionDown()) {
					mTouchAreaBindings.put(pointerID, area);
				}
				return true;
			}
		}

		final IOnSceneTouchListener listener = mOnSceneTouchListener;
		return listener != null && listener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	private boolean onAreaTouchEvent(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea) {
		final float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		if (pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
			return true;
		}
		final IOnAreaTouchListener listener = mOnAreaTouchListener;
		return listener != null && listener.onAreaTouched(pSceneTouchEvent, pTouchArea, local[0], local[1]);
	}

	public interface ITouchArea {
		boolean contains(float pX, float pY);

		float[] convertSceneToLocalCoordinates(float pX, float pY);

		float[] convertLocalToSceneCoordinates(float pX, float pY);

		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}

	public interface IOnAreaTouchListener {
		boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}
}
