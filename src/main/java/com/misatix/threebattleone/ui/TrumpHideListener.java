/*
 * Listener for the ScorePanel trump's shrink animation. Only its finish callback acts, and it
 * writes the panel's trumpSprite and currentTrump fields directly.
 */
package com.misatix.threebattleone.ui;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * After the shrink ends, hides and clears the trump. Nulling currentTrump lets the next non-null
 * trump replay the show animation.
 */
final class TrumpHideListener implements IEntityModifier.IEntityModifierListener {
	final ScorePanel owner;

	@Override
	public final void onModifierStarted(final IModifier<IEntity> pModifier,
			IEntity pItem) {
	}

	@Override
	public final void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		owner.trumpSprite.setVisible(false);
		// The region is cleared as well, so the hidden sprite keeps no picture from the old trump.
		owner.trumpSprite.setRegion(null);
		owner.currentTrump = null;
	}

	TrumpHideListener(ScorePanel panel) {
		owner = panel;
	}

}
