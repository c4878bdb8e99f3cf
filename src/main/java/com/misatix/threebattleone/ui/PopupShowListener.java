/*
 * InfoPopup.show attaches this to the sprite's grow animation. It makes the popup visible as that
 * animation starts, so the dialog appears at half scale and grows, and it does nothing on finish.
 */
package com.misatix.threebattleone.ui;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

final class PopupShowListener implements IEntityModifier.IEntityModifierListener {
        final InfoPopup popup;
        PopupShowListener(InfoPopup popup){
            this.popup = popup;
        }

        @Override
        public void onModifierStarted(IModifier<IEntity> modifiers, IEntity target) {
                this.popup.setVisible(true);
        }

        @Override
        public void onModifierFinished(IModifier<IEntity> modifiers, IEntity target) {
        }

}
