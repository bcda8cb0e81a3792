// Stands in for the maker's shared MVP base (com.ss.android.mvp): the model contract.
package com.ss.android.mvp;

/**
 * The model of a screen (MVP): created when its presenter starts, destroyed with it.
 */
public interface IModel {
    void create();

    void destroy();
}
