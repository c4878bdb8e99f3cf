/*
 * Holds a ShopScene so that a Runnable, run on the UI thread, can show the version text as a long
 * toast through that scene's engine activity.
 */
package com.misatix.threebattleone.scene;

import android.widget.Toast;

import com.misatix.threebattleone.R;

final class ShopVersionToast implements Runnable {
	final ShopScene owner;
	
	ShopVersionToast(final ShopScene instance) {
		this.owner = instance;
	}

	/**
	 * Shows detail_version as a long toast. This must run on the UI thread.
	 */
	public final void run() {
		Toast.makeText(owner.engine.getActivity(), R.string.detail_version,
				Toast.LENGTH_LONG).show();
	}
}
