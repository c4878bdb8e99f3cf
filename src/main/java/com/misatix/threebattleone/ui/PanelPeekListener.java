/*
 * Pairs with SlidingPanel.peek's slide to its partly open position. The panel becomes visible as
 * the move starts; when it ends, the panel is registered as a scene touch area unless it is
 * already there, so taps reach it.
 */
package com.misatix.threebattleone.ui;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

final class PanelPeekListener implements IEntityModifier.IEntityModifierListener {
        final SlidingPanel panel;

        PanelPeekListener(SlidingPanel panel) {
	    this.panel = panel;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> modifiers, IEntity target) {
	    this.panel.setVisible(true);
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> modifiers, IEntity target) {
	    if (!this.panel.scene.getTouchAreas().contains(this.panel)) {
	        this.panel.scene.registerTouchArea(this.panel);
	    }
	}
    }
