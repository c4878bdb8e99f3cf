/*
 * Orders cards for sorting a hand: big kings come first, then small kings, then 2s, then the other
 * cards grouped by mark weight and then by rank, highest first. Each comparison also clears the
 * selected flag on both cards, so sorting a hand deselects every card it touches.
 */
package com.misatix.threebattleone.flow;

import com.misatix.threebattleone.model.CardValue;
import com.misatix.threebattleone.ui.Squeezer;

import java.util.Comparator;

final class CardComparator implements Comparator {

    final GameController controller;

    CardComparator(GameController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final int compare(Object object, Object object1) {
        // Starts at -1, so the left card sorts first whenever no branch below changes it; for
        // example, a left big king against any card, or a left 2 against a non-2, returns -1.
        int result = -1;
        Squeezer left = (Squeezer) object;
        Squeezer right = (Squeezer) object1;
        left.setSelected(false);
        right.setSelected(false);
        if (left.getValueType() != CardValue.VALUE_KING_BIG) {
            if (right.getValueType() == CardValue.VALUE_KING_BIG) {
                result = 1;
            } else {
                if (left.getValueType() != CardValue.VALUE_KING_SMALL) {
                    if (right.getValueType() == CardValue.VALUE_KING_SMALL) {
                        result = 1;
                    } else {
                        if (left.getValueType() != CardValue.VALUE_2
                                || right.getValueType() == CardValue.VALUE_2) {
                            if (left.getValueType() != CardValue.VALUE_2
                                    && right.getValueType() == CardValue.VALUE_2) {
                                result = 1;
                            } else {
                                if (right.getValueType() == CardValue.VALUE_2
                                        && left.getValueType() == CardValue.VALUE_2) {
                                    // Two 2s are ordered by getValue, larger first: if left is 5
                                    // and right is 3, the result is 3 - 5 = -2, so left comes
                                    // first.
                                    result = right.getValue() - left.getValue();
                                } else {
                                    // Neither card is a king or a 2, so the larger primary mark
                                    // weight comes first, and equal weights fall back to rank,
                                    // larger first.
                                    int leftWeight = left.getMarkType().getPrimary();
                                    result = right.getMarkType().getPrimary() - leftWeight;
                                    int leftRank = left.getValueType().getRank();
                                    int rightRank = right.getValueType().getRank();
                                    if (result == 0) {
                                        result = rightRank - leftRank;
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
}
