/*
 * When the modifier this listener is registered on finishes, it pops in five AboutScene sprites
 * one after another. Each sprite gets a delay, then a one-second elastic scale from 0.5 to 1.0,
 * with its own show listener built from this object. Nothing happens when the watched modifier
 * starts.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleAtModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseElasticOut;

final class StaggeredEntranceListener implements IEntityModifier.IEntityModifierListener {
   final AboutScene scene;

   StaggeredEntranceListener(AboutScene scene) {
      this.scene = scene;
   }

   @Override
   public final void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {}

   @Override
   public final void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
      // Delays step by 0.1 s from the title (0) to the bottom sprite (0.4), so the pops overlap.
      // The title ends at 1.0 s, while the bottom sprite starts at 0.4 s and ends at 1.4 s. The
      // zero delay on the title keeps all five sequences the same shape.
      this.scene.titleSprite
            .registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.0F), new ScaleAtModifier(1.0F, 0.5F, 1.0F,
                  this.scene.titleSprite.getWidth() * 0.5F, this.scene.titleSprite.getHeight() * 0.5F,
                  new TitleSpriteShowListener(this), EaseElasticOut.getInstance())));
      // The scale centre is half the sprite's width and height, so each sprite grows about its
      // middle rather than its top-left corner.
      this.scene.iconSprite
            .registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.1F), new ScaleAtModifier(1.0F, 0.5F, 1.0F,
                  this.scene.iconSprite.getWidth() * 0.5F, this.scene.iconSprite.getHeight() * 0.5F,
                  new IconSpriteShowListener(this), EaseElasticOut.getInstance())));
      this.scene.leftSideSprite
            .registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.2F), new ScaleAtModifier(1.0F, 0.5F, 1.0F,
                  this.scene.leftSideSprite.getWidth() * 0.5F, this.scene.leftSideSprite.getHeight() * 0.5F,
                  new LeftSideSpriteShowListener(this), EaseElasticOut.getInstance())));
      this.scene.rightSideSprite
            .registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.3F), new ScaleAtModifier(1.0F, 0.5F, 1.0F,
                  this.scene.rightSideSprite.getWidth() * 0.5F, this.scene.rightSideSprite.getHeight() * 0.5F,
                  new RightSideSpriteShowListener(this), EaseElasticOut.getInstance())));
      this.scene.bottomSprite
            .registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.4F), new ScaleAtModifier(1.0F, 0.5F, 1.0F,
                  this.scene.bottomSprite.getWidth() * 0.5F, this.scene.bottomSprite.getHeight() * 0.5F,
                  new BottomSpriteShowListener(this), EaseElasticOut.getInstance())));
   }
}
