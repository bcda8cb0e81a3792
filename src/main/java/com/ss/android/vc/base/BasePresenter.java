/*
 * Declares the two lifecycle hooks, subscribe and unsubscribe, that presenters implement.
 */
package com.ss.android.vc.base;

/**
 * MVP模式中，Presenter的基础类
 */

public interface BasePresenter {

    void subscribe();

    void unsubscribe();
}
