/* Stand-in for the Umeng update SDK's answer: the newer version found. */
package com.umeng.update;

public class UpdateResponse {

	public final boolean hasUpdate;
	public final int versionCode;

	public UpdateResponse(final int pVersionCode) {
		this.hasUpdate = true;
		this.versionCode = pVersionCode;
	}
}
