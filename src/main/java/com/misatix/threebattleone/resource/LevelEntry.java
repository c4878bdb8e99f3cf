/*
 * A plain mutable holder that pairs one PlayerLevel with its LevelRules; LevelTable stores these
 * in a map keyed by level number.
 */
package com.misatix.threebattleone.resource;

import com.misatix.threebattleone.data.LevelRules;
import com.misatix.threebattleone.model.PlayerLevel;

/**
 * An entry in the level table.
 */
final class LevelEntry {

    PlayerLevel level;
    LevelRules rules;

    public LevelEntry(PlayerLevel li, LevelRules lr) {
        level = li;
        rules = lr;
    }
}
