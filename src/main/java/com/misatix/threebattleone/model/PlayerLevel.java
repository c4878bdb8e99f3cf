/*
 * A ladder of 24 player levels, each pairing a level number from 0 to 23 with a minimum score that
 * rises with the level. levelForScore and levelForNumber both walk the constants from the top down
 * and return the first one not above the input. getLevelName and getRegion use the level number as
 * an array index.
 */
package com.misatix.threebattleone.model;

import android.content.Context;

import com.misatix.threebattleone.R;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public enum PlayerLevel {
    LEVEL0(0, 0),
    LEVEL1(1, 200),
    LEVEL2(2, 600),
    LEVEL3(3, 1500),
    LEVEL4(4, 2500),
    LEVEL5(5, 3800),
    LEVEL6(6, 5300),
    LEVEL7(7, 7300),
    LEVEL8(8, 9500),
    LEVEL9(9, 12000),
    LEVEL10(10, 15000),
    LEVEL11(11, 18000),
    LEVEL12(12, 21300),
    LEVEL13(13, 24800),
    LEVEL14(14, 28800),
    LEVEL15(15, 32000),
    LEVEL16(16, 36500),
    LEVEL17(17, 50000),
    LEVEL18(18, 100000),
    LEVEL19(19, 160000),
    LEVEL20(20, 240000),
    LEVEL21(21, 400000),
    LEVEL22(22, 800000),
    LEVEL23(23, 1500000)
    ;
    
    private int levelNumber;
    private int threshold;
    
    PlayerLevel(int level, int threshold){
        this.levelNumber = level;
        this.threshold = threshold;
    }

    public static final PlayerLevel levelForScore(int playerScore) {  
        PlayerLevel level = null;
        PlayerLevel[] levels = PlayerLevel.values();
        // The descending scan relies on thresholds rising in declaration order. For example, a
        // score of 2000 passes LEVEL23 down to LEVEL4 (2500) and stops at LEVEL3 (1500).
        for(int i = levels.length - 1; i >= 0; i--) {
            PlayerLevel l = levels[i];
            if(playerScore >= l.threshold) {
                level = l;
                break;
            }
        }
        
        // Reached only for negative scores, since LEVEL0's threshold is 0.
        if(level == null) {
            level = PlayerLevel.LEVEL0;
        }
        
        return level;
    }
    
    public static final String getLevelName(Context ctx, PlayerLevel level) {
        // The playerLevelIconName array needs at least 24 entries, or the higher levels throw
        // ArrayIndexOutOfBoundsException.
        return ctx.getResources().getStringArray(R.array.playerLevelIconName)[level.levelNumber];
    }
    
    public static final TextureRegion getRegion(TextureRegion[] regions, PlayerLevel level) {
        // regions likewise needs one entry for each level number, 0 through 23.
        return regions[level.levelNumber];
    }
    
    public static final PlayerLevel getDefaultLevel(){
        return PlayerLevel.LEVEL20;
    }
    public static final PlayerLevel levelForNumber(int levelValue) {
        PlayerLevel level = null;
        PlayerLevel[] levels = PlayerLevel.values();
        for(int i = levels.length - 1; i >= 0; i--) {
            PlayerLevel l = levels[i];
            // Inputs above 23 clamp to LEVEL23; for example, 30 returns LEVEL23.
            if(levelValue >= l.levelNumber) {
                level = l;
                break;
            }
        }
        
        // Only negative inputs fall through to LEVEL0.
        if(level == null) {
            level = PlayerLevel.LEVEL0;
        }
        
        return level;
    }
    
    public final int getLevelNumber(){
        return this.levelNumber;
    }
    
    public final int getThreshold(){
        return this.threshold;
    }
}
