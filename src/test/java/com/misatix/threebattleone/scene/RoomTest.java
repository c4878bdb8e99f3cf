/*
 * Exercises the mode room that opens over the title: its slot list, the slide to the stake
 * buttons, the value editor for custom setups, and their JSON storage in the GamePermanentData
 * preferences. It also covers the stake locks and the back key. Each test starts with empty static
 * custom slots and a new game, so what appears depends only on what the test wrote to the
 * preferences. Helpers tap a button, then idle long enough for its pulse or slide to finish before
 * the next check.
 */
package com.misatix.threebattleone.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.misatix.threebattleone.GameDriver;
import com.misatix.threebattleone.R;
import com.misatix.threebattleone.data.RoleData;
import com.misatix.threebattleone.model.CardValue;
import com.misatix.threebattleone.model.DealType;
import com.misatix.threebattleone.model.GameSetup;
import com.misatix.threebattleone.model.PlayerLevel;
import com.misatix.threebattleone.resource.PlayerSlots;
import com.misatix.threebattleone.scoring.PlayerDataStore;
import com.misatix.threebattleone.ui.Button;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mode room over the title, its deck editor and the stored custom setups. */
@RunWith(RobolectricTestRunner.class)
public class RoomTest {

    /**
     * One stored setup for slot 1 in the room's format, with every key prefixed by the slot name.
     * The tests expect it to load as values 3 and 8 with TYPE_HAS_2_NOT_DIFF_MAIN_2.
     */
    private static final String SLOT1 =
            "{\"customMode1modeType\":2,\"customMode1discardPoker\":[3,8],\"customMode1diffMain2\":2}";

    @Before
    public void freshProcess() {
        // A new process starts without stored setups; the preferences decide what loads.
        for (int n = 1; n <= 3; n++) {
            // The slots are private static fields on PlayerDataStore and are nulled by reflection;
            // tests also call this mid-test to mimic a restart.
            GameDriver.setStatic(PlayerDataStore.class, "customMode" + n, null);
        }
    }

    private static SharedPreferences prefs() {
        // The room and PlayerDataStore are expected to read and write this preferences file, so
        // the tests seed and inspect it directly.
        return RuntimeEnvironment.getApplication().getSharedPreferences("GamePermanentData", 0);
    }

    private static RoomScene openRoom(GameDriver game) {
        WelcomeScene title = (WelcomeScene) game.scene();
        game.tap(GameDriver.field(title, "startButton"));
        game.idle(1);
        // The room is pushed over the title rather than replacing it, so after the one-second idle
        // it must be the top scene.
        assertSame(title.optionsScene, game.top());
        return title.optionsScene;
    }

    private static void tap(GameDriver game, Object scene, String... buttons) {
        for (String name : buttons) {
            game.tap(GameDriver.<IEntity>field(scene, name));
        }
        game.idle(0.5);
    }

    /** A room button reports its click when its pulse ends; a slide takes half a second more. */
    private static void press(GameDriver game, Button button) {
        game.tap(button);
        game.idle(1);
    }

