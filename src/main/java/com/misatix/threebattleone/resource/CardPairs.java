package com.misatix.threebattleone.resource;

import com.misatix.threebattleone.data.SqueezerData;
import com.misatix.threebattleone.model.Card;
import com.misatix.threebattleone.model.CardValue;
import com.misatix.threebattleone.model.GameSetup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Manages a list of possible card pairs + value types
 * in a way that ensures any card is represented only once.
 */
public final class CardPairs {

    /**
     * Built once in the static block with no values excluded; getPlayablePairs only filters this
     * master list.
     */
    private static List pairs = new ArrayList();
    /**
     * Flags for one scan, reset before each scan, so each king pair is admitted at most once per
     * scan.
     */
    private static boolean hasKingBig;
    private static boolean hasKingSmall;


    static {
        // An empty array excludes no values, so only the king rules shape the master list.
        CardValue[] existingValues = {};
        hasKingBig = false;
        hasKingSmall = false;

        // Adds pairs to the possible pairs list in such a way as to ensure
        // only one instance of each card is represented.
        for (Card mainCard : Card.values()) {
            for (CardValue cardValue : CardValue.values()) {
                boolean isToAdd = isValidPair(mainCard,
                        cardValue, existingValues);

                if (isToAdd) {
                    pairs.add(new SqueezerData(mainCard, cardValue));
                }
            }
        }

    }

    /**
     * 获得玩牌对
     */
    public static List getPlayablePairs(GameSetup cards) {
        List playable = new ArrayList();

        // Any pair whose value already appears in the setup is dropped.
        CardValue[] existingValues = cards.getCards();
        hasKingBig = false;
        hasKingSmall = false;

        Iterator iter = pairs.iterator();
        while (iter.hasNext()) {
            SqueezerData pair = (SqueezerData) iter.next();
            boolean isToAdd = isValidPair(pair.getSqueezerMarkType(),
                    pair.getSqueezerValueType(), existingValues);

            if (isToAdd) {
                playable.add(pair);
            }
        }

        return playable;


    }

    /**
     * Has side effects: accepting a king pair sets its flag, so the result depends on earlier
     * calls in the same scan.
     */
    private static boolean isValidPair(Card mainCard,
                                       CardValue cardValue, CardValue[] existingValues) {
        boolean isToAdd;
        // This check comes before the king flags are touched, so an excluded king value never sets
        // its flag.
        for (int i = 0; i < existingValues.length; i++) {
            if (cardValue == existingValues[i]) {

                return false;
            }
        }

        // Each king may be paired only once, and only with its own value
        if (mainCard == Card.KING_BIG) {
            // Example: KING_BIG with VALUE_KING_BIG is accepted once per scan. KING_BIG with any
            // other value, or any other card with VALUE_KING_BIG, is rejected.
            if (cardValue == CardValue.VALUE_KING_BIG && !hasKingBig) {
                hasKingBig = true;
                isToAdd = true;
            } else {
                isToAdd = false;
            }

        } else if (cardValue == CardValue.VALUE_KING_BIG) {
         
            isToAdd = false;
        } else if (mainCard == Card.KING_SMALL) {
            if (cardValue == CardValue.VALUE_KING_SMALL && !hasKingSmall) {
                hasKingSmall = true;
                isToAdd = true;
            } else {
                isToAdd = false;
            }

        } else if (cardValue == CardValue.VALUE_KING_SMALL) {
          
            isToAdd = false;
        } else {
            // Every non-king card with a non-king value is accepted.
            isToAdd = true;
        }
     

        return isToAdd;
    }
}
