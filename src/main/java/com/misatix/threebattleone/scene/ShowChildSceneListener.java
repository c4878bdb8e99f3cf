/*
 * When its modifier finishes, it fills the settlement panel with the player's bonus and the scores
 * of all four seats. It then opens the panel as a child scene of the battle scene and starts its
 * reveal. ChildSceneCallback receives this listener and reaches the battle scene through the owner
 * field.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

final class ShowChildSceneListener implements IEntityModifier.IEntityModifierListener {
	final BattleScene owner;

	ShowChildSceneListener(final BattleScene battleScene) {
		this.owner = battleScene;
	}

	@Override
	public final void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
		owner.settlementPanel.reset();
		owner.settlementPanel.setMySelfGold(owner.mySeat.getBonus());
		owner.settlementPanel.setExpGains(owner.mySeat.getScore(), owner.topSeat.getScore(),
				owner.leftSeat.getScore(), owner.rightSeat.getScore());
		owner.setChildScene(owner.settlementPanel, false, false, true);
		owner.settlementPanel.playReveal(new ChildSceneCallback(this));
	}

	@Override
	public final void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
	}
}
