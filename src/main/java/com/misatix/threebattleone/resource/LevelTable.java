/*
 * Builds a static map from level number to LevelEntry once, when the class is first initialised,
 * and serves lookups of a level's LevelRules from it. Each entry pairs a PlayerLevel constant with
 * a LevelRules built from seven integers, except LEVEL0, which has none. getLevelRules reads the
 * map by the level's number and returns that entry's rules.
 */
package com.misatix.threebattleone.resource;

import com.misatix.threebattleone.data.LevelRules;
import com.misatix.threebattleone.model.PlayerLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each player level to its rules.
 *
 */
public final class LevelTable {

    /**
     * Raw HashMap whose keys are the autoboxed values of getLevelNumber and whose values are
     * LevelEntry objects.
     */
    private static final Map levelMap = new HashMap();


    static {

        // LEVEL0 maps to null rules, so getLevelRules(PlayerLevel.LEVEL0) returns null and callers
        // must allow for it.
        LevelEntry level0 = new LevelEntry(PlayerLevel.LEVEL0, null);
        // The seven constructor arguments are positional; what each one means is defined by
        // LevelRules.
        LevelEntry level1 = new LevelEntry(PlayerLevel.LEVEL1, new LevelRules(500, 0, 0, 0, 0, 0, 0));
        LevelEntry level2 = new LevelEntry(PlayerLevel.LEVEL2, new LevelRules(0, 2, 0, 0, 0, 5, 0));
        LevelEntry level3 = new LevelEntry(PlayerLevel.LEVEL3, new LevelRules(800, 1, 0, 0, 0, 5, 0));
        LevelEntry level4 = new LevelEntry(PlayerLevel.LEVEL4, new LevelRules(1000, 1, 0, 0, 0, 0, 0));
        LevelEntry level5 = new LevelEntry(PlayerLevel.LEVEL5, new LevelRules(1000, 0, 0, 0, 1, 5, 0));
        LevelEntry level6 = new LevelEntry(PlayerLevel.LEVEL6, new LevelRules(1200, 0, 1, 0, 0, 0, 0));
        LevelEntry level7 = new LevelEntry(PlayerLevel.LEVEL7, new LevelRules(1200, 1, 0, 1, 0, 0, 0));
        LevelEntry level8 = new LevelEntry(PlayerLevel.LEVEL8, new LevelRules(1500, 0, 0, 0, 0, 10, 0));
        LevelEntry level9 = new LevelEntry(PlayerLevel.LEVEL9, new LevelRules(1500, 1, 0, 1, 0, 0, 0));
        LevelEntry level10 = new LevelEntry(PlayerLevel.LEVEL10, new LevelRules(2500, 0, 2, 0, 1, 0, 0));
        LevelEntry level11 = new LevelEntry(PlayerLevel.LEVEL11, new LevelRules(2000, 2, 0, 2, 0, 0, 0));
        LevelEntry level12 = new LevelEntry(PlayerLevel.LEVEL12, new LevelRules(0, 0, 2, 0, 2, 0, 0));
        LevelEntry level13 = new LevelEntry(PlayerLevel.LEVEL13, new LevelRules(2000, 0, 0, 0, 0, 15, 0));
        LevelEntry level14 = new LevelEntry(PlayerLevel.LEVEL14, new LevelRules(2500, 0, 0, 3, 3, 0, 0));
        LevelEntry level15 = new LevelEntry(PlayerLevel.LEVEL15, new LevelRules(2500, 3, 3, 0, 0, 0, 0));
        LevelEntry level16 = new LevelEntry(PlayerLevel.LEVEL16, new LevelRules(0, 0, 5, 0, 5, 20, 0));
        LevelEntry level17 = new LevelEntry(PlayerLevel.LEVEL17, new LevelRules(0, 0, 0, 0, 0, 0, 1));
        LevelEntry level18 = new LevelEntry(PlayerLevel.LEVEL18, new LevelRules(10000, 0, 0, 0, 0, 0, 0));
        LevelEntry level19 = new LevelEntry(PlayerLevel.LEVEL19, new LevelRules(15000, 10, 10, 10, 10, 50, 0));
        LevelEntry level20 = new LevelEntry(PlayerLevel.LEVEL20, new LevelRules(20000, 0, 0, 0, 0, 0, 1));
        LevelEntry level21 = new LevelEntry(PlayerLevel.LEVEL21, new LevelRules(20000, 0, 0, 0, 0, 0, 1));
        LevelEntry level22 = new LevelEntry(PlayerLevel.LEVEL22, new LevelRules(25000, 0, 0, 0, 0, 0, 1));
        LevelEntry level23 = new LevelEntry(PlayerLevel.LEVEL23, new LevelRules(20000, 0, 0, 0, 0, 0, 2));


        // Keys come from each level's own number, so if two levels shared a number, the later put
        // would overwrite the earlier entry.
        levelMap.put(level0.level.getLevelNumber(), level0);
        levelMap.put(level1.level.getLevelNumber(), level1);
        levelMap.put(level2.level.getLevelNumber(), level2);
        levelMap.put(level3.level.getLevelNumber(), level3);
        levelMap.put(level4.level.getLevelNumber(), level4);
        levelMap.put(level5.level.getLevelNumber(), level5);
        levelMap.put(level6.level.getLevelNumber(), level6);
        levelMap.put(level7.level.getLevelNumber(), level7);
        levelMap.put(level8.level.getLevelNumber(), level8);
        levelMap.put(level9.level.getLevelNumber(), level9);
        levelMap.put(level10.level.getLevelNumber(), level10);
        levelMap.put(level11.level.getLevelNumber(), level11);
        levelMap.put(level12.level.getLevelNumber(), level12);
        levelMap.put(level13.level.getLevelNumber(), level13);
        levelMap.put(level14.level.getLevelNumber(), level14);
        levelMap.put(level15.level.getLevelNumber(), level15);
        levelMap.put(level16.level.getLevelNumber(), level16);
        levelMap.put(level17.level.getLevelNumber(), level17);
        levelMap.put(level18.level.getLevelNumber(), level18);
        levelMap.put(level19.level.getLevelNumber(), level19);
        levelMap.put(level20.level.getLevelNumber(), level20);
        levelMap.put(level21.level.getLevelNumber(), level21);
        levelMap.put(level22.level.getLevelNumber(), level22);
        levelMap.put(level23.level.getLevelNumber(), level23);

    }


    public static LevelRules getLevelRules(PlayerLevel levelID) {


        // The key is built the same way as in the puts, so lookups match. A level with no entry
        // gets null here, and reading entry.rules then throws NullPointerException; a null levelID
        // throws before the lookup.
        LevelEntry entry = (LevelEntry) (levelMap.get(levelID.getLevelNumber()));

        return entry.rules;
    }


}
