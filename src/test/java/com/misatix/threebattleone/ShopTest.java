/*
 * Tests the shop that slides in over the battle when the battle's settingsButton is tapped:
 * opening and closing it, item info, buying with gold, and the ad-only controls, points and
 * ad-free time that appear when the ad switch is on. State is checked three ways: on screen
 * through the shop's fields and visible Text entities, in PlayerSlots' record for playerMySelf,
 * and in the GamePermanentData preferences, whose keys join the player id and a field name.
 * AdService counters are compared as differences from a count taken before the action, not as
 * absolute values.
 */
package com.misatix.threebattleone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.adservice.AdService;
import com.misatix.threebattleone.data.AdConfig;
import com.misatix.threebattleone.data.RoleData;
import com.misatix.threebattleone.model.Channel;
import com.misatix.threebattleone.resource.PlayerSlots;
import com.misatix.threebattleone.scene.BattleScene;
import com.misatix.threebattleone.scene.ShopScene;
import com.misatix.threebattleone.scene.WelcomeScene;
import com.misatix.threebattleone.scoring.PlayerDataStore;
import com.misatix.threebattleone.ui.InfoPopup;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvorio.anddev.utils.AdManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The shop opened from the battle's shop button. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * One hour in milliseconds, the unit PlayerDataStore uses for ad-free time.
     */
    private static final long HOUR = 3600L * 1000;

    private static final long DAY = 24 * HOUR;

    private GameDriver game;

    @After
    public void clearAdSwitch() {
        // Properties persist across the JVM; clearing them keeps one test's switch from reaching
        // the next.
        System.clearProperty("umeng.config.isEnableAD");
        System.clearProperty("umeng.config.isEnableAD_version_WAPS");
    }

    /**
     * The first property turns ads on ("1") or off; the second is the per-channel map checked in
     * theAdSwitchIsOnlyOnWhenOnlineAndOnForThisChannelsCode.
     */
    private static void adSwitch(String enable, String channels) {
        System.setProperty("umeng.config.isEnableAD", enable);
        System.setProperty("umeng.config.isEnableAD_version_WAPS", channels);
    }

    private static SharedPreferences saved() {
        // The preferences file the game saves to, so a test can seed values before start or read
        // back what a purchase wrote.
        return RuntimeEnvironment.getApplication().getSharedPreferences("GamePermanentData", 0);
    }

    /** From the title through the room to the battle, then its shop button; the shop has slid in. */
    private ShopScene openShop() {
        game = GameDriver.start();
        return toTheShop();
    }

    private ShopScene toTheShop() {
        // toBattle returns the battle, and its settingsButton opens the shop.
        game.tap(GameDriver.field(game.toBattle(), "settingsButton"));
        ShopScene shop = (ShopScene) game.top();
        // One second lets the slide-in finish before any panel is tapped.
        game.idle(1);
        return shop;
    }

    /**
     * Narrows GameDriver.field to IEntity so results can be chained without casts.
     */
    private static IEntity field(Object owner, String name) {
        return GameDriver.field(owner, name);
    }

    private String info(ShopScene shop) {
        return ((Text) field(shop, "infoText")).getText();
    }

    /** Selects the item, taps it again and confirms the purchase. */
    private void buy(ShopScene shop, String item) {
        // The first tap selects the item and shows its info; the second tap on the same item opens
        // the confirm dialog.
        game.tap(field(shop, item));
        game.tap(field(shop, item));
        // Lets the dialog finish appearing before its button is tapped.
        game.idle(0.5);
        game.tap(field(field(shop, "dialog"), "confirmButton"));
        game.idle(0.5);
    }

    /** True once the shop's message box shows this text. */
    private boolean says(ShopScene shop, String text) {
        return says(shop, text, 12);
    }

    private boolean says(ShopScene shop, String text, double seconds) {
        // Looks for an exact match among visible Text entities under the shop. Messages appear
        // with a delay, so this polls for up to 12 seconds by default.
        return game.waitFor(() -> GameDriver.all(shop).stream().anyMatch(
                e -> e instanceof Text && e.isVisible() && text.equals(((Text) e).getText())), seconds);
    }

    private static RoleData me() {
        // The player's own record, read after actions to check gold and exp.
        return PlayerSlots.findPlayer("playerMySelf");
    }

    @Test
    public void shopSlidesInOverTheBattleAndBackClosesItEachTimeWithAnyQuestionOpen() {
        int interstitials = AdService.getInterstitialCount();
        ShopScene shop = openShop();
        BattleScene battle = (BattleScene) game.scene();
        assertSame(shop, battle.getChildScene());
        // Both panels at y 0 mean the slide-in has finished.
        assertEquals(0, ((IEntity) field(shop, "leftPanel")).getY(), 0.01);
        assertEquals(0, ((IEntity) field(shop, "rightPanel")).getY(), 0.01);
        // A fresh player starts with 2000 gold.
        assertEquals("2000", ((Text) field(shop, "coinCounter")).getText());
        // With the switch off, these controls stay hidden.
        for (String adOnly : new String[] {"vipButton", "refreshButton", "upgradeButton", "timeCounter"}) {
            assertFalse(adOnly, field(shop, adOnly).isVisible());
        }
        game.tapAt(737, 460);
        assertEquals("", info(shop));
        // A tap at this point changes no info and shows no interstitial.
        assertEquals(interstitials, AdService.getInterstitialCount());

        game.back();
        assertTrue(game.waitFor(() -> game.top() == battle, 3));
        // After back, the panels have slid up past -600, out of view.
        assertTrue(((IEntity) field(shop, "leftPanel")).getY() < -600);
        game.tap(GameDriver.field(battle, "settingsButton"));
        // Reopening shows the same ShopScene instance.
        assertSame(shop, game.top());
        game.idle(1);
        // Two taps on one item leave the confirm dialog open when back is pressed.
        game.tap(field(shop, "heartButton"));
        game.tap(field(shop, "heartButton"));
        game.idle(0.5);
        game.back();
        assertTrue(game.waitFor(() -> game.top() == battle, 3));
        // Back with the dialog open closes both the shop and the dialog.
        assertFalse(field(shop, "dialog").isVisible());

        game.tap(GameDriver.field(battle, "settingsButton"));
        game.idle(1);
        assertFalse(field(shop, "dialog").isVisible());
        game.tapAt(402, 450);
        // With no dialog showing, a tap on the reopened shop spends nothing.
        assertEquals(2000, me().getSafeGold());
    }

    @Test
    public void selectingAnItemShowsItsTextPriceAndStockAndTappingItAgainAsksToConfirm() {
        ShopScene shop = openShop();
        game.tap(field(shop, "swordButton"));
        // Info lines give the item text, price and stock.
        assertEquals("Exp x2\nPrice 200\nLeft 0", info(shop));
        game.tap(field(shop, "potionButton"));
        assertEquals("Card record\nOne hand\nPrice 80\nLeft 10", info(shop));
        InfoPopup dialog = GameDriver.field(shop, "dialog");
        assertFalse(dialog.isVisible());
        game.tap(field(shop, "potionButton"));
        // A second tap on the item already selected opens the dialog.
        assertTrue(dialog.isVisible());
    }

    @Test
    public void buyingTakesThePriceAddsTheItemSavesAndShowsIt() {
        ShopScene shop = openShop();
        buy(shop, "heartButton");
        assertTrue(says(shop, "Bought"));
        // The heart costs 180, so 2000 - 180 = 1820, and its stock rises to 1.
        assertEquals("Gold x2\nPrice 180\nLeft 1", info(shop));
        assertEquals(1820, me().getSafeGold());
        // Gold is saved as soon as the purchase is made, not only when leaving the shop.
        assertEquals(1820, saved().getInt("playerMySelfroleGold", 0));
        assertEquals(1, saved().getInt("playerMySelfgold2BaseTime", 0));
        // The counter updates asynchronously, hence the wait.
        assertTrue(game.waitFor(() -> "1820".equals(((Text) field(shop, "coinCounter")).getText()), 3));

        buy(shop, "bootButton");
        // The boot costs 800: 1820 - 800 = 1020.
        assertEquals(1020, saved().getInt("playerMySelfroleGold", 0));
        assertEquals(1, saved().getInt("playerMySelfexp5BaseTime", 0));
        game.back();
        IEntity battleGold = field(field(game.scene(), "infoPanel"), "goldLabel");
        // After back, the battle's info panel shows the new gold too.
        assertTrue(game.waitFor(() -> "1020".equals(((Text) battleGold).getText()), 3));
    }

    @Test
    public void tooLittleGoldSaysSoAndBuysNothingExactGoldBuysAndCancelBuysNothing() {
        // Seeded before start, so the player begins with 180 gold.
        saved().edit().putInt("playerMySelfroleGold", 180).commit();
        ShopScene shop = openShop();
        buy(shop, "shieldButton");
        // The shield costs 720, more than the 180 held, so nothing is bought.
        assertTrue(says(shop, "Not enough gold"));
        assertEquals("Gold x5\nPrice 720\nLeft 0", info(shop));
        assertEquals(180, me().getSafeGold());

        game.tap(field(shop, "swordButton"));
        game.tap(field(shop, "swordButton"));
        game.idle(0.5);
        // Cancel closes the dialog; the sword stays selected and the gold is unchanged.
        game.tap(field(field(shop, "dialog"), "cancelButton"));
        game.idle(0.5);
        assertEquals("Exp x2\nPrice 200\nLeft 0", info(shop));
        assertEquals(180, me().getSafeGold());

        buy(shop, "heartButton");
        assertEquals("Gold x2\nPrice 180\nLeft 1", info(shop));
        // Exactly 180 buys the heart and leaves 0; the default of -1 tells a saved 0 apart from a
        // missing key.
        assertEquals(0, saved().getInt("playerMySelfroleGold", -1));
    }

    @Test
    public void withTheAdSwitchOnTheAdControlsAndTheRemoveAdsNoticeShow() {
        adSwitch("1", "{\"0\":1}");
        int refreshes = AdService.getRefreshCount();
        int interstitials = AdService.getInterstitialCount();
        ShopScene shop = openShop();
        // With the switch on, opening the shop shows one interstitial and asks AdService for one
        // refresh.
        assertEquals(interstitials + 1, AdService.getInterstitialCount());
        for (String adOnly : new String[] {"vipButton", "refreshButton", "upgradeButton", "timeCounter"}) {
            assertTrue(adOnly, field(shop, adOnly).isVisible());
        }
        assertTrue(says(shop, "Buy VIP to remove the ads"));
        assertEquals(refreshes + 1, AdService.getRefreshCount());

        game.tap(field(shop, "vipButton"));
        // Before any purchase, 0 days are left.
        assertEquals("No ads: 7 days\nPrice 10000\n0 days left", info(shop));
        buy(shop, "vipButton");
        // 10000 is more than the 2000 held.
        assertTrue(says(shop, "Not enough gold: earn points for more"));
        assertEquals(2000, me().getSafeGold());
        // With no ad-free time bought, hasNoAd stays true; the VIP test shows it turning false
        // once time is bought.
        assertTrue(PlayerDataStore.hasNoAd());
    }

    @Test
    public void refreshAsksTheAdServiceAndToasts() {
        adSwitch("1", "{\"0\":1}");
        ShopScene shop = openShop();
        int refreshes = AdService.getRefreshCount();
        game.tap(field(shop, "refreshButton"));
        // The refresh is counted and the toast shown asynchronously, so both checks wait.
        assertTrue(game.waitFor(() -> AdService.getRefreshCount() == refreshes + 1, 3));
        assertTrue(game.waitFor(() -> "Offers open in the full version".equals(ShadowToast.getTextOfLatestToast()), 3));
    }

    @Test
    public void thePollShowsThePointsAndUpgradeSpendsThemForLevels() {
        adSwitch("1", "{\"0\":1}");
        // Awards the difference so the balance is exactly 2, whatever earlier tests left behind.
        AdService.awardPoints(2 - AdService.getPoints());
        ShopScene shop = openShop();
        // The shop polls the points into timeCounter, so this waits for "2" to appear.
        assertTrue(game.waitFor(() -> "2".equals(((Text) field(shop, "timeCounter")).getText()), 3));

        game.tap(field(shop, "upgradeButton"));
        assertTrue(says(shop, "Gained 2 levels"));
        assertEquals(0, AdService.getPoints());
        assertEquals("0", ((Text) field(shop, "timeCounter")).getText());
        // Two points give two levels, taking exp from 0 to 600, and the new exp is saved.
        assertEquals(600, me().getSafeExp());
        assertEquals(600, saved().getInt("playerMySelfroleExp", 0));
    }

    @Test
    public void upgradeWithNoPointsFailsWithItsMessage() {
        adSwitch("1", "{\"0\":1}");
        // Awarding minus the balance leaves exactly 0 points.
        AdService.awardPoints(-AdService.getPoints());
        ShopScene shop = openShop();
        game.tap(field(shop, "upgradeButton"));
        assertTrue(says(shop, "No points to spend"));
        assertEquals(0, me().getSafeExp());
    }

    @Test
    public void vipBuysSevenAdFreeDaysThatCountDownAndKeepTheAdsAway() {
        adSwitch("1", "{\"0\":1}");
        // 12000 gold covers the 10000 price and leaves 2000.
        saved().edit().putInt("playerMySelfroleGold", 12000).commit();
        ShopScene shop = openShop();
        buy(shop, "vipButton");
        assertTrue(says(shop, "Bought"));
        assertEquals("No ads: 7 days\nPrice 10000\n7 days left", info(shop));
        // Seven days in milliseconds; hasNoAd is false while ad-free time remains.
        assertEquals(7 * DAY, PlayerDataStore.getNoAdTime());
        assertFalse(PlayerDataStore.hasNoAd());
        assertEquals(2000, saved().getInt("playerMySelfroleGold", 0));

        // Six and a half days pass; leaving the battle for the title counts them off.
        long now = System.currentTimeMillis();
        // Back-dates the last update so that 7 days minus 5.5 hours have passed, leaving 11 * HOUR
        // / 2 = 5.5 hours.
        saved().edit().putLong("lastUpdateNoAdTime", now - 7 * DAY + 11 * HOUR / 2).commit();
        // The first back closes the shop; the second leaves the battle for the title, which
        // applies the countdown.
        game.back();
        assertTrue(game.waitFor(() -> game.top() instanceof BattleScene, 3));
        game.back();
        assertTrue(game.waitFor(() -> game.scene() instanceof WelcomeScene, 10));
        long left = PlayerDataStore.getNoAdTime();
        // Up to a minute below 5.5 hours allows for time the test itself takes.
        assertTrue(left <= 11 * HOUR / 2 && left > 11 * HOUR / 2 - 60000);

        int interstitials = AdService.getInterstitialCount();
        ShopScene again = toTheShop();
        // With ad-free time left, opening the shop shows no interstitial.
        assertEquals(interstitials, AdService.getInterstitialCount());
        game.tap(field(again, "vipButton"));
        // 5.5 hours left shows as "5 hours left".
        assertEquals("No ads: 7 days\nPrice 10000\n5 hours left", info(again));
        // The remove-ads notice does not appear within 2 seconds.
        assertFalse(says(again, "Buy VIP to remove the ads", 2));
    }

    @Test
    public void theAdSwitchIsOnlyOnWhenOnlineAndOnForThisChannelsCode() {
        GameDriver.start();
        Channel channel = AdManager.getInstance().getChannel();
        AdConfig config = AdConfig.getInstance();
        // With the properties unset, neither check passes.
        assertFalse(config.loadAdEnabled());
        assertFalse(AdConfig.isFeatureEnabledFor(channel));
        adSwitch("0", "{\"0\":1}");
        assertFalse(config.loadAdEnabled());
        // The two checks are independent: enable "0" keeps loadAdEnabled false, yet a map with key
        // "0" set to 1 makes isFeatureEnabledFor true for this channel.
        assertTrue(AdConfig.isFeatureEnabledFor(channel));
        adSwitch("1", "{\"0\":0}");
        assertTrue(config.loadAdEnabled());
        // The channel's key set to 0 leaves the feature off.
        assertFalse(AdConfig.isFeatureEnabledFor(channel));
        adSwitch("1", "{\"7\":1}");
        // A different key leaves the feature off.
        assertFalse(AdConfig.isFeatureEnabledFor(channel));
        adSwitch("1", "on");
        // A value that is not a map leaves the feature off.
        assertFalse(AdConfig.isFeatureEnabledFor(channel));
    }

    @Test
    public void adFreeTimeCountsOffWhatPassedSinceItsLastUpdateAndNeverGoesBelowZero() {
        GameDriver.start();
        long now = System.currentTimeMillis();
        saved().edit().putLong("noAdTime", 3 * HOUR).putLong("lastUpdateNoAdTime", now - HOUR).commit();
        // Reading does not count down, so the stored 3 hours come back unchanged.
        assertEquals(3 * HOUR, PlayerDataStore.getNoAdTime());
        PlayerDataStore.addNoAdTime(DAY);
        long left = PlayerDataStore.getNoAdTime();
        // Adding first counts off the elapsed hour: 3h - 1h + 24h = 26h = DAY + 2h, less up to a
        // minute of test time.
        assertTrue(left <= DAY + 2 * HOUR && left > DAY + 2 * HOUR - 60000);

        saved().edit().putLong("lastUpdateNoAdTime", now - 2 * DAY).commit();
        PlayerDataStore.decrementNoAdTime();
        // Two days passed exceeds the 26 hours left, so the time stops at 0 rather than going
        // negative, and hasNoAd is true.
        assertEquals(0, PlayerDataStore.getNoAdTime());
        assertTrue(PlayerDataStore.hasNoAd());

        saved().edit().putLong("lastUpdateNoAdTime", now - DAY).commit();
        PlayerDataStore.addNoAdTime(HOUR);
        // A day passed from 0 still stays at 0, so adding an hour gives exactly HOUR.
        assertEquals(HOUR, PlayerDataStore.getNoAdTime());
        assertFalse(PlayerDataStore.hasNoAd());
    }
}
