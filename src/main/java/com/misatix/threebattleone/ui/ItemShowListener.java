package com.misatix.threebattleone.ui;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Makes the item visible only once the pop-in scale starts. Without this, the item could be seen
 * at its old slot before moving to the centre.
 */
final class ItemShowListener implements IEntityModifier.IEntityModifierListener {
	final ScorePanel owner;

	@Override
	public final void onModifierStarted(final IModifier<IEntity> pModifier,
			IEntity pItem) {
		owner.itemSprite.setVisible(true);
	}

	@Override
	public final void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	ItemShowListener(ScorePanel panel) {
		owner = panel;
	}
}