    private static boolean shown(RoomScene room, Button... buttons) {
        for (Button b : buttons) {
            // A button counts as shown only when it is both visible and reachable by a touch in
            // the room, because visibility alone does not prove a tap would reach it.
            if (!b.isVisible() || !GameDriver.touchable(room, b)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void defaultSlotShowsTheStakesWithTheFullDeck() {
        GameDriver game = GameDriver.start();
        RoomScene room = openRoom(game);
        Sprite left = GameDriver.field(room, "backdrop");
        Sprite right = GameDriver.field(room, "rightBackdrop");
        assertEquals(0, left.getY(), 0.01);
        assertEquals(0, right.getY(), 0.01);
        // The right backdrop starts one pixel inside the left one's right edge, so the two halves
        // overlap by a pixel and leave no gap.
        assertEquals(left.getX() + left.getWidth() - 1, right.getX(), 0.01);
        assertTrue(shown(room, room.slotButton, room.slotButton1, room.slotButton2, room.slotButton3));
        assertFalse(room.mainButton.isVisible());

        press(game, room.slotButton);
        assertTrue(shown(room, room.mainButton, room.levelButton, room.expertButton));
        // After the slide, the slot list is out of view and no longer takes touches.
        assertFalse(room.slotButton.isVisible() || GameDriver.touchable(room, room.slotButton1));
        // An empty card list means no value is removed, so the battle deals all 54 cards.
        assertEquals(0, room.getTeam().getCards().length);
        assertEquals(DealType.TYPE_HAS_2_DIFF_MAIN_2, room.getTeam().getDealType());
    }

    @Test
    public void storedSlotIsChosenWithoutTheEditor() {
        prefs().edit().putString("customMode1", SLOT1).commit();
        GameDriver game = GameDriver.start();
        RoomScene room = openRoom(game);
        // Only slot 1 has stored data, so only its delete item appears.
        assertTrue(shown(room, room.itemButton1));
        assertFalse(room.itemButton2.isVisible());

        press(game, room.slotButton1);
        // A stored slot goes straight to the stakes, and no editor is pushed over the room.
        assertSame(room, game.top());
        assertTrue(shown(room, room.mainButton));
        assertSame(PlayerDataStore.getCustomMode1(), room.getTeam());
        assertArrayEquals(new CardValue[] {CardValue.VALUE_3, CardValue.VALUE_8}, room.getTeam().getCards());
        assertEquals(DealType.TYPE_HAS_2_NOT_DIFF_MAIN_2, room.getTeam().getDealType());
    }

    @Test
    public void editorConfirmStoresTheSetupForTheNextStartAndCancelStoresNothing() throws Exception {
        GameDriver game = GameDriver.start();
        RoomScene room = openRoom(game);
        press(game, room.slotButton2);
        ValueSelectScene editor = (ValueSelectScene) game.top();
        // 8 is tapped before 3, yet the stored list must come out as [3,8]. The back tap selects
        // the NOT_DIFF_MAIN_2 rule that is checked below.
        tap(game, editor, "value8Button", "value3Button", "backButton", "confirmButton");
        assertSame(room, game.top());
        JSONObject stored = new JSONObject(prefs().getString("customMode2", ""));
        assertEquals("[3,8]", stored.getJSONArray("customMode2discardPoker").toString());
        assertEquals(DealType.TYPE_HAS_2_NOT_DIFF_MAIN_2.getValue(), stored.getInt("customMode2modeType"));
        assertEquals(SelectionMode.NOT_DIFF_MAIN_2.getCode(), stored.getInt("customMode2diffMain2"));
        assertTrue(shown(room, room.itemButton2));

        press(game, room.slotButton3);
        // The editor captured from slot 2 is tapped again here, so the test relies on the room
        // reusing one editor for every slot.
        tap(game, editor, "value4Button", "cancelButton");
        assertSame(room, game.top());
        press(game, room.slotButton1);
        tap(game, editor, "value4Button");
        // Cancel and the back key both leave the editor without writing, so neither slot 3 nor
        // slot 1 gains a preferences entry.
        game.back();
        assertSame(room, game.top());
        assertFalse(prefs().contains("customMode3") || prefs().contains("customMode1"));
        assertNull(PlayerDataStore.getCustomMode3());
        assertFalse(room.itemButton3.isVisible());

        // Tearing the game down and nulling the statics mimics a new process, so the second start
        // must rebuild slot 2 from the preferences alone.
        game.controller.pause().stop().destroy();
        freshProcess();
        room = openRoom(GameDriver.start());
        GameSetup loaded = PlayerDataStore.getCustomMode2();
        assertArrayEquals(new CardValue[] {CardValue.VALUE_3, CardValue.VALUE_8}, loaded.getCards());
        assertEquals(SelectionMode.NOT_DIFF_MAIN_2, loaded.getMainType());
        assertTrue(shown(room, room.itemButton2));
    }

    @Test
    public void editorAllowsOneToFourValuesAndTheTwoDecidesTheRule() throws Exception {
        GameDriver game = GameDriver.start();
        RoomScene room = openRoom(game);
        press(game, room.slotButton1);
        ValueSelectScene editor = (ValueSelectScene) game.top();
        // With no value chosen, confirm is refused and the editor stays on top.
        tap(game, editor, "confirmButton");
        assertSame(editor, game.top());

        // Once the 2 is chosen the rule controls hide, and the setup is later stored with
        // TYPE_NO_2 and rule NONE.
        tap(game, editor, "value2Button");
        for (String name : new String[] {"forwardButton", "backButton", "arrow"}) {
            assertFalse(name, GameDriver.<IEntity>field(editor, name).isVisible());
        }
        // Five values are chosen here, one more than the limit of four, so confirm keeps the
        // editor open.
        tap(game, editor, "value3Button", "value4Button", "value6Button", "value7Button", "confirmButton");
        assertSame(editor, game.top());
        // A second tap on 7 deselects it and leaves 2, 3, 4 and 6, which confirm accepts.
        tap(game, editor, "value7Button", "confirmButton");
        JSONObject stored = new JSONObject(prefs().getString("customMode1", ""));
        // The 2 is stored by its rank code, the 97 that CardValue.fromRank maps back to VALUE_2.
        assertEquals("[97,3,4,6]", stored.getJSONArray("customMode1discardPoker").toString());
        assertEquals(DealType.TYPE_NO_2.getValue(), stored.getInt("customMode1modeType"));
        assertEquals(SelectionMode.NONE.getCode(), stored.getInt("customMode1diffMain2"));

        // reopened: every value is down again and the rule is back on "forward"
        press(game, room.slotButton2);
        Button nine = GameDriver.field(editor, "value9Button");
        assertEquals(GameDriver.<Button>field(editor, "value2Button").getY(), nine.getY(), 0.01);
        assertTrue(GameDriver.<IEntity>field(editor, "forwardButton").isVisible());
        // Reopening resets every value, so 9 alone is chosen here.
        tap(game, editor, "value9Button", "confirmButton");
        stored = new JSONObject(prefs().getString("customMode2", ""));
        assertEquals(DealType.TYPE_HAS_2_DIFF_MAIN_2.getValue(), stored.getInt("customMode2modeType"));
        assertEquals(SelectionMode.DIFF_MAIN_2.getCode(), stored.getInt("customMode2diffMain2"));
    }

    @Test
    public void deleteClearsAStoredSlot() {
        prefs().edit().putString("customMode1", SLOT1).commit();
        GameDriver game = GameDriver.start();
        RoomScene room = openRoom(game);
        press(game, room.itemButton1);
        // Delete writes an empty string rather than removing the key, and it also clears the slot
        // in memory.
        assertEquals("", prefs().getString("customMode1", null));
        assertNull(PlayerDataStore.getCustomMode1());
        assertFalse(room.itemButton1.isVisible());
        press(game, room.slotButton1);
        // With the slot emptied, choosing it opens the editor again.
        assertTrue(game.top() instanceof ValueSelectScene);
    }

    @Test
    public void lockedStakeSaysWhyAndAnOpenOneStartsTheBattle() {
        // 10000 coins open the x2 stake but not the expert one, which needs 30000 coins together
        // with level 12.
        prefs().edit().putInt("playerMySelfroleGold", 10000).commit();
        GameDriver game = GameDriver.start();
        RoomScene room = openRoom(game);
        press(game, room.slotButton);
        press(game, room.expertButton);
        // The expert button is pressed twice, and its locked message must show exactly once rather
        // than stacking.
        press(game, room.expertButton);
        String why = game.activity.getString(R.string.level_noopen,
                PlayerLevel.getLevelName(game.activity, PlayerLevel.LEVEL12), 30000);
        long said = GameDriver.all(room).stream()
                .filter(e -> e instanceof Text && e.isVisible() && why.equals(((Text) e).getText())).count();
        assertEquals(1, said);
        assertSame(room, game.top());

        press(game, room.levelButton);
        // The x2 stake is reported as option 2 and reaches the battle as its betLevel.
        assertEquals(2, room.getSelectedOption());
        assertTrue(game.waitFor(() -> game.scene() instanceof BattleScene, 20));
        assertEquals(2, (int) GameDriver.field(game.scene(), "betLevel"));
    }

    @Test
    public void backSlidesToTheSlotsThenClosesTheRoom() {
        GameDriver game = GameDriver.start();
        RoomScene room = openRoom(game);
        press(game, room.slotButton);
        // The first back slides from the stakes to the slot list without closing the room.
        game.back();
        game.idle(1);
        assertSame(room, game.top());
        assertTrue(shown(room, room.slotButton, room.slotButton1));
        assertFalse(room.mainButton.isVisible());

        // The second back closes the room, and a reopened room also closes with a single back.
        game.back();
        game.idle(1);
        assertTrue(game.top() instanceof WelcomeScene);
        openRoom(game);
        game.back();
        game.idle(1);
        assertTrue(game.top() instanceof WelcomeScene);
    }

    /** RoomScene's lock rules: level 5 or 10000 coins; level 12 and 30000 coins. */
    @Test
    public void locksFollowLevelAndCoinsEachTimeTheRoomShows() {
        GameDriver game = GameDriver.start();
        RoleData me = PlayerSlots.findPlayer("playerMySelf");
        // Each row brackets a threshold by one. 3799 exp and 9999 coins stay locked, while 3800
        // exp or 10000 coins opens the middle stake. Only 21300 exp together with 30000 coins
        // opens expert; 1000000 coins alone do not.
        int[][] cases = { // exp, gold, level open, expert open
            {0, 2000, 0, 0}, {3799, 9999, 0, 0}, {3800, 0, 1, 0}, {0, 10000, 1, 0},
            {21300, 29999, 1, 0}, {0, 1000000, 1, 0}, {21300, 30000, 1, 1}};
        for (int[] c : cases) {
            me.setExp(c[0]);
            me.setGold(c[1]);
            // The room is reopened for every row because the locks are set when it shows, not when
            // exp or gold change.
            RoomScene room = openRoom(game);
            String at = c[0] + "/" + c[1];
            // Regions are compared as objects: the button's normal region must be either the
            // room's unlocked picture or its locked one.
            assertEquals(at, GameDriver.<Object>field(room, c[2] == 1 ? "stageOneRegion" : "lockedRegionA"),
                    GameDriver.<Object>field(room.levelButton, "normalRegion"));
            assertEquals(at, GameDriver.<Object>field(room, c[3] == 1 ? "stageTwoRegion" : "lockedRegionB"),
                    GameDriver.<Object>field(room.expertButton, "normalRegion"));
            game.back();
            game.idle(1);
        }
        RoomScene last = openRoom(game);
        press(game, last.slotButton);
        press(game, last.expertButton);
        // The last row leaves expert open, reported as option 5 and carried into the battle as
        // betLevel 5.
        assertEquals(5, last.getSelectedOption());
        assertTrue(game.waitFor(() -> game.scene() instanceof BattleScene, 20));
        assertEquals(5, (int) GameDriver.field(game.scene(), "betLevel"));
    }

    @Test
    public void customSetupsSaveAndLoadPerSlot() {
        GameDriver.start();
        GameSetup no2 = new GameSetup();
        no2.setCards(new CardValue[] {CardValue.VALUE_2, CardValue.VALUE_9});
        no2.setDealType(DealType.TYPE_NO_2);
        no2.setMainType(SelectionMode.NONE);
        PlayerDataStore.setCustomMode1(no2);
        // Saving slot 2 while it is null writes an empty string, the same marker that delete uses.
        PlayerDataStore.saveCustomMode(1);
        PlayerDataStore.saveCustomMode(2);
        assertEquals("", prefs().getString("customMode2", null));
        prefs().edit().putString("customMode3", "{\"customMode3modeType\":1}").commit();
        GameSetup kept = new GameSetup();

        freshProcess();
        // Slot 3 is set after the reset, so the load's effect on an existing value can be seen.
        PlayerDataStore.setCustomMode3(kept);
        PlayerDataStore.loadCustomModes();
        GameSetup loaded = PlayerDataStore.getCustomMode1();
        assertArrayEquals(no2.getCards(), loaded.getCards());
        assertEquals(DealType.TYPE_NO_2, loaded.getDealType());
        assertEquals(SelectionMode.NONE, loaded.getMainType());
        assertNull(PlayerDataStore.getCustomMode2());
        // an entry that does not parse is skipped and leaves the slot as it was
        assertSame(kept, PlayerDataStore.getCustomMode3());
    }
}
