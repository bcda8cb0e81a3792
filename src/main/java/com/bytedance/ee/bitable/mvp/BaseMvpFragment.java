/*
 * Fragment twin of the activity base: the fragment is the view, its presenter comes from
 * createPresenter and is attached in onCreate or on the first getPresenter call. Resume and pause
 * are forwarded to the presenter. On destroy the presenter gets onDestroy before detachView and is
 * then dropped, so a later getPresenter creates a fresh one.
 */
package com.bytedance.ee.bitable.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.bytedance.ee.bear.facade.common.BaseFragment;

/**
 * Fragment container
 *
 * @param <V> view type
 * @param <P> presenter type
 */
public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseFragment implements
        MvpView {

    /**
     * Null before onCreate and after onDestroy, which is why each forward checks it.
     */
    private P mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    /**
     * Does nothing when a presenter exists; the cast to V holds only if the subclass implements V.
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
