/*
 * No-op Target that only stores the Request given to it; subclasses override just the load
 * callbacks they need.
 */
package com.ss.android.lark.image.api;

import android.graphics.drawable.Drawable;

public class SimpleTarget<R> implements Target<R> {
    private Request request;

    @Override
    public void setRequest(Request request) {
        this.request = request;
    }

    @Override
    public Request getRequest() {
        return request;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(Exception error, Drawable errorDrawable) {

    }

    @Override
    public void onResourceReady(R resource) {

    }
}
