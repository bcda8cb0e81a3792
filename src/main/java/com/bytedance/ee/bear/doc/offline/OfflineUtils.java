package com.bytedance.ee.bear.doc.offline;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ee.bear.doc.rnsync.RnSyncManager;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Helpers of the offline documents: the token of the document open on screen, whether offline
 * documents are on, the folder of the offline resources and version checks of those resources.
 */
public class OfflineUtils {

    private static volatile String sOpeningDocToken;

    public static void setCurrentDocToken(String token) {
        sOpeningDocToken = token;
    }

    public static String getOpeningDocToken() {
        return sOpeningDocToken;
    }

    /**
     * Offline documents are on when the offline sync has been started with sync enabled.
     */
    public static boolean isOfflineEnabled() {
        return RnSyncManager.Companion.getInstance().isEnabled();
    }

    public static File getOfflineRootDir(Context context) {
        File dir = new File(context.getFilesDir(), "offline");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The file's text, trimmed; "" when the file is missing or cannot be read.
     */
    public static String readFileContent(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(line);
            }
        } catch (IOException e) {
            return "";
        } finally {
            closeQuietly(reader);
        }
        return builder.toString().trim();
    }

    /**
     * Compares dotted versions part by part as numbers: -1 when v1 is older than v2, 1 when
     * newer, 0 when equal. An empty version is older than any other.
     */
    public static int compareVersion(String v1, String v2) {
        if (TextUtils.equals(v1, v2)) {
            return 0;
        }
        if (TextUtils.isEmpty(v1)) {
            return -1;
        }
        if (TextUtils.isEmpty(v2)) {
            return 1;
        }
        String[] parts1 = v1.split("\\.");
        String[] parts2 = v2.split("\\.");
        int n = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < n; i++) {
            long p1 = i < parts1.length ? parseLong(parts1[i]) : 0;
            long p2 = i < parts2.length ? parseLong(parts2[i]) : 0;
            if (p1 != p2) {
                return p1 < p2 ? -1 : 1;
            }
        }
        return 0;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
