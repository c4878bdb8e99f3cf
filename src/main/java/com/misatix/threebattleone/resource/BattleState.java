/*
 * Holds the runtime state of one hand in static fields shared by every caller: bidder, banker,
 * lead seat, trump, bids, points, the current trick, buried cards and open bid levels. openBids is
 * empty until reset() first runs, which also restores every other field. Bids pass through
 * updateHighestBid, which raises the high bid and prunes openBids. Each played card passes through
 * addTrickCard, which recomputes the trick winner, and clearTrick empties the trick for the next
 * one. setTrump and reset keep Card's main card in step with trump.
 */
package com.misatix.threebattleone.resource;

import com.misatix.threebattleone.model.Card;
import com.misatix.threebattleone.model.GameSetup;
import com.misatix.threebattleone.scoring.PlayStrategy;
import com.misatix.threebattleone.ui.PlayerSeat;
import com.misatix.threebattleone.ui.Squeezer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 单人游戏过程中的各种运行时数据。
 */
public final class BattleState {


    private static PlayerSeat currentBidder;
    private static Card trump;
    private static PlayerSeat banker;
    private static PlayerSeat leadSeat;
    private static int highestBid;
    private static int bid;
    private static int bankerPoints;
    private static int defenderPoints;
    /**
     * Starts as a fresh GameSetup, so getDeck is non-null until setDeck is given null.
     */
    private static GameSetup deck = new GameSetup();
    private static PlayerSeat primaryStage;

    /**
     * Raw list of Squeezer cards; getTrickCards hands out this live list, so callers see later
     * changes.
     */
    private static List trickCards = new ArrayList();
    /**
     * Null between tricks until the first addTrickCard.
     */
    private static Squeezer trickWinner = null;


    /**
     * Bids still open this hand. reset() fills it from PlayStrategy.scoreLevels,
     * and removeBids drops the ones reached.
     */
    private static List openBids = new ArrayList();
    /**
     * setBuriedCards swaps in the caller's list, and reset clears whichever list is current in
     * place, so it also empties a list a caller passed in.
     */
    private static List buriedCards = new ArrayList();
    private static boolean finished;
    /**
     * Starts true and is set back to true by reset.
     */
    private static boolean enabled = true;

    public static void setDeck(GameSetup myDeck) {
        deck = myDeck;
    }

    public static PlayerSeat getPrimaryStage() {
        return primaryStage;
    }

    public static PlayerSeat getBanker() {
        return banker;
    }

    public static GameSetup getDeck() {
        return deck;
    }

    public static void setPrimaryStage(PlayerSeat stage) {
        primaryStage = stage;
    }

    public static PlayerSeat getLeadSeat() {
        return leadSeat;
    }

    public static Card getTrump() {
        return trump;
    }

    public static List getBuriedCards() {
        return buriedCards;
    }

    public static void setBuriedCards(List cards) {
        buriedCards = cards;
    }

    public static void setEnabled(boolean enabled) {
        BattleState.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setBanker(PlayerSeat seat) {
        banker = seat;
    }

    public static void setCurrentBidder(PlayerSeat playerSeat) {
        currentBidder = playerSeat;
    }

    public static PlayerSeat getCurrentBidder() {
        return currentBidder;
    }


    public static void setLeadSeat(PlayerSeat seat) {
        leadSeat = seat;
    }

    /**
     * Card's main card is kept in step with trump here and in reset().
     */
    public static void setTrump(Card trump) {
    	BattleState.trump = trump;
        Card.setMainCard(trump);
    }

    public static int getHighestBid() {
        return highestBid;
    }

    public static void updateHighestBid(int newBid) {


        // The highest bid never goes down: with highestBid 70, updateHighestBid(65) keeps 70 and
        // updateHighestBid(75) sets 75.
        if (newBid >= highestBid) {
            highestBid = newBid;
            // Equal bids prune too: with openBids [0, 60, 70, 80] and newBid 70, openBids becomes
            // [0, 80].
            removeBids(newBid);
        }
    }

    public static void setBankerPoints(int bankerPoints) {
        BattleState.bankerPoints = bankerPoints;
    }

    public static int getBankerPoints() {
        return bankerPoints;
    }

    public static void setDefenderPoints(int defenderPoints) {
        BattleState.defenderPoints = defenderPoints;
    }

    public static int getDefenderPoints() {
        return defenderPoints;
    }

    public static synchronized void setBid(int bid) {

        BattleState.bid = bid;
    }

    public static int getBid() {
        return bid;
    }

    /**
     * Recomputes the strongest card over every card of the trick under the current trump. The first
     * card is also compared with itself.
     */
    public static void addTrickCard(Squeezer card) {

        // The card is added before the scan, so in a one-card trick that card is the winner.
        trickCards.add(card);
        Squeezer strongest = (Squeezer) trickCards.get(0);
        Iterator iter = trickCards.iterator();
        while (iter.hasNext()) {
            Squeezer sc = (Squeezer) iter.next();
            // The running winner is carried across the whole list, so ties and ordering are
            // decided by PlayStrategy.winningCard.
            strongest = PlayStrategy.winningCard(trump, strongest, sc);
        }


        trickWinner = strongest;
    }



    public static Squeezer getTrickWinner() {
        return trickWinner;
    }




    /**
     * Clears in place, so any list obtained earlier from getTrickCards is emptied too.
     */
    public static void clearTrick() {
        trickWinner = null;
        trickCards.clear();

    }






    public static List getTrickCards() {
        return trickCards;
    }




    public static List getOpenBids() {
        return openBids;
    }

    /**
     * Removes each nonzero level at or below score, while 0 entries stay: [0, 80, 90] with score
     * 85 leaves [0, 90]. Iterator.remove avoids a ConcurrentModificationException during the loop.
     */
    public static void removeBids(int score) {
        Iterator iter = openBids.iterator();
        while (iter.hasNext()) {
            Integer level = (Integer) iter.next();
            if (level.intValue() != 0 && level.intValue() <= score) {
                iter.remove();
            }
        }
    }


    /**
     * Restores every field to its starting value, refills openBids and clears the shared
     * lists in place.
     */
    public static void reset() {

        currentBidder = null;
        trump = null;
        Card.setMainCard(null);
        banker = null;
        leadSeat = null;
        highestBid = 0;
        bid = 0;
        bankerPoints = 0;
        defenderPoints = 0;

        openBids.clear();
        // addAll copies the levels into the existing list, so references from getOpenBids stay
        // valid.
        openBids.addAll(Arrays.asList(PlayStrategy.scoreLevels));
        trickCards.clear();
        trickWinner = null;
        finished = false;
        buriedCards.clear();
        enabled = true;
    }

    /**
     * Only reset() clears this flag again.
     */
    public static void finish() {
        finished = true;
    }

    public static boolean isFinished() {
        return finished;
    }
}
