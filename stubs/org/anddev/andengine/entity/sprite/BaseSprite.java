// Stand-in for AndEngine (GLES1) BaseSprite, written from this project's callers: a rectangle showing a texture region.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BaseSprite extends BaseRectangle {
	protected final TextureRegion mTextureRegion;

	public BaseSprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion) {
		super(pX, pY, pWidth, pHeight);
		mTextureRegion = pTextureRegion;
	}

	/** Flips the region itself (shared by every sprite using it). */
	public void setFlippedHorizontal(boolean pFlippedHorizontal) {
		mTextureRegion.setFlippedHorizontal(pFlippedHorizontal);
	}

	public void setFlippedVertical(boolean pFlippedVertical) {
		mTextureRegion.setFlippedVertical(pFlippedVertical);
	}
}
