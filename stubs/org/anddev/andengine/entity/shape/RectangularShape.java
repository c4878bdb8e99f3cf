// Stand-in for AndEngine (GLES1) RectangularShape, written from this project's callers: a w x h shape whose
// contains() tests the rectangle as transformed into scene coordinates.
package org.anddev.andengine.entity.shape;

public abstract class RectangularShape extends Shape {
	protected float mBaseWidth;
	protected float mBaseHeight;
	protected float mWidth;
	protected float mHeight;

	public RectangularShape(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY);
		mBaseWidth = pWidth;
		mBaseHeight = pHeight;
		mWidth = pWidth;
		mHeight = pHeight;
		mScaleCenterX = pWidth / 2;
		mScaleCenterY = pHeight / 2;
		mRotationCenterX = pWidth / 2;
		mRotationCenterY = pHeight / 2;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setWidth(float pWidth) {
		mWidth = pWidth;
		updateVertexBuffer();
	}

	public void setHeight(float pHeight) {
		mHeight = pHeight;
		updateVertexBuffer();
	}

	/** pX, pY in scene coordinates; edges count as inside. */
	public boolean contains(float pX, float pY) {
		final float[] local = convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[1] >= 0 && local[0] <= mWidth && local[1] <= mHeight;
	}

	/** Also back to the constructor's size, with the centres in its middle. */
	@Override
	public void reset() {
		super.reset();
		mWidth = mBaseWidth;
		mHeight = mBaseHeight;
		mScaleCenterX = mBaseWidth / 2;
		mScaleCenterY = mBaseHeight / 2;
		mRotationCenterX = mBaseWidth / 2;
		mRotationCenterY = mBaseHeight / 2;
		updateVertexBuffer();
	}
}
