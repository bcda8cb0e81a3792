/*
 * Makes the activity itself the view for a presenter that subclasses supply through
 * createPresenter, and forwards resume, pause and destroy to that presenter. The presenter is
 * created and attached once in onDoCreate, or earlier if a subclass calls getPresenter first. On
 * destroy the presenter gets onDestroy, then detachView, and the reference is cleared, so a later
 * getPresenter would build and attach a new one.
 */
package com.bytedance.ee.bitable.mvp;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.ee.bear.facade.common.BaseActivity;

/**
 * Activity container
 *
 * @param <V> view type
 * @param <P> presenter type
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseActivity implements
        MvpView {

    /**
     * Null before creation and after onDestroy; every lifecycle forward checks it before use.
     */
    private P mPresenter;

    @Override
    @CallSuper
    protected void onDoCreate(@Nullable Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        attachPresenter();
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    @CallSuper
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    @CallSuper
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    /**
     * Returns at once when a presenter already exists, so onDoCreate and getPresenter never create
     * two. The unchecked cast requires the subclass itself to implement V.
     */
    private void attachPresenter() {
        if (mPresenter != null) {
            return;
        }
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
    }

    /**
     * Sub-classes can call this method to get the presenter instance.
     */
    protected final P getPresenter() {
        attachPresenter();
        return mPresenter;
    }

    @NonNull
    protected abstract P createPresenter();

}
