/*
 * Stand-in for the AndEngine GLES1 TexturePacker extension's loader: parses a pack XML asset (root
 * <texture>, one <textureregion> per region, every attribute mandatory) into a TexturePack whose
 * texture has the size of the sheet image named in file=. No pixels are loaded.
 */
package org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;

import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception.TexturePackParseException;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TexturePackLoader {

	private final String mAssetBasePath;

	public TexturePackLoader(final Context pContext, final String pAssetBasePath) {
		this.mAssetBasePath = pAssetBasePath;
	}

	public TexturePack loadFromAsset(final Context pContext, final String pAssetPath) throws TexturePackParseException {
		final Element root;
		try {
			final InputStream in = pContext.getAssets().open(this.mAssetBasePath + pAssetPath);
			try {
				root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			} finally {
				in.close();
			}
		} catch (final Exception e) {
			throw new TexturePackParseException("Could not read texture pack " + this.mAssetBasePath + pAssetPath, e);
		}
		if (!"texture".equals(root.getTagName())) {
			throw new TexturePackParseException("Unexpected root element <" + root.getTagName() + "> in " + pAssetPath);
		}
		final String file = attribute(root, "file");
		attribute(root, "type");
		attribute(root, "pixelformat");
		final int minFilter = filter(attribute(root, "minfilter"));
		final int magFilter = filter(attribute(root, "magfilter"));
		// wrapt and wraps must be present but are then dropped, as pixelformat above is, so the
		// texture never takes them from the pack, while AndEngine uses them when it builds the
		// texture.
		attribute(root, "wrapt");
		attribute(root, "wraps");
		final boolean preMultiplyAlpha = Boolean.parseBoolean(attribute(root, "premultiplyalpha"));

		final int[] size;
		try {
			size = BitmapTextureAtlasTextureRegionFactory.readImageSize(pContext, this.mAssetBasePath + file);
		} catch (final IOException e) {
			throw new TexturePackParseException("Could not read texture image " + this.mAssetBasePath + file, e);
		}
		final ITexture texture = new BitmapTextureAtlas(size[0], size[1],
				new TextureOptions(minFilter, magFilter, preMultiplyAlpha));

		final TexturePackTextureRegionLibrary library = new TexturePackTextureRegionLibrary();
		final Set<Integer> ids = new HashSet<Integer>();
		final Set<String> sources = new HashSet<String>();
		final NodeList regions = root.getElementsByTagName("textureregion");
		for (int i = 0; i < regions.getLength(); i++) {
			final Element region = (Element) regions.item(i);
			final int id = intAttribute(region, "id");
			final String source = attribute(region, "src");
			final int x = intAttribute(region, "x");
			final int y = intAttribute(region, "y");
			final int width = intAttribute(region, "width");
			final int height = intAttribute(region, "height");
			final boolean rotated = Boolean.parseBoolean(attribute(region, "rotated"));
			// trimmed and the four src values must be present, and the src values numeric, but the
			// region keeps none of them, unlike AndEngine's region, which stores them.
			attribute(region, "trimmed");
			intAttribute(region, "srcx");
			intAttribute(region, "srcy");
			intAttribute(region, "srcwidth");
			intAttribute(region, "srcheight");
			if (!ids.add(id)) {
				throw new TexturePackParseException("Duplicate region id " + id + " in " + pAssetPath);
			}
			if (!sources.add(source)) {
				throw new TexturePackParseException("Duplicate region src " + source + " in " + pAssetPath);
			}
			library.put(new TexturePackerTextureRegion(texture, x, y, width, height, id, source, rotated));
		}
		return new TexturePack(texture, library);
	}

	private static String attribute(final Element pElement, final String pName) throws TexturePackParseException {
		if (!pElement.hasAttribute(pName)) {
			throw new TexturePackParseException("Missing attribute '" + pName + "' on <" + pElement.getTagName() + ">");
		}
		return pElement.getAttribute(pName);
	}

	private static int intAttribute(final Element pElement, final String pName) throws TexturePackParseException {
		final String value = attribute(pElement, pName);
		try {
			return Integer.parseInt(value.trim());
		} catch (final NumberFormatException e) {
			throw new TexturePackParseException("Attribute '" + pName + "' is not a number: " + value, e);
		}
	}

	private static int filter(final String pValue) throws TexturePackParseException {
		if ("nearest".equals(pValue)) {
			return GL10.GL_NEAREST;
		} else if ("linear".equals(pValue)) {
			return GL10.GL_LINEAR;
		} else if ("nearest_mipmap_nearest".equals(pValue)) {
			return GL10.GL_NEAREST_MIPMAP_NEAREST;
		} else if ("linear_mipmap_nearest".equals(pValue)) {
			return GL10.GL_LINEAR_MIPMAP_NEAREST;
		} else if ("nearest_mipmap_linear".equals(pValue)) {
			return GL10.GL_NEAREST_MIPMAP_LINEAR;
		} else if ("linear_mipmap_linear".equals(pValue)) {
			return GL10.GL_LINEAR_MIPMAP_LINEAR;
		}
		throw new TexturePackParseException("Unknown texture filter: " + pValue);
	}
}
