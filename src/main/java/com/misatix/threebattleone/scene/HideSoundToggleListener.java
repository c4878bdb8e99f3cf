/*
 * Ties the sound toggle's visibility to one modifier's lifetime. The toggle is shown when the
 * modifier starts and hidden when it finishes, so it is on screen only while that animation runs.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Used when collapsing: the sound toggle stays visible while it shrinks back, then is hidden once
 * it reaches 0.1 scale.
 */
final class HideSoundToggleListener implements IEntityModifier.IEntityModifierListener {
   final WelcomeScene scene;

   HideSoundToggleListener(WelcomeScene scene) {
      this.scene = scene;
   }

   @Override
   public final void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
      this.scene.soundToggle.setVisible(true);
   }

   @Override
   public final void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
      // Hiding at the finish keeps the toggle from staying drawn at its shrunken size after the
      // animation.
      this.scene.soundToggle.setVisible(false);
   }
}
