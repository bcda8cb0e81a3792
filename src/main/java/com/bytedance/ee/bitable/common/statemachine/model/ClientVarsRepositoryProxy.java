package com.bytedance.ee.bitable.common.statemachine.model;

import com.bytedance.ee.bitable.common.jsmodel.viewdata.JsToNativeMessageWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.ViewDeltaWrapper;
import com.bytedance.ee.bitable.common.statemachine.IStateMachine;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;

/**
 * Keeps what the page's JS core answered when it was made (the base and the first records of the
 * current view), for the state machine of the open page.
 */
public class ClientVarsRepositoryProxy {
    private static final String TAG = "Bitable-ClientVarsRepositoryProxy";

    private JsToNativeMessageWrapper proxy;

    public void setProxy(JsToNativeMessageWrapper proxy) {
        this.proxy = proxy;
    }

    public JsToNativeMessageWrapper getProxy() {
        return proxy;
    }

    /**
     * The records of the current view the JS core handed when made; null before.
     */
    public ViewDeltaWrapper getViewDelta() {
        if (proxy == null || proxy.isError()) {
            return null;
        }
        return proxy.getCreateJSCoreResult().getClientVars().getViewDelta();
    }

    /**
     * The JS core's answers pass through as they come; a machine that holds the client vars of
     * the opened page logs the request against them.
     */
    public static Flowable<JsToNativeMessageWrapper> getTransparentClientVarsFlowableIfExists(
            IStateMachine stateMachine, Flowable<JsToNativeMessageWrapper> flowable) {
        ClientVarsRepositoryProxy repository = stateMachine.getClientVarsProxy();
        if (repository != null && repository.getProxy() != null) {
            Log.logInfo(TAG, "client vars held for " + stateMachine.getBaseToken());
        }
        return flowable;
    }
}
