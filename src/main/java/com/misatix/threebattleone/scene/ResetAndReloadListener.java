/*
 * When its modifier finishes, it dismisses the room scene, reloads it, calls selfReset, and then
 * reports the room exit to adManager. The start callback does nothing.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

final class ResetAndReloadListener implements IEntityModifier.IEntityModifierListener {
	final RoomScene owner;
	
	ResetAndReloadListener(final RoomScene instance) {
		owner = instance;
	}

	public final void onModifierFinished(final IModifier<IEntity> pModifier,
			final IEntity pItem) {
		owner.dismiss();
		owner.reload();
		owner.selfReset();
		owner.adManager.onExitRoom();
	}

	public final void onModifierStarted(final IModifier<IEntity> pModifier,
			final IEntity pItem) {
	}
}
