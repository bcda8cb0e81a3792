package com.bytedance.ee.bitable.business.base.mvp;

import android.content.Context;

import com.bytedance.ee.bitable.common.jsmodel.service.JSModelService;
import com.bytedance.ee.bitable.common.statemachine.IStateMachine;
import com.bytedance.ee.bitable.mvp.MvpView;

/**
 * A screen of an open bitable page: it reaches the page's state machine, the page's JS model
 * service, the app's services and its context.
 */
public interface IBitableMvpView extends MvpView {

    IStateMachine getStateMachine();

    JSModelService getModelService();

    <T> T getService(Class<T> tClass);

    Context getContext();
}
