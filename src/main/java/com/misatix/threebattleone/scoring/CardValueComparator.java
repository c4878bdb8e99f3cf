/*
 * Orders Squeezer objects by ascending getValue(), returning the difference of the two values.
 */
package com.misatix.threebattleone.scoring;

import com.misatix.threebattleone.ui.Squeezer;

import java.util.Comparator;

final class CardValueComparator implements Comparator {

    @Override
    public final int compare(Object object1, Object object2) {
        // An argument that is not a Squeezer throws ClassCastException.
        Squeezer squeezer1 = (Squeezer) object1;
        Squeezer squeezer2 = (Squeezer) object2;
        return squeezer1.getValue() - squeezer2.getValue();
    }

}
