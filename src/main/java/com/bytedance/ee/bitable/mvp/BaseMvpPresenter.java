/*
 * Holds the attached view and collects Rx subscriptions passed to add. detachView disposes all of
 * them and clears the view, so getView returns null afterwards. The resume, pause and destroy
 * hooks are empty for subclasses to override.
 */
package com.bytedance.ee.bitable.mvp;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * View 和 Presenter 的连接器.
 *
 * @param <V> view 类型
 */
public abstract class BaseMvpPresenter<V extends MvpView> implements MvpPresenter<V> {

    private V view;
    /**
     * Never replaced: after detachView disposes it, RxJava's CompositeDisposable disposes any
     * Disposable added later at once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @CallSuper
    @Override
    public void attachView(@NonNull V view) {
        this.view = view;
    }

    /**
     * 释放订阅并解除 view
     */
    @CallSuper
    @Override
    public void detachView() {
        // Subscriptions are disposed before the view is cleared, so no callback runs against a
        // detached view.
        disposables.dispose();
        view = null;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Subclass can call this to get the associated view instance.
     */
    public final V getView() {
        return view;
    }

    protected void add(Disposable disposable) {
        disposables.add(disposable);
    }
}
