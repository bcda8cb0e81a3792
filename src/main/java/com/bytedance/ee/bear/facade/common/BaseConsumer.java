package com.bytedance.ee.bear.facade.common;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

/**
 * RxJava2 Consumer，自动管理data producer的state
 * 对应生产数据的Fragment或Activity处于inActive状态时生产的数据不会被消费
 */

public abstract class BaseConsumer<L extends LifeCycleAware, T> implements Consumer<T> {
    /**
     * Held weakly so that a pending subscription does not keep the owning Activity or Fragment
     * alive.
     */
    private WeakReference<L> awareRef;

    public BaseConsumer(L aware) {
        awareRef = new WeakReference<>(aware);
    }

    @Override
    public final void accept(T t) throws Exception {
        // When the owner has been collected or is inactive, the value is dropped silently; consume
        // is not called and no error is raised.
        L l = awareRef.get();
        if (l != null && l.isActive()) {
            consume(l, t);
        }
    }

    protected abstract void consume(L l, T t) throws Exception;
}
