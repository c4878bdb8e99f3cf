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


    private static PlayerSeat currentStage;
    private static Card mode;
    private static PlayerSeat secondaryStage;
    private static PlayerSeat bossStage;
    private static int progress;
    private static int phase;
    private static int bonus;
    private static int multiplier;
    private static GameSetup deck = new GameSetup();
    private static PlayerSeat primaryStage;

    private static List selectedCards = new ArrayList();
    private static Squeezer combo = null;


    /**
     * Score thresholds still pending this game. reset() fills it from PlayStrategy.scoreLevels,
     * and removeLevels drops the ones reached.
     */
    private static List unlockedLevels = new ArrayList();
    private static List highlights = new ArrayList();
    private static boolean finished;
    private static boolean enabled = true;

    public static void setDeck(GameSetup myDeck) {
        deck = myDeck;
    }

    public static PlayerSeat getPrimaryStage() {
        return primaryStage;
    }

    public static PlayerSeat getSecondaryStage() {
        return secondaryStage;
    }

    public static GameSetup getDeck() {
        return deck;
    }

    public static void setPrimaryStage(PlayerSeat stage) {
        primaryStage = stage;
    }

    public static PlayerSeat getBossStage() {
        return bossStage;
    }

    public static Card getMode() {
        return mode;
    }

    public static List getHighlights() {
        return highlights;
    }

    /**
     * Stores the caller's list itself; reset() later clears that same object.
     */
    public static void setHighlights(List mightPlay) {
        highlights = mightPlay;
    }

    public static void setEnabled(boolean enabled) {
        BattleState.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setSecondaryStage(PlayerSeat stage) {
        secondaryStage = stage;
    }

    public static void setCurrentStage(PlayerSeat playerSeat) {
        currentStage = playerSeat;
    }

    public static PlayerSeat getCurrentStage() {
        return currentStage;
    }


    public static void setBossStage(PlayerSeat stage) {
        bossStage = stage;
    }

    /**
     * Card's main card is kept in step with mode here and in reset().
     */
    public static void setMode(Card mode) {
    	BattleState.mode = mode;
        Card.setMainCard(mode);
    }

    public static int getProgress() {
        return progress;
    }

    public static void updateProgress(int increment) {


        // The argument is the new total, not an amount added. Progress never goes down: with
        // progress 300, updateProgress(250) keeps 300 and updateProgress(500) sets 500.
        if (increment >= progress) {
            progress = increment;
            removeLevels(increment);
        }
    }

    public static void setBonus(int bonus) {
        BattleState.bonus = bonus;
    }

    public static int getBonus() {
        return bonus;
    }

    public static void setMultiplier(int multiplier) {
        BattleState.multiplier = multiplier;
    }

    public static int getMultiplier() {
        return multiplier;
    }

    public static synchronized void setPhase(int goal) {

        phase = goal;
    }

    public static int getPhase() {
        return phase;
    }

    /**
     * Recomputes the strongest card over every selected card under the current mode. The first
     * card is also compared with itself.
     */
    public static void addCombo(Squeezer card) {

        selectedCards.add(card);
        Squeezer strongest = (Squeezer) selectedCards.get(0);
        Iterator iter = selectedCards.iterator();
        while (iter.hasNext()) {
            Squeezer sc = (Squeezer) iter.next();
            strongest = PlayStrategy.winningCard(mode, strongest, sc);
        }


        combo = strongest;
    }



    public static Squeezer getCombo() {
        return combo;
    }




    public static void clearCombo() {
        combo = null;
        selectedCards.clear();

    }






    /**
     * Returns the live list, not a copy.
     */
    public static List getSelectedCards() {
        return selectedCards;
    }




    public static List getUnlockedLevels() {
        return unlockedLevels;
    }

    /**
     * An entry of 0 is never removed; every other entry at or below score is. Example: [0, 500,
     * 1000] with score 800 leaves [0, 1000].
     */
    public static void removeLevels(int score) {
        Iterator iter = unlockedLevels.iterator();
        while (iter.hasNext()) {
            Integer level = (Integer) iter.next();
            if (level.intValue() != 0 && level.intValue() <= score) {
                iter.remove();
            }
        }
    }


    /**
     * Restores every field to its starting value, refills unlockedLevels and clears the shared
     * lists in place.
     */
    public static void reset() {

        currentStage = null;
        mode = null;
        Card.setMainCard(null);
        secondaryStage = null;
        bossStage = null;
        progress = 0;
        phase = 0;
        bonus = 0;
        multiplier = 0;

        unlockedLevels.clear();
        unlockedLevels.addAll(Arrays.asList(PlayStrategy.scoreLevels));
        selectedCards.clear();
        combo = null;
        finished = false;
        highlights.clear();
        enabled = true;
    }

    public static void finish() {
        finished = true;
    }

    public static boolean isFinished() {
        return finished;
    }
}
