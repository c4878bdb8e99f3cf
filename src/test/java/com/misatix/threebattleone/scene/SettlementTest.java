/*
 * Plays one banked hand to its end and checks everything that follows it. That covers the result
 * picture and camera shake, the settlement panel's rows and saved exp and gold, and level-up
 * messages and rewards. It also covers the next hand, the next match, and leaving by the back key
 * with its penalty and released textures. bank and bankAndConcede reach a finished hand through
 * real taps, waiting at each step for the next button to show. over skips play by setting
 * BattleState points and calling onGameOver directly. Ads are switched on per test through system
 * properties and cleared afterwards.
 */
package com.misatix.threebattleone.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.adservice.AdService;
import com.misatix.threebattleone.GameDriver;
import com.misatix.threebattleone.R;
import com.misatix.threebattleone.data.RoleData;
import com.misatix.threebattleone.flow.GameController;
import com.misatix.threebattleone.model.GameState;
import com.misatix.threebattleone.model.PlayerLevel;
import com.misatix.threebattleone.resource.BattleState;
import com.misatix.threebattleone.resource.GameResources;
import com.misatix.threebattleone.resource.PlayerSlots;
import com.misatix.threebattleone.ui.Button;
import com.misatix.threebattleone.ui.InfoPopup;
import com.misatix.threebattleone.ui.LabelState;
import com.misatix.threebattleone.ui.PlayerSeat;
import com.misatix.threebattleone.ui.Squeezer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePack;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvorio.anddev.utils.AdManager;
import org.obvorio.anddev.utils.BaseScene;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Game over, the settlement, level ups, the next hand and leaving the battle. */
@RunWith(RobolectricTestRunner.class)
public class SettlementTest {

    private GameDriver game;
    private BattleScene battle;

    @After
    public void clearProperties() {
        // The properties are JVM-wide, so leaving them set would turn ads on for later tests.
        System.clearProperty("umeng.config.isEnableAD");
        System.clearProperty("umeng.config.isEnableAD_version_WAPS");
    }

    private static void adsOn() {
        System.setProperty("umeng.config.isEnableAD", "1");
        System.setProperty("umeng.config.isEnableAD_version_WAPS", "{\"0\":1}");
    }

