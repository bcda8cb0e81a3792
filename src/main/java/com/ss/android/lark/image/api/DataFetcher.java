package com.ss.android.lark.image.api;

/**
 * Produces the data of one model for the image loader: a() loads it (called off the main
 * thread), b() releases what a() opened, c() names the data for the cache, d() cancels.
 */
public interface DataFetcher<T> {
    T a() throws Exception;

    void b();

    String c();

    void d();
}
