/*
 * Drives one game on the table: it deals cards, makes the winning bidder banker, decides trick
 * winners and resets everything for the next game. StateThread steps through the GameState values
 * and reads and writes these fields directly. Each step runs on its own short-lived thread stored
 * in loopThread, so pause, resume and terminate act on the most recently started one. The
 * displayed and bottom lists hold separate copies made by SqueezerFactory and laid out on the
 * table's fourth layer, while the real cards stay in the deck and in the seats' hands.
 */
package com.misatix.threebattleone.flow;

import com.misatix.threebattleone.model.GameState;
import com.misatix.threebattleone.resource.BattleState;
import com.misatix.threebattleone.scene.BattleScene;
import com.misatix.threebattleone.scoring.PlayStrategy;
import com.misatix.threebattleone.ui.SeatRing;
import com.misatix.threebattleone.ui.PlayerSeat;
import com.misatix.threebattleone.ui.Squeezer;
import com.misatix.threebattleone.ui.SqueezerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.obvorio.anddev.utils.BaseScene;

/**
 * 游戏流程控制器
 */
public final class GameController {
    GameState state = GameState.NOT_START;
    private List displayedCards;
    volatile boolean paused;
    boolean stopped;

    private boolean bottomLaidOut = false;
    private List bottomCards = null;

    BattleScene table;
    private Deck deck;
    SeatRing seats;
    GameListener listener;

    PlayerSeat currentPlayer;
    Thread loopThread;
    boolean ended;
    boolean aborted;

    private volatile boolean cardsVisible;  // 持牌可见状态
    private boolean bottomVisible = false;  // 底牌可见状态

    public GameController(BattleScene scene, Deck battleDeck, SeatRing playerSeats, GameListener gameListener) {
        table = scene;
        deck = battleDeck;
        seats = playerSeats;
        listener = gameListener;
        // The first bid goes to the seat after the primary stage, so starting from the left seat
        // means left's next seat bids first in the first game.
        BattleState.setPrimaryStage(playerSeats.getLeft());
    }

    void assignBanker(PlayerSeat winner) {
        winner.setActive(true);
        winner.setHighlighted(true);

        for (PlayerSeat player : seats.getItems()) {
            if (player != winner) {
                player.setActive(false);
            }
        }

        // 庄家拿走牌堆中剩余的全部牌
        List squeezers = new ArrayList();
        // After dealCards, this loop takes the six cards it left behind.
        while (deck.drawPile.size() != 0) {
            squeezers.add(deck.drawCard());
        }

        // The table display is built from copies, so the real cards can move into the winner's
        // hand below while the copies stay on show.
        layoutCards(squeezers);
        showCards();
        winner.addCardsToHand(squeezers);
        Collections.sort(winner.getHand(), new CardComparator(this));
        winner.layoutHand();
        BattleState.setBanker(winner);
        BattleState.setBid(winner.getBid());
        listener.onScoreAsked(winner.getBid());
    }

    private void layoutCards(List squeezers) {
        if (displayedCards == null) {
            displayedCards = new ArrayList();
        } else {
            displayedCards.clear();
        }

        for (int i = 0, size = squeezers.size(); i < size; i++) {
            Squeezer src = (Squeezer) squeezers.get(i);
            displayedCards.add(SqueezerFactory.create(src.getMarkType(), src.getValueType()));
        }

        int count = displayedCards.size();
        // get(0) needs at least one card, so an empty list throws here. Scaling the first card
        // before reading its width gives the half-size width used for spacing.
        Squeezer first = (Squeezer) displayedCards.get(0);
        first.setScale(0.5F);
        float scaledWidth = first.getWidthScaled();

        for (int i = 0; i < count; i++) {
            Squeezer card = (Squeezer) displayedCards.get(i);
            card.reset();
            card.setVisible(false);
            card.setScale(0.5F);
            card.setZIndex(i);
            // Cards overlap by half their scaled width: with a scaled width of 40, cards 0, 1 and
            // 2 sit at x 192, 212 and 232.
            card.setPosition(192.0F + (float) i * scaledWidth * 0.5F, 15.0F);
            table.getChild(BaseScene.LAYER_FOURTH).attachChild(card);
        }
    }

    /**
     * Every seat must have a played card. Starts from the leader's card and, in seat order, keeps
     * whichever card wins under the current trump against each other seat. The seat is taken from
     * the winning card's listener.
     */
    PlayerSeat trickWinner(PlayerSeat leader) {
        Squeezer highest = leader.getPendingCard();

        for (PlayerSeat player : seats.getItems()) {
            if (player != leader) {
                highest = PlayStrategy.winningCard(BattleState.getTrump(), highest, player.getPendingCard());
            }
        }

        return highest.getSeat();
    }

    private void layoutBottom(List squeezers) {
        // Runs once per game, because bottomLaidOut stays true until reset clears it; an empty
        // list leaves bottomCards untouched.
        if (!bottomLaidOut && !squeezers.isEmpty()) {
            bottomCards = new ArrayList();

            for (int i = 0, size = squeezers.size(); i < size; i++) {
                Squeezer squeezer = (Squeezer) squeezers.get(i);
                bottomCards.add(SqueezerFactory.create(squeezer.getMarkType(), squeezer.getValueType()));
            }

            int count = bottomCards.size();
            Squeezer first = (Squeezer) bottomCards.get(0);
            first.reset();
            first.setTouchable(false);
            first.setScaleCenter(0.0F, 0.0F);
            first.setScale(0.5F);
            float scaledWidth = first.getWidthScaled();

            for (int i = 0; i < count; i++) {
                Squeezer card = (Squeezer) bottomCards.get(i);
                card.reset();
                card.setTouchable(false);
                card.setVisible(false);
                card.setScaleCenter(0.0F, 0.0F);
                card.setScale(0.5F);
                card.setZIndex(i);
                card.setPosition(192.0F + (float) i * scaledWidth * 0.5F, 92.0F);
                table.getChild(BaseScene.LAYER_FOURTH).attachChild(card);
            }

            bottomLaidOut = true;
        }

    }

