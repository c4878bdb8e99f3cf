/*
 * Stand-in for the Umeng update SDK: no server is asked. update() answers later on the main Looper
 * by comparing the app's versionCode with the system property "umeng.update.latestVersion":
 * greater -> 0 (has update), otherwise 1 (no update); property unset -> 3 (timed out). The answer
 * goes to the listener set when it runs.
 */
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static UmengUpdateListener sUpdateListener;
	private static int sUpdateCount;

	public static synchronized void setUpdateListener(final UmengUpdateListener pListener) {
		sUpdateListener = pListener;
	}

	public static void update(final Context pContext) {
		synchronized (UmengUpdateAgent.class) {
			sUpdateCount++;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				answer(pContext);
			}
		});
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
