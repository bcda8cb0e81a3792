package com.ss.android.lark.storage.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's storage roots: a() the shared external storage, b() and getCacheDirPath() the cache
 * directory, c() the app's external files directory (the internal one when there is no external
 * storage), d() the internal files directory.
 */
public class FilePathUtils {

    public static String a(Context context) {
        String root = a();
        return root != null ? root : d(context);
    }

    /**
     * The shared external storage, or null when there is none.
     */
    public static String a() {
        File root = Environment.getExternalStorageDirectory();
        return root != null ? root.getAbsolutePath() : null;
    }

    public static String b(Context context) {
        return getCacheDirPath(context);
    }

    public static String c(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir.getAbsolutePath() : d(context);
    }

    public static String d(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }
}
