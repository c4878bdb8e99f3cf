/*
 * Pairs with SlidingPanel.hide's slide off the right edge. The panel is kept visible as the move
 * starts; when it finishes, the panel is hidden and removed from the scene's touch areas if
 * registered, so it takes no taps.
 */
package com.misatix.threebattleone.ui;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

final class PanelHideListener implements IEntityModifier.IEntityModifierListener {
        final SlidingPanel panel;

        PanelHideListener(SlidingPanel panel) {
	    this.panel = panel;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> modifiers, IEntity target) {
	    this.panel.setVisible(true);
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> modifiers, IEntity target) {
	    this.panel.setVisible(false);
	    if (this.panel.scene.getTouchAreas().contains(this.panel)) {
	        this.panel.scene.unregisterTouchArea(this.panel);
	    }
	}
    }
