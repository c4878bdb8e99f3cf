/*
 * Drives the title screen through GameDriver under Robolectric and checks what each button and key
 * leads to. The tests cover ad-free time being spent on entry, the update check that runs once per
 * process, the mode room, the music and sound toggles and their persistence, the help page, manual
 * update checks and their toasts, the About panel, the exit dialog and the click sound. Private
 * members are read with GameDriver.field, and animations are advanced with game.idle, so each
 * visual state is asserted only after the stated seconds of simulated time.
 */
package com.misatix.threebattleone.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.View;
import android.webkit.WebView;

import com.adservice.AdService;
import com.misatix.threebattleone.R;
import com.misatix.threebattleone.GameDriver;
import com.misatix.threebattleone.HelpActivity;
import com.misatix.threebattleone.resource.GameAssets;
import com.misatix.threebattleone.ui.Button;
import com.misatix.threebattleone.ui.InfoPopup;
import com.umeng.fb.UMFeedbackService;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.anddev.andengine.audio.sound.Sound;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvorio.anddev.utils.AdManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The title screen, its settings, help, update check, About panel and exit. */
@RunWith(RobolectricTestRunner.class)
public class TitleTest {

    /**
     * Tests set these properties to steer the update and ad services; clearing them after every
     * test keeps one test's answers from reaching the next.
     */
    @After
    public void clearProperties() {
        System.clearProperty("umeng.update.latestVersion");
        System.clearProperty("umeng.config.isEnableAD");
        System.clearProperty("umeng.config.isEnableAD_version_WAPS");
    }

    private static String text(GameDriver game, int id) {
        return game.activity.getString(id);
    }

    /**
     * The region a button currently draws, compared by identity with the scene's on and off
     * regions to tell which state a toggle shows.
     */
    private static Object icon(Button button) {
        return GameDriver.field(button, "activeRegion");
    }

    /**
     * Reads the play count of the sound inside the shared button sound. The count keeps growing,
     * so tests compare values taken before and after a tap rather than absolute numbers.
     */
    private static int clicks() {
        Sound sound = GameDriver.field(GameAssets.getInstance().buttonSound, "sound");
        return sound.getPlayCount();
    }

    @Test
    public void enteringTheTitleSpendsAdFreeTimeAndChecksForUpdatesOncePerProcess() {
        SharedPreferences store = RuntimeEnvironment.getApplication().getSharedPreferences("GamePermanentData", 0);
        // Ten minutes of ad-free time, last spent 20 seconds ago. Entering the title should charge
        // the elapsed time, so at most 600000 − 20000 = 580000 remains; the lower bound of 500000
        // leaves room for the test's own running time.
        store.edit().putLong("noAdTime", 600000).putLong("lastUpdateNoAdTime", System.currentTimeMillis() - 20000)
                .commit();
        // Resets the static flag so this start counts as the first entry of the process and must
        // run an update check.
        WelcomeScene.updateChecked = false;
        System.setProperty("umeng.config.isEnableAD", "1");
        System.setProperty("umeng.config.isEnableAD_version_WAPS", "{\"0\":1}");
        // Clears any banner left from earlier so the null check below reflects only this start.
        AdService.hideBanner();
        int checks = UmengUpdateAgent.getUpdateCount();

        GameDriver game = GameDriver.start();
        assertTrue(game.scene() instanceof WelcomeScene);
        long left = store.getLong("noAdTime", -1);
        assertTrue(String.valueOf(left), left > 500000 && left <= 580000);
        assertEquals(checks + 1, UmengUpdateAgent.getUpdateCount());
        assertNull(AdService.getBanner());

        // With no ad-free time left, a second start must show the banner at the left bottom. It
        // must not check for updates again, because the first start already set the static flag.
        store.edit().putLong("noAdTime", 0).commit();
        GameDriver.start();
        assertEquals(checks + 1, UmengUpdateAgent.getUpdateCount());
        assertEquals("BANNER_POSITION_LEFT_BOTTOM", AdService.getBanner());
    }

    @Test
    public void startOpensTheModeRoom() {
        GameDriver game = GameDriver.start();
        WelcomeScene title = (WelcomeScene) game.scene();
        // The options scene is on top at once, but its slot button only takes touches after the
        // 0.6-second transition.
        game.tap(GameDriver.field(title, "startButton"));
        assertSame(title.optionsScene, game.top());
        game.idle(0.6);
        assertTrue(GameDriver.touchable(title.optionsScene, GameDriver.field(title.optionsScene, "slotButton")));
    }

