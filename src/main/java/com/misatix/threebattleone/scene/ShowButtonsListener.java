/*
 * Drives the room scene's switch to view 2 around one animation. At start it sets busy, shows the
 * lower panel, the three mode buttons and all slot buttons, and hides the item buttons. At finish
 * it shows the three signs, hides slot buttons 1 to 3 again, clears busy and then switches view.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

final class ShowButtonsListener implements IEntityModifier.IEntityModifierListener {
	final RoomScene owner;
	
	ShowButtonsListener(final RoomScene instance) {
		owner = instance;
	}

	public final void onModifierFinished(final IModifier<IEntity> pModifier,
			final IEntity pItem) {
		owner.mainSign.setVisible(true);
		owner.levelSign.setVisible(true);
		owner.expertSign.setVisible(true);

		owner.slotButton1.setVisible(false);
		owner.slotButton2.setVisible(false);
		owner.slotButton3.setVisible(false);
		owner.busy = false;
		owner.switchView(2);
	}

	public final void onModifierStarted(final IModifier<IEntity> pModifier,
			final IEntity pItem) {
		owner.busy = true;
		owner.bottomSprite.setVisible(true);
		owner.slotButton.setVisible(true);

		owner.slotButton1.setVisible(true);
		owner.slotButton2.setVisible(true);
		owner.slotButton3.setVisible(true);

		owner.itemButton1.setVisible(false);
		owner.itemButton2.setVisible(false);
		owner.itemButton3.setVisible(false);

		owner.lowerPanel.setVisible(true);
		owner.mainButton.setVisible(true);
		owner.levelButton.setVisible(true);
		owner.expertButton.setVisible(true);
	}
}
