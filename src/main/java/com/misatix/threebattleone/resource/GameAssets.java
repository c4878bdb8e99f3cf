/*
 * Lazily created singleton holding the shared fonts, button sound and dialog and button texture
 * regions. Its public fields start null; the game activity fills them while loading resources, and
 * other code reads them through getInstance().
 */
package com.misatix.threebattleone.resource;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.obvorio.anddev.utils.SoundPlayer;

public final class GameAssets
{
	private static GameAssets instance;

	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public static synchronized GameAssets getInstance() {
		if (instance == null) {
			instance = new GameAssets();
		}
		return instance;
	}

	public Font font;
	public Font boldFont;

	public SoundPlayer buttonSound;
	
	
	public TextureRegion dialogBackground;
	public TextureRegion buttonBluePressed;
	public TextureRegion buttonBlueNormal;
	public TextureRegion buttonTextConfirm;
	public TextureRegion buttonTextCancel;
	public TextureRegion buttonDisable;
	public TextureRegion buttonTextConfirmDisable;
	
}
