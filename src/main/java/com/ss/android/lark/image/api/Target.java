package com.ss.android.lark.image.api;

import android.graphics.drawable.Drawable;

/**
 * A generic interface for interacting with a resource that will be loaded asynchronously.
 *
 * @param <R> The type of resource that will be loaded.
 */
public interface Target<R> {
    /**
     * A callback called immediately prior to starting a load.
     *
     * @param placeholder The currently set placeholder {@link Drawable}.
     */
    void onLoadStarted(Drawable placeholder);

    /**
     * A callback indicating a load failed.
     *
     * @param e             The failure.
     * @param errorDrawable The currently set error {@link Drawable}.
     */
    void onLoadFailed(Exception e, Drawable errorDrawable);

    /**
     * A callback indicating a load completed successfully.
     *
     * @param resource The loaded resource.
     */
    void onResourceReady(R resource);


    /**
     * getRequest must return exactly what was last passed to setRequest, as SimpleTarget does.
     * Whatever calls setRequest relies on reading the same request back.
     */
    void setRequest(Request request);
    Request getRequest();
}
