/*
 * Tests the in-game menu over a battle reached through GameDriver. The menu key, or a pause while
 * the game is in the background, puts MainMenuScene over the battle, pauses its controller and
 * lowers the music, and back takes them away. The ad switch is set through system properties,
 * which live for the whole JVM, so clearAdSwitch removes them after each test. A last check builds
 * a StateThread by reflection to test a resume that races the thread's wait.
 */
package com.misatix.threebattleone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.KeyEvent;

import com.adservice.AdService;
import com.misatix.threebattleone.flow.GameController;
import com.misatix.threebattleone.resource.GameResources;
import com.misatix.threebattleone.scene.MainMenuScene;
import com.misatix.threebattleone.scoring.MusicPlayer;
import com.misatix.threebattleone.ui.MenuItem;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.scene.Scene;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvorio.anddev.utils.AdManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The in-game menu and pause/resume, from a battle reached through the title and room. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @After
    public void clearAdSwitch() {
        // Without this, a test that turns the switch on would change the menu seen by later tests
        // in the same JVM.
        System.clearProperty("umeng.config.isEnableAD");
        System.clearProperty("umeng.config.isEnableAD_version_WAPS");
    }

    private static GameDriver battle() {
        GameDriver game = GameDriver.start();
        game.toBattle();
        // Arrival at the battle starts the music, which later steps rely on to see it pause.
        assertTrue(MusicPlayer.getCurrent().isPlaying());
        return game;
    }

    private static boolean paused(Scene battle) {
        // Reads the paused flag of the battle's controller.
        return GameDriver.<Boolean>field(GameDriver.field(battle, "battleController"), "paused");
    }

    private static Object region(MenuItem item) {
        // The texture region a MenuItem is drawing, which shows whether its toggle is on or off.
        return GameDriver.field(item, "region");
    }

    @Test
    public void menuKeyOpensTheMenuWhoseItemsWorkAndBackClosesIt() {
        // With the switch on, the menu includes item 3.
        System.setProperty("umeng.config.isEnableAD", "1");
        System.setProperty("umeng.config.isEnableAD_version_WAPS", "{\"0\":1}");
        GameDriver game = battle();
        Scene battle = game.scene();
        GameResources res = GameResources.getInstance();
        MusicPlayer music = MusicPlayer.getCurrent();

        game.key(KeyEvent.KEYCODE_MENU);
        MainMenuScene menu = (MainMenuScene) game.top();
        assertTrue(paused(battle));
        // Opening the menu halves the music volume while the battle is paused.
        assertEquals(0.5f, music.getMusic().getVolume(), 0);
        Map<Integer, MenuItem> items = GameDriver.field(menu, "menuItems");
        // With the switch on there are five items, keyed 0 to 4.
        assertEquals(5, items.size());

        game.tap(items.get(1));
        assertFalse(AdManager.getInstance().isMusicOn());
        assertFalse(music.isPlaying());
        assertSame(res.menuRegion2, region(items.get(1)));
        game.tap(items.get(2));
        assertFalse(AdManager.getInstance().isSoundOn());
        assertSame(res.menuRegion5, region(items.get(2)));
        int offers = AdService.getOfferWallCount();
        game.tap(items.get(3));
        // The extra idle lets the offer-wall call and toast posted by the tap run.
        game.idle(0.1);
        assertEquals(offers + 1, AdService.getOfferWallCount());
        assertEquals(game.activity.getString(R.string.detail_version), ShadowToast.getTextOfLatestToast());

        game.back();
        assertSame(battle, game.top());
        assertFalse(paused(battle));
        // Back restores full volume and unpauses the battle.
        assertEquals(1f, music.getMusic().getVolume(), 0);

        // The choices hold: a menu opened again (or built anew) shows them off.
        game.key(KeyEvent.KEYCODE_MENU);
        // The same menu instance is reused, so its toggle regions persist.
        assertSame(menu, game.top());
        assertSame(res.menuRegion2, region(items.get(1)));
        // A menu built anew reads the stored sound setting, so it also shows sound off.
        Map<Integer, MenuItem> fresh = GameDriver.field(new MainMenuScene(), "menuItems");
        assertSame(res.menuRegion5, region(fresh.get(2)));
        Sound click = GameDriver.field(res.soundButtonPressed, "sound");
        int clicks = click.getPlayCount();
        game.tap(items.get(2));
        game.tap(items.get(1));
        // Two taps add exactly one play of the button sound; sound was off before the first of
        // them.
        assertEquals(clicks + 1, click.getPlayCount());
        assertTrue(music.isPlaying());
        assertSame(res.menuRegion3, region(items.get(1)));
        assertSame(res.menuRegion6, region(items.get(2)));

        // Item 0 resumes the battle the same way back does.
        game.tap(items.get(0));
        assertSame(battle, game.top());
        game.key(KeyEvent.KEYCODE_MENU);
        game.tap(items.get(4));
        // Item 4 quits the game.
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void backgroundPutsTheMenuOverTheBattleAndPausesTheMusicUntilResumed() throws Exception {
        GameDriver game = battle();
        Scene battle = game.scene();
        MusicPlayer music = MusicPlayer.getCurrent();
        ActivityManager am = (ActivityManager) game.activity.getSystemService(Context.ACTIVITY_SERVICE);

        // Paused while still in front (the top task is the game's): no menu, the battle only pauses.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = game.activity.getComponentName();
        // A task list with the game's activity on top makes the game look as if it is in front.
        shadowOf(am).setTasks(Collections.singletonList(task));
        game.controller.pause();
        assertSame(battle, game.top());
        assertTrue(paused(battle));
        assertFalse(music.isPlaying());
        game.controller.resume();
        assertFalse(paused(battle));
        assertTrue(music.isPlaying());

        // In the background: the menu (no offer item with the ad switch off) waits over the battle.
        shadowOf(am).setTasks(Collections.emptyList());
        game.controller.pause();
        MainMenuScene menu = (MainMenuScene) game.top();
        // The switch is cleared, so there is no item 3.
        assertFalse(GameDriver.<Map<?, ?>>field(menu, "menuItems").containsKey(3));
        assertTrue(paused(battle));
        assertFalse(music.isPlaying());
        game.controller.resume();
        // Resume keeps the menu on top with the music at half volume; the battle stays paused
        // until back closes the menu.
        assertSame(menu, game.top());
        assertTrue(music.isPlaying());
        assertEquals(0.5f, music.getMusic().getVolume(), 0);
        assertTrue(paused(battle));
        game.back();
        assertFalse(paused(battle));

        // a resume that lands while a step thread is between its pause check and its wait wakes it
        GameController controller = GameDriver.field(battle, "battleController");
        // The controller is paused so the new thread heads for its wait.
        controller.pause();
        Constructor<?> make = Class.forName("com.misatix.threebattleone.flow.StateThread")
                .getDeclaredConstructor(GameController.class);
        make.setAccessible(true);
        Thread step = (Thread) make.newInstance(controller);
        Field loop = GameController.class.getDeclaredField("loopThread");
        loop.setAccessible(true);
        // Installs the thread as the controller's loop thread, the one resume wakes.
        loop.set(controller, step);
        // Holding step's monitor before start stops the thread at a block synchronized on itself;
        // spinning until BLOCKED makes sure resume runs while the thread is held there.
        synchronized (step) {
            step.start();
            while (step.getState() != Thread.State.BLOCKED) {
                Thread.yield();
            }
            controller.resume();
        }
        // A lost wake-up would leave the thread waiting forever; the 5-second join followed by
        // isAlive turns that into a failure.
        step.join(5000);
        assertFalse(step.isAlive());
    }
}
