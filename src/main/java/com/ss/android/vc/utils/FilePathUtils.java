package com.ss.android.vc.utils;

import android.content.Context;

import java.io.File;

/**
 * Folders the video chat component keeps files in.
 */
public class FilePathUtils {

    /**
     * The avatar image cache, made on first use under the app's cache folder.
     */
    public static String getImageCacheDirPath(Context context) {
        File dir = new File(context.getCacheDir(), "videochat/image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
