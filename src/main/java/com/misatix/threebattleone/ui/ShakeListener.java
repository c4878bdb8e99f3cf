/*
 * Plays the smash sound and shakes the camera when the watched entity modifier finishes.
 */
package com.misatix.threebattleone.ui;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

import com.misatix.threebattleone.scoring.ShakeCamera;

final class ShakeListener implements IEntityModifier.IEntityModifierListener {
	final PlayerSeat owner;

	@Override
	public final void onModifierStarted(final IModifier<IEntity> pModifier,
			IEntity pItem) {
	}

	@Override
	public final void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// The engine's camera must be a ShakeCamera, or the cast below throws ClassCastException.
		owner.gameData.soundSmash.play();

		((ShakeCamera) (owner.utils.getEngine().getCamera())).shake(0.2F, 5.0F);
	}

	ShakeListener(PlayerSeat seat) {
		owner = seat;
	}

}
