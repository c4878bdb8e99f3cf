/*
 * Runs when role4, the slide started with the longest delay (0.6 s), finishes. It checks whether
 * the right player's level changed between exp before and after rightExp and blinks marker4 if so.
 * Then it lays out the roles, shows the continue hint, and runs the optional step callback.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

import com.misatix.threebattleone.model.PlayerLevel;

final class RightSeatRankListener implements IEntityModifier.IEntityModifierListener {
    final SlideInAction owner;

    RightSeatRankListener(SlideInAction owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onModifierFinished(IModifier<IEntity> modifier,
            IEntity role) {
        // The level is compared at current exp and at current exp minus rightExp, and a change in
        // either direction counts.
        boolean right = PlayerLevel
                .levelForScore(owner.reveal.scene.rightPlayer.getSafeExp()) != PlayerLevel
                .levelForScore(owner.reveal.scene.rightPlayer.getSafeExp()
                        - owner.reveal.scene.rightExp);
        String text = "右家是否升级:" + right;
        if (right) {
            owner.reveal.scene.marker4.clearEntityModifiers();
            owner.reveal.scene.marker4.setVisible(true);
            owner.reveal.scene.marker4.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.5F, 1F, 0F), new AlphaModifier(0.3F, 0F, 1F))));
        }
        // These closing steps are placed here because all four slides last 0.5 s and role4 starts
        // last, so it finishes last.
        owner.reveal.scene.layoutRoles();
        SettlementScene.showContinueHint(owner.reveal.scene);
        // A null callback is allowed, and then nothing further runs.
        if (owner.reveal.callback != null) {
            owner.reveal.callback.execute();
        }
    }

    @Override
    public final void onModifierStarted(IModifier<IEntity> modifier,
            IEntity role) {
        // The role becomes visible at alpha 0 and fades in over the 0.5 s of its slide.
        role.setVisible(true);
        role.setAlpha(0F);
        role.registerEntityModifier(new AlphaModifier(0.5F, 0F, 1F));
    }
}
