/*
 * Reveals the icon sprite through the owner's scene at the moment the attached modifier starts.
 * Until then the sprite keeps whatever visibility it had, and the finish callback is empty.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Makes the icon sprite visible when its scale step starts, after its 0.1 s delay. Nothing happens
 * when the step finishes.
 */
final class IconSpriteShowListener implements IEntityModifier.IEntityModifierListener {
   final StaggeredEntranceListener owner;

   IconSpriteShowListener(StaggeredEntranceListener owner) {
      this.owner = owner;
   }

   @Override
   public final void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
      // This runs on every start, so a restarted step shows the icon again.
      this.owner.scene.iconSprite.setVisible(true);
   }

   @Override
   public final void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {}
}