    @Test
    public void settingsShowsTogglesForMusicAndSoundWhoseChoiceOutlivesARestart() {
        GameDriver game = GameDriver.start();
        WelcomeScene title = (WelcomeScene) game.scene();
        AdManager settings = AdManager.getInstance();
        Button settingsButton = GameDriver.field(title, "settingsButton");
        game.tap(settingsButton);
        // Just after the tap the toggle is partway through its scale-in; it reaches full size
        // within 0.3 s.
        assertTrue(title.soundToggle.getScaleX() > 0.1f && title.soundToggle.getScaleX() < 1f);
        game.idle(0.3);
        assertEquals(1f, title.soundToggle.getScaleX(), 0.001f);
        // The sound toggle sits its own width to the left of the settings button, at the button's
        // Y minus half its height, and the music toggle at the button's Y plus half its height.
        assertEquals(settingsButton.getX() - title.soundToggle.getWidth(), title.soundToggle.getX(), 0.5f);
        assertEquals(settingsButton.getY() - settingsButton.getHeight() * 0.5f, title.soundToggle.getY(), 0.5f);
        assertEquals(settingsButton.getY() + settingsButton.getHeight() * 0.5f, title.musicToggle.getY(), 0.5f);

        // Tapping soundToggle flips the music setting and tapping musicToggle flips the sound
        // setting, as these asserts show; each toggle shows the matching off or on region.
        game.tap(title.soundToggle);
        assertFalse(settings.isMusicOn());
        assertTrue(settings.isSoundOn());
        assertSame(GameDriver.field(title, "soundOffRegion"), icon(title.soundToggle));

        int clicks = clicks();
        game.tap(title.musicToggle);
        assertFalse(settings.isSoundOn());
        assertSame(GameDriver.field(title, "musicOffRegion"), icon(title.musicToggle));
        game.tap(title.musicToggle);
        assertTrue(settings.isSoundOn());
        assertSame(GameDriver.field(title, "musicOnRegion"), icon(title.musicToggle));
        // Only one click plays over the two musicToggle taps, because one of the two taps happens
        // with sound off.
        assertEquals(clicks + 1, clicks());

        // A second tap on settings folds the toggles; once folded they are hidden and no longer
        // touchable.
        game.tap(settingsButton);
        game.idle(0.3);
        assertFalse(title.soundToggle.isVisible());
        assertFalse(GameDriver.touchable(title, title.musicToggle));

        // A fresh start rebuilds the toggles from the stored settings, so music stays off and both
        // icons match the earlier choice.
        WelcomeScene again = (WelcomeScene) GameDriver.start().scene();
        assertFalse(settings.isMusicOn());
        assertSame(GameDriver.field(again, "soundOffRegion"), icon(again.soundToggle));
        assertSame(GameDriver.field(again, "musicOnRegion"), icon(again.musicToggle));
    }

