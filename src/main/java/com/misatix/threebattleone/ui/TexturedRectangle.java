package com.misatix.threebattleone.ui;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.buffer.TextureRegionBuffer;
import org.anddev.andengine.opengl.util.GLHelper;

/**
 * Partly custom rectangle entity class that uses a TextureRegion and has the
 * ability to tag the rectangle with an object for later identification when
 * inspecting the scene.
 * 
 * 
 */
public class TexturedRectangle extends ThemedRectangle {
	private TextureRegion region;
	private Object tag;
	private Object data;

	/** Invisible filler rectangle with no size */
	public TexturedRectangle() {
		// No region, so doDraw binds no texture and the rectangle has no area.
		super(0.0f, 0.0f, 0.0f, 0.0f);
	}

	/** Invisible filler rectangle placed at (x, y) with no size */
	public TexturedRectangle(float x, float y) {
		super(x, y, 0.0f, 0.0f);
		this.updateBlend();
	}

	/** Filler rectangle with texture region size */
	public TexturedRectangle(TextureRegion region) {
		// The region must be non-null, because its size is read before setRegion.
		super(0.0f, 0.0f, region.getWidth(), region.getHeight());
		this.setRegion(region);
		this.updateBlend();
	};

	/** Sets a tag for the rectangle for later identification */
	public final void setTag(Object tag) {
		this.tag = tag;
	}

	/** Arbitrary data holder for the rectangle */
	public final void setData(Object data) {
		this.data = data;
	}

	/**
	 * Gets a tag associated with the rectangle
	 */
	public final Object getTag() {
		return this.tag;
	}

	/**
	 * Sets the image region
	 */
	public final void setRegion(TextureRegion region) {
		// Compared by reference, so setting the same region again skips resizing and the vertex
		// buffer update.
		if (this.region != region) {
			this.region = region;

			if (this.region != null) {
				// Size always follows the region, overriding any earlier setWidth or setHeight.
				this.setWidth(this.region.getWidth());
				this.setHeight(this.region.getHeight());
				this.updateVertexBuffer();
			} else {
				// A null region shrinks the rectangle to 0x0, so it draws nothing and has no touch
				// area.
				this.setWidth(0.0f);
				this.setHeight(0.0f);
			}
		}
	}

	/** Gets an arbitrary data holder tag */
	public final Object getData() {
		return this.data;
	}

	@Override
	protected void doDraw(GL10 gl, Camera camera) {
		// The texture is bound right before drawing; with a null region the rectangle draws
		// unbound.
		if (this.region != null) {
			this.region.onApply(gl);
		}
		super.doDraw(gl, camera);
	}

	/**
	 * If the texture uses premultiplied alpha then set the blend function
	 */
	protected final void updateBlend() {
		if (this.region != null) {
			// Only textures with premultiplied alpha get ONE / ONE_MINUS_SRC_ALPHA, since their
			// colour already carries the alpha; others keep the current blend function.
			if (this.region.getTexture().getTextureOptions().mPreMultipyAlpha) {
				this.setBlendFunction(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		if (this.region != null) {
			TextureRegionBuffer b = this.region.getTextureBuffer();
			if (b.isManaged()) {
				b.unloadFromActiveBufferObjectManager();
			}
		}
	}

	@Override
	protected void onInitDraw(GL10 gl) {
		super.onInitDraw(gl);

		GLHelper.enableTextures(gl);
		GLHelper.enableTexCoordArray(gl);
	}

	/**
	 * Reset the rectangle
	 */
	@Override
	public void reset() {
		super.reset();
		// Reapplied because a reset restores the default blend function.
		this.updateBlend();
	}

}
