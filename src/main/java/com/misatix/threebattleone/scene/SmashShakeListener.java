/*
 * Modifier listener for BattleScene's smash animation: only the finish callback acts, playing the
 * smash sound and shaking the camera, while the start callback does nothing.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

import com.misatix.threebattleone.scoring.ShakeCamera;

final class SmashShakeListener implements IEntityModifier.IEntityModifierListener {
	final BattleScene owner;
	
	SmashShakeListener(final BattleScene instance) {
		this.owner = instance;
	}

	/**
	 * Plays the smash sound and shakes the camera when the animation ends. The cast requires the
	 * engine's camera to be a ShakeCamera, otherwise it throws ClassCastException.
	 */
	public final void onModifierFinished(final IModifier<IEntity> pModifier,
			final IEntity pItem) {
		// The sound plays before the shake, and both are reached through the BattleScene's
		// resource and ad managers, which must be set by the time the animation ends.
		owner.resourceManager.soundSmash.play();
		((ShakeCamera)owner.adManager.getEngine().getCamera())
				.shake(0.1f, 10.0f);
	}

	public final void onModifierStarted(final IModifier<IEntity> pModifier,
			final IEntity pItem) {
	}
}