    /**
     * 发牌，牌堆中留下 6 张
     */
    final synchronized void dealCards() {
        int dealIndex = 0;
        // Deals one card at a time, round-robin from the first seat, until six remain; for
        // example, with a 54-card pile and four seats, 48 cards are dealt, 12 per seat.
        while (deck.drawPile.size() > 6) {
            PlayerSeat player = seats.getItems().get(dealIndex);
            player.addCard(deck.drawCard());
            player.layoutHand();
            dealIndex = (dealIndex + 1) % seats.getItems().size();

            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Only the center seat's hand is sorted here; every hand is sorted again once trump is
        // known.
        PlayerSeat player = seats.getCenter();
        Collections.sort(player.getHand(), new CardComparator(this));
        player.layoutHand();
    }

    /**
     * 重置游戏状态
     */
    public final void reset() {
        BattleState.reset();

        if (displayedCards != null) {
            for (Iterator it = displayedCards.iterator(); it.hasNext(); ) {
                Squeezer card = (Squeezer) it.next();
                card.setVisible(false);
            }

            table.hideHighlight();
            cardsVisible = false;
        }

        if (displayedCards != null) {
            for (Iterator it = displayedCards.iterator(); it.hasNext(); ) {
                Squeezer card = (Squeezer) it.next();
                if (card.getParent() != null) {
                    org.obvorio.anddev.utils.AdManager.getInstance().removeEntity(card);
                }
            }
        }

        cardsVisible = false;
        currentPlayer = null;
        ended = false;
        aborted = false;
        bottomLaidOut = false;      // 重置底牌布局标志
        bottomVisible = false;      // 重置底牌可见状态

        // bottomLaidOut was just cleared, so this builds and attaches fresh copies from the buried
        // cards BattleState holds after its reset, and the loop below hides and removes them
        // again. If that list is empty, bottomCards keeps the previous game's copies, and those
        // are removed instead.
        layoutBottom(BattleState.getBuriedCards());

        if (bottomCards != null) {
            for (Iterator it = bottomCards.iterator(); it.hasNext(); ) {
                Squeezer card = (Squeezer) it.next();
                card.setVisible(false);
                if (card.getParent() != null) {
                    org.obvorio.anddev.utils.AdManager.getInstance().removeEntity(card);
                }
            }

            table.hideNotify();
            bottomVisible = false;
        }

        bottomCards = null;

        // Seats are reset and the deck reshuffled before the new thread starts, so NOT_START
        // begins with every card back in a shuffled draw pile.
        seats.resetAll();
        deck.reshuffle();
        state = GameState.NOT_START;

        if (!stopped) {
            loopThread = new StateThread(this);
            loopThread.start();
        }

    }

    /**
     * 暂停线程等待
     */
    public final void pause() {
        // StateThread checks this flag only at the start of each run, so a step already in
        // progress finishes first.
        paused = true;
    }

    /**
     * 唤醒暂停的线程
     */
    public final void resume() {
        paused = false;

        // 唤醒所有等待的线程
        if (loopThread != null && loopThread.isAlive()) {
            // StateThread waits on its own monitor, so notifying loopThread's lock wakes only the
            // most recent thread.
            synchronized (loopThread){
                loopThread.notifyAll();
            }

        }
    }

    /**
     * 终止游戏线程
     */
    public final void terminate() {
        stopped = true;

        if (loopThread != null && loopThread.isAlive()) {
            // Wakes a paused thread before interrupting it so that it reaches the stopped check
            // and returns; join then waits at most 500 ms.
            resume();       // 先唤醒线程
            loopThread.interrupt();

            try {
                loopThread.join(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public final void startLoop() {
        // Starts the next step on a new thread; StateThread calls this after NOT_START and after
        // DEAL_SQUEEZER.
        if (!stopped) {
            loopThread = new StateThread(this);
            loopThread.start();
        }

    }

    /**
     * 显示持牌
     */
    public final void showCards() {
        if (displayedCards != null) {
            for (Iterator it = displayedCards.iterator(); it.hasNext(); ) {
                Squeezer card = (Squeezer) it.next();
                card.setVisible(true);
            }

            table.showHighlight();
            cardsVisible = true;
        }
    }

    /**
     * 显示底牌
     */
    public final void showBottom() {
        // Lays out the bottom copies first if this game hasn't done so yet, then shows them.
        layoutBottom(BattleState.getBuriedCards());

        if (bottomCards != null) {
            for (Iterator it = bottomCards.iterator(); it.hasNext(); ) {
                Squeezer card = (Squeezer) it.next();
                card.setVisible(true);
            }

            table.showNotify();
            bottomVisible = true;
        }
    }

    // 状态访问方法
    public final GameState getState() {
        return state;
    }

    public final boolean isEnded() {
        return ended;
    }

    /**
     * Ended or aborted makes the next GAMING step move to GAME_OVER.
     */
    public final void markEnded() {
        ended = true;
    }

    public final boolean isAborted() {
        return aborted;
    }

    public final void markAborted() {
        aborted = true;
    }
}
