/*
 * Sets up the media picker's shared logger and image loader once, and forwards saving and
 * restoring of instance state to both. init guards the setup with double-checked locking on the
 * class, so repeated or concurrent calls run doInit a single time and later calls only log.
 */
package com.ss.android.lark.mediapicker;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.ss.android.lark.mediapicker.dependency.IPickerImageLoader;
import com.ss.android.lark.mediapicker.dependency.IPickerLogger;
import com.ss.android.lark.mediapicker.dependency.ImageLoader;
import com.ss.android.lark.mediapicker.dependency.Log;

public class MediaPicker {
    /**
     * Volatile, so a thread that reads it outside the lock sees the write made inside it.
     */
    private static volatile boolean initialized;

    public static void init(@NonNull IPickerLogger logger, @NonNull IPickerImageLoader pickerImageLoader) {
        if (!initialized) {
            synchronized (MediaPicker.class) {
                if (!initialized) {
                    // Runs before the flag is set, so a thread that reads true also sees both
                    // dependencies installed.
                    doInit(logger, pickerImageLoader);
                    initialized = true;
                    Log.i("init media picker success");
                    return;
                }
            }
        }
        Log.i("media picker has init");
    }

    private static void doInit(IPickerLogger logger, IPickerImageLoader pickerImageLoader) {
        Log.setLogger(logger);
        ImageLoader.setImageLoader(pickerImageLoader);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void restoreState(Bundle savedInstanceState) {
        Log.restoreState(savedInstanceState);
        ImageLoader.restoreState(savedInstanceState);
    }

    public static void saveState(Bundle outState) {
        Log.saveState(outState);
        ImageLoader.saveState(outState);
    }
}
