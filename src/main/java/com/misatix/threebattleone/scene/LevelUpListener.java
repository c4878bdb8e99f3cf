/*
 * Runs when the player's own role (role1) finishes sliding in. It decides whether the level
 * changed and makes marker1 blink if it did. It then walks through each level gained one step at a
 * time, building message text, paying that level's LevelTable rewards onto mySelfPlayer, and
 * saving the player. All text goes through the scene's messageBox. If the level did not change, it
 * may instead show how many points the next level needs. Every scene object is reached through
 * owner.reveal.scene.
 */
package com.misatix.threebattleone.scene;

import android.content.Context;
import android.text.TextUtils;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

import com.misatix.threebattleone.R;
import com.misatix.threebattleone.config.LevelIds;
import com.misatix.threebattleone.data.LevelRules;
import com.misatix.threebattleone.model.PlayerLevel;
import com.misatix.threebattleone.resource.LevelTable;
import com.misatix.threebattleone.scoring.PlayerDataStore;

/** 本家角色飛入完成後判斷是否升級，並以消息條形式顯示升級信息和獎勵 */
final class LevelUpListener implements IEntityModifier.IEntityModifierListener {
    /**
     * Holds the slide-in action whose reveal.scene supplies the players, the markers, the message
     * box and the ad controls.
     */
    final SlideInAction owner;

    LevelUpListener(SlideInAction owner) {
        super();
        this.owner = owner;
    }

    /** 升級時逐級顯示升級信息並發放獎勵；未升級時提示距離下一級所需的分數 */
    private void showLevelUp(boolean isup, int scoreAfter, int scoreBefore) {
        // Resource strings for every message and reward line are resolved from this context.
        Context ctx = owner.reveal.scene.context.getContext();
        StringBuilder message = new StringBuilder();
        // scoreAfter is the total exp after this round, and scoreBefore is that total minus the
        // round's gain, as passed in by onModifierFinished.
        PlayerLevel newLevel = PlayerLevel.levelForScore(scoreAfter);
        PlayerLevel currentLevel = PlayerLevel.levelForScore(scoreBefore);
        // This counts the levels gained this round: the level after the round's exp was added,
        // minus the level before it. Example: level 3 before and 5 after gives 2. At zero or
        // below, the loop does not run.
        int levelUp = newLevel.getLevelNumber()
                - currentLevel.getLevelNumber();
        if (isup) {
            String hint = "升了" + levelUp + "级";
            // Each pass handles exactly the next level after currentLevel, and currentLevel
            // advances at the end of the pass. Example: from 3 to 5 the loop runs twice, for level
            // 4 and then level 5.
            for (int i = 0; i < levelUp; i++) {
                PlayerLevel level = PlayerLevel.levelForNumber(currentLevel
                        .getLevelNumber() + 1);
                hint = "恭喜你从" + currentLevel + "升级至" + level;
                message.append(ctx.getString(R.string.level_up_showup_level_name,
                        PlayerLevel.getLevelName(
                                owner.reveal.scene.context.getContext(), level)));
                // Extra tips are appended only when the level reached is one of these four
                // LevelIds entries, compared by reference.
                if (level == LevelIds.level12) {
                    message.append(ctx.getString(R.string.item_break));
                    message.append(ctx.getString(R.string.level_up_tip_cash));
                }
                if (level == LevelIds.level6) {
                    message.append(ctx.getString(R.string.item_break));
                    message
                            .append(ctx
                                    .getString(R.string.level_up_tip_silver_cash));
                }
                if (level == LevelIds.level5) {
                    message.append(ctx.getString(R.string.item_break));
                    message.append(ctx.getString(R.string.level_up_save_game));
                }
                if (level == LevelIds.level10) {
                    message.append(ctx.getString(R.string.item_break));
                    message.append(ctx.getString(R.string.level_up_tip_special));
                }
                // If a level has no rule, no reward is paid and its message is not shown or
                // cleared here. The text carries over to the next level or to the final display.
                LevelRules rule = LevelTable.getLevelRules(level);
                if (rule != null) {
                    StringBuilder reward = new StringBuilder(ctx
                            .getString(R.string.level_up_reward_slogon));
                    // Each reward field above zero adds a line to the reward text and credits
                    // mySelfPlayer. Fields at zero or below are skipped.
                    if (rule.getExp5Count() > 0) {
                        reward.append(ctx.getString(R.string.item_break,
                                rule.getExp5Count()));
                        reward.append(ctx.getString(
                                R.string.level_up_show_reward_move, rule.getExp5Count()));
                        owner.reveal.scene.mySelfPlayer.addExp5BaseTime(rule.getExp5Count());
                    }
                    if (rule.getExp2Count() > 0) {
                        reward.append(ctx.getString(R.string.item_break,
                                rule.getExp5Count()));
                        reward.append(ctx.getString(
                                R.string.level_up_show_reward_attack, rule
                                        .getExp2Count()));
                        owner.reveal.scene.mySelfPlayer.addExp2BaseTime(rule.getExp2Count());
                    }
                    if (rule.getGold5Count() > 0) {
                        reward.append(ctx.getString(R.string.item_break,
                                rule.getExp5Count()));
                        reward.append(ctx.getString(R.string.level_up_groundpraise, rule
                                .getGold5Count()));
                        owner.reveal.scene.mySelfPlayer.addGold5BaseTime(rule.getGold5Count());
                    }
                    if (rule.getRecordCount() > 0) {
                        reward.append(ctx.getString(R.string.item_break,
                                rule.getExp5Count()));
                        reward.append(ctx.getString(
                                R.string.level_up_show_reward_energy, rule
                                        .getRecordCount()));
                        owner.reveal.scene.mySelfPlayer.addRecordPokerCount(rule.getRecordCount());
                    }
                    if (rule.getScoreBonus() > 0) {
                        reward.append(ctx.getString(R.string.item_break,
                                rule.getExp5Count()));
                        reward.append(ctx.getString(R.string.level_up_score, rule
                                .getScoreBonus()));
                        // The bonus raises the player's exp after levelUp was already computed, so
                        // it cannot add more passes to this loop.
                        owner.reveal.scene.mySelfPlayer.addExp(rule.getScoreBonus());
                    }
                    if (rule.getMoney() > 0) {
                        reward.append(ctx.getString(R.string.item_break,
                                rule.getExp5Count()));
                        reward.append(ctx.getString(R.string.level_up_moneyhome,
                                        rule.getMoney()));
                        owner.reveal.scene.mySelfPlayer.addGold(rule.getMoney());
                    }
                    if (rule.getGold2Count() > 0) {
                        reward.append(ctx.getString(R.string.item_break,
                                rule.getExp5Count()));
                        reward.append(ctx.getString(
                                R.string.level_up_show_reward_health,
                                rule.getGold2Count()));
                        owner.reveal.scene.mySelfPlayer.addGold2BaseTime(rule.getGold2Count());
                    }
                    if (rule.getNoAdMonths() > 0) {
                        reward.append(ctx.getString(R.string.item_break,
                                rule.getExp5Count()));
                        reward.append(ctx.getString(R.string.level_up_noad, rule
                                        .getNoAdMonths()));
                        // 按每月30天換算成毫秒
                        PlayerDataStore
                                .addNoAdTime(rule.getNoAdMonths() * 30L * 24 * 60 * 60 * 1000);
                        // After the ad-free time is extended, the ad state is refreshed and the
                        // ads are hidden straight away.
                        owner.reveal.scene.context.updateAdState();
                        owner.reveal.scene.context.hideAds();
                    }
                    // The level's message and then its reward text are shown. The message is
                    // cleared afterwards so the next level starts empty and the final display does
                    // not repeat it.
                    owner.reveal.scene.messageBox.show(message
                            .toString(), 1F);
                    message.toString();
                    owner.reveal.scene.messageBox.show(reward
                            .toString(), 2F);
                    reward.toString();
                    message.delete(0, message.length());
                }
                // The player is saved after every level pass, whether or not a rule existed, so
                // rewards already paid are persisted one by one.
                PlayerDataStore.saveRole(owner.reveal.scene.mySelfPlayer);
                currentLevel = level;
            }
        } else {
            // The hint appears only when the new level's threshold is below the threshold of
            // PlayerLevel.getDefaultLevel(). The points shown are the next level's threshold minus
            // scoreAfter. Example: threshold 500 and scoreAfter 420 give 80.
            if (newLevel.getThreshold() < PlayerLevel.getDefaultLevel().getThreshold()) {
                PlayerLevel level = PlayerLevel.levelForNumber(newLevel
                        .getLevelNumber() + 1);
                message.append(ctx.getString(R.string.level_up_show_tip, PlayerLevel.getLevelName(
                        owner.reveal.scene.context.getContext(), level), level.getThreshold() - scoreAfter));
            }
        }
        // 無論是升級還是沒有升級都需要顯示最後的信息提示
        String data = message.toString();
        // When every gained level had a rule, the message was cleared inside the loop and nothing
        // more is shown here.
        if (!TextUtils.isEmpty(data)) {
            owner.reveal.scene.messageBox.show(data, 5F);
        }
    }

