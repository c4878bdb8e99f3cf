/*
 * Process-wide singleton that holds the application context, the current activity, the AndEngine
 * engine and a main-looper handler, and routes scene changes, sound and music settings and ad
 * calls through them. init must run first so that context and handler exist, setActivity must run
 * before anything that uses the activity, and createEngine must run before any scene, camera or
 * update-thread call. Scene changes go through onUpdateThread, so engine.setScene and the
 * SceneCallback enter and exit hooks run either at once on the main thread or on the engine's
 * update thread. Banner and interstitial calls are gated by adsAllowed, which combines the online
 * AdConfig switch, the manifest channel and PlayerDataStore.
 */
package org.obvorio.anddev.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.adservice.AdService;
import com.misatix.threebattleone.data.AdConfig;
import com.misatix.threebattleone.model.Channel;
import com.misatix.threebattleone.scoring.MusicPlayer;
import com.misatix.threebattleone.scoring.PlayerDataStore;
import com.misatix.threebattleone.scoring.ShakeCamera;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;

/**
 * @class AdManager.java 全局单例：应用上下文、游戏引擎、屏幕尺寸、声音设置、场景切换与广告
 * 
 */
public final class AdManager {

	/** The design size; the camera shows exactly this and every layout is written for it. */
	public static final int CAMERA_WIDTH = 1024;

	public static final int CAMERA_HEIGHT = 640;

	/**
	 * Created lazily by getInstance and never reset.
	 */
	private static AdManager instance;

	private Context context;

	private Activity activity;

	private Engine engine;

	/**
	 * Bound to the main looper in init, so work posted to it runs on the UI thread.
	 */
	private Handler handler;

	private float scaleX = 1f;

	private float scaleY = 1f;

	/**
	 * Synchronized so that two threads cannot each create an instance on the first call.
	 */
	public static synchronized AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void init(final Context context) {
		this.context = context;
		this.handler = new Handler(Looper.getMainLooper());
	}

