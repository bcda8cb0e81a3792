/*
 * Presenter base that holds its owner weakly. checkOwnerState throws DoWhenInActiveException when
 * the owner has been collected or is no longer active, so subclasses can stop work early.
 */
package com.bytedance.ee.bear.facade.common;

import java.lang.ref.WeakReference;

public class BasePresenter<T extends LifeCycleAware> {
    private WeakReference<T> mReference;

    public BasePresenter(T owner) {
        mReference = new WeakReference<>(owner);
    }

    public void start() {

    }

    protected T getOwner() {
        // May return null once the owner has been collected.
        return mReference.get();
    }

    protected void checkOwnerState() throws DoWhenInActiveException {
        T t = getOwner();
        if (t == null) {
            throw new DoWhenInActiveException();
        }
        if (!t.isActive()) {
            throw new DoWhenInActiveException();
        }
    }

}
