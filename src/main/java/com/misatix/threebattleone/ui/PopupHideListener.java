/*
 * Listener on an InfoPopup's hide animation. It reaches the popup's sprite, its two buttons and
 * its owning scene directly through package-visible fields, so those fields must be set before the
 * animation runs.
 */
package com.misatix.threebattleone.ui;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * When a popup's hide animation ends, it takes the popup and both buttons out of the scene's touch
 * areas and then hides the popup.
 */
final class PopupHideListener implements IEntityModifier.IEntityModifierListener {
	final InfoPopup owner;

	@Override
	public final void onModifierStarted(final IModifier<IEntity> pModifier,
			IEntity pItem) {
		// The scale is reset to 1 at the start, so a hide always runs from full size.
		owner.sprite.setScale(1.0f);
	}

	@Override
	public final void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// Each removal is guarded by a contains check, so parts that were never registered are
		// skipped.
		if (owner.scene.getTouchAreas().contains(owner)) {
			owner.scene.unregisterTouchArea(owner);
		}

		if (owner.scene.getTouchAreas().contains(owner.confirmButton)) {
			owner.scene.unregisterTouchArea(owner.confirmButton);
		}

		if (owner.scene.getTouchAreas().contains(owner.cancelButton)) {
			owner.scene.unregisterTouchArea(owner.cancelButton);
		}

		// The popup is hidden only after all three areas are unregistered, so nothing stays
		// touchable once it is invisible.
		owner.setVisible(false);
	}

	PopupHideListener(InfoPopup popup) {
		// One listener belongs to one popup, and all of its work goes through this reference.
		owner = popup;
	}
}
