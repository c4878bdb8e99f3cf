/*
 * Builds a menu of up to five items and handles their selections by id. onLoad creates the items,
 * onKey acts on a press, and onMenuShow and onMenuHide lower and restore music volume. menuItems
 * maps each id to its undecorated MenuItem, so the music and sound entries can change image after
 * a toggle.
 */
package com.misatix.threebattleone.scene;

import java.util.HashMap;
import java.util.Map;

import android.opengl.GLES11;

import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.obvorio.anddev.utils.AdManager;
import org.obvorio.anddev.utils.BaseMenuScene;

import com.misatix.threebattleone.data.AdConfig;
import com.misatix.threebattleone.resource.GameResources;
import com.misatix.threebattleone.scoring.MusicPlayer;
import com.misatix.threebattleone.ui.MenuItem;

public final class MainMenuScene extends BaseMenuScene {
	/**
	 * Each id is both the key passed to onKey and the key in menuItems.
	 */
	static final int MENU_MORE = 0;
	static final int MENU_MUSIC = 1;
	static final int MENU_SOUND = 2;
	static final int MENU_OFFER = 3;
	static final int MENU_EXIT = 4;

	private Map menuItems;
	private GameResources strings;

	/**
	 * The decorator scales the item to 1.3 when selected and 1.0 otherwise; it goes into the menu,
	 * while the plain item is stored so that setRegion can later be called on it.
	 */
	private void addItem(final int id, final TextureRegion region) {
		MenuItem menuItem = new MenuItem(id, region);
		final IMenuItem menuItemWithDecorator = new ScaleMenuItemDecorator(menuItem, 1.3f, 1.0f);
		menuItemWithDecorator
				.setBlendFunction(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
		addMenuItem(menuItemWithDecorator);
		menuItems.put(id, menuItem);
	}

	private void refreshSoundItem() {
		if (AdManager.getInstance().isSoundOn()) {
			((MenuItem)menuItems.get(MENU_SOUND)).setRegion(strings.menuRegion6);
		} else {
			((MenuItem)menuItems.get(MENU_SOUND)).setRegion(strings.menuRegion5);
		}
	}

	private void refreshMusicItem() {
		if (AdManager.getInstance().isMusicOn()) {
			((MenuItem)menuItems.get(MENU_MUSIC)).setRegion(strings.menuRegion3);
		} else {
			((MenuItem)menuItems.get(MENU_MUSIC)).setRegion(strings.menuRegion2);
		}
	}

	@Override
	public boolean onBackPressed() {
		String message = getClass().getName() + "场景的onBackPressed被调用";
		closeMenuScene();
		return true;
	}

	@Override
	public boolean onKey(final int key) {
		// Every listed id counts as handled; only an unknown key reaches default and returns
		// false.
		boolean processed = true;
		switch (key) {
		case MENU_MORE:
			closeMenuScene();
			break;
		case MENU_EXIT:
			AdManager.getInstance().exitApp();
			break;
		case MENU_MUSIC:
			AdManager.getInstance().toggleMusic();
			refreshMusicItem();
			break;
		case MENU_OFFER:
			AdManager.getInstance().showOffer();
			AdManager.getInstance().getActivity()
					.runOnUiThread(new MenuVersionToast(this));
			break;
		case MENU_SOUND:
			AdManager.getInstance().toggleSound();
			// Checked after the toggle, so the press sound plays only when sound was just switched
			// on.
			if (AdManager.getInstance().isSoundOn()) {
				GameResources.getInstance().soundButtonPressed.play();
			}
			refreshSoundItem();
			break;
		default:
			processed = false;
		}
		return processed;
	}

	@Override
	public MenuScene getMenuScene() {
		String message = getClass().getName() + "场景的createMenu被调用";
		return null;
	}

	@Override
	public void onMenuShow() {
		// Music plays at half volume while the menu is open, and onMenuHide sets it back to 1.0;
		// errors from setVolume are printed and ignored.
		if (MusicPlayer.getCurrent() != null) {
			try {
				MusicPlayer.getCurrent().getMusic().setVolume(0.5f);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		String message = getClass().getName() + "场景的onSceneResume被调用";
	}

	@Override
	public void onMenuHide() {
		if (MusicPlayer.getCurrent() != null) {
			try {
				MusicPlayer.getCurrent().getMusic().setVolume(1.0f);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		String message = getClass().getName() + "场景的onScenePause被调用";
	}

	@Override
	public void onLoad() {
		strings = GameResources.getInstance();
		menuItems = new HashMap();
		addItem(MENU_MORE, strings.menuRegion4);
		addItem(MENU_MUSIC, strings.menuRegion3);
		addItem(MENU_SOUND, strings.menuRegion6);
		// The offer item is added only when both checks pass, so id 3 may be absent; the refresh
		// methods look up only ids 1 and 2.
		if (AdConfig.getInstance().loadAdEnabled()) {
			AdConfig.getInstance();
			if (AdConfig.isFeatureEnabledFor(AdManager.getInstance().getChannel())) {
				addItem(MENU_OFFER, strings.menuRegion1);
			}
		}
		addItem(MENU_EXIT, strings.menuRegion0);
		refreshMusicItem();
		refreshSoundItem();
	}
}
