/*
 * Writes every message under the one tag "MediaPicker". It uses the host logger when one is set
 * and falls back to android.util.Log otherwise. The logger travels through a Bundle in the same
 * way as the image loader.
 */
package com.ss.android.lark.mediapicker.dependency;

import android.os.Bundle;

/**
 * The picker's log, written through the host's logger once MediaPicker.init has installed it and
 * to Android's log before that.
 */
public class Log {

    private static final String TAG = "MediaPicker";
    private static final String KEY_LOGGER = "media_picker_logger";

    private static IPickerLogger logger;

    public static void setLogger(IPickerLogger pickerLogger) {
        logger = pickerLogger;
    }

    public static void i(String msg) {
        if (logger != null) {
            logger.i(TAG, msg);
        } else {
            android.util.Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (logger != null) {
            logger.e(TAG, msg);
        } else {
            android.util.Log.e(TAG, msg);
        }
    }

    public static void saveState(Bundle outState) {
        // With no host logger set, nothing is saved; after a restart, messages go to Android's log
        // until setLogger is called.
        if (outState != null && logger != null) {
            outState.putParcelable(KEY_LOGGER, logger);
        }
    }

    public static void restoreState(Bundle savedInstanceState) {
        // A logger that is already set is kept over the saved one.
        if (savedInstanceState == null || logger != null) {
            return;
        }
        IPickerLogger saved = savedInstanceState.getParcelable(KEY_LOGGER);
        if (saved != null) {
            logger = saved;
        }
    }
}
