/*
 * When the modifier finishes, removes one sprite through the battle scene's adManager. The sprite
 * is fixed at construction and is not taken from pItem, so an animation can delete a chosen
 * sprite.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.modifier.IModifier;

final class RemoveSpriteListener implements IEntityModifier.IEntityModifierListener {
	final Sprite sprite;
	final BattleScene owner;

	RemoveSpriteListener(final BattleScene battleScene, final Sprite sprite2) {
		this.owner = battleScene;
		sprite = sprite2;
	}

	public final void onModifierFinished(final IModifier<IEntity> pModifier,
			final IEntity pItem) {
		owner.adManager.removeEntity(sprite);
	}

	public final void onModifierStarted(final IModifier<IEntity> pModifier,
			final IEntity pItem) {
	}
}
