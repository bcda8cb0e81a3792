package com.tt.miniapphost.dynamic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.GlobalData;
import com.tt.miniapphost.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * The runtime's base bundle (its own JS, shared by all mini apps): the version in use, the version
 * built into the host's assets ("__dev__.zip" with its version in "basebundlecheck"), and how to
 * put the built-in one in place.
 */
public class BaseBundleManager {
    private static final String TAG = "tma_BaseBundleManager";
    private static final String SP_NAME = "appbrand_base_bundle";
    private static final String KEY_CURRENT_VERSION = "current_base_version";
    private static final String KEY_LAST_CHECK = "last_remote_check";
    private static final String ASSET_BUNDLE = "__dev__.zip";
    private static final String ASSET_VERSION = "basebundlecheck";
    private static final long REMOTE_CHECK_INTERVAL = 6 * 60 * 60 * 1000L;

    public static SharedPreferences getAppbrandSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Mini apps need Android 5.0. */
    public static boolean isSupportAppbrand() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static int getCurrentBaseVersion(Context context) {
        return getAppbrandSP(context).getInt(KEY_CURRENT_VERSION, -1);
    }

    public static void setCurrentBaseVersion(Context context, int version) {
        getAppbrandSP(context).edit().putInt(KEY_CURRENT_VERSION, version).apply();
    }

    /** The version of the base bundle in the host's assets, -1 when there is none. */
    public static int getBuildInBaseBundleVersion(Context context) {
        try {
            InputStream in = context.getAssets().open(ASSET_VERSION);
            try {
                String line = new BufferedReader(new InputStreamReader(in, "utf-8")).readLine();
                return line == null ? -1 : Integer.parseInt(line.trim());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Puts the built-in base bundle in place when it is newer than the one in use. True when a
     * usable base bundle is in place afterwards.
     */
    public static boolean resolveBuildInBaseBundle(Context context) throws Exception {
        int buildIn = getBuildInBaseBundleVersion(context);
        int current = getCurrentBaseVersion(context);
        File serviceDir = GlobalData.getAppServiceDir(context);
        if (buildIn <= current && serviceDir.exists()) {
            return true;
        }
        if (buildIn < 0) {
            AppBrandLogger.e(TAG, "no built-in base bundle");
            return current >= 0 && serviceDir.exists();
        }
        File baseDir = GlobalData.getAppbrandBaseFile(context);
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        File zip = new File(baseDir, ASSET_BUNDLE);
        InputStream in = context.getAssets().open(ASSET_BUNDLE);
        OutputStream out = null;
        try {
            out = new FileOutputStream(zip);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
        FileUtil.clearDir(serviceDir);
        FileUtil.unZipFolder(zip.getAbsolutePath(), baseDir.getAbsolutePath());
        zip.delete();
        setCurrentBaseVersion(context, buildIn);
        return true;
    }

    /** Whether the remote base bundle is due to be checked again; marks the check as done. */
    public static boolean shouldCheckRemote(Context context) {
        long now = System.currentTimeMillis();
        long last = getAppbrandSP(context).getLong(KEY_LAST_CHECK, 0);
        if (now - last < REMOTE_CHECK_INTERVAL) {
            return false;
        }
        getAppbrandSP(context).edit().putLong(KEY_LAST_CHECK, now).apply();
        return true;
    }
}
