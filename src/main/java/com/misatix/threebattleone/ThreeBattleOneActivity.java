/*
 * Main game activity on an AndEngine-style base. It creates a landscape engine through the
 * AdManager singleton and derives scale factors from the screen size. It loads the shared fonts,
 * sound and button textures into GameAssets, registers the player slots and custom modes, and
 * starts on WelcomeScene. On pause it may open the current scene's menu overlay, hide the topmost
 * MenuHost scene and pause music; on resume it shows that scene again and resumes music, and
 * MobclickAgent gets lifecycle notices.
 */
package com.misatix.threebattleone;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;

import com.misatix.threebattleone.resource.GameAssets;
import com.misatix.threebattleone.resource.PlayerSlots;
import com.misatix.threebattleone.scene.WelcomeScene;
import com.misatix.threebattleone.scoring.MusicPlayer;
import com.misatix.threebattleone.scoring.PlayerDataStore;
import com.misatix.threebattleone.ui.Button;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Random;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.MathUtils;
import org.obvorio.anddev.utils.AdManager;
import org.obvorio.anddev.utils.AndGameActivity;
import org.obvorio.anddev.utils.BaseMenuScene;
import org.obvorio.anddev.utils.BaseScene;
import org.obvorio.anddev.utils.MenuHost;
import org.obvorio.anddev.utils.ResourceLoader;

public class ThreeBattleOneActivity extends AndGameActivity {

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

	}

	@Override
	public Engine onLoadEngine() {

		// Gives AndEngine's shared random source a fresh Random before any scene uses it.
		MathUtils.RANDOM = new Random();

		final Engine engine = AdManager.getInstance().createEngine(EngineOptions.ScreenOrientation.LANDSCAPE);
		Display display;
		int screenWidth;
		int screenHeight;

		display = this.getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// Scale relative to the 1024x640 design resolution
		AdManager.getInstance().setScaleX((float) screenWidth / AdManager.CAMERA_WIDTH);
		// Both values are cast to float before dividing, so the ratio keeps its fraction; integer
		// division would drop it.
		AdManager.getInstance().setScaleY((float) screenHeight / AdManager.CAMERA_HEIGHT);

		return engine;
	}

	@Override
	public void onLoadResources() {
		// Assets go on the shared GameAssets singleton, so later code reads them through
		// getInstance().
		GameAssets assets = GameAssets.getInstance();
		assets.buttonSound = ResourceLoader.createSound("sound/btnpressed.wav");
		assets.font = ResourceLoader.createFont("AkaDylanPlain.ttf", 32);
		assets.boldFont = ResourceLoader.createStrokeFont(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

		// If one texture load throws, the regions after it in this block are not loaded and stay
		// null; the exception is only printed, and loading goes on.
		try
		{
			assets.dialogBackground = ResourceLoader.createTextureRegion(512, 512, "dialog_background.png");

			assets.buttonBlueNormal = ResourceLoader.createTextureRegion(256, 128, "buttonBlueNormalTex.png");
			assets.buttonBluePressed = ResourceLoader.createTextureRegion(256, 128, "buttonBluePressedTex.png");
			assets.buttonTextConfirm = ResourceLoader.createTextureRegion(256, 128, "buttonTextConfirmTex.png");
			assets.buttonTextCancel = ResourceLoader.createTextureRegion(256, 128, "buttonTextCancelTex.png");
			assets.buttonDisable = ResourceLoader.createTextureRegion(256, 128, "buttonDisableTex.png");
			assets.buttonTextConfirmDisable = ResourceLoader.createTextureRegion(256, 128,
					"buttonTextConfirmDisableTex.png");
		} catch (final Exception e)
		{
			e.printStackTrace();
		}

		// Must run after buttonSound is created above, since it hands that sound to Button as the
		// default.
		Button.setDefaultSound(GameAssets.getInstance().buttonSound);
	}

	@Override
	public Scene onLoadScene() {

		// The player slots and custom modes are loaded before WelcomeScene is built.
		PlayerSlots.registerPlayers();

		PlayerDataStore.loadCustomModes();

		return new WelcomeScene();
	}

	@Override
	public void onLoadComplete() {

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}
	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}
	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutexample_rendersurfaceview;
	}

	@Override
	public void onResumeGame() {
		// Only a MenuHost scene is walked. The innermost child scene gets onMenuShow(), so the topmost overlay is
		// the one resumed.
		Scene currentScene = AdManager.getInstance().getCurrentScene();
		if (currentScene instanceof MenuHost) {
			while (currentScene.hasChildScene()) {
				currentScene = currentScene.getChildScene();
			}
			((MenuHost) currentScene).onMenuShow();
		}
		// Music resumes after the menu state is restored, and super.onResumeGame runs last.
		MusicPlayer.resumeIfPaused();
		super.onResumeGame();
	}

	@Override
	public void onPauseGame() {
		Scene currentScene = AdManager.getInstance().getCurrentScene();
		// Foreground means the top activity of the newest running task belongs to this package; an
		// empty task list leaves it false.
		boolean isForeground = false;
		if (this != null) {
			String packageName = this.getPackageName();
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
			if (taskInfo.size() > 0) {
				if (packageName.equals(taskInfo.get(0).topActivity.getPackageName())) {
					isForeground = true;
				}
			}
		}
		// Show the menu when the app went to the background
		if (!isForeground && !currentScene.hasChildScene()) {
			// Assumes the current scene is a BaseScene whenever no child scene is open; any other scene
			// type fails this cast.
			BaseMenuScene menuScene = (BaseMenuScene) ((BaseScene) currentScene).getMenuScene();
			// A scene whose getMenuScene returns null gets no overlay.
			if (menuScene != null) {
				menuScene.buildAnimations();
				// The menu is attached before the MenuHost walk below, so for a MenuHost scene the
				// walk reaches this menu (unless it has its own child) and calls onMenuHide on it.
				currentScene.setChildScene(menuScene, false, true, true);
			}
		}
		if (currentScene instanceof MenuHost) {
			while (currentScene.hasChildScene()) {
				currentScene = currentScene.getChildScene();
			}
			((MenuHost) currentScene).onMenuHide();
		}
		// Music is paused after the scene handling and before super.onPauseGame.
		MusicPlayer.pauseCurrent();
		super.onPauseGame();
	}

}
