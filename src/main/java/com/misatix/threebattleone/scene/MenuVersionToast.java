/*
 * Builds and shows a long toast of R.string.detail_version on the activity held by AdManager, once
 * for each call to run.
 */
package com.misatix.threebattleone.scene;

import android.widget.Toast;

import org.obvorio.anddev.utils.AdManager;

import com.misatix.threebattleone.R;

/**
 * Shows detail_version as a long toast. It is a Runnable so it can be posted to the UI thread.
 */
final class MenuVersionToast implements Runnable {
	final MainMenuScene menuScene;

	MenuVersionToast(final MainMenuScene instance) {
		menuScene = instance;
	}

	public final void run() {
		Toast.makeText(AdManager.getInstance().getActivity(),
				R.string.detail_version, Toast.LENGTH_LONG).show();
	}
}
