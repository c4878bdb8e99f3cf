/*
 * Sorts lists by ascending size. Ties go to the list with more entries from
 * PlayStrategy.scoringCardsIn, which sorts first.
 */
package com.misatix.threebattleone.scoring;

import java.util.Comparator;
import java.util.List;

final class ListSizeComparator implements Comparator {

    @Override
    public final int compare(Object object1, Object object2) {
        List list1 = (List) object1;
        List list2 = (List) object2;
        int size = list1.size() - list2.size();
        if (size == 0) {
            List scoringCardsIn2 = PlayStrategy
                    .scoringCardsIn(list2);
            List scoringCardsIn1 = PlayStrategy
                    .scoringCardsIn(list1);
            // The operands are reversed here: with equal sizes, 2 such entries in list1 and 1 in
            // list2 give 1 - 2 = -1, so list1 sorts earlier.
            size = scoringCardsIn2.size() - scoringCardsIn1.size();
        }
        return size;
    }

}
