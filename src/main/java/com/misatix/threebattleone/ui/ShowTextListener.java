/*
 * Makes a popup's text visible when its fade-in starts. playMessage attaches the text hidden, so
 * it is not drawn before the alpha fade begins from 0; the finish callback does nothing.
 */
package com.misatix.threebattleone.ui;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.util.modifier.IModifier;

final class ShowTextListener implements IEntityModifier.IEntityModifierListener {

    private final TextPopupManager owner;

    private final Text text;

    ShowTextListener(final TextPopupManager owner, final Text text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void onModifierFinished(final IModifier<IEntity> source, final IEntity context) {
    }

    @Override
    public final void onModifierStarted(final IModifier<IEntity> source, final IEntity context) {
        text.setVisible(true);
    }

}
