/*
 * When the modifier it listens to finishes, it dismisses the room scene, switches it to view 1 and
 * reloads it, in that order. The start callback does nothing.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

final class HideAndReloadListener implements IEntityModifier.IEntityModifierListener {
	final RoomScene owner;
	
	HideAndReloadListener(final RoomScene instance) {
		owner = instance;
	}

	public final void onModifierFinished(final IModifier<IEntity> pModifier,
			final IEntity pItem) {
		owner.dismiss();
		owner.switchView(1);
		owner.reload();
	}

	public final void onModifierStarted(final IModifier<IEntity> pModifier,
			final IEntity pItem) {
	}
}
