// Stands in for the maker's MVP library (com.ss.android.mvp): a view of a presenter. The library's
// views come in two forms, both called by the presenter: attach/detach/setDelegate, or
// create/destroy/setViewDelegate; a view implements the form it uses (the other does nothing).
package com.ss.android.mvp;

public interface IView<D extends IView.IViewDelegate> {

    default void attach() {
    }

    default void detach() {
    }

    default void setDelegate(D delegate) {
    }

    default void create() {
    }

    default void destroy() {
    }

    default void setViewDelegate(D delegate) {
    }

    interface IViewDelegate {
    }
}
