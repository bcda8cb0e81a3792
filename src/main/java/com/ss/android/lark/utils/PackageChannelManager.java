/*
 * Reads the build channel from the app's manifest meta-data each time it is asked, and falls back
 * to "local" whenever the value cannot be had.
 */
package com.ss.android.lark.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The channel the build was packaged for, from the manifest's "CHANNEL" meta-data ("local" when
 * there is none).
 */
public class PackageChannelManager {

    public static final String META_CHANNEL = "CHANNEL";
    public static final String DEFAULT_CHANNEL = "local";
    public static final String GOOGLE_PLAY_CHANNEL = "google_play";

    public static String getBuildPackageChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // The meta-data bundle may be missing and the value may not be a string, so it is
            // turned into text with String.valueOf.
            Object channel = metaData == null ? null : metaData.get(META_CHANNEL);
            return channel == null ? DEFAULT_CHANNEL : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package also gives the default.
            return DEFAULT_CHANNEL;
        }
    }

    public static boolean isGooglePlayBuild(Context context) {
        // Only an exact, case-sensitive match counts.
        return GOOGLE_PLAY_CHANNEL.equals(getBuildPackageChannel(context));
    }
}
