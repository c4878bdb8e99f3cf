/*
 * Removes a popup's text entity once the fade-out it listens to has finished. TextPopupManager
 * attaches it to the last alpha step of each message's modifier sequence, and nothing is done when
 * that step starts.
 */
package com.misatix.threebattleone.ui;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.util.modifier.IModifier;

final class HideTextListener implements IEntityModifier.IEntityModifierListener {

    private final TextPopupManager owner;

    private final Text text;

    HideTextListener(final TextPopupManager owner, final Text text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void onModifierFinished(final IModifier<IEntity> source, final IEntity context) {
        owner.utils.removeEntity(text);
    }

    @Override
    public final void onModifierStarted(final IModifier<IEntity> source, final IEntity context) {

    }

}
