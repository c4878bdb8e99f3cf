/*
 * Listener on one step of the title entrance; it reaches the scene's title sprite through its
 * StaggeredEntranceListener owner.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Makes the title sprite visible when its scale step starts, right after its 0 s delay. Nothing
 * happens when the step finishes.
 */
final class TitleSpriteShowListener implements IEntityModifier.IEntityModifierListener {
   final StaggeredEntranceListener owner;

   TitleSpriteShowListener(StaggeredEntranceListener owner) {
      this.owner = owner;
   }

   @Override
   public final void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
      // Showing the sprite on start keeps it hidden for as long as the step has not begun.
      this.owner.scene.titleSprite.setVisible(true);
   }

   @Override
   public final void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {}
}
