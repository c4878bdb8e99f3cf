/*
 * Runs when role2 finishes sliding in. It checks whether the above player's level differs between
 * exp before and after this round's aboveExp, and if it does, it makes marker2 blink in an endless
 * loop. When the slide starts, the role fades in.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

import com.misatix.threebattleone.model.PlayerLevel;

final class TopSeatRankListener implements IEntityModifier.IEntityModifierListener {
    final SlideInAction owner;

    TopSeatRankListener(SlideInAction owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onModifierFinished(IModifier<IEntity> modifier,
            IEntity role) {
        // The level at current exp is compared with the level at current exp minus aboveExp; a
        // rise or a fall both count.
        boolean above = PlayerLevel.levelForScore(owner.reveal.scene.abovePlayer
                .getSafeExp()) != PlayerLevel.levelForScore(owner.reveal.scene.abovePlayer
                .getSafeExp()
                - owner.reveal.scene.aboveExp);
        String text = "上家是否升级:" + above;
        if (above) {
            // Clearing first keeps only one blink loop running on marker2.
            owner.reveal.scene.marker2.clearEntityModifiers();
            owner.reveal.scene.marker2.setVisible(true);
            // The blink fades out over 0.5 s and back in over 0.3 s, and repeats until the
            // modifiers are cleared.
            owner.reveal.scene.marker2.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.5F, 1F, 0F), new AlphaModifier(0.3F, 0F, 1F))));
        }
    }

    @Override
    public final void onModifierStarted(IModifier<IEntity> modifier,
            IEntity role) {
        // The role starts at alpha 0 and fades in over 0.5 s alongside its slide.
        role.setVisible(true);
        role.setAlpha(0F);
        role.registerEntityModifier(new AlphaModifier(0.5F, 0F, 1F));
    }
}
