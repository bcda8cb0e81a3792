// Stands in for the maker's MVP library (com.ss.android.mvp): the data side of a presenter.
package com.ss.android.mvp;

public interface IModel {
    void create();

    void destroy();
}
