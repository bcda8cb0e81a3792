/*
 * Bridges state-machine notifications to a view-settings screen. The handler registers itself with
 * the state machine's handler manager as a permission, view and field listener. It forwards three
 * kinds of event to a HandlerCallback, which it fetches from callbackRef each time. View
 * modifications on the current table, and the current view finishing loading, push a view id
 * through updateCurrentViewData. Permission changes push the edit flag through permissionChanged,
 * while field and load notifications are received but do nothing.
 */
package com.bytedance.ee.bitable.business.viewsetting.statehandler;

import android.text.TextUtils;

import com.bytedance.ee.bitable.business.base.statehandler.BaseHandler;
import com.bytedance.ee.bitable.business.base.statehandler.ICallback;
import com.bytedance.ee.bitable.common.statemachine.IConstants;
import com.bytedance.ee.bitable.common.statemachine.IStateMachine;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyFieldHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyPermissionHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyViewHandler;
import com.bytedance.ee.bitable.common.statemachine.model.PermissionInfo;

public class ViewSettingHandler extends BaseHandler<ViewSettingHandler.HandlerCallback>
        implements INotifyFieldHandler, INotifyPermissionHandler, INotifyViewHandler {

    public interface HandlerCallback extends ICallback {
        void updateCurrentViewData(String viewId);

        void permissionChanged(boolean editable);
    }

    public ViewSettingHandler(IStateMachine stateMachine, HandlerCallback callback) {
        super(stateMachine, callback);
    }

    /**
     * Must be paired with unregisterListeners. The casts pick the register overload for each
     * listener interface, since this class implements all three.
     */
    public void registerListeners() {
        stateMachine.getHandlerManager().register((INotifyPermissionHandler) this);
        stateMachine.getHandlerManager().register((INotifyViewHandler) this);
        stateMachine.getHandlerManager().register((INotifyFieldHandler) this);
    }

    public void unregisterListeners() {
        stateMachine.getHandlerManager().unregister((INotifyPermissionHandler) this);
        stateMachine.getHandlerManager().unregister((INotifyViewHandler) this);
        stateMachine.getHandlerManager().unregister((INotifyFieldHandler) this);
    }

    @Override
    public void onViewModified(String activeId, String entityId, IConstants.ViewModifyType type) {
        HandlerCallback handlerCallback = callbackRef.get();
        if (TextUtils.equals(activeId, stateMachine.getCurrentTableId()) && handlerCallback != null) {
            handlerCallback.updateCurrentViewData(entityId);
        }
    }

    @Override
    public void onFieldChanged(String entityId) {

    }

    @Override
    public void onFieldsLoaded() {

    }

    @Override
    public void onViewsLoaded() {

    }

    @Override
    public void onPermissionLoaded() {

    }

   @Override
    public void onPermissionChanged(PermissionInfo data) {
        // Skips silently when callbackRef yields null. data must be non-null because canEdit() is
        // called on it.
        HandlerCallback handlerCallback = callbackRef.get();
        if (handlerCallback != null) {
            handlerCallback.permissionChanged(data.canEdit());
        }
    }

    @Override
    public void onCurrentViewLoaded() {
        // Refreshes with whatever view id the state machine holds at this moment.
        HandlerCallback handlerCallback = callbackRef.get();
        if (handlerCallback != null) {
            handlerCallback.updateCurrentViewData(stateMachine.getCurrentViewId());
        }
    }

}
