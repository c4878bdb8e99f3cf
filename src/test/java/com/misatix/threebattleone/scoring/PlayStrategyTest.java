/*
 * Checks PlayStrategy, which decides how to follow a led card, which card wins a trick, how many
 * points a trick holds, what to bid, what to bury and which suit to call. Every test starts the
 * game and loads card textures before any card is built. Trump is set globally with
 * Card.setMainCard and also passed to each call; the asserts treat the trump suit, every 2 and
 * both jokers as trump. The global trump is cleared after each test so it cannot carry over.
 */
package com.misatix.threebattleone.scoring;

import static com.misatix.threebattleone.model.Card.*;
import static com.misatix.threebattleone.model.CardValue.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.misatix.threebattleone.GameDriver;
import com.misatix.threebattleone.model.Card;
import com.misatix.threebattleone.model.CardValue;
import com.misatix.threebattleone.model.GameSetup;
import com.misatix.threebattleone.resource.GameResources;
import com.misatix.threebattleone.ui.PlayerSeat;
import com.misatix.threebattleone.ui.Squeezer;
import com.misatix.threebattleone.ui.SqueezerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the computer seats play by and the player's moves are checked against. */
@RunWith(RobolectricTestRunner.class)
public class PlayStrategyTest {

    @Before
    public void loadCards() {
        GameDriver.start();
        GameResources.getInstance().loadTextures();
    }

    @After
    public void clearTrump() {
        // The trump is static, so it is reset here and cannot affect later tests.
        Card.setMainCard(null);
    }

    private static Squeezer c(Card mark, CardValue value) {
        return SqueezerFactory.create(mark, value);
    }

    /**
     * Builds a seat whose hand holds exactly the given cards, in the given order.
     */
    private static PlayerSeat seat(Squeezer... cards) {
        PlayerSeat seat = new PlayerSeat();
        seat.getHand().addAll(Arrays.asList(cards));
        return seat;
    }

    @Test
    public void followersKeepToTheLedSuitAndAnswerTrumpWithTrump() {
        Card.setMainCard(BLACK_PEACH);
        Squeezer h5 = c(RED_PEACH, VALUE_5), hK = c(RED_PEACH, VALUE_K), s3 = c(BLACK_PEACH, VALUE_3);
        Squeezer cA = c(BLACK_FLOWER, VALUE_A), d2 = c(RED_SQUARE, VALUE_2), joker = c(KING_SMALL, VALUE_KING_SMALL);
        List<Squeezer> hand = Arrays.asList(h5, hK, s3, cA, d2, joker);

        // a plain lead: holding the suit, only its plain cards may follow (no trump, no 2, no joker)
        Squeezer h7 = c(RED_PEACH, VALUE_7);
        // Results keep the hand's order. d2 is a 2 and so counts as trump, not as a red square
        // card; a plain heart lead therefore rules it out.
        assertEquals(Arrays.asList(h5, hK), PlayStrategy.legalFollows(h7, BLACK_PEACH, hand));
        assertFalse(PlayStrategy.isLegalFollow(h7, d2, BLACK_PEACH, hand));
        // without the suit, anything goes
        List<Squeezer> noHearts = Arrays.asList(s3, cA, d2);
        // With no card of the led suit, the whole hand comes back unchanged and in order.
        assertEquals(noHearts, PlayStrategy.legalFollows(h7, BLACK_PEACH, noHearts));

        // a trump lead (of the suit or a 2 or joker) asks for trump while any is held
        for (Squeezer lead : new Squeezer[] {c(BLACK_PEACH, VALUE_9), c(RED_PEACH, VALUE_2)}) {
            assertEquals(Arrays.asList(s3, d2, joker), PlayStrategy.legalFollows(lead, BLACK_PEACH, hand));
        }
        List<Squeezer> noTrump = Arrays.asList(h5, cA);
        assertEquals(noTrump, PlayStrategy.legalFollows(c(BLACK_PEACH, VALUE_9), BLACK_PEACH, noTrump));
    }