    @Override
    /**
     * 比較本局得分前後的等級，判斷本家是否升級
     */
    public final void onModifierFinished(IModifier<IEntity> modifier,
            IEntity role) {
        // Any change of level between the scores before and after this round's exp counts, in
        // either direction.
        boolean self = PlayerLevel
                .levelForScore(owner.reveal.scene.mySelfPlayer.getSafeExp()) != PlayerLevel
                .levelForScore(owner.reveal.scene.mySelfPlayer.getSafeExp()
                        - owner.reveal.scene.mySelfExp);
        String text = "本家是否升级:" + self;
        if (self) {
            // Old modifiers are cleared before starting the endless blink, so repeated calls do
            // not stack loops.
            owner.reveal.scene.marker1.clearEntityModifiers();
            owner.reveal.scene.marker1.setVisible(true);
            owner.reveal.scene.marker1.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.5F, 1F, 0F), new AlphaModifier(0.3F, 0F, 1F))));
        }
        // showLevelUp is called in both cases. With no change it only builds the next-level hint.
        showLevelUp(self, owner.reveal.scene.mySelfPlayer.getSafeExp(), owner.reveal.scene.mySelfPlayer.getSafeExp()
                - owner.reveal.scene.mySelfExp);
    }

    @Override
    public final void onModifierStarted(IModifier<IEntity> modifier,
            IEntity role) {
        // The sliding role is shown at alpha 0 and fades in over the same 0.5 s as its slide.
        role.setVisible(true);
        role.setAlpha(0F);
        role.registerEntityModifier(new AlphaModifier(0.5F, 0F, 1F));
    }
}
