package com.bytedance.ee.bitable.common.statemachine;

import com.bytedance.ee.bitable.common.statemachine.model.ClientVarsRepositoryProxy;
import com.bytedance.ee.bitable.common.statemachine.model.PermissionInfo;
import com.bytedance.ee.bitable.common.statemachine.model.TableNonsupportInfo;
import com.bytedance.ee.bitable.common.statemachine.model.UserInfo;

/**
 * The state machine of one open bitable page: the handlers of the screens register with its
 * handler manager and hear its changes from there.
 */
public interface IStateMachine {

    HandlerManager getHandlerManager();

    StateController getController();

    String getBaseToken();

    String getCurrentTableId();

    String getCurrentViewId();

    String getTableId();

    String getViewId();

    String getRecordId();

    String getFieldId();

    PermissionInfo getPermission();

    TableNonsupportInfo getNonsupportInfo();

    /**
     * The name of the state the machine is in.
     */
    String getCurrentState();

    /**
     * The signed-in user the page shows its water mark for; null before the page opened.
     */
    UserInfo getWaterMarkInfo();

    ClientVarsRepositoryProxy getClientVarsProxy();
}
