package com.ss.lark.signinsdk.base.mvp;

/**
 * The view side of a sign-in screen; the presenter gives it a delegate to report user actions to.
 */
public interface IView<D extends IView.IViewDelegate> {
    void create();

    void destroy();

    void setViewDelegate(D delegate);

    interface IViewDelegate {
    }
}
