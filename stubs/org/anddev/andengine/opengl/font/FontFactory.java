/*
 * Stand-in for AndEngine GLES1's FontFactory. createFromAsset checks that the asset exists and starts
 * like a TrueType/OpenType font, and fails as Typeface.createFromAsset does on a device otherwise; the
 * font then measures with the default typeface (no glyphs are rendered).
 */
package org.anddev.andengine.opengl.font;

import android.content.Context;
import android.graphics.Typeface;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.ITexture;

public class FontFactory {

	public static Font createFromAsset(final ITexture pTexture, final Context pContext, final String pAssetPath,
			final float pSize, final boolean pAntiAlias, final int pColor) {
		int tag;
		try {
			final InputStream in = pContext.getAssets().open(pAssetPath);
			try {
				tag = new DataInputStream(in).readInt();
			} finally {
				in.close();
			}
		} catch (final IOException e) {
			throw new RuntimeException("Font asset not found " + pAssetPath, e);
		}
		// 0x00010000: TrueType, "OTTO": OpenType/CFF, "true": Apple TrueType, "ttcf": collection
		if (tag != 0x00010000 && tag != 0x4F54544F && tag != 0x74727565 && tag != 0x74746366) {
			throw new RuntimeException("native typeface cannot be made: " + pAssetPath);
		}
		return new Font(pTexture, Typeface.DEFAULT, pSize, pAntiAlias, pColor);
	}

	public static StrokeFont createStroke(final ITexture pTexture, final Typeface pTypeface, final float pSize,
			final boolean pAntiAlias, final int pColor, final float pStrokeWidth, final int pStrokeColor) {
		return new StrokeFont(pTexture, pTypeface, pSize, pAntiAlias, pColor, pStrokeWidth, pStrokeColor);
	}
}
