/*
 * Empty generic marker interface for presenters, declaring no methods.
 */
package com.ss.android.lark.base.presenter;

public interface BasePresenter<T> {
}
