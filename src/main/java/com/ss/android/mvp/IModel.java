package com.ss.android.mvp;

/**
 * The model of a screen (MVP): created when its presenter starts, destroyed with it.
 */
public interface IModel {
    void create();

    void destroy();
}
