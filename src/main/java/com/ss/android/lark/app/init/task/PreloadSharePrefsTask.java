package com.ss.android.lark.app.init.task;

import android.content.Context;

import java.io.File;

/**
 * Loads the app's preference files in the background while the app starts, so that the first read of
 * each (on the main thread, later) finds it in memory.
 */
public class PreloadSharePrefsTask extends AsyncLaunchTask {
    private static final String SUFFIX = ".xml";

    @Override
    public void launch(Context context) {
        File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        String[] files = dir.list();
        if (files == null) {
            return;
        }
        for (String file : files) {
            if (file.endsWith(SUFFIX)) {
                // getAll waits until the file is read
                context.getSharedPreferences(file.substring(0, file.length() - SUFFIX.length()), Context.MODE_PRIVATE).getAll();
            }
        }
    }
}
