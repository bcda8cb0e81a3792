package com.ss.android.lark.image.api;

/**
 * Turns a model (what the caller asks for) into a fetcher of data of type Y at a size.
 */
public interface ModelLoader<T, Y> {
    DataFetcher<Y> a(T model, int width, int height);
}
