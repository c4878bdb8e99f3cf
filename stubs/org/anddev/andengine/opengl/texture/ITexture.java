/* Stand-in for AndEngine GLES1's ITexture: a texture's size and options; no GL texture exists. */
package org.anddev.andengine.opengl.texture;

public interface ITexture {

	TextureOptions getTextureOptions();

	int getWidth();

	int getHeight();
}
