/*
 * Robolectric tests that drive the battle scene through GameDriver as a player would: they tap
 * buttons and cards, wait on the engine, and check scene fields, BattleState and stored
 * preferences. Each test starts a fresh game through toBattle, seeds preferences beforehand when
 * it needs an item stock or a level, and then walks one hand in order: start, bid, trump, bury,
 * items, play. The helpers read private fields by name, so renaming a field in BattleScene,
 * ScorePanel or the seats breaks these tests without a compile error.
 */
package com.misatix.threebattleone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.misatix.threebattleone.config.LevelIds;
import com.misatix.threebattleone.data.RoleData;
import com.misatix.threebattleone.model.Card;
import com.misatix.threebattleone.model.GameState;
import com.misatix.threebattleone.model.Grade;
import com.misatix.threebattleone.model.PlayerLevel;
import com.misatix.threebattleone.resource.BattleState;
import com.misatix.threebattleone.resource.GameResources;
import com.misatix.threebattleone.resource.PlayerSlots;
import com.misatix.threebattleone.scene.BattleScene;
import com.misatix.threebattleone.scoring.PlayStrategy;
import com.misatix.threebattleone.ui.Button;
import com.misatix.threebattleone.ui.ClockDisplay;
import com.misatix.threebattleone.ui.PlayerSeat;
import com.misatix.threebattleone.ui.ScorePanel;
import com.misatix.threebattleone.ui.SlidingPanel;
import com.misatix.threebattleone.ui.Squeezer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A hand from the start button to its last trick, played by touch as a new player would. */
@RunWith(RobolectricTestRunner.class)
public class BattleHandTest {

    private GameDriver game;
    private BattleScene battle;

