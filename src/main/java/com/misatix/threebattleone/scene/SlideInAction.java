/*
 * Runs when the settlement rows finish counting. It starts a 0.5 s horizontal slide for each of
 * role1 to role4, with start delays of 0, 0.2, 0.4 and 0.6 s. Each slide has its own listener that
 * checks one seat's level change. The listener on role4 finishes last and closes the sequence.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;

import com.misatix.threebattleone.ui.OnAnimationFinished;

/**
 * 角色飛入動作 負責注冊逐個延遲飛入的動畫及各角色飛入後對應的升級判斷監聽器
 * 
 */
final class SlideInAction implements OnAnimationFinished {
    /**
     * Gives the seat listeners access to the scene and to the final callback through reveal.
     */
    final PanelRevealListener reveal;

    SlideInAction(PanelRevealListener reveal) {
        super();
        this.reveal = reveal;
    }

    @Override
    public final void onComplete() {
        // Each role's current x is read at the moment the slide is registered, and the slide ends
        // there. Example: x 100 and roleOffset 300 slide from 400 to 100.
        reveal.scene.role1.registerEntityModifier(new MoveXModifier(0.5F,
                reveal.scene.role1.getX() + reveal.scene.roleOffset,
                reveal.scene.role1.getX(), new LevelUpListener(this)));
        // The listener is attached to the MoveXModifier rather than the sequence, so its start
        // callback and fade-in begin after the 0.2 s delay.
        reveal.scene.role2.registerEntityModifier(new SequenceEntityModifier(
                new DelayModifier(0.2F), new MoveXModifier(0.5F,
                        reveal.scene.role2.getX() + reveal.scene.roleOffset,
                        reveal.scene.role2.getX(), new TopSeatRankListener(
                                this))));
        reveal.scene.role3.registerEntityModifier(new SequenceEntityModifier(
                new DelayModifier(0.4F), new MoveXModifier(0.5F,
                        reveal.scene.role3.getX() + reveal.scene.roleOffset,
                        reveal.scene.role3.getX(), new LeftSeatRankListener(
                                this))));
        reveal.scene.role4.registerEntityModifier(new SequenceEntityModifier(
                new DelayModifier(0.6F), new MoveXModifier(0.5F,
                        reveal.scene.role4.getX() + reveal.scene.roleOffset,
                        reveal.scene.role4.getX(), new RightSeatRankListener(
                                this))));
    }
}
