/*
 * Stand-in for AndEngine GLES1's BitmapTextureAtlasTextureRegionFactory: places an asset image in an
 * atlas as a region of the image's own size, read from the PNG IHDR or JPEG SOF header. No pixels
 * are decoded.
 */
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {

	/** A missing or unreadable asset is logged and gives a 0x0 region, as on a device. */
	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas,
			final Context pContext, final String pAssetPath, final int pTexturePositionX,
			final int pTexturePositionY) {
		int width = 0;
		int height = 0;
		try {
			// The path is opened as given; unlike AndEngine, no asset base path set on the factory
			// is put in front of it.
			final int[] size = readImageSize(pContext, pAssetPath);
			width = size[0];
			height = size[1];
		} catch (final IOException e) {
			Log.e("AndEngine", "Could not read image asset " + pAssetPath, e);
		}
		if (pTexturePositionX < 0 || pTexturePositionY < 0
				|| pTexturePositionX + width > pBitmapTextureAtlas.getWidth()
				|| pTexturePositionY + height > pBitmapTextureAtlas.getHeight()) {
			throw new IllegalArgumentException("Image " + pAssetPath + " (" + width + "x" + height + " at "
					+ pTexturePositionX + "," + pTexturePositionY + ") does not fit in the "
					+ pBitmapTextureAtlas.getWidth() + "x" + pBitmapTextureAtlas.getHeight() + " atlas");
		}
		return new TextureRegion(pBitmapTextureAtlas, pTexturePositionX, pTexturePositionY, width, height);
	}

	/** Returns {width, height} of the PNG or JPEG asset at pAssetPath. */
	public static int[] readImageSize(final Context pContext, final String pAssetPath) throws IOException {
		final InputStream in = pContext.getAssets().open(pAssetPath);
		try {
			return readImageSize(in);
		} finally {
			in.close();
		}
	}

	/** Returns {width, height} read from a PNG IHDR chunk or a JPEG SOF segment. */
	public static int[] readImageSize(final InputStream pInputStream) throws IOException {
		final DataInputStream in = new DataInputStream(new BufferedInputStream(pInputStream));
		final int first = in.readUnsignedByte();
		final int second = in.readUnsignedByte();
		if (first == 0x89 && second == 'P') {
			if (in.readUnsignedByte() != 'N' || in.readUnsignedByte() != 'G' || in.readInt() != 0x0D0A1A0A) {
				throw new IOException("Not a PNG image");
			}
			in.readInt(); // length of the first chunk
			if (in.readInt() != 0x49484452) { // "IHDR"
				throw new IOException("PNG image without IHDR chunk");
			}
			final int width = in.readInt();
			final int height = in.readInt();
			return new int[] { width, height };
		}
		if (first == 0xFF && second == 0xD8) {
			while (true) {
				int marker = in.readUnsignedByte();
				if (marker != 0xFF) {
					throw new IOException("Bad JPEG segment");
				}
				while (marker == 0xFF) {
					marker = in.readUnsignedByte();
				}
				if (marker == 0x01 || (marker >= 0xD0 && marker <= 0xD8)) {
					continue; // markers without a length
				}
				if (marker == 0xD9 || marker == 0xDA) {
					throw new IOException("JPEG image without SOF segment");
				}
				final int length = in.readUnsignedShort();
				if (length < 2) {
					throw new IOException("Bad JPEG segment length");
				}
				if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
					in.readUnsignedByte(); // sample precision
					final int height = in.readUnsignedShort();
					final int width = in.readUnsignedShort();
					return new int[] { width, height };
				}
				in.readFully(new byte[length - 2]);
			}
		}
		// Other formats, such as GIF or WebP, which Android's BitmapFactory decodes for AndEngine,
		// end here, so createFromAsset logs them and gives a 0x0 region.
		throw new IOException("Not a PNG or JPEG image");
	}
}
