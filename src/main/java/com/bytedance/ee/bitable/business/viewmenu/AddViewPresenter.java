/*
 * Presenter for the add-view menu; its view-ready and view-detaching hooks both do nothing.
 */
package com.bytedance.ee.bitable.business.viewmenu;

import com.bytedance.ee.bitable.business.base.mvp.AbsBitableMvpPresenter;

/**
 * viewMenu展示添加的View
 */
public class AddViewPresenter extends AbsBitableMvpPresenter<IAddViewMvpView> {

    @Override
    public void onViewReady() {

    }

    @Override
    public void onViewDetaching() {

    }
}
