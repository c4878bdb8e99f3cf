/*
 * Stand-in for AndEngine GLES1's Font: no glyphs are rendered. Text is measured plainly and
 * deterministically from the size: a narrow character takes 0.6 of the size, a wide (CJK)
 * character the full size, and a line 1.2 of the size.
 */
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.ITexture;

public class Font {

	private final ITexture mTexture;
	private final float mSize;

	public Font(final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias,
			final int pColor) {
		this.mTexture = pTexture;
		this.mSize = pSize;
	}

	public ITexture getTexture() {
		return this.mTexture;
	}

	public int getStringWidth(final String pText) {
		float width = 0;
		for (int i = 0; i < pText.length(); i++) {
			width += pText.charAt(i) >= 0x1100 ? this.mSize : this.mSize * 0.6f;
		}
		return (int) Math.ceil(width);
	}

	public int getLineHeight() {
		return (int) Math.ceil(this.mSize * 1.2f);
	}

	/**
	 * Always 0 here, whereas AndEngine takes the gap from the typeface's leading.
	 */
	public int getLineGap() {
		return 0;
	}
}