    @Test
    public void trumpTakesTricksOffSuitNeverDoesAndTheTrickCountsFivesTensAndKings() {
        Card.setMainCard(BLACK_PEACH);
        Squeezer h7 = c(RED_PEACH, VALUE_7), hK = c(RED_PEACH, VALUE_K), cA = c(BLACK_FLOWER, VALUE_A);
        Squeezer s3 = c(BLACK_PEACH, VALUE_3), sA = c(BLACK_PEACH, VALUE_A), h2 = c(RED_PEACH, VALUE_2);
        Squeezer s2 = c(BLACK_PEACH, VALUE_2), small = c(KING_SMALL, VALUE_KING_SMALL), big = c(KING_BIG, VALUE_KING_BIG);
        // The higher card of the led suit wins; an off-suit ace never beats the led king; the
        // lowest trump beats any plain card, whichever was led.
        assertSame(hK, PlayStrategy.winningCard(BLACK_PEACH, h7, hK));
        assertSame(hK, PlayStrategy.winningCard(BLACK_PEACH, hK, cA));
        assertSame(s3, PlayStrategy.winningCard(BLACK_PEACH, hK, s3));
        assertSame(s3, PlayStrategy.winningCard(BLACK_PEACH, s3, cA));
        // within trump: suit ranks, then the 2s (the trump suit's first), then the jokers
        assertSame(h2, PlayStrategy.winningCard(BLACK_PEACH, sA, h2));
        assertSame(s2, PlayStrategy.winningCard(BLACK_PEACH, h2, s2));
        assertSame(small, PlayStrategy.winningCard(BLACK_PEACH, s2, small));
        assertSame(big, PlayStrategy.winningCard(BLACK_PEACH, small, big));

        // 5 + 10 (king) + 10 + 0 (trump 3) = 25. Aces, jacks, queens and 2s score nothing, and an
        // empty trick scores 0.
        assertEquals(25, PlayStrategy.sumPoints(c(RED_PEACH, VALUE_5), hK, c(BLACK_FLOWER, VALUE_10), s3));
        assertEquals(0, PlayStrategy.sumPoints(cA, c(RED_SQUARE, VALUE_J), c(RED_SQUARE, VALUE_Q), h2));
        assertEquals(0, PlayStrategy.sumPoints());
    }

    @Test
    public void computerBidsNeverPassTheHandsWorthNorTheBidsStillOpen() {
        List<Integer> all = Arrays.asList(PlayStrategy.scoreLevels);
        // 12 plain low cards, 3 to a suit: worth 24, so always a pass
        List<Squeezer> weak = new ArrayList<>();
        for (Card suit : new Card[] {BLACK_PEACH, RED_PEACH, BLACK_FLOWER, RED_SQUARE}) {
            for (CardValue v : new CardValue[] {VALUE_3, VALUE_4, VALUE_6}) {
                weak.add(c(suit, v));
            }
        }
        PlayerSeat low = seat(weak.toArray(new Squeezer[0]));
        // four wild cards (40) and a longest suit of three (24): worth 64, so 60 or a pass
        PlayerSeat middle = seat(c(KING_BIG, VALUE_KING_BIG), c(KING_SMALL, VALUE_KING_SMALL), c(RED_PEACH, VALUE_2),
                c(BLACK_FLOWER, VALUE_2), c(RED_PEACH, VALUE_3), c(RED_PEACH, VALUE_4), c(RED_PEACH, VALUE_6),
                c(BLACK_FLOWER, VALUE_3), c(BLACK_FLOWER, VALUE_4), c(BLACK_FLOWER, VALUE_6), c(RED_SQUARE, VALUE_3),
                c(RED_SQUARE, VALUE_4));
        // six wild cards, an ace, three scoring cards and six hearts: worth 125
        PlayerSeat high = seat(c(KING_BIG, VALUE_KING_BIG), c(KING_SMALL, VALUE_KING_SMALL), c(RED_PEACH, VALUE_2),
                c(BLACK_FLOWER, VALUE_2), c(BLACK_PEACH, VALUE_2), c(RED_SQUARE, VALUE_2), c(RED_PEACH, VALUE_A),
                c(RED_PEACH, VALUE_K), c(RED_PEACH, VALUE_10), c(RED_PEACH, VALUE_5), c(RED_PEACH, VALUE_Q),
                c(RED_PEACH, VALUE_J));
        Set<Integer> middleBids = new HashSet<>(), highBids = new HashSet<>();
        // Repeated 40 times because the same inputs can give different bids; the sets below
        // require both outcomes to occur. A new GameSetup is passed on each call.
        for (int i = 0; i < 40; i++) {
            assertEquals(0, PlayStrategy.chooseBid(low, all, new GameSetup()));
            middleBids.add(PlayStrategy.chooseBid(middle, all, new GameSetup()));
            // This hand may bid only from 0, 75 and 80, and over the runs it must produce all
            // three.
            highBids.add(PlayStrategy.chooseBid(high, Arrays.asList(0, 75, 80), new GameSetup()));
        }
        assertEquals(new HashSet<>(Arrays.asList(0, 60)), middleBids);
        assertEquals(new HashSet<>(Arrays.asList(0, 75, 80)), highBids);
    }

