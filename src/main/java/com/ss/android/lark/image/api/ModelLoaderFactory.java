package com.ss.android.lark.image.api;

import android.content.Context;

/**
 * Builds model loaders, a(Context), and is told by a() when the loader is taken out again.
 */
public interface ModelLoaderFactory<T, Y> {
    ModelLoader<T, Y> a(Context context);

    void a();
}
