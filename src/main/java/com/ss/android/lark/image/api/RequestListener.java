package com.ss.android.lark.image.api;

/**
 * Told how a load ended: the first a() on failure, the second on success. Returning true means the
 * listener has handled the result and the target is not updated.
 */
public interface RequestListener<T, R> {
    boolean a(Exception e, T model, Target<R> target, boolean isFirstResource);

    boolean a(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
