/*
 * Checks the deck built from a GameSetup and the card order that the trump call sets. A full setup
 * must yield 54 unique mark/value pairs, and removed values must vanish from every suit. A trump
 * suit must rank between the plain suits and the jokers, and the code lookups must return null for
 * codes they do not know.
 */
package com.misatix.threebattleone.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.misatix.threebattleone.data.SqueezerData;
import com.misatix.threebattleone.resource.CardPairs;

import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The deck the game deals from and the card rules that the setups and the trump call rest on. */
public class DeckRulesTest {

    @After
    public void clearTrump() {
        // Card holds the trump as static state, so it is reset after each test and the order of
        // tests cannot change the results.
        Card.setMainCard(null);
    }

    @Test
    public void fullSetupDealsFiftyFourDistinctCards() {
        List<?> pairs = CardPairs.getPlayablePairs(new GameSetup());
        // 12 cards to each of four seats and 6 in the bottom
        assertEquals(4 * 12 + 6, pairs.size());
        // Each card is keyed as mark/value text, so a repeated card collapses here and makes the
        // distinct count smaller than the list.
        long distinct = pairs.stream().map(p -> ((SqueezerData) p).getSqueezerMarkType() + "/"
                + ((SqueezerData) p).getSqueezerValueType()).distinct().count();
        assertEquals(pairs.size(), distinct);
    }

    @Test
    public void removedValuesLeaveTheDeckInEverySuit() {
        GameSetup setup = new GameSetup();
        setup.setCards(new CardValue[] {CardValue.VALUE_3, CardValue.VALUE_KING_SMALL});
        List<?> pairs = CardPairs.getPlayablePairs(setup);
        // VALUE_3 appears once in each of the four suits and the small joker once, so 54 - 4 - 1 =
        // 49 cards remain.
        assertEquals(54 - 4 - 1, pairs.size());
        for (Object p : pairs) {
            CardValue v = ((SqueezerData) p).getSqueezerValueType();
            assertTrue(v != CardValue.VALUE_3 && v != CardValue.VALUE_KING_SMALL);
        }
    }

    @Test
    public void trumpSuitRanksAboveTheOtherSuitsAndBelowTheJokers() {
        Card.setMainCard(Card.RED_SQUARE);
        assertTrue(Card.RED_SQUARE.getPrimary() > Card.BLACK_PEACH.getPrimary());
        assertTrue(Card.RED_SQUARE.getPrimary() < Card.KING_SMALL.getPrimary());
        assertEquals(1, Card.RED_SQUARE.getBaseSecondary());
    }

    @Test
    public void ranksAndStoredCodesMapBackOrGiveNull() {
        assertSame(CardValue.VALUE_2, CardValue.fromRank(97));
        assertNull(CardValue.fromRank(2));
        assertSame(DealType.TYPE_NO_2, DealType.fromValue(0));
        assertNull(DealType.fromValue(7));
        assertSame(Channel.CHANNEL_VALUE_91, Channel.fromChannelName("sc91"));
        assertSame(Channel.CHANNEL_VALUE_WAPS, Channel.fromChannelName("91"));
    }
}