    @Test
    public void helpOpensTheRulesPageShownOnceLoaded() throws Exception {
        GameDriver game = GameDriver.start();
        game.tap(GameDriver.field(game.scene(), "helpButton"));
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        // Throws if HelpActivity is not declared in the manifest, which is why the test declares
        // throws Exception.
        game.activity.getPackageManager().getActivityInfo(new ComponentName(game.activity, HelpActivity.class), 0);

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        WebView page = GameDriver.field(help, "webView");
        assertEquals("file:///android_asset/Regulation.html", shadowOf(page).getLastLoadedUrl());
        // The page stays GONE while loading progress is below 100 and becomes visible only at 100.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 60);
        assertEquals(View.GONE, page.getVisibility());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.VISIBLE, page.getVisibility());
        // The help window is 90% of the screen width, truncated to an int.
        assertEquals((int) (help.getResources().getDisplayMetrics().widthPixels * 0.9),
                help.getWindow().getAttributes().width);
    }

    @Test
    public void updateButtonToastsItsCheckAndTheAnswerRunningOneCheckAtATime() {
        GameDriver game = GameDriver.start();
        WelcomeScene title = (WelcomeScene) game.scene();
        Button update = GameDriver.field(title, "updateButton");
        // Lets any check begun on entry run out its 5-second timeout, so this test starts with no
        // check in progress.
        game.idle(6);
        int checks = UmengUpdateAgent.getUpdateCount();
        int toasts = ShadowToast.shownToastCount();

        game.tap(update);
        // The second tap arrives while the first check is still running: it toasts "checking"
        // again but starts no new check, so there are two toasts and one check.
        game.tap(update);
        assertEquals(text(game, R.string.update_checking), ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals(checks + 1, UmengUpdateAgent.getUpdateCount());
        game.idle(5);
        assertEquals(text(game, R.string.update_timeout), ShadowToast.getTextOfLatestToast());

        System.setProperty("umeng.update.latestVersion", "1");
        game.tap(update);
        game.idle(1);
        assertEquals(text(game, R.string.update_none), ShadowToast.getTextOfLatestToast());

        // A newer version gets no answer toast; "checking" stays the latest toast. Three checks
        // ran in all (the first, version 1 and version 2), and the in-progress flag is cleared
        // again.
        System.setProperty("umeng.update.latestVersion", "2");
        game.tap(update);
        game.idle(1);
        assertEquals(text(game, R.string.update_checking), ShadowToast.getTextOfLatestToast());
        assertEquals(checks + 3, UmengUpdateAgent.getUpdateCount());
        assertFalse(title.updateInProgress);
    }

    @Test
    public void moreOpensAboutWhoseButtonsSendFeedbackAndCloseItAsBackAndAnOutsideTapDo() {
        GameDriver game = GameDriver.start();
        WelcomeScene title = (WelcomeScene) game.scene();
        Button more = GameDriver.field(title, "moreButton");
        // The panel is on top at once; its title appears within 0.3 s and its bottom sprite only
        // after about 0.8 s.
        game.tap(more);
        AboutScene about = title.aboutScene;
        assertSame(about, game.top());
        game.idle(0.3);
        assertTrue(about.titleSprite.isVisible());
        assertFalse(about.bottomSprite.isVisible());
        game.idle(0.5);
        assertTrue(about.bottomSprite.isVisible());

        int feedback = UMFeedbackService.getOpenCount();
        game.tap(GameDriver.field(about, "feedbackButton"));
        assertEquals(feedback + 1, UMFeedbackService.getOpenCount());
        // Opening feedback leaves the About panel in place.
        assertSame(about, game.top());

        game.tap(GameDriver.field(about, "returnButton"));
        game.idle(0.3);
        assertSame(title, game.top());

        game.tap(more);
        game.idle(1.5);
        game.back();
        game.idle(0.3);
        assertSame(title, game.top());

        game.tap(more);
        game.idle(1.5);
        // A tap at (50, 50), which the test treats as outside the panel, closes it just as return
        // and back do; idling 1.5 s first lets the panel finish opening.
        game.tapAt(50, 50);
        game.idle(0.3);
        assertSame(title, game.top());
    }

    @Test
    public void backFoldsTheTogglesElseAsksToQuitWhereCancelStaysAndConfirmLeaves() {
        GameDriver game = GameDriver.start();
        WelcomeScene title = (WelcomeScene) game.scene();
        game.tap(GameDriver.field(title, "settingsButton"));
        game.idle(0.3);
        // With the toggles open, back only folds them, and the exit dialog has not yet been
        // created.
        game.back();
        game.idle(0.3);
        assertFalse(title.soundToggle.isVisible());
        assertNull(title.exitDialog);

        game.back();
        game.idle(0.3);
        InfoPopup exit = title.exitDialog;
        assertTrue(exit.isVisible());
        game.tap(GameDriver.field(exit, "cancelButton"));
        game.idle(0.3);
        assertFalse(exit.isVisible());
        assertFalse(game.activity.isFinishing());

        // Back again shows the same dialog instance, and this time confirm finishes the activity.
        game.back();
        game.idle(0.3);
        game.tap(GameDriver.field(exit, "confirmButton"));
        assertTrue(game.activity.isFinishing());
    }

    @Test
    public void everyUpdateAnswerFreesTheButtonAndOnlyFailuresAndNoNewsAreToasted() {
        GameDriver game = GameDriver.start();
        WelcomeScene title = (WelcomeScene) game.scene();
        // Calls the listener directly with statuses 0 to 3 and no network. ids[0] is never read,
        // because status 0 (an update found, here version 2) raises no toast. Statuses 1 to 3
        // toast no update, no Wi-Fi and timeout.
        UpdateResultListener listener = new UpdateResultListener(title);
        int[] ids = {0, R.string.update_none, R.string.update_no_wifi, R.string.update_timeout};
        for (int status = 0; status < 4; status++) {
            int toasts = ShadowToast.shownToastCount();
            // Set before every answer so each status has to clear the in-progress flag itself.
            title.updateInProgress = true;
            listener.onUpdateReturned(status, status == 0 ? new UpdateResponse(2) : null);
            assertFalse(title.updateInProgress);
            assertEquals(status == 0 ? toasts : toasts + 1, ShadowToast.shownToastCount());
            if (status > 0) {
                assertEquals(text(game, ids[status]), ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void clicksSoundOnlyWithSoundOnAndTheRingerNormal() {
        GameDriver game = GameDriver.start();
        Button help = GameDriver.field(game.scene(), "helpButton");
        int clicks = clicks();
        game.tap(help);
        assertEquals(clicks + 1, clicks());
        // Turning sound off silences the click. The second toggle turns sound back on, so the last
        // silent tap is due only to the ringer mode.
        AdManager.getInstance().toggleSound();
        game.tap(help);
        assertEquals(clicks + 1, clicks());
        AdManager.getInstance().toggleSound();
        AdManager.getInstance().getAudioManager().setRingerMode(AudioManager.RINGER_MODE_SILENT);
        game.tap(help);
        assertEquals(clicks + 1, clicks());
    }
}
