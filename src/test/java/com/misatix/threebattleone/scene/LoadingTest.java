/*
 * Drives the title's start button through the mode room into the loading scene and checks what
 * that scene shows and how it hands over to the battle. startBattle taps start, the default slot
 * and the x1 stake, then polls until the loading scene is the root and keeps the first one seen.
 * The tests check the hint text and the title's position with and without ads. They also check the
 * dot animation, the battle table's seats and stake, and the interstitial count. A second onEnter
 * during a running load must not start another load.
 */
package com.misatix.threebattleone.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.adservice.AdService;
import com.misatix.threebattleone.GameDriver;
import com.misatix.threebattleone.R;
import com.misatix.threebattleone.resource.BattleState;
import com.misatix.threebattleone.ui.Button;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start leaves the title through the loading scene, which hands over the battle table. */
@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

    @After
    public void adsOff() {
        // The ad switches are JVM-wide system properties, so they are cleared after every test;
        // otherwise the ad layout would carry into the next test.
        System.clearProperty("umeng.config.isEnableAD");
        System.clearProperty("umeng.config.isEnableAD_version_WAPS");
    }

    /** Plays title start, default slot, x1 stake; returns the loading scene once it is the root. */
    private static LoadingScene startBattle(GameDriver game) {
        WelcomeScene title = (WelcomeScene) game.scene();
        game.tap(GameDriver.field(title, "startButton"));
        game.idle(1);
        game.tap(title.optionsScene.slotButton);
        game.idle(1);
        game.tap(title.optionsScene.mainButton);
        // The list keeps the first loading scene seen, because the root moves on to the battle
        // soon after and a later poll would no longer find it.
        List<LoadingScene> seen = new ArrayList<>();
        assertTrue(game.waitFor(() -> {
            if (game.scene() instanceof LoadingScene && seen.isEmpty()) {
                seen.add((LoadingScene) game.scene());
            }
            return !seen.isEmpty();
        }, 10));
        return seen.get(0);
    }

    private static String text(LoadingScene loading, String name) {
        return GameDriver.<Text>field(loading, name).getText();
    }

    @Test
    public void loadingShowsAHintAndDotsThenTheBattleTable() {
        GameDriver game = GameDriver.start();
        int interstitials = AdService.getInterstitialCount();
        RoomScene room = ((WelcomeScene) game.scene()).optionsScene;
        LoadingScene loading = startBattle(game);
        List<String> hints = Arrays.asList(game.activity.getResources().getStringArray(R.array.loadingHints));
        assertTrue(hints.contains(text(loading, "hintText")));
        Text title = GameDriver.field(loading, "loadingText");
        // Without ads the title is centred on the 640-pixel height, so a text 40 high sits at y =
        // 300, within one pixel.
        assertEquals((640 - title.getHeight()) / 2, title.getY(), 1);

        assertTrue(game.waitFor(() -> game.scene() instanceof BattleScene, 20));
        IEntity battle = game.scene();
        for (String seat : new String[] {"leftSeat", "mySeat", "rightSeat", "topSeat"}) {
            IEntity s = GameDriver.field(battle, seat);
            assertNotNull(seat, s.getParent());
            assertTrue(seat, s.isVisible());
        }
        Button start = GameDriver.field(battle, "startButton");
        assertTrue(start.isVisible() && GameDriver.touchable(game.scene(), start));
        // The battle must deal from the very setup object the room chose, which the identity check
        // enforces.
        assertSame(room.getTeam(), BattleState.getDeck());
        assertEquals(1, (int) GameDriver.field(battle, "betLevel"));
        assertEquals(interstitials, AdService.getInterstitialCount());

        // every half second the title takes one more dot, up to three, then starts again
        String base = game.activity.getString(R.string.loadingText);
        for (int i = 0; i < 5; i++) {
            int before = text(loading, "loadingText").length() - base.length();
            loading.onUpdate(0.5f);
            int after = text(loading, "loadingText").length() - base.length();
            assertTrue(text(loading, "loadingText").startsWith(base));
            // From any starting count, five half-second updates go for example 0, 1, 2, 3, 0, 1;
            // the modulo covers the wrap from three dots back to none.
            assertEquals((before + 1) % 4, after);
        }

        // entered again while its loader still runs, the scene lets that loader finish
        CountDownLatch release = new CountDownLatch(1);
        List<LoadingScene> loads = new ArrayList<>();
        LoadingScene again = new LoadingScene(new TexturePackListener() {
            public void onLoadStarted(LoadingScene scene) {
                loads.add(scene);
                try {
                    // Blocking here holds the load thread open while onEnter is called a second
                    // time from the test thread.
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            public void onLoadFinished() {
            }
        });
        again.onEnter();
        again.onEnter();
        release.countDown();
        // Once the released loader's thread has ended, only one load start may have been recorded.
        assertTrue(game.waitFor(() -> !((Thread) GameDriver.field(again, "loadThread")).isAlive(), 5));
        assertEquals(1, loads.size());
    }

    @Test
    public void withAdsTheTitleSitsAtTheBottomAndAnInterstitialShows() {
        System.setProperty("umeng.config.isEnableAD", "1");
        System.setProperty("umeng.config.isEnableAD_version_WAPS", "{\"0\":1}");
        GameDriver game = GameDriver.start();
        int interstitials = AdService.getInterstitialCount();
        LoadingScene loading = startBattle(game);
        assertNull(AdService.getBanner());
        // Exactly one interstitial shows on the way to the battle, and no banner is up.
        assertEquals(interstitials + 1, AdService.getInterstitialCount());
        Text title = GameDriver.field(loading, "loadingText");
        // With ads on, the title sits at the bottom, so a text 40 high is at y = 600.
        assertEquals(640 - title.getHeight(), title.getY(), 1);
        List<String> hints = new ArrayList<>();
        hints.addAll(Arrays.asList(game.activity.getResources().getStringArray(R.array.loadingHints)));
        hints.addAll(Arrays.asList(game.activity.getResources().getStringArray(R.array.loadingHintsExtra)));
        assertTrue(hints.contains(text(loading, "hintText")));
        assertTrue(game.waitFor(() -> game.scene() instanceof BattleScene, 20));
    }
}
