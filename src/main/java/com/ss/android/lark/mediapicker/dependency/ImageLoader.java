/*
 * Keeps one process-wide loader in a static field and forwards each load call to it. saveState and
 * restoreState carry that loader through a Bundle, so an activity recreated in a new process can
 * get it back without the host calling setImageLoader again.
 */
package com.ss.android.lark.mediapicker.dependency;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Hands image loads to the loader the host installed through MediaPicker.init. Before that, loads
 * are logged and dropped.
 */
public class ImageLoader {

    /**
     * The Bundle key that saveState writes the loader under and restoreState reads it from.
     */
    private static final String KEY_IMAGE_LOADER = "media_picker_image_loader";

    private static IPickerImageLoader imageLoader;

    public interface DownLoadImageCallback<T> {
        void onSuccess(T resource);
    }

    public static void setImageLoader(IPickerImageLoader loader) {
        imageLoader = loader;
    }

    public static void load(Context context, String path, ImageView imageView, LoadOption option) {
        if (imageLoader == null) {
            Log.e("image loader not set, drop load of " + path);
            return;
        }
        imageLoader.load(context, path, imageView, option);
    }

    public static void saveState(Bundle outState) {
        // With no loader set, nothing is written, and restoreState later finds null and leaves the
        // field empty.
        if (outState != null && imageLoader != null) {
            outState.putParcelable(KEY_IMAGE_LOADER, imageLoader);
        }
    }

    public static void restoreState(Bundle savedInstanceState) {
        // A loader that is already set wins over the saved one, so a loader installed after the
        // restart is not replaced.
        if (savedInstanceState == null || imageLoader != null) {
            return;
        }
        IPickerImageLoader saved = savedInstanceState.getParcelable(KEY_IMAGE_LOADER);
        if (saved != null) {
            imageLoader = saved;
        }
    }
}
