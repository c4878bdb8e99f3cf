/*
 * Delays a button's click until its press animation ends: Button adds this listener to its press
 * modifier, and when the modifier finishes the listener removes itself and then calls the button's
 * listener.
 */
package com.misatix.threebattleone.ui;

import org.anddev.andengine.util.modifier.IModifier;

final class ButtonPulseListener implements IModifier.IModifierListener {
        final Button button;

        ButtonPulseListener(Button button) {
	    this.button = button;
        }

	@Override
	public void onModifierStarted(IModifier modifiers, Object target) {

	}

	@Override
	public void onModifierFinished(IModifier modifiers, Object target) {
	    button.pressModifier.removeModifierListener(this);
	    button.listener.onButtonClicked(button);
	}

    }
