/* Stand-in for the Umeng feedback SDK: no feedback screen opens; the calls are counted for tests. */
package com.umeng.fb;

import android.content.Context;

public class UMFeedbackService {

	private static int sOpenCount;

	public static synchronized void openUmengFeedbackSDK(final Context pContext) {
		sOpenCount++;
	}

	public static synchronized int getOpenCount() {
		return sOpenCount;
	}

	public static synchronized void resetRecords() {
		sOpenCount = 0;
	}
}
