/* Stand-in for the AndEngine GLES1 TexturePacker extension's region: a TextureRegion with its pack id and source name. */
package org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class TexturePackerTextureRegion extends TextureRegion {

	private final int mID;
	private final String mSource;
	private final boolean mRotated;

	public TexturePackerTextureRegion(final ITexture pTexture, final int pX, final int pY, final int pWidth,
			final int pHeight, final int pID, final String pSource, final boolean pRotated) {
		super(pTexture, pX, pY, pWidth, pHeight);
		this.mID = pID;
		this.mSource = pSource;
		this.mRotated = pRotated;
	}

	public int getID() {
		return this.mID;
	}

	public String getSource() {
		return this.mSource;
	}

	public boolean isRotated() {
		return this.mRotated;
	}
}
