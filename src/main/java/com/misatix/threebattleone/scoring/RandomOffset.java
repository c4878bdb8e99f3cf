/*
 * Shifts ints by one random offset fixed when the class loads. removeOffset undoes addOffset
 * within the same process: offset 42 turns 100 into 142 and back.
 */
package com.misatix.threebattleone.scoring;

import org.anddev.andengine.util.MathUtils;

public final class RandomOffset {
    private static final int offset = MathUtils.random(1, 99);

    public static final int addOffset(int value) {
        return offset + value;
    }

    public static final int removeOffset(int value) {
        return value - offset;
    }
}
