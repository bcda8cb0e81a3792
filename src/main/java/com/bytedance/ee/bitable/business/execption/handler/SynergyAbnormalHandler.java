/*
 * Forwards the state machine's abnormal-view events to a HandlerCallback while registered with the
 * handler manager. registerListeners and unregisterListeners bound that time. In between,
 * showAbnormalView passes its type and info straight through, and closeAbnormalView becomes
 * hideAbnormalView with the same type.
 */
package com.bytedance.ee.bitable.business.execption.handler;

import com.bytedance.ee.bitable.business.base.statehandler.BaseHandler;
import com.bytedance.ee.bitable.business.base.statehandler.ICallback;
import com.bytedance.ee.bitable.common.statemachine.IStateMachine;
import com.bytedance.ee.bitable.common.statemachine.handler.IUISynergyAbnormalHandler;
import com.bytedance.ee.bitable.common.statemachine.model.AbnormalInfo;

/**
 * Hands the state machine's abnormal views (the base cannot be opened, no permission, what was
 * open was deleted by others, ...) to the screen that shows them.
 */
public class SynergyAbnormalHandler extends BaseHandler<SynergyAbnormalHandler.HandlerCallback> implements IUISynergyAbnormalHandler {

    public SynergyAbnormalHandler(IStateMachine stateMachine, HandlerCallback callback) {
        super(stateMachine, callback);
    }

    public void registerListeners() {
        stateMachine.getHandlerManager().register(this);
    }

    public void unregisterListeners() {
        stateMachine.getHandlerManager().unregister(this);
    }

    @Override
    public void showAbnormalView(int type, AbnormalInfo abnormalInfo) {
        // The callback is read fresh for each event. When callbackRef yields null, the event is
        // dropped.
        HandlerCallback callback = callbackRef.get();
        if (callback != null) {
            callback.showAbnormalView(type, abnormalInfo);
        }
    }

    @Override
    public void closeAbnormalView(int type) {
        HandlerCallback callback = callbackRef.get();
        if (callback != null) {
            callback.hideAbnormalView(type);
        }
    }

    /**
     * Both methods receive the int type the state machine sent, so the screen can match a hide to
     * the show it closes.
     */
    public interface HandlerCallback extends ICallback {
        void showAbnormalView(int synergyAbnormalType, AbnormalInfo abnormalInfo);

        void hideAbnormalView(int synergyAbnormalType);
    }
}
