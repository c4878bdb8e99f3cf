/*
 * Advances the TextPopupManager queue when a message's hold delay ends. The message is marked
 * finished, dropped from the shared messages list and current is cleared. showNext then starts the
 * following message while the old text is still moving and fading out.
 */
package com.misatix.threebattleone.ui;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

final class RemoveMessageListener implements IEntityModifier.IEntityModifierListener {

    private final TextPopupManager owner;

    private final LabelState message;

    RemoveMessageListener(final TextPopupManager owner, final LabelState message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void onModifierFinished(final IModifier<IEntity> source, final IEntity context) {
        message.markFinished();
        owner.messages.remove(message);
        owner.current = null;

        owner.showNext();
    }

    @Override
    public final void onModifierStarted(final IModifier<IEntity> source, final IEntity context) {

    }
}
