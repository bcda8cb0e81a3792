/*
 * Fixes the attach and detach order for bitable presenters. Subclasses get onViewReady after the
 * base presenter has stored the view, and onViewDetaching while the view is still attached, before
 * the base clears it. Both overrides are final, so subclasses cannot skip this order.
 */
package com.bytedance.ee.bitable.business.base.mvp;

import android.support.annotation.NonNull;

import com.bytedance.ee.bitable.mvp.BaseMvpPresenter;

public abstract class AbsBitableMvpPresenter<V extends IBitableMvpView> extends BaseMvpPresenter<V> {

    /**
     * 代替{@link BaseMvpPresenter#attachView}，作为view ready的时机
     */
    protected abstract void onViewReady();

    /**
     * 代替{@link BaseMvpPresenter#detachView()}，作为view detach之前的时机
     */
    protected abstract void onViewDetaching();

    @Override
    public final void attachView(@NonNull V view) {
        super.attachView(view);
        onViewReady();
    }

    @Override
    public final void detachView() {
        onViewDetaching();
        super.detachView();
    }

}
