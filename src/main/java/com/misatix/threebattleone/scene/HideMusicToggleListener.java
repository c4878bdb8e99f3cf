/*
 * Ties the music toggle's visibility to one modifier's lifetime. The toggle is shown when the
 * modifier starts and hidden when it finishes, so it is on screen exactly while that animation
 * plays.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Used when collapsing: the music toggle stays visible while it shrinks back, then is hidden once
 * it reaches 0.1 scale.
 */
final class HideMusicToggleListener implements IEntityModifier.IEntityModifierListener {
   final WelcomeScene scene;

   HideMusicToggleListener(WelcomeScene scene) {
      this.scene = scene;
   }

   @Override
   public final void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
      this.scene.musicToggle.setVisible(true);
   }

   @Override
   public final void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
      // Hiding here keeps the toggle from staying drawn at its shrunken size once the animation
      // ends.
      this.scene.musicToggle.setVisible(false);
   }
}