    private static SharedPreferences store() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("GamePermanentData", 0);
    }

    private static RoleData me() {
        return PlayerSlots.findPlayer("playerMySelf");
    }

    /** Title start, the room's default setup and the x1 stake, then the loaded battle. */
    private void toBattle() {
        game = GameDriver.start();
        battle = game.toBattle();
    }

    private boolean shown(Button b) {
        return b.isVisible() && GameDriver.touchable(battle, b);
    }

    private Button button(String name) {
        return GameDriver.field(battle, name);
    }

    private void tap(String name) {
        game.tap(button(name));
    }

    private GameState state() {
        return battle.getBattleController().getState();
    }

    /** I bid 80 and bury; items may be used before the banker leads. */
    private void bank(String... items) {
        tap("startButton");
        // Each step waits for the button of the next phase, because each phase begins only after
        // the engine has run the previous one.
        assertTrue(game.waitFor(() -> shown(button("bid80Button")), 10));
        tap("bid80Button");
        assertTrue(game.waitFor(() -> shown(button("blackPeachButton")), 5));
        tap("blackPeachButton");
        assertTrue(game.waitFor(() -> shown(button("deductButton")), 5));
        tap("markCardsButton");
        tap("deductButton");
        assertTrue(game.waitFor(() -> shown(button("quitButton")), 5));
        for (String item : items) {
            tap(item);
        }
    }

    /** As banker, with the defenders past the bid (points set as a hand would reach them), I concede. */
    private void bankAndConcede(String... items) {
        bank(items);
        // With a bid of 80, 25 defender points pass 100, so conceding now counts as a loss for my
        // side. The 5 banker points keep the stake from doubling.
        BattleState.setDefenderPoints(25);
        BattleState.setBankerPoints(5);
        tap("quitButton");
        assertTrue(game.waitFor(() -> shown(button("playCardButton")), 10));
        tap("concedeButton");
        assertTrue(game.waitFor(() -> state() == GameState.GAME_OVER, 5));
    }

    private SettlementScene settled() {
        // canExit turns true only once the panel has filled every row, so waiting on it avoids
        // reading rows that are half filled.
        assertTrue(game.waitFor(() -> battle.settlementPanel != null && battle.settlementPanel.canExit, 20));
        return battle.settlementPanel;
    }

    private static String row(IEntity row) {
        return ((Text) row).getText();
    }

    private static boolean says(IEntity root, String text) {
        return GameDriver.all(root).stream()
                .anyMatch(e -> e instanceof Text && e.isVisible() && text.equals(((Text) e).getText()));
    }

    /** The result picture on the table, newest first: win, win 0, lose, lose 0; -1 for none. */
    private int result() {
        GameResources r = GameResources.getInstance();
        TextureRegion[] pictures = {r.winRegion, r.winDrawRegion, r.loseRegion, r.loseDrawRegion};
        IEntity layer = battle.getChild(BaseScene.LAYER_FOURTH);
        // The scan runs from the last child down so the newest picture wins. Pictures are told
        // apart by texture and by position within it, since several regions may share one texture.
        for (int i = layer.getChildCount() - 1; i >= 0; i--) {
            if (layer.getChild(i) instanceof Sprite) {
                TextureRegion t = GameDriver.field(layer.getChild(i), "mTextureRegion");
                for (int p = 0; p < pictures.length; p++) {
                    if (t.getTexture() == pictures[p].getTexture() && t.getTexturePositionX() == pictures[p].getTexturePositionX()
                            && t.getTexturePositionY() == pictures[p].getTexturePositionY()) {
                        return p;
                    }
                }
            }
        }
        return -1;
    }

    /** The panel's messages, the one showing first, then those waiting. */
    private static List<String> said(SettlementScene panel) {
        List<String> said = new ArrayList<>();
        for (Object message : (List<?>) GameDriver.field(panel.messageBox, "messages")) {
            said.add(((LabelState) message).getLabel());
        }
        return said;
    }

    private static boolean loaded(ITexture texture) {
        return AdManager.getInstance().getEngine().getTextureManager().isTextureLoaded(texture);
    }

    @Test
    public void aLostHandShowsItsResultShakesAndSettlesEverySeatThenTheNextHandDeals() {
        // One stored exp x2 use makes the settlement double my exp, so the hand's 5 becomes +10.
        store().edit().putInt("playerMySelfexp2BaseTime", 1).commit();
        adsOn();
        toBattle();
        bankAndConcede("firstSkillButton");

        // conceded as banker is a loss: the lose picture grows in, the camera shakes, the picture goes
        assertTrue(game.waitFor(() -> result() == 2, 5));
        Object camera = AdManager.getInstance().getEngine().getCamera();
        assertTrue(game.waitFor(() -> (Float) GameDriver.field(camera, "shakeIntensity") == 10f, 5));
        assertTrue(battle.getSeatRing().isCardRecordShown());
        // At the end of the hand the left computer's cards are turned face up and the card record
        // shows.
        assertTrue(((Squeezer) battle.leftSeat.getHand().get(0)).isVisible());

        // the panel opens and takes no tap until it has shown my gold and exp (exp x2) and each
        // computer's exp, which it adds and saves
        assertTrue(game.waitFor(() -> game.top() == battle.settlementPanel, 10));
        // This tap comes before canExit, so it must be ignored and the panel stays on top below.
        game.tapAt(512, 320);
        SettlementScene panel = settled();
        assertSame(panel, game.top());
        assertTrue(game.waitFor(() -> result() == -1, 5));
        assertEquals("BANNER_POSITION_CENTER_TOP", AdService.getBanner());
        // 2000 gold minus three times the 80 bid leaves 1760, shown as -240. My +10 exp and each
        // computer's +26 follow.
        assertEquals("-240", row(panel.row1));
        assertEquals("+10", row(panel.row2));
        for (IEntity computer : new IEntity[] {panel.row3, panel.row4, panel.row5}) {
            assertEquals("+26", row(computer));
        }
        assertEquals(1760, me().getSafeGold());
        // The new totals are already in the preferences by the time the panel can exit, not just
        // held on the role.
        assertEquals(1760, store().getInt("playerMySelfroleGold", 0));
        assertEquals(10, store().getInt("playerMySelfroleExp", 0));
        assertEquals(26, store().getInt("playerLeftroleExp", 0));
        assertEquals(26, PlayerSlots.findPlayer("playerRight").getSafeExp());
        assertTrue(panel.role1.isVisible() && panel.role4.isVisible() && panel.hintText.isVisible());
        assertTrue(says(panel, game.activity.getString(R.string.level_up_show_tip,
                PlayerLevel.getLevelName(game.activity, PlayerLevel.LEVEL1), 190)));

        // a tap closes the panel and its banner; the next hand deals with the computers' cards hidden
        int ads = AdService.getInterstitialCount();
        GameController controller = battle.getBattleController();
        game.tapAt(512, 320);
        assertTrue(game.waitFor(() -> game.top() == battle, 3));
        assertNull(AdService.getBanner());
        assertTrue(shown(button("startButton")));
        tap("startButton");
        assertTrue(game.waitFor(() -> shown(button("bid0Button")), 10));
        // Each of the three computers gets 12 cards, face down again after the previous hand
        // showed them.
        for (PlayerSeat seat : new PlayerSeat[] {battle.leftSeat, battle.topSeat, battle.rightSeat}) {
            assertEquals(12, seat.getHandSize());
            assertFalse(((Squeezer) seat.getHand().get(0)).isVisible());
        }
        // Within a match the same controller carries on to the next hand.
        assertSame(controller, battle.getBattleController());
        assertEquals(ads, AdService.getInterstitialCount());
    }

    @Test
    public void theLastHandOfAMatchShowsAnAdAndTheNextMatchStartsOnAClearTable() {
        adsOn();
        toBattle();
        // Setting the counter one below rotationCount makes this hand the last of the match.
        battle.roundCounter = battle.rotationCount - 1;
        GameController controller = battle.getBattleController();
        int ads = AdService.getInterstitialCount();
        bankAndConcede();
        settled();

        // at the match's end AdManager.onGameOver shows an ad and a new controller and count take over
        assertEquals(ads + 1, AdService.getInterstitialCount());
        assertNotSame(controller, battle.getBattleController());
        // The new match counts from 0 and is given a length of 3 to 5 hands.
        assertEquals(0, battle.roundCounter);
        assertTrue(battle.rotationCount >= 3 && battle.rotationCount <= 5);
        assertSame(battle.leftSeat, BattleState.getPrimaryStage());
        // The old controller's shown bottom cards are kept, so they can be checked after the new
        // hand deals.
        List<Squeezer> bottom = GameDriver.field(controller, "displayedCards");
        game.tapAt(512, 320);
        assertTrue(game.waitFor(() -> game.top() == battle, 3));
        tap("startButton");
        assertTrue(game.waitFor(() -> shown(button("bid0Button")), 10));
        for (Squeezer card : bottom) {
            // Each old bottom card must be hidden or detached once the new hand deals.
            assertFalse(card.isVisible() && card.getParent() != null);
        }
        // The notification sprite from the last hand must not carry over.
        assertFalse(((IEntity) GameDriver.field(battle, "notifySprite")).isVisible());
        assertFalse(((Squeezer) battle.leftSeat.getHand().get(0)).isVisible());
    }

    @Test
    public void aLevelUpShowsAndAddsItsRewardsAndLeavingAfterTheHandSavesAndReturnsToTheTitle() {
        // The player starts four exp short of level 17, and the conceded hand's +5 passes it by
        // one.
        store().edit().putInt("playerMySelfroleExp", PlayerLevel.LEVEL17.getThreshold() - 4).commit();
        adsOn();
        toBattle();
        bankAndConcede();
        SettlementScene panel = settled();

        // +5 exp reaches level 17, whose reward is a month without ads: the banner goes at once
        assertEquals(PlayerLevel.LEVEL17.getThreshold() + 1, me().getSafeExp());
        assertTrue(panel.marker1.isVisible());
        assertFalse(panel.marker2.isVisible());
        // A month in milliseconds. The stored time must be at least a month minus a minute, which
        // leaves room for the test's own running time.
        long month = 30L * 24 * 60 * 60 * 1000;
        assertTrue(store().getLong("noAdTime", 0) > month - 60_000);
        assertNull(AdService.getBanner());
        assertTrue(said(panel).contains(game.activity.getString(R.string.level_up_showup_level_name,
                PlayerLevel.getLevelName(game.activity, PlayerLevel.LEVEL17))));

        // back after the hand leaves at once; the title shows, the settlement's textures are released
        game.tapAt(512, 320);
        assertTrue(game.waitFor(() -> game.top() == battle, 3));
        // The panel's texture stays loaded while the battle remains, and it is released only on
        // leaving below.
        assertTrue(loaded(panel.levelRegion.getTexture()));
        Music waiting = GameResources.getInstance().musicWaiting.getMusic();
        Music gaming = GameResources.getInstance().musicGaming.getMusic();
        assertTrue(waiting.isPlaying() != gaming.isPlaying());
        // After the hand has ended, back leaves without the penalty dialog.
        game.back();
        assertTrue(game.waitFor(() -> game.scene() instanceof WelcomeScene, 5));
        assertEquals(PlayerLevel.LEVEL17.getThreshold() + 1, store().getInt("playerMySelfroleExp", 0));
        assertFalse(loaded(panel.levelRegion.getTexture()));
        // both tracks are released, the one playing and the idle one
        assertTrue(waiting.isReleased() && gaming.isReleased());
    }

    @Test
    public void theBackKeyInAHandAsksForThePenaltyCancelGoesOnConfirmPaysSavesAndLeaves() {
        toBattle();
        tap("settingsButton");
        // Opening the shop loads its texture pack, which must stay loaded until the battle is
        // left.
        TexturePack pack = GameDriver.field(GameDriver.field(battle, "shopScene"), "texturePack");
        assertTrue(loaded(pack.getTexture()));
        game.back();
        assertTrue(game.waitFor(() -> game.top() == battle, 3));
        tap("startButton");
        assertTrue(game.waitFor(() -> shown(button("bid80Button")), 10));
        tap("bid80Button");
        assertTrue(game.waitFor(() -> shown(button("blackPeachButton")), 5));

        // as banker at the x1 stake quitting costs 300; cancel returns to the hand
        InfoPopup dialog = GameDriver.field(battle, "exitDialog");
        game.back();
        assertTrue(dialog.isVisible());
        String text = GameDriver.field(dialog, "text");
        // Line breaks in the popup text are removed before it is compared with the formatted
        // string.
        assertEquals(game.activity.getString(R.string.quit_penalty, 300), text.replace("\n", ""));
        // The controller is paused while the dialog is up and resumes on cancel, so the hand goes
        // on from the same phase.
        assertTrue((Boolean) GameDriver.field(battle.getBattleController(), "paused"));
        game.tap(GameDriver.field(dialog, "cancelButton"));
        assertTrue(game.waitFor(() -> !dialog.isVisible(), 2));
        assertFalse((Boolean) GameDriver.field(battle.getBattleController(), "paused"));
        tap("blackPeachButton");
        assertTrue(game.waitFor(() -> shown(button("deductButton")), 5));

        // confirm pays, and leaving saves, releases the battle's textures and shows the title
        game.back();
        assertTrue(dialog.isVisible());
        game.tap(GameDriver.field(dialog, "confirmButton"));
        assertTrue(game.waitFor(() -> game.scene() instanceof WelcomeScene, 5));
        // 2000 gold minus the 300 penalty leaves 1700, saved before the title shows.
        assertEquals(1700, me().getSafeGold());
        assertEquals(1700, store().getInt("playerMySelfroleGold", 0));
        assertFalse(loaded(pack.getTexture()));
    }

    /** Ends the hand with these points: the result picture and my and the left seat's exp and gold changes. */
    private int[] over(PlayerSeat banker, int bid, int bankerPoints, int defenderPoints) {
        // Roles and points are set directly on BattleState and play is skipped, so each call
        // settles one more hand on the same table.
        BattleState.setBanker(banker);
        BattleState.setBid(bid);
        BattleState.setBankerPoints(bankerPoints);
        BattleState.setDefenderPoints(defenderPoints);
        battle.onGameOver();
        // The values come back as result, my score, my bonus, left score and left bonus; the tests
        // below treat score as exp and bonus as gold.
        return new int[] {result(), battle.mySeat.getScore(), battle.mySeat.getBonus(),
                battle.leftSeat.getScore(), battle.leftSeat.getBonus()};
    }

    @Test
    public void theBankersSideWinsUnlessTheDefendersPassTheBidAndTheChangesFollowTheSides() {
        toBattle();
        // my x2 items double my exp, and my gold only when I gain
        me().setExp2BaseTime(1);
        me().setGold2BaseTime(1);
        // Using one of each switches the x2 effects on for the hands settled below.
        me().consumeExp2BaseTime();
        me().consumeGold2BaseTime();
        PlayerSeat mine = battle.mySeat;
        PlayerSeat left = battle.leftSeat;

        // I bank 80: 80 + 20 defender points is not past 100, I win; the others lose the bid, exp 80 / 5 / 3
        assertArrayEquals(new int[] {0, 30 * 2, 240 * 2, 5, -80}, over(mine, 80, 30, 20));
        // 80 + 25 passes 100: I lose three times the bid; the banker's 0 points double the stake, shut-out picture
        assertArrayEquals(new int[] {3, 10 * 2, -480, 53, 160}, over(mine, 80, 0, 25));
        // the left seat banks 60 and the defenders (me) pass it with 45
        assertArrayEquals(new int[] {0, 20 * 2, 60 * 2, 4, -180}, over(left, 60, 15, 45));
        // the left banker wins with the defenders on 0: stake doubled, my loss is not
        assertArrayEquals(new int[] {3, 8 * 2, -120, 80, 360}, over(left, 60, 40, 0));
        // a claim wins for my side whatever the points, a concede loses
        battle.getBattleController().markAborted();
        assertArrayEquals(new int[] {1, 40 * 2, 120 * 2, 8, -360}, over(left, 60, 40, 0));
        battle.getBattleController().markEnded();
        // After markEnded the same points give exactly the result of the case before markAborted.
        assertArrayEquals(new int[] {3, 8 * 2, -120, 80, 360}, over(left, 60, 40, 0));
    }

    @Test
    public void eachLevelGainedIsAnnouncedWithItsTipAndItsRewardsAreAddedAndSaved() {
        game = GameDriver.start();
        // The panel is built on its own, without a hand, so the level-up chain can run directly.
        SettlementScene panel = new SettlementScene();
        me().setExp(PlayerLevel.LEVEL7.getThreshold() + 100);
        // The gain is set so that exp before it was one below level 5: total minus (level 5
        // threshold − 1). That span crosses levels 5, 6 and 7.
        panel.mySelfExp = PlayerLevel.LEVEL7.getThreshold() + 100 - (PlayerLevel.LEVEL5.getThreshold() - 1);
        // Finishing the first row's modifier by hand starts the listener chain that announces each
        // level and adds its rewards.
        new LevelUpListener(new SlideInAction(new PanelRevealListener(panel, null))).onModifierFinished(null, panel.role1);

        // levels 5, 6 and 7: gold 1000 + 1200 + 1200, exp x5 1, gold x5 1, exp x2 1, gold x2 1, records 5
        assertEquals(2000 + 3400, me().getSafeGold());
        assertEquals(3400 + 2000, store().getInt("playerMySelfroleGold", 0));
        assertEquals(1, me().getSafeExp5BaseTime());
        assertEquals(1, me().getSafeGold5BaseTime());
        assertEquals(1, me().getSafeExp2BaseTime());
        assertEquals(1, me().getSafeGold2BaseTime());
        assertEquals(10 + 5, me().getSafeRecordPokerCount());
        // The rewards add items and gold but leave exp unchanged.
        assertEquals(PlayerLevel.LEVEL7.getThreshold() + 100, me().getSafeExp());
        assertTrue(panel.marker1.isVisible());
        // Each level gives two messages in order: the announcement, with whatever it opens, then
        // its rewards. Level 7 opens nothing.
        assertEquals(Arrays.asList(
                "Level up: " + PlayerLevel.getLevelName(game.activity, PlayerLevel.LEVEL5) + "\nStakes x2 are open",
                "Rewards:\nExp x5 +1\nCard records +5\nGold +1000",
                "Level up: " + PlayerLevel.getLevelName(game.activity, PlayerLevel.LEVEL6) + "\nClaiming the rest is open",
                "Rewards:\nGold x5 +1\nGold +1200",
                "Level up: " + PlayerLevel.getLevelName(game.activity, PlayerLevel.LEVEL7),
                "Rewards:\nExp x2 +1\nGold +1200\nGold x2 +1"), said(panel));
    }
}
