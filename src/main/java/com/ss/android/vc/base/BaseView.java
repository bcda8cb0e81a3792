package com.ss.android.vc.base;

/**
 * 定义View层的基础类
 *
 */
public interface BaseView<T extends BasePresenter> {

}
