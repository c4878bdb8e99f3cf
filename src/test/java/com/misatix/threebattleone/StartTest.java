/*
 * Boots the game under Robolectric through GameDriver and checks the whole start path. The crash
 * handler must be installed, the ad manager must hold the running activity, analytics must count
 * one resume, and the title scene must show its five buttons. The test then presses back and
 * expects the exit popup over the same title. Last, it pauses the controller and expects one
 * counted pause and a stopped engine.
 */
package com.misatix.threebattleone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.misatix.threebattleone.scene.WelcomeScene;
import com.misatix.threebattleone.ui.Button;
import com.misatix.threebattleone.ui.InfoPopup;
import com.umeng.analytics.MobclickAgent;

import org.anddev.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvorio.anddev.utils.AdManager;
import org.robolectric.RobolectricTestRunner;

/** The application and its activity start the game to the title scene. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTheTitleWithItsFiveButtonsAndTheBackKeyAsksToQuit() {
        // The resume count is read before start, so the check below holds whatever earlier tests
        // in the same run left in the counter.
        int resumes = MobclickAgent.getResumeCount();
        GameDriver game = GameDriver.start();

        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof AppCrashHandler);
        assertSame(game.activity, AdManager.getInstance().getActivity());
        assertTrue(game.activity.getEngine().isRunning());
        assertEquals(resumes + 1, MobclickAgent.getResumeCount());

        Scene title = game.scene();
        assertTrue(title instanceof WelcomeScene);
        for (String name : new String[] {"startButton", "settingsButton", "helpButton", "updateButton", "moreButton"}) {
            Button button = GameDriver.field(title, name);
            assertNotNull(name, button.getParent());
            assertTrue(name, button.isVisible());
            assertTrue(name, GameDriver.touchable(title, button));
        }

        game.back();
        InfoPopup exit = GameDriver.field(title, "exitDialog");
        assertTrue(exit.isVisible());
        assertSame(title, game.scene());

        // Read just before the pause, so the comparison covers this one call only.
        int pauses = MobclickAgent.getPauseCount();
        game.controller.pause();
        assertEquals(pauses + 1, MobclickAgent.getPauseCount());
        assertFalse(game.activity.getEngine().isRunning());
    }
}
