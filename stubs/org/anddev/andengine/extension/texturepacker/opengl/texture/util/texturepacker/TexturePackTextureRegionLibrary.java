/* Stand-in for the AndEngine GLES1 TexturePacker extension's region library: the regions of a pack by id. */
package org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import java.util.HashMap;
import java.util.Map;

public class TexturePackTextureRegionLibrary {

	private final Map<Integer, TexturePackerTextureRegion> mRegions = new HashMap<Integer, TexturePackerTextureRegion>();

	void put(final TexturePackerTextureRegion pRegion) {
		this.mRegions.put(pRegion.getID(), pRegion);
	}

	/** The region with that id, or null when the pack has none. */
	public TexturePackerTextureRegion get(final int pID) {
		return this.mRegions.get(pID);
	}
}
