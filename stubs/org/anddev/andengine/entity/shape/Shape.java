// Stand-in for AndEngine (GLES1) Shape, written from this project's callers: blend state and touch hook; nothing is drawn.
package org.anddev.andengine.entity.shape;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements IShape {
	private static final int BLEND_SOURCE_DEFAULT = GL10.GL_SRC_ALPHA;
	private static final int BLEND_DESTINATION_DEFAULT = GL10.GL_ONE_MINUS_SRC_ALPHA;

	private int mSourceBlendFunction = BLEND_SOURCE_DEFAULT;
	private int mDestinationBlendFunction = BLEND_DESTINATION_DEFAULT;

	public Shape(float pX, float pY) {
		super(pX, pY);
	}

	public void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction) {
		mSourceBlendFunction = pSourceBlendFunction;
		mDestinationBlendFunction = pDestinationBlendFunction;
	}

	public float getWidthScaled() {
		return getWidth() * getScaleX();
	}

	public float getHeightScaled() {
		return getHeight() * getScaleY();
	}

	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}

	/** Nothing is drawn; kept for subclasses that override it. */
	protected void onInitDraw(GL10 pGL) {
	}

	/**
	 * Empty in this stub, so setWidth, setHeight, reset and updateText only change fields, while
	 * AndEngine rebuilds the shape's vertex buffer here.
	 */
	protected void updateVertexBuffer() {
	}

	@Override
	public void reset() {
		super.reset();
		mSourceBlendFunction = BLEND_SOURCE_DEFAULT;
		mDestinationBlendFunction = BLEND_DESTINATION_DEFAULT;
	}
}
