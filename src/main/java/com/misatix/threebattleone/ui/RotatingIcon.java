/*
 * Draws a base image with a second sprite centred on it and then raised by 60% of its own height.
 * While the icon is visible, that sprite spins endlessly, one full turn every 3 seconds, about a
 * point near its bottom centre; hiding the icon clears the spin.
 */
package com.misatix.threebattleone.ui;

import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.RotationAtModifier;
import org.anddev.andengine.entity.sprite.Sprite;

import com.misatix.threebattleone.scoring.ShapeCentering;

/**
 * Small rotating icon
 * 
 */
public final class RotatingIcon extends TexturedRectangle {
    private Sprite sprite;

    public RotatingIcon() {
	this.setRegion(gameData.tipRegion26);

	this.sprite = new Sprite(0, 0, gameData.tipRegion27);
	ShapeCentering.centerInShape(this.sprite, this);
	this.attachChild(this.sprite);
	this.sprite.setPosition(this.sprite.getX(),
		this.sprite.getY() - this.sprite.getHeight() * 0.6f);
    }

    @Override
    public void setVisible(boolean visible) {
	// Acting only on a real change stops repeated setVisible(true) calls from stacking rotations.
	if (this.mVisible != visible) {
	    super.setVisible(visible);

	    if (visible) {
		this.sprite.registerEntityModifier(new LoopEntityModifier(
			new RotationAtModifier(3.0f, 0.0f, 360.0f, this.sprite
				.getWidth() * 0.5f,
				this.sprite.getHeight() - 2.0f)));
	    } else {
		this.sprite.clearEntityModifiers();
	    }
	}
    }
}