	/** Builds the landscape engine around a 1024x640 ShakeCamera, with sound and music. */
	public Engine createEngine(final EngineOptions.ScreenOrientation orientation) {
		// The first argument requests fullscreen. RatioResolutionPolicy keeps the 1024:640 (8:5)
		// ratio on any screen, and the ShakeCamera is what SmashShakeListener later casts the
		// camera to.
		final EngineOptions options = new EngineOptions(true, orientation,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), new ShakeCamera());
		options.setNeedsSound(true).setNeedsMusic(true);
		// Stored so that every later call reaches the same engine; calling createEngine again
		// replaces it.
		engine = new Engine(options);
		return engine;
	}

	public void setActivity(final Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public Context getContext() {
		return context;
	}

	public Engine getEngine() {
		return engine;
	}

	public Scene getCurrentScene() {
		// engine is null until createEngine has run.
		return engine.getScene();
	}

	/** Screen size over design size, across and down. */
	public void setScaleX(final float scale) {
		scaleX = scale;
	}

	public void setScaleY(final float scale) {
		scaleY = scale;
	}

	/**
	 * This returns the design size, not the device's pixel size.
	 */
	public int getScreenWidth() {
		return CAMERA_WIDTH;
	}

	public int getScreenHeight() {
		return CAMERA_HEIGHT;
	}

	public float getCameraWidth() {
		return engine.getCamera().getWidth();
	}

	public float getCameraHeight() {
		return engine.getCamera().getHeight();
	}

	public Handler getHandler() {
		return handler;
	}

	public AudioManager getAudioManager() {
		return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/** The channel named by the manifest's UMENG_CHANNEL meta-data. */
	public Channel getChannel() {
		// name stays null when the meta-data is absent or the lookup fails, and
		// Channel.fromChannelName then decides what null maps to.
		String name = null;
		try {
			final ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				name = info.metaData.getString("UMENG_CHANNEL");
			}
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return Channel.fromChannelName(name);
	}

	private SharedPreferences settings() {
		// Every settings read and write opens this private preferences file.
		return context.getSharedPreferences("GameSettings", Context.MODE_PRIVATE);
	}

	public boolean isSoundOn() {
		// Sound and music both count as on until they are first toggled.
		return settings().getBoolean("soundOn", true);
	}

	public boolean isMusicOn() {
		return settings().getBoolean("musicOn", true);
	}

	public void toggleSound() {
		// The current value is read and its inverse stored; commit writes synchronously before
		// returning.
		settings().edit().putBoolean("soundOn", !isSoundOn()).commit();
	}

	/** The current music follows at once: it stops when switched off and plays when switched on. */
	public void toggleMusic() {
		settings().edit().putBoolean("musicOn", !isMusicOn()).commit();
		final MusicPlayer current = MusicPlayer.getCurrent();
		// isMusicOn re-reads the value just committed, so it gives the new state. For example,
		// music off, then toggle: it reads true and activate runs.
		if (current != null && isMusicOn()) {
			current.activate();
		} else if (current != null) {
			current.stopAndRewind();
		}
	}

	/** Runs at once on the main thread, else on the engine's next update. */
	private void onUpdateThread(final Runnable runnable) {
		// Comparing loopers tells whether the caller is on the UI thread. From any other thread,
		// including the engine's own update thread, the runnable is queued with runOnUpdateThread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			engine.runOnUpdateThread(runnable);
		}
	}

	/** Makes the scene the engine's root scene and enters it. */
	public void setScene(final Scene scene) {
		onUpdateThread(new Runnable() {
			public void run() {
				// The scene is installed before onEnter, so onEnter already sees it as the
				// engine's current scene.
				engine.setScene(scene);
				if (scene instanceof SceneCallback) {
					((SceneCallback) scene).onEnter();
				}
			}
		});
	}

	/** Exits the root scene; its onExit hands over the next one. */
	public void clearScene() {
		onUpdateThread(new Runnable() {
			public void run() {
				// The scene is read when the runnable runs, not when clearScene is called.
				final Scene scene = engine.getScene();
				if (scene instanceof SceneCallback) {
					((SceneCallback) scene).onExit();
				}
			}
		});
	}

	/** A mode was chosen in the room: the title scene hands over to the battle. */
	public void onExitRoom() {
		clearScene();
	}

	public void exitApp() {
		// setActivity must have run before this.
		activity.finish();
	}

	public void removeEntity(final IEntity entity) {
		onUpdateThread(new Runnable() {
			public void run() {
				// Off the main thread, the detach waits for the engine's next update instead of
				// running on the caller's thread.
				entity.detachSelf();
			}
		});
	}

	/** Every few hands. */
	public void onGameOver() {
		showInterstitial();
	}

	/** Ads show only when the online switch is on for this channel and no ad-free time is left. */
	private boolean adsAllowed() {
		// All three conditions must hold. Because of short-circuiting, the AdConfig switch is
		// checked first and the manifest lookup happens only when the switch is on.
		return AdConfig.getInstance().loadAdEnabled()
				&& AdConfig.isFeatureEnabledFor(getChannel()) && PlayerDataStore.hasNoAd();
	}

	public void showBanner(final BannerPosition position) {
		if (adsAllowed()) {
			// The enum constant's name is the string passed to the ad service, so renaming a
			// BannerPosition constant changes what the service receives.
			AdService.showBanner(position.name());
		}
	}

	public void hideBanner() {
		// Hiding is not gated, so it still works after ads stop being allowed.
		AdService.hideBanner();
	}

	public void showInterstitial() {
		if (adsAllowed()) {
			AdService.showInterstitial();
		}
	}

	public void showOffer() {
		// Offers are shown regardless of adsAllowed.
		AdService.showOffers();
	}

	/** Ad-free time was added: what shows follows it. */
	public void updateAdState() {
		// This only ever hides; it never shows a banner again when ads become allowed.
		if (!adsAllowed()) {
			hideBanner();
		}
	}

	public void hideAds() {
		hideBanner();
	}

	public void requestRefresh() {
		AdService.refreshPoints();
	}

	/** The offer wall's points, or -1 when it gives none. */
	public int getTimeValue() {
		return AdService.getPoints();
	}

	/** Spends that many offer-wall points; false when they are not there. */
	public boolean loadLevel(final int points) {
		return AdService.spendPoints(points);
	}
}
