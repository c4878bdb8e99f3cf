/*
 * A rectangle that starts at the origin with zero size. Before drawing, it switches texturing and
 * the texture-coordinate array back on after the base setup. Its width and height setters only
 * store the new value.
 */
package com.misatix.threebattleone.ui;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.opengl.util.GLHelper;

/** 空的矩形 */
public final class EmptyRectangle extends BaseRectangle {

	public EmptyRectangle() {
		super(0, 0, 0, 0);
	}

	@Override
	protected final void doDraw(GL10 pGL, Camera pCamera) {
		super.doDraw(pGL, pCamera);
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	protected final void onInitDraw(GL10 pGL) {
		super.onInitDraw(pGL);
		GLHelper.enableTextures(pGL);
		GLHelper.enableTexCoordArray(pGL);
	}

	@Override
	public final void reset() {
		super.reset();
	}

	@Override
	public final void setHeight(float pHeight) {
		// Writes the field directly instead of calling the base class setter.
		mHeight = pHeight;
	}

	@Override
	public final void setWidth(float pWidth) {
		mWidth = pWidth;
	}

}
