// Stand-in for AndEngine (GLES1) SpriteBackground, written from this project's callers: a sprite behind the scene
// (updated with the scene, not drawn).
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.entity.sprite.BaseSprite;

public class SpriteBackground implements IBackground {
	private final BaseSprite mSprite;

	public SpriteBackground(BaseSprite pSprite) {
		mSprite = pSprite;
	}

	public void onUpdate(float pSecondsElapsed) {
		mSprite.onUpdate(pSecondsElapsed);
	}

	public void reset() {
		mSprite.reset();
	}
}