    @Test
    public void theBuryTakesPlainScoringCardsFirstAndTheTrumpCallTheStrongestSuit() {
        Card.setMainCard(RED_SQUARE);
        Squeezer h5 = c(RED_PEACH, VALUE_5), cK = c(BLACK_FLOWER, VALUE_K), s10 = c(BLACK_PEACH, VALUE_10);
        Squeezer cA = c(BLACK_FLOWER, VALUE_A);
        PlayerSeat banker = seat(c(KING_BIG, VALUE_KING_BIG), c(RED_PEACH, VALUE_2), c(RED_SQUARE, VALUE_3),
                c(RED_SQUARE, VALUE_5), c(RED_SQUARE, VALUE_K), h5, cK, s10, cA, c(RED_PEACH, VALUE_3),
                c(BLACK_FLOWER, VALUE_4), c(BLACK_PEACH, VALUE_6), c(BLACK_PEACH, VALUE_7), c(BLACK_PEACH, VALUE_8));
        List<Squeezer> kitty = PlayStrategy.selectKitty(banker, RED_SQUARE);
        // Six cards are chosen, but the hand still holds 14, so selectKitty picks cards without
        // removing them from the seat.
        assertEquals(6, kitty.size());
        assertTrue(kitty.containsAll(Arrays.asList(h5, cK, s10)));
        assertFalse(kitty.contains(cA));
        for (Squeezer card : kitty) {
            assertFalse(card.toString(), PlayStrategy.isTrump(RED_SQUARE, card));
        }
        assertEquals(14, banker.getHandSize());

        // short of plain cards: the ace, then trump that scores nothing; never a 2 or a joker
        Squeezer d5 = c(RED_SQUARE, VALUE_5), dK = c(RED_SQUARE, VALUE_K), hA = c(RED_PEACH, VALUE_A);
        PlayerSeat trumpHeavy = seat(c(RED_SQUARE, VALUE_3), c(RED_SQUARE, VALUE_4), d5, c(RED_SQUARE, VALUE_6),
                c(RED_SQUARE, VALUE_7), c(RED_SQUARE, VALUE_8), dK, hA, c(BLACK_PEACH, VALUE_2), c(KING_SMALL, VALUE_KING_SMALL));
        kitty = PlayStrategy.selectKitty(trumpHeavy, RED_SQUARE);
        assertEquals(6, kitty.size());
        assertTrue(kitty.contains(hA));
        // Only five diamonds here score nothing (3, 4, 6, 7 and 8); with the plain ace they make
        // the six, so d5, dK, the 2 and the joker stay.
        assertFalse(kitty.contains(d5) || kitty.contains(dK));
        assertEquals(5, kitty.stream().filter(card -> card.getMarkType() == RED_SQUARE).count());

        // five clubs with points against two hearts and a diamond: clubs
        PlayerSeat caller = seat(c(BLACK_FLOWER, VALUE_3), c(BLACK_FLOWER, VALUE_5), c(BLACK_FLOWER, VALUE_8),
                c(BLACK_FLOWER, VALUE_10), c(BLACK_FLOWER, VALUE_K), c(RED_PEACH, VALUE_A), c(RED_PEACH, VALUE_Q),
                c(RED_SQUARE, VALUE_9), c(KING_BIG, VALUE_KING_BIG));
        // Clubs are chosen: five cards including the 5, 10 and K, against two hearts and a single
        // diamond.
        assertSame(BLACK_FLOWER, PlayStrategy.chooseTrumpSuit(caller));
    }
}
