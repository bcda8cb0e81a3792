package com.ss.android.lark.chatbase.view.item;

import com.ss.android.lark.image.api.RequestListener;
import com.ss.android.lark.image.api.Target;

/**
 * A picture load's listener for chat rows that only care about one outcome: override onException
 * (failed) or onResourceReady (loaded); returning false lets the picture be shown as usual.
 */
public class DefaultGlideRequestListener implements RequestListener<Object, Object> {

    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }

    @Override
    public final boolean a(Exception e, Object model, Target<Object> target, boolean isFirstResource) {
        return onException(e, model, target, isFirstResource);
    }

    @Override
    public final boolean a(Object resource, Object model, Target<Object> target, boolean isFromMemoryCache, boolean isFirstResource) {
        return onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
    }
}
