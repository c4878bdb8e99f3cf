// Stand-in for AndEngine (GLES1) ChangeableText, written from this project's callers: a Text whose text can
// change, cut to the capacity fixed at construction (newlines do not count).
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;

public class ChangeableText extends Text {
	private final int mCharactersMaximum;

	public ChangeableText(float pX, float pY, Font pFont, String pText) {
		this(pX, pY, pFont, pText, countCharacters(pText));
	}

	public ChangeableText(float pX, float pY, Font pFont, String pText, int pCharactersMaximum) {
		super(pX, pY, pFont, truncate(pText, pCharactersMaximum));
		mCharactersMaximum = pCharactersMaximum;
	}

	public void setText(String pText) {
		updateText(truncate(pText, mCharactersMaximum));
	}

	private static int countCharacters(String pText) {
		return truncate(pText, Integer.MAX_VALUE).replace("\n", "").length();
	}

	private static String truncate(String pText, int pCharactersMaximum) {
		if (pText == null) {
			return "";
		}
		int count = 0;
		for (int i = 0; i < pText.length(); i++) {
			if (pText.charAt(i) != '\n' && ++count > pCharactersMaximum) {
				return pText.substring(0, i);
			}
		}
		return pText;
	}
}
