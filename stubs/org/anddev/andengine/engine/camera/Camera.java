/* Stand-in for AndEngine GLES1's Camera: the visible rectangle of the scene; nothing is drawn. */
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class Camera implements IUpdateHandler {

	private float mMinX;
	private float mMaxX;
	private float mMinY;
	private float mMaxY;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mMinX = pX;
		this.mMaxX = pX + pWidth;
		this.mMinY = pY;
		this.mMaxY = pY + pHeight;
	}

	public float getMinX() {
		return this.mMinX;
	}

	public float getMaxX() {
		return this.mMaxX;
	}

	public float getMinY() {
		return this.mMinY;
	}

	public float getMaxY() {
		return this.mMaxY;
	}

	public float getWidth() {
		return this.mMaxX - this.mMinX;
	}

	public float getHeight() {
		return this.mMaxY - this.mMinY;
	}

	/** No zoom in this stand-in, so the raw size is the size. */
	public float getWidthRaw() {
		return this.getWidth();
	}

	public float getHeightRaw() {
		return this.getHeight();
	}

	public float getCenterX() {
		return (this.mMinX + this.mMaxX) * 0.5f;
	}

	public float getCenterY() {
		return (this.mMinY + this.mMaxY) * 0.5f;
	}

	/** Moves the rectangle so that its centre is at (pCenterX, pCenterY); the size stays. */
	public void setCenter(final float pCenterX, final float pCenterY) {
		final float dX = pCenterX - this.getCenterX();
		final float dY = pCenterY - this.getCenterY();
		this.mMinX += dX;
		this.mMaxX += dX;
		this.mMinY += dY;
		this.mMaxY += dY;
	}

	/**
	 * Empty in this stub, unlike AndEngine's Camera, which updates its HUD and follows its chase
	 * entity on each tick.
	 */
	@Override
	public void onUpdate(final float pSecondsElapsed) {
	}

	@Override
	public void reset() {
	}
}
