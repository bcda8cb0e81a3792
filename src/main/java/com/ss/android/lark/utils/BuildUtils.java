package com.ss.android.lark.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.util.ApkUtil;

/**
 * The app's build as the app names it: version with build code, and the user agent of its requests
 * (the system's, followed by the app's name and version).
 */
public class BuildUtils {
    private static volatile String sDefaultUserAgent;

    public static String getAppVersionNameWithBuildCode(Context context) {
        return ApkUtil.getVersionName(context) + "-" + ApkUtil.getVersionCode(context);
    }

    /**
     * baseUserAgent followed by " Lark/<version>"; without one, the system's user agent (worked out
     * once, then kept).
     */
    public static String getLarkUserAgent(Context context, String baseUserAgent) {
        if (TextUtils.isEmpty(baseUserAgent)) {
            String ua = sDefaultUserAgent;
            if (ua == null) {
                ua = appendLark(context, System.getProperty("http.agent", ""));
                sDefaultUserAgent = ua;
            }
            return ua;
        }
        return appendLark(context, baseUserAgent);
    }

    /** The build code of a beta build (the version code's last three digits), 0 for a release. */
    public static int getBetaVersionCode(Context context) {
        return ApkUtil.getVersionCode(context) % 1000;
    }

    public static int getBuildVersionCode(Context context) {
        return ApkUtil.getVersionCode(context);
    }

    private static String appendLark(Context context, String base) {
        String lark = "Lark/" + ApkUtil.getVersionName(context);
        return TextUtils.isEmpty(base) ? lark : base + " " + lark;
    }
}
