/*
 * Drives the settlement panel's opening animation. When it starts, the board is shown and its five
 * rows are hidden. When it finishes, the results are saved and the rows appear and count up to
 * this round's values. Only the last row's completion triggers SlideInAction, which slides the
 * four roles in. The callback given here is passed along and run at the very end by
 * RightSeatRankListener.
 */
package com.misatix.threebattleone.scene;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * 背景翻開面板動畫監聽器 用於處理背景面板開始動畫和結束動畫時需要添加的實現
 * 
 */
final class PanelRevealListener implements IEntityModifier.IEntityModifierListener {
    final SettlementScene scene;
    /**
     * This callback may be null; RightSeatRankListener checks for that before calling it.
     */
    final StepCallback callback;

    PanelRevealListener(SettlementScene scene, StepCallback callback) {
        super();
        this.scene = scene;
        this.callback = callback;
    }

    /**
     * 面板展開後顯示各行數值，最後一行顯示完後執行角色逐個飛入動畫
     */
    @Override
    public final void onModifierFinished(IModifier<IEntity> modifier,
            IEntity item) {
        // The results are saved before the rows start animating, so the stored values do not
        // depend on the animation finishing.
        SettlementScene.saveResults(scene);
        scene.row1.setVisible(true);
        scene.row2.setVisible(true);
        scene.row3.setVisible(true);
        scene.row4.setVisible(true);
        scene.row5.setVisible(true);
        scene.row1.animateTo(scene.mySelfGold);
        scene.row2.animateTo(scene.mySelfExp);
        scene.row3.animateTo(scene.aboveExp);
        scene.row4.animateTo(scene.leftExp);
        // Only row5 carries a completion action, so the roles start sliding when row5's count
        // finishes, whatever the other rows are doing.
        scene.row5.animateTo(scene.rightExp, new SlideInAction(this));
    }

    /**
     * 顯示面板，並使各行暫時不可見
     */
    @Override
    public final void onModifierStarted(IModifier<IEntity> modifier,
            IEntity item) {
        scene.board.setVisible(true);
        scene.row1.setVisible(false);
        scene.row2.setVisible(false);
        scene.row3.setVisible(false);
        scene.row4.setVisible(false);
        scene.row5.setVisible(false);
    }
}
