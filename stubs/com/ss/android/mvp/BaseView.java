// Stands in for the maker's MVP library (com.ss.android.mvp): the base of a view that keeps the
// delegate its presenter hands it, and lets it go when destroyed.
package com.ss.android.mvp;

public abstract class BaseView<D extends IView.IViewDelegate> implements IView<D> {
    protected D mViewDelegate;

    @Override
    public void create() {
    }

    @Override
    public void destroy() {
        mViewDelegate = null;
    }

    @Override
    public void setDelegate(D delegate) {
        setViewDelegate(delegate);
    }

    @Override
    public void setViewDelegate(D delegate) {
        mViewDelegate = delegate;
    }

    public D getViewDelegate() {
        return mViewDelegate;
    }
}
