/* Stand-in for AndEngine GLES1's TextureRegionBuffer: no GL buffer exists; only the managed flag is kept. */
package org.anddev.andengine.opengl.texture.region.buffer;

public class TextureRegionBuffer {

	private boolean mManaged = true;

	public boolean isManaged() {
		return this.mManaged;
	}

	public void unloadFromActiveBufferObjectManager() {
		this.mManaged = false;
	}
}
