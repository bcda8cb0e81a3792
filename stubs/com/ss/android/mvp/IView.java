// Stands in for the maker's MVP library (com.ss.android.mvp): a view of a presenter. attach builds it,
// detach releases it; the presenter hands it its delegate (the presenter's side that the view calls).
package com.ss.android.mvp;

public interface IView<D extends IView.IViewDelegate> {
    void attach();

    void detach();

    void setDelegate(D delegate);

    interface IViewDelegate {
    }
}
