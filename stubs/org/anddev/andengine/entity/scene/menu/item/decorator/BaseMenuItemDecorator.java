// Stand-in for AndEngine (GLES1) BaseMenuItemDecorator, written from this project's callers: an IMenuItem that
// wraps another and passes every call on to it, with hooks for selection and reset.
package org.anddev.andengine.entity.scene.menu.item.decorator;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class BaseMenuItemDecorator implements IMenuItem {
	private final IMenuItem mMenuItem;

	public BaseMenuItemDecorator(IMenuItem pMenuItem) {
		mMenuItem = pMenuItem;
	}

	protected abstract void onMenuItemSelected(IMenuItem pMenuItem);

	protected abstract void onMenuItemUnselected(IMenuItem pMenuItem);

	protected abstract void onMenuItemReset(IMenuItem pMenuItem);

	public void onSelected() {
		mMenuItem.onSelected();
		onMenuItemSelected(mMenuItem);
	}

	public void onUnselected() {
		mMenuItem.onUnselected();
		onMenuItemUnselected(mMenuItem);
	}

	public void reset() {
		mMenuItem.reset();
		onMenuItemReset(mMenuItem);
	}

	public boolean hasParent() {
		return mMenuItem.hasParent();
	}

	public IEntity getParent() {
		return mMenuItem.getParent();
	}

	public void setParent(IEntity pEntity) {
		mMenuItem.setParent(pEntity);
	}

	public void onAttached() {
		mMenuItem.onAttached();
	}

	public void onDetached() {
		mMenuItem.onDetached();
	}

	public void attachChild(IEntity pEntity) {
		mMenuItem.attachChild(pEntity);
	}

	public boolean detachChild(IEntity pEntity) {
		return mMenuItem.detachChild(pEntity);
	}

	public boolean detachSelf() {
		return mMenuItem.detachSelf();
	}

	public IEntity getChild(int pIndex) {
		return mMenuItem.getChild(pIndex);
	}

	public int getChildCount() {
		return mMenuItem.getChildCount();
	}

	public IEntity getFirstChild() {
		return mMenuItem.getFirstChild();
	}

	public IEntity getLastChild() {
		return mMenuItem.getLastChild();
	}

	public int getZIndex() {
		return mMenuItem.getZIndex();
	}

	public void setZIndex(int pZIndex) {
		mMenuItem.setZIndex(pZIndex);
	}

	public void sortChildren() {
		mMenuItem.sortChildren();
	}

	public boolean isVisible() {
		return mMenuItem.isVisible();
	}

	public void setVisible(boolean pVisible) {
		mMenuItem.setVisible(pVisible);
	}

	public boolean isIgnoreUpdate() {
		return mMenuItem.isIgnoreUpdate();
	}

	public void setIgnoreUpdate(boolean pIgnoreUpdate) {
		mMenuItem.setIgnoreUpdate(pIgnoreUpdate);
	}

	public float getX() {
		return mMenuItem.getX();
	}

	public float getY() {
		return mMenuItem.getY();
	}

	public void setPosition(float pX, float pY) {
		mMenuItem.setPosition(pX, pY);
	}

	public float getScaleX() {
		return mMenuItem.getScaleX();
	}

	public float getScaleY() {
		return mMenuItem.getScaleY();
	}

	public void setScale(float pScale) {
		mMenuItem.setScale(pScale);
	}

	public void setScale(float pScaleX, float pScaleY) {
		mMenuItem.setScale(pScaleX, pScaleY);
	}

	public float getScaleCenterX() {
		return mMenuItem.getScaleCenterX();
	}

	public float getScaleCenterY() {
		return mMenuItem.getScaleCenterY();
	}

	public void setScaleCenter(float pScaleCenterX, float pScaleCenterY) {
		mMenuItem.setScaleCenter(pScaleCenterX, pScaleCenterY);
	}

	public float getRotation() {
		return mMenuItem.getRotation();
	}

	public void setRotation(float pRotation) {
		mMenuItem.setRotation(pRotation);
	}

	public float getRotationCenterX() {
		return mMenuItem.getRotationCenterX();
	}

	public float getRotationCenterY() {
		return mMenuItem.getRotationCenterY();
	}

	public void setRotationCenter(float pRotationCenterX, float pRotationCenterY) {
		mMenuItem.setRotationCenter(pRotationCenterX, pRotationCenterY);
	}

	public float getRed() {
		return mMenuItem.getRed();
	}

	public float getGreen() {
		return mMenuItem.getGreen();
	}

	public float getBlue() {
		return mMenuItem.getBlue();
	}

	public float getAlpha() {
		return mMenuItem.getAlpha();
	}

	public void setAlpha(float pAlpha) {
		mMenuItem.setAlpha(pAlpha);
	}

	public void setColor(float pRed, float pGreen, float pBlue) {
		mMenuItem.setColor(pRed, pGreen, pBlue);
	}

	public Object getUserData() {
		return mMenuItem.getUserData();
	}

	public void setUserData(Object pUserData) {
		mMenuItem.setUserData(pUserData);
	}

	public void registerEntityModifier(IEntityModifier pEntityModifier) {
		mMenuItem.registerEntityModifier(pEntityModifier);
	}

	public boolean unregisterEntityModifier(IEntityModifier pEntityModifier) {
		return mMenuItem.unregisterEntityModifier(pEntityModifier);
	}

	public void clearEntityModifiers() {
		mMenuItem.clearEntityModifiers();
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mMenuItem.registerUpdateHandler(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		return mMenuItem.unregisterUpdateHandler(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		mMenuItem.clearUpdateHandlers();
	}

	public float[] convertLocalToSceneCoordinates(float pX, float pY) {
		return mMenuItem.convertLocalToSceneCoordinates(pX, pY);
	}

	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		return mMenuItem.convertSceneToLocalCoordinates(pX, pY);
	}

	public void onUpdate(float pSecondsElapsed) {
		mMenuItem.onUpdate(pSecondsElapsed);
	}

	public boolean contains(float pX, float pY) {
		return mMenuItem.contains(pX, pY);
	}

	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return mMenuItem.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	public float getWidth() {
		return mMenuItem.getWidth();
	}

	public float getHeight() {
		return mMenuItem.getHeight();
	}

	public float getWidthScaled() {
		return mMenuItem.getWidthScaled();
	}

	public float getHeightScaled() {
		return mMenuItem.getHeightScaled();
	}

	public void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction) {
		mMenuItem.setBlendFunction(pSourceBlendFunction, pDestinationBlendFunction);
	}

	public int getID() {
		return mMenuItem.getID();
	}
}
