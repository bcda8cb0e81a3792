package com.bytedance.ee.bitable.mvp;

import android.support.annotation.NonNull;

/**
 * Presenter 公共方法接口
 *
 * @param <V> view 类型
 */
public interface MvpPresenter<V extends MvpView> {

    /**
     * The containers call this once, right after creating the presenter. detachView is called on
     * destroy.
     */
    void attachView(@NonNull V view);

    void detachView();

    void onResume();

    void onPause();

    /**
     * The container goes: called before detachView.
     */
    void onDestroy();

}
