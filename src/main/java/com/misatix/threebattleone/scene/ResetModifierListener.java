/*
 * When its modifier finishes, it calls the shop scene's reset, dismiss and clearExiting, in that
 * order. The start callback is empty.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

final class ResetModifierListener implements IEntityModifier.IEntityModifierListener {
	final ShopScene owner;
	
	ResetModifierListener(final ShopScene instance) {
		owner = instance;
	}

	public final void onModifierFinished(final IModifier<IEntity> pModifier,
			final IEntity pItem) {
		owner.reset();
		owner.dismiss();
		owner.clearExiting();
	}

	public final void onModifierStarted(final IModifier<IEntity> pModifier,
			final IEntity pItem) {
	}
}
