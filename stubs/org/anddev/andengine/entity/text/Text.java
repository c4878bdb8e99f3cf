// Stand-in for AndEngine (GLES1) Text, written from this project's callers: a text sized by its font
// (widest line; lines x line height plus the gaps between them); nothing is drawn.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.font.Font;

public class Text extends RectangularShape {
	private final Font mFont;
	private String mText;

	public Text(float pX, float pY, Font pFont, String pText) {
		super(pX, pY, widthOf(pFont, pText), heightOf(pFont, pText));
		mFont = pFont;
		mText = pText;
	}

	public String getText() {
		return mText;
	}

	protected void updateText(String pText) {
		mText = pText;
		mWidth = mBaseWidth = widthOf(mFont, pText);
		mHeight = mBaseHeight = heightOf(mFont, pText);
		updateVertexBuffer();
	}

	private static float widthOf(Font pFont, String pText) {
		int width = 0;
		for (String line : (pText == null ? "" : pText).split("\n", -1)) {
			width = Math.max(width, pFont.getStringWidth(line));
		}
		return width;
	}

	private static float heightOf(Font pFont, String pText) {
		final int lines = (pText == null ? "" : pText).split("\n", -1).length;
		return lines * pFont.getLineHeight() + (lines - 1) * pFont.getLineGap();
	}
}
