/* Stand-in for AndEngine GLES1's FontManager: only remembers which fonts are loaded. */
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;
import java.util.List;

public class FontManager {

	private final List<Font> mFontsManaged = new ArrayList<Font>();

	public synchronized void loadFont(final Font pFont) {
		if (!this.mFontsManaged.contains(pFont)) {
			this.mFontsManaged.add(pFont);
		}
	}

	public synchronized boolean isFontLoaded(final Font pFont) {
		return this.mFontsManaged.contains(pFont);
	}
}
