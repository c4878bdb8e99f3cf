/*
 * Listener on soundToggle's expand animation in WelcomeScene. It makes the toggle visible as soon
 * as the animation starts, so the toggle is seen growing from its small collapsed scale; the
 * finish callback does nothing.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

final class ShowSoundToggleListener implements IEntityModifier.IEntityModifierListener {
   final WelcomeScene scene;

   ShowSoundToggleListener(WelcomeScene scene) {
      this.scene = scene;
   }

   @Override
   public final void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
      this.scene.soundToggle.setVisible(true);
   }

   @Override
   public final void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {}
}
