/*
 * Counterpart of ShowButtonsListener for the switch to view 1. At start it sets busy, shows the
 * lower panel, the mode buttons and the three slot buttons, and hides the three signs.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

final class ShowOtherButtonsListener implements IEntityModifier.IEntityModifierListener {
	final RoomScene owner;
	
	ShowOtherButtonsListener(final RoomScene instance) {
		owner = instance;
	}

	/**
	 * Runs refreshSlotButton for slots 1 to 3, then clears busy and switches to view 1.
	 */
	public final void onModifierFinished(final IModifier<IEntity> pModifier,
			final IEntity pItem) {
		owner.refreshSlotButton(1);
		owner.refreshSlotButton(2);
		owner.refreshSlotButton(3);
		owner.busy = false;
		owner.switchView(1);
	}

	public final void onModifierStarted(final IModifier<IEntity> pModifier,
			final IEntity pItem) {
		// busy stays set for the whole animation until the finish callback clears it; unlike
		// ShowButtonsListener, this listener leaves the item buttons untouched.
		owner.busy = true;
		owner.bottomSprite.setVisible(true);
		owner.slotButton.setVisible(true);

		owner.slotButton1.setVisible(true);
		owner.slotButton2.setVisible(true);
		owner.slotButton3.setVisible(true);

		owner.lowerPanel.setVisible(true);
		owner.mainButton.setVisible(true);
		owner.levelButton.setVisible(true);
		owner.expertButton.setVisible(true);

		owner.mainSign.setVisible(false);
		owner.levelSign.setVisible(false);
		owner.expertSign.setVisible(false);
	}

}
