/*
 * Queries the package manager for this app's version name and for whether a package name appears
 * among installed packages, answering "" or false on null input or any exception.
 */
package com.bytedance.ee.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.ee.log.Log;

import java.util.List;

public class PackageUtil {
    public static String getVersionName(Context context) {
        String versionName = "";
        // versionName starts as "", so a null context or a failed lookup returns "".
        if (null != context) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
                if (null == versionName || versionName.length() <= 0) {
                    return "";
                }
            } catch (Exception e) {
                Log.logError("VersionInfo", "Exception", e);
            }
        }
        return versionName;
    }

    public static boolean isPackageInstalled(Context context, String pkg) {
        try {
            if (context == null) {
                return false;
            }
            if (TextUtils.isEmpty(pkg)) {
                return false;
            }
            // Scans the whole list returned with no flags, and only an exact match of the package
            // name counts.
            List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo info : packageInfoList) {
                if (TextUtils.equals(info.packageName, pkg)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.logDebug("PackageUtil", e);
        }
        return false;
    }
}