    /**
     * The game's permanent-data preferences. Writing to them before toBattle decides the stock and
     * exp the player starts with in that test.
     */
    private static SharedPreferences store() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("GamePermanentData", 0);
    }

    /** Title start, the room's default setup and the x1 stake, then the loaded battle. */
    private void toBattle() {
        game = GameDriver.start();
        battle = game.toBattle();
    }

    /**
     * Reads a BattleScene field by name. The generic return lets each caller assign the value to
     * whatever type it expects.
     */
    private <T> T field(String name) {
        return GameDriver.field(battle, name);
    }

    /**
     * A button counts as shown only when it is visible and also registered for touch, so a visible
     * but untouchable button fails.
     */
    private boolean shown(String button) {
        Button b = field(button);
        return b.isVisible() && GameDriver.touchable(battle, b);
    }

    /**
     * Reads the button's own enabled field, which is independent of visibility.
     */
    private boolean enabled(String button) {
        return GameDriver.field(field(button), "enabled");
    }

    private void tap(String name) {
        game.tap(field(name));
    }

    private void tapCard(Squeezer card) {
        // Taps 20 units in from the card's left edge and 70% of the way down, converted to scene
        // coordinates; for example, a card 100 high is tapped at local (20, 70).
        float[] p = card.convertLocalToSceneCoordinates(20, card.getHeight() * 0.7f);
        game.tapAt(p[0], p[1]);
    }

    private GameState state() {
        return battle.getBattleController().getState();
    }

    private boolean says(int id, Object... args) {
        // The string is formatted with args first; the check then polls for up to 3 seconds for
        // any visible Text whose content is exactly equal to it.
        String text = game.activity.getString(id, args);
        return game.waitFor(() -> GameDriver.all(battle).stream()
                .anyMatch(e -> e instanceof Text && e.isVisible() && text.equals(((Text) e).getText())), 3);
    }

    private int shows(String display) {
        // Reads currentValue from one of the digit displays held inside the score panel.
        return GameDriver.field(GameDriver.field(field("scorePanel"), display), "currentValue");
    }

    @Test
    public void thePlayerBanksAndPlaysAWholeHandByTouch() {
        // One stored exp x2 item, so the first skill button is open and, once the item is used,
        // the stock can be seen dropping to 0.
        store().edit().putInt("playerMySelfexp2BaseTime", 1).commit();
        toBattle();
        PlayerSeat me = field("mySeat");
        RoleData player = PlayerSlots.findPlayer("playerMySelf");

        // an idle table with its start button; the x1 stake gives the computers grades 1 and 3
        assertTrue(shown("startButton"));
        assertFalse(shown("bid0Button") || shown("playCardButton") || shown("cardRecordButton"));
        assertSame(Grade.LEVEL_3, GameDriver.field(field("leftSeat"), "secondaryLevel"));

        // the clock shows the hour and minute; the panel my level, gold and exp
        ClockDisplay clock = (ClockDisplay) GameDriver.all(battle).stream().filter(e -> e instanceof ClockDisplay)
                .findFirst().get();
        IEntity[] digits = GameDriver.field(clock, "digits");
        // The minute is read before and after idling, so the check passes even when the minute
        // turns over during the wait. digits[3] must show the units digit of one of the two
        // readings, for example 9 or 0 across 12:09 to 12:10.
        int then = Calendar.getInstance().get(Calendar.MINUTE);
        game.idle(5);
        int now = Calendar.getInstance().get(Calendar.MINUTE);
        Object shown = GameDriver.field(digits[3], "region");
        TextureRegion[] numbers = GameResources.getInstance().numberSymbolRegions;
        assertTrue(shown == numbers[then % 10] || shown == numbers[now % 10]);
        // A fresh player's panel shows 2000 gold and 0 exp.
        assertEquals("2000", ((Text) GameDriver.field(field("infoPanel"), "goldLabel")).getText());
        assertEquals("0", ((Text) GameDriver.field(field("infoPanel"), "expLabel")).getText());

        // the start button deals 12 cards a seat and leaves 6; my hand is sorted and shown
        tap("startButton");
        // The button is disabled at once, before the deal finishes.
        assertFalse(enabled("startButton"));
        assertTrue(game.waitFor(() -> shown("bid80Button"), 10));
        assertFalse(shown("startButton"));
        for (PlayerSeat seat : battle.getSeatRing().getItems()) {
            assertEquals(12, seat.getHandSize());
        }
        // 4 seats with 12 cards each plus 6 left over makes a 54-card deck.
        assertEquals(6, ((List<?>) GameDriver.field(field("deck"), "drawPile")).size());
        List<Squeezer> hand = me.getHand();
        for (int i = 1; i < hand.size(); i++) {
            // order must never rise along the hand: equal neighbours pass, but a higher card after
            // a lower one fails.
            assertTrue(hand.get(i - 1) + " before " + hand.get(i), order(hand.get(i - 1)) >= order(hand.get(i)));
            assertTrue(hand.get(i).isVisible());
        }

        // bidding first, every bid is open; 80 ends the bidding with me as banker
        for (String bid : new String[] {"bid60Button", "bid65Button", "bid70Button", "bid75Button", "bid0Button"}) {
            assertTrue(bid, enabled(bid));
        }
        tap("bid80Button");
        // 80 ends the bidding at once, and the trump suit buttons appear next.
        assertTrue(game.waitFor(() -> shown("blackPeachButton"), 5));

        // I take the six bottom cards, shown at the top
        assertEquals(18, me.getHandSize());
        assertTrue(me.isHighlighted());
        assertSame(me, BattleState.getBanker());
        assertEquals(80, shows("bidDigits"));
        List<Squeezer> bottom = GameDriver.field(battle.getBattleController(), "displayedCards");
        assertEquals(6, bottom.size());
        // Index 5 is the last of the six displayed bottom cards.
        assertTrue(bottom.get(5).isVisible());

        // the hint marks the cards of one suit; a suit button calls trump
        tap("suitHintButton");
        List<Card> marked = new ArrayList<>();
        for (Squeezer card : hand) {
            // The pulsing flag marks hinted cards; the asserts below need at least one, all of the
            // same suit.
            if ((Boolean) GameDriver.field(card, "pulsing")) {
                marked.add(card.getMarkType());
            }
        }
        assertFalse(marked.isEmpty());
        assertEquals(1, marked.stream().distinct().count());
        tap("blackPeachButton");
        assertTrue(game.waitFor(() -> shown("deductButton"), 5));
        assertSame(Card.BLACK_PEACH, BattleState.getTrump());
        assertTrue(((IEntity) GameDriver.field(field("scorePanel"), "trumpSprite")).isVisible());
        // a changed trump swaps the panel's picture, and a change back shows the first again
        ScorePanel panel = field("scorePanel");
        // Switching to red and back checks that updateTrump takes its picture from the current
        // trump, not the previous one.
        BattleState.setTrump(Card.RED_PEACH);
        panel.updateTrump();
        BattleState.setTrump(Card.BLACK_PEACH);
        panel.updateTrump();
        assertSame(GameResources.getInstance().pokerRegion2, GameDriver.field(GameDriver.field(panel, "trumpSprite"), "region"));

        // the hint picks six cards; deduct is open at exactly six, touched in or out
        assertFalse(enabled("deductButton"));
        tap("markCardsButton");
        assertEquals(6, me.getSelectedCount());
        assertTrue(enabled("deductButton"));
        // An unselected card is kept aside so that, after one selected card is tapped out (6 to 5,
        // deduct closes), tapping it in brings the count back to 6 and reopens deduct.
        Squeezer in = hand.stream().filter(card -> !card.isSelected()).findFirst().get();
        tapCard((Squeezer) me.getSelectedCards().get(0));
        assertFalse(enabled("deductButton"));
        tapCard(in);
        assertTrue(enabled("deductButton"));
        // The list is copied before deducting, and the assert below requires the same cards in the
        // same order.
        List<Squeezer> buried = new ArrayList<>(me.getSelectedCards());
        tap("deductButton");
        assertEquals(12, me.getHandSize());
        assertEquals(buried, BattleState.getBuriedCards());
        // the buried cards go back to the deck unselected, to be dealt as plain cards next hand
        assertFalse(buried.stream().anyMatch(Squeezer::isSelected));
        assertTrue(((IEntity) field("notifySprite")).isVisible());

        // the items row; one exp x2 is used and the stock saved
        assertTrue(game.waitFor(() -> shown("quitButton"), 5));
        assertTrue(enabled("firstSkillButton"));
        assertFalse(enabled("secondSkillButton") || enabled("thirdSkillButton") || enabled("fourthSkillButton"));
        tap("firstSkillButton");
        assertEquals(2, player.getExpBase());
        assertFalse(enabled("firstSkillButton"));
        tap("quitButton");
        assertEquals(0, store().getInt("playerMySelfexp2BaseTime", -1));

        // the card recorder costs one record a hand
        assertTrue(shown("cardRecordButton"));
        tap("cardRecordButton");
        assertTrue(says(R.string.record_used));
        assertTrue(battle.getSeatRing().isCardRecordShown());
        tap("cardRecordButton");
        assertFalse(battle.getSeatRing().isCardRecordShown());
        // Opening and then closing the recorder in one hand uses one record in total, leaving 9.
        assertEquals(9, player.getSafeRecordPokerCount());

        // tricks until the hands are empty; every card played follows suit
        Set<Squeezer> checked = Collections.newSetFromMap(new IdentityHashMap<>());
        boolean warned = false;
        int mine = 0;
        // A 150-second cap, so a stalled hand ends the loop and the GAME_OVER assert after it
        // fails.
        long end = System.currentTimeMillis() + 150_000;
        while (state() != GameState.GAME_OVER && System.currentTimeMillis() < end) {
            PlayerSeat lead = BattleState.getLeadSeat();
            Squeezer led = lead == null ? null : lead.getPendingCard();
            for (PlayerSeat seat : battle.getSeatRing().getItems()) {
                Squeezer card = seat.getPendingCard();
                // Only cards played after the lead are checked, each one once, by identity. The
                // played card is added back to the held cards so legality is judged against the
                // hand as it was before the play.
                if (led != null && seat != lead && card != null && checked.add(card)) {
                    List<Squeezer> held = new ArrayList<>(seat.getHand());
                    held.add(card);
                    assertTrue(seat + " " + card, PlayStrategy.isLegalFollow(led, card, Card.BLACK_PEACH, held));
                }
            }
            if (shown("playCardButton")) {
                int before = me.getHandSize();
                lead = BattleState.getLeadSeat();
                led = lead.getPendingCard();
                // concede opens only once the hand is lost, claim once it is won
                assertTrue(!enabled("concedeButton") || BattleState.getDefenderPoints() > 100 - 80);
                // With a bid of 80, concede may open only once defenders pass 20 points, and claim
                // only once the banker reaches 80.
                assertTrue(!enabled("claimButton") || BattleState.getBankerPoints() >= 80);
                List<Squeezer> legal = led == null ? hand : PlayStrategy.legalFollows(led, Card.BLACK_PEACH, hand);
                // Once per hand, when some card in the hand is illegal, an illegal play is tried:
                // the warning shows, no card leaves the hand and the first legal card pulses.
                if (!warned && legal.size() < before) {
                    Squeezer wrong = hand.stream().filter(c -> !legal.contains(c)).findFirst().get();
                    tapCard(wrong);
                    tap("playCardButton");
                    assertTrue(((IEntity) field("warningSprite")).isVisible());
                    assertEquals(before, me.getHandSize());
                    assertTrue((Boolean) GameDriver.field(legal.get(0), "pulsing"));
                    warned = true;
                }
                // Turns alternate between tapping the last legal card and the auto-pick button, so
                // both ways of choosing get played.
                if (mine++ % 2 == 0) {
                    tapCard(legal.get(legal.size() - 1));
                } else {
                    tap("autoPickButton");
                }
                assertEquals(1, me.getSelectedCount());
                assertTrue(legal.contains(me.getSelectedCards().get(0)));
                tap("playCardButton");
                assertEquals(before - 1, me.getHandSize());
            }
            // A condition that never holds makes this a plain 0.1-second wait that lets the engine
            // run.
            game.waitFor(() -> false, 0.1);
        }

        // the last trick ends the hand: each seat played its 12 cards, all 100 points are counted
        assertSame(GameState.GAME_OVER, state());
        // mine counts only the turns in which the play button was shown to me, and the hand ends
        // after 11 of them.
        assertEquals(11, mine);
        for (PlayerSeat seat : battle.getSeatRing().getItems()) {
            assertEquals(0, seat.getHandSize());
        }
        // Banker, defender and buried points must together account for all 100 points.
        assertEquals(100, BattleState.getBankerPoints() + BattleState.getDefenderPoints() + PlayStrategy.sumPoints(buried.toArray(new Squeezer[0])));
        assertTrue(game.waitFor(() -> shows("bankerPointsDigits") == BattleState.getBankerPoints()
                && shows("defenderPointsDigits") == BattleState.getDefenderPoints(), 10));
    }

    /** Jokers, then 2s, then suits in trump order, each from its highest rank down. */
    private static int order(Squeezer card) {
        // Worked values: big joker 3000, small joker 2000, a 2 is 1000 plus its value, and any
        // other card is its suit's primary times 100 plus its rank, so a suit with a higher
        // primary sorts ahead as long as ranks stay under 100.
        switch (card.getValueType()) {
            case VALUE_KING_BIG:
                return 3000;
            case VALUE_KING_SMALL:
                return 2000;
            case VALUE_2:
                return 1000 + card.getValue();
            default:
                return card.getMarkType().getPrimary() * 100 + card.getValueType().getRank();
        }
    }

    @Test
    public void autoPlayBuriesForMeAsBankerAndStopsAtTheItems() {
        // Exp set to level 10's threshold unlocks auto play from the start of this hand.
        store().edit().putInt("playerMySelfroleExp", LevelIds.level10.getThreshold()).commit();
        toBattle();
        PlayerSeat me = field("mySeat");
        tap("startButton");
        assertTrue(game.waitFor(() -> shown("bid80Button"), 10));
        tap("bid80Button");
        assertTrue(game.waitFor(() -> shown("redSquareButton"), 5));
        tap("redSquareButton");
        assertTrue(game.waitFor(() -> shown("deductButton"), 5));

        // Tapping the auto play panel at the bury step buries for me: deduct disappears, 6 cards
        // are buried, and play then waits at the items row with no card pending.
        game.tap(battle.getAutoPlayPanel());
        assertFalse(shown("deductButton"));
        assertTrue(game.waitFor(() -> shown("quitButton"), 5));
        game.waitFor(() -> false, 1);
        assertEquals(12, me.getHandSize());
        assertEquals(6, BattleState.getBuriedCards().size());
        assertTrue(((IEntity) field("notifySprite")).isVisible());
        assertSame(GameState.GAMING, state());
        assertEquals(null, me.getPendingCard());
    }

    @Test
    public void aComputerBanksAfterEveryonePassedAndAutoPlayAndClaimOpenByLevel() {
        toBattle();
        PlayerSeat me = field("mySeat");
        RoleData player = PlayerSlots.findPlayer("playerMySelf");
        SlidingPanel panel = battle.getAutoPlayPanel();
        tap("startButton");
        assertTrue(game.waitFor(() -> shown("bid0Button"), 10));

        // auto play needs level 10
        game.tap(panel);
        assertTrue(says(R.string.need_level_auto, PlayerLevel.getLevelName(game.activity, LevelIds.level10)));
        // The panel's open flag stays false after the refusal.
        assertFalse((Boolean) GameDriver.field(panel, "open"));

        // with nothing in their hands the computers pass too; the start button deals again
        for (PlayerSeat seat : battle.getSeatRing().getItems()) {
            if (seat != me) {
                seat.getHand().clear();
            }
        }
        tap("bid0Button");
        assertTrue(game.waitFor(() -> shown("startButton"), 10));
        assertTrue(says(R.string.all_pass));
        assertSame(GameState.NOT_START, state());

        // the computers bid by PlayStrategy, and a banker among them calls trump and buries
        long end = System.currentTimeMillis() + 60_000;
        // Keeps passing, and dealing again after everyone passes, until a computer wins the bid
        // and the items row appears, all within 60 seconds.
        while (!shown("quitButton") && System.currentTimeMillis() < end) {
            if (shown("startButton")) {
                tap("startButton");
            } else if (shown("bid0Button")) {
                for (Button bid : (List<Button>) field("bidButtons")) {
                    // Each bid button's userData holds its value as text; the button must be
                    // enabled exactly when that value is among BattleState's open bids.
                    boolean open = BattleState.getOpenBids().contains(Integer.valueOf(bid.getUserData().toString()));
                    assertEquals(open, GameDriver.field(bid, "enabled"));
                }
                tap("bid0Button");
            }
            game.waitFor(() -> false, 0.2);
        }
        PlayerSeat banker = BattleState.getBanker();
        assertNotSame(me, banker);
        assertTrue(banker.isHighlighted());
        // The computer banker has already buried back down to 12 cards.
        assertEquals(12, banker.getHandSize());
        assertEquals(6, BattleState.getBuriedCards().size());
        assertNotNull(BattleState.getTrump());
        tap("quitButton");

        // with no record left the recorder says so and shows nothing
        player.setRecordPokerCount(0);
        tap("cardRecordButton");
        assertTrue(says(R.string.record_none));
        assertFalse(battle.getSeatRing().isCardRecordShown());

        // from level 10 the panel lets the computer play my turn
        assertTrue(game.waitFor(() -> shown("playCardButton"), 30));
        // Raising exp mid-hand is enough, because the level is checked again on each panel tap.
        player.setExp(LevelIds.level10.getThreshold());
        game.tap(panel);
        assertTrue(says(R.string.auto_play_on));
        assertTrue(me.isAutomatic());
        assertFalse(shown("playCardButton"));
        // One card played for me takes the hand from 12 to 11.
        assertTrue(game.waitFor(() -> me.getHandSize() == 11, 5));
        game.tap(panel);
        assertFalse(me.isAutomatic());

        // a won hand may be claimed from level 6 (points set as a hand would reach them)
        BattleState.setDefenderPoints(100 - BattleState.getBid() + 5);
        // With a bid of 80, defenders are set to 25 and the banker gains 5, after which the claim
        // button is expected to be open.
        BattleState.setBankerPoints(BattleState.getBankerPoints() + 5);
        // Exp goes back to 0 so that the first claim is refused for level.
        player.setExp(0);
        assertTrue(game.waitFor(() -> shown("playCardButton"), 30));
        assertTrue(enabled("claimButton"));
        tap("claimButton");
        assertTrue(says(R.string.need_level_claim, PlayerLevel.getLevelName(game.activity, LevelIds.level6)));
        assertTrue(shown("playCardButton"));
        player.setExp(LevelIds.level6.getThreshold());
        tap("claimButton");
        assertTrue(game.waitFor(() -> state() == GameState.GAME_OVER, 5));
        // A claim ends the hand as aborted and shows the banker's cards.
        assertTrue(battle.getBattleController().isAborted());
        assertTrue((Boolean) GameDriver.field(banker, "cardsVisible"));
    }
}
