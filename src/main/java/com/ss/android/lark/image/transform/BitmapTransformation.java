package com.ss.android.lark.image.transform;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Changes a loaded bitmap before it is shown (and cached). Subclasses give transform; getKey names
 * the transformation in cache keys and defaults to the class name.
 */
public abstract class BitmapTransformation {
    protected final Context context;

    public BitmapTransformation(Context context) {
        this.context = context;
    }

    /**
     * Returns the transformed bitmap for a target of the given size (px); may return input itself.
     */
    public abstract Bitmap transform(Bitmap input, int targetWidth, int targetHeight);

    public String getKey() {
        return getClass().getName();
    }
}
