/*
 * Writes custom keys and user identity fields into Crashlytics so crash reports carry version,
 * process and user context. Version info and on-crash info are separate setters that can be called
 * in any order. User info is set from an id and an optional Profile. clearCrashlyticsMetaInfo
 * blanks the same four fields that setCrashlyticsUserMetaInfo writes.
 */
package com.ss.android.lark.utils;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.ss.android.lark.profile.service.Profile;
import com.ss.android.lark.setting.CommonConstants;

public class CrashlyticsUtil {
    public static final int SET_INFO_DELAY = 3;
    private static final String CRASHLYTICS_KEY_REAL_USER_ID = "user_id";
    private static final String CRASHLYTICS_KEY_BETAVERSIONCODE = "betaVersion_code";
    private static final String CRASHLYTICS_KEY_BUILDVERSIONCODE = "buildVersion_code";
    private static final String CRASHLYTICS_KEY_CHANNEL_NAME = "channel_name";
    private static final String CRASHLYTICS_KEY_TOP_ACTIVITY = "top_activity";
    private static final String CRASHLYTICS_KEY_PROCESS_NAME = "process_name";
    private static final String CRASHLYTICS_KEY_IS_IN_MAIN_PROCESS = "is_in_main_process";
    private static final String CRASHLYTICS_KEY_IS_IN_DOCS_PROCESS = "is_in_docs_process";

    /**
     * 设置 Crashlytics 版本信息
     */
    public static void setCrashlyticsVersionMetaInfo(Context applicationContext) {
        Crashlytics.setInt(CRASHLYTICS_KEY_BETAVERSIONCODE, BuildUtils.getBetaVersionCode(applicationContext));
        Crashlytics.setInt(CRASHLYTICS_KEY_BUILDVERSIONCODE, BuildUtils.getBuildVersionCode(applicationContext));
        // The channel is read through the CommonConstants app context rather than the passed
        // context, while both version codes come from BuildUtils with the passed one.
        Crashlytics.setString(CRASHLYTICS_KEY_CHANNEL_NAME, PackageChannelManager.getBuildPackageChannel(CommonConstants.getAppContext()));
    }
    /**
     * Overwrites all four on-crash keys on each call, so a report carries the values from the last
     * call before the crash.
     */
    public static void setOnCrashMetaInfo(String topActivityName, String processName,
                                          boolean isInMainProcess, boolean isInDocsProcess) {
        Crashlytics.setString(CRASHLYTICS_KEY_TOP_ACTIVITY, topActivityName);
        Crashlytics.setString(CRASHLYTICS_KEY_PROCESS_NAME, processName);
        Crashlytics.setBool(CRASHLYTICS_KEY_IS_IN_MAIN_PROCESS, isInMainProcess);
        Crashlytics.setBool(CRASHLYTICS_KEY_IS_IN_DOCS_PROCESS, isInDocsProcess);
    }

    public static void clearCrashlyticsMetaInfo() {
        // Clearing writes empty strings rather than removing the keys, so later reports show blank
        // user fields.
        Crashlytics.setString(CRASHLYTICS_KEY_REAL_USER_ID, "");
        Crashlytics.setUserIdentifier("");
        Crashlytics.setUserName("");
        Crashlytics.setUserEmail("");
    }

    /**
     * 传入 profile 后上传 ID， 名字等信息
     */
    public static void setCrashlyticsUserMetaInfo(String realUserId, Profile profile) {
        Crashlytics.setString(CRASHLYTICS_KEY_REAL_USER_ID, realUserId);
        Crashlytics.setUserIdentifier(realUserId);
        // Without a profile only the id is updated, and name and email keep any earlier values.
        // Call clearCrashlyticsMetaInfo first if they must not carry over. The name comes from the
        // profile's English name field.
        if (profile != null) {
            Crashlytics.setUserName(profile.getEnName());
            Crashlytics.setUserEmail(profile.getEmail());
        }
    }
}
