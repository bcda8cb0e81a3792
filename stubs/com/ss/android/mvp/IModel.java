// Stands in for the maker's MVP library (com.ss.android.mvp): the data side of a presenter. The
// presenter starts it with create and ends it with destroy; models written for the library's other
// generation load in loadModel and let go in release, which create and destroy then run.
package com.ss.android.mvp;

public interface IModel {
    default void create() {
        loadModel();
    }

    default void destroy() {
        release();
    }

    default void loadModel() {
    }

    default void release() {
    }
}
