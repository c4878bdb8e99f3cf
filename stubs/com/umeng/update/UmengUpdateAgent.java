/*
 * Stand-in for the Umeng update SDK: no server is asked. update() answers on the main Looper by
 * comparing the app's versionCode with the system property "umeng.update.latestVersion": greater
 * -> 0 (has update), otherwise 1 (no update), after a round trip of REPLY_MS; property unset -> 3
 * (timed out) after TIMEOUT_MS. The answer goes to the listener set when it arrives.
 */
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static UmengUpdateListener sUpdateListener;
	private static int sUpdateCount;
	private static final long REPLY_MS = 1000;
	private static final long TIMEOUT_MS = 5000;

	public static synchronized void setUpdateListener(final UmengUpdateListener pListener) {
		sUpdateListener = pListener;
	}

	public static void update(final Context pContext) {
		synchronized (UmengUpdateAgent.class) {
			sUpdateCount++;
		}
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				answer(pContext);
			}
		}, System.getProperty("umeng.update.latestVersion") == null ? TIMEOUT_MS : REPLY_MS);
	}

	public static synchronized int getUpdateCount() {
		return sUpdateCount;
	}

	private static void answer(final Context pContext) {
		final String latest = System.getProperty("umeng.update.latestVersion");
		int status = 3;
		UpdateResponse response = null;
		if (latest != null) {
			final int latestVersion = Integer.parseInt(latest.trim());
			if (latestVersion > versionCode(pContext)) {
				status = 0;
				response = new UpdateResponse(latestVersion);
			} else {
				status = 1;
			}
		}
		final UmengUpdateListener listener;
		synchronized (UmengUpdateAgent.class) {
			listener = sUpdateListener;
		}
		if (listener != null) {
			listener.onUpdateReturned(status, response);
		}
	}

	private static int versionCode(final Context pContext) {
		try {
			return pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0).versionCode;
		} catch (final PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
