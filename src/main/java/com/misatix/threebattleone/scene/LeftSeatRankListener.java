/*
 * Runs when role3 finishes sliding in. It compares the left player's level at its current exp with
 * the level before this round's leftExp was added, and if they differ it makes marker3 blink. When
 * the slide starts, the role fades in.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

import com.misatix.threebattleone.model.PlayerLevel;

final class LeftSeatRankListener implements IEntityModifier.IEntityModifierListener {
    final SlideInAction owner;

    LeftSeatRankListener(SlideInAction owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onModifierFinished(IModifier<IEntity> modifier,
            IEntity role) {
        // Any change of level counts, up or down. Example: exp 120 after a gain of 30 is compared
        // with exp 90.
        boolean left = PlayerLevel.levelForScore(owner.reveal.scene.leftPlayer
                .getSafeExp()) != PlayerLevel.levelForScore(owner.reveal.scene.leftPlayer
                .getSafeExp()
                - owner.reveal.scene.leftExp);
        String text = "左家是否升级:" + left;
        if (left) {
            // Old modifiers are cleared first so the new blink loop does not run on top of an
            // earlier one.
            owner.reveal.scene.marker3.clearEntityModifiers();
            owner.reveal.scene.marker3.setVisible(true);
            // Each blink fades out over 0.5 s and back in over 0.3 s, for 0.8 s per cycle, until
            // the modifiers are cleared.
            owner.reveal.scene.marker3.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.5F, 1F, 0F), new AlphaModifier(0.3F, 0F, 1F))));
        }
    }

    @Override
    public final void onModifierStarted(IModifier<IEntity> modifier,
            IEntity role) {
        // The role starts at alpha 0 and fades in over 0.5 s, the same length as its slide.
        role.setVisible(true);
        role.setAlpha(0F);
        role.registerEntityModifier(new AlphaModifier(0.5F, 0F, 1F));
    }
}
