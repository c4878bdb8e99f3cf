/*
 * Stand-in for the Umeng analytics SDK: nothing is sent. Calls are recorded for tests, and online
 * config parameters come from the system property "umeng.config.<key>" ("" when unset).
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

	private static int sResumeCount;
	private static int sPauseCount;
	private static final List<String> sReportedErrors = new ArrayList<String>();

	public static synchronized void onResume(final Context pContext) {
		sResumeCount++;
	}

	public static synchronized void onPause(final Context pContext) {
		sPauseCount++;
	}

	public static synchronized void reportError(final Context pContext, final String pError) {
		sReportedErrors.add(pError);
	}

	public static String getConfigParams(final Context pContext, final String pKey) {
		final String value = System.getProperty("umeng.config." + pKey);
		return value == null ? "" : value;
	}

	public static synchronized int getResumeCount() {
		return sResumeCount;
	}

	public static synchronized int getPauseCount() {
		return sPauseCount;
	}

	public static synchronized List<String> getReportedErrors() {
		return new ArrayList<String>(sReportedErrors);
	}

	/** Clears what was recorded. */
	public static synchronized void resetRecords() {
		sResumeCount = 0;
		sPauseCount = 0;
		sReportedErrors.clear();
	}
}
