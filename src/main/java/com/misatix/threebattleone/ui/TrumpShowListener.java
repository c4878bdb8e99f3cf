/*
 * Listener for the ScorePanel trump's show animation. Only the start callback acts, and nothing
 * happens when the animation finishes.
 */
package com.misatix.threebattleone.ui;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Makes the trump visible only once the pop-in scale starts. Without this, the trump could be seen
 * at its old slot before moving to the centre.
 */
final class TrumpShowListener implements IEntityModifier.IEntityModifierListener {
	final ScorePanel owner;

	@Override
	public final void onModifierStarted(final IModifier<IEntity> pModifier,
			IEntity pItem) {
		// The panel's sprite is written directly, so trumpSprite must exist before this animation
		// runs.
		owner.trumpSprite.setVisible(true);
	}

	@Override
	public final void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	TrumpShowListener(ScorePanel panel) {
		owner = panel;
	}
}
