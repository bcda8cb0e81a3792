package com.ss.android.lark.image.api;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Shows the load in an image view: the placeholder while it runs, the error drawable if it fails,
 * the loaded drawable when it is ready.
 */
public class DrawableImageViewTarget extends SimpleTarget {
    protected final ImageView view;

    public DrawableImageViewTarget(ImageView view) {
        this.view = view;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        view.setImageDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        view.setImageDrawable(errorDrawable);
    }

    @Override
    public void onResourceReady(Object resource) {
        if (resource instanceof Drawable) {
            view.setImageDrawable((Drawable) resource);
        }
    }
}
