/*
 * Reveals the left side sprite through the owner's scene when the attached modifier starts. Before
 * that the sprite keeps its earlier visibility, and the finish callback is empty.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Makes the left side sprite visible when its scale step starts, after its 0.2 s delay. Nothing
 * happens when the step finishes.
 */
final class LeftSideSpriteShowListener implements IEntityModifier.IEntityModifierListener {
   final StaggeredEntranceListener owner;

   LeftSideSpriteShowListener(StaggeredEntranceListener owner) {
      this.owner = owner;
   }

   @Override
   public final void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
      // This runs on each start, so a restarted step makes the sprite visible again.
      this.owner.scene.leftSideSprite.setVisible(true);
   }

   @Override
   public final void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {}
}
