package com.misatix.threebattleone.ui;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * After the shrink ends, hides and clears the item. Nulling currentItem lets the next non-null
 * mode replay the show animation.
 */
final class ItemHideListener implements IEntityModifier.IEntityModifierListener {
	final ScorePanel owner;

	@Override
	public final void onModifierStarted(final IModifier<IEntity> pModifier,
			IEntity pItem) {
	}

	@Override
	public final void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		owner.itemSprite.setVisible(false);
		owner.itemSprite.setRegion(null);
		owner.currentItem = null;
	}

	ItemHideListener(ScorePanel panel) {
		owner = panel;
	}

}
