/*
 * Reads an integer channel code from the application's manifest meta-data and falls back to 0 when
 * it cannot be read.
 */
package com.misatix.threebattleone.scoring;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The channel code AdConfig looks up in the online ad switch.
 */
public final class ChannelUtils {

    /**
     * Read from the manifest's CHANNEL_CODE meta-data; 0 when the manifest has none.
     */
    public static final int getChannelCode(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // getInt also gives 0 when the key is absent or its value is not stored as an
                // integer.
                return info.metaData.getInt("CHANNEL_CODE", 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package only logs the stack trace and then falls through to return 0.
            e.printStackTrace();
        }
        return 0;
    }
}
