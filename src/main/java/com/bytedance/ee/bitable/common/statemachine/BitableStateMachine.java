/*
 * Creates each of its four states once, keyed by class, and starts in the main page state. A
 * HandlerThread's Handler hands every queued message to the current state's handleMessage.
 * transitionTo swaps the current state, calling onExit on the old one before onEnter on the new.
 * The table, view, record and field ids are never null, since a null becomes an empty string.
 * Clearing cascades downward: the table clears the view, and the view clears the record and field.
 * The thread runs until quit.
 */
package com.bytedance.ee.bitable.common.statemachine;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bytedance.ee.bitable.common.statemachine.model.ClientVarsRepositoryProxy;
import com.bytedance.ee.bitable.common.statemachine.model.PermissionInfo;
import com.bytedance.ee.bitable.common.statemachine.model.UserInfo;
import com.bytedance.ee.bitable.common.statemachine.model.TableNonsupportInfo;
import com.bytedance.ee.bitable.common.statemachine.state.BaseState;
import com.bytedance.ee.bitable.common.statemachine.state.CellEditState;
import com.bytedance.ee.bitable.common.statemachine.state.MainPageState;
import com.bytedance.ee.bitable.common.statemachine.state.NoPermissionState;
import com.bytedance.ee.bitable.common.statemachine.state.SynergyAbnormalState;
import com.bytedance.ee.log.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The state machine of one open base. It keeps the current selection (table, view, record,
 * field), the user's permission and what of the table is not supported, and hands each message
 * to its current state on its own thread; the states notify the registered handlers on the main
 * thread.
 */
public class BitableStateMachine implements IStateMachine {
    private static final String TAG = "Bitable-StateMachine";

    private final String baseToken;
    private final HandlerManager handlerManager = new HandlerManager();
    private final StateController controller = new StateController(this);
    /**
     * Keyed by the exact runtime class, so each class has one instance; a second addState with the
     * same class would replace the first.
     */
    private final Map<Class<? extends BaseState>, BaseState> states = new HashMap<>();
    private final TableNonsupportInfo nonsupportInfo = new TableNonsupportInfo();
    private final HandlerThread thread;
    private final Handler handler;
    private BaseState currentState;

    private String tableId = "";
    private String viewId = "";
    private String recordId = "";
    private String fieldId = "";
    /**
     * All four flags are false (read, edit, share, comment, in StateController's constructor
     * order) until onOpened or a permission change replaces the object.
     */
    private PermissionInfo permission = new PermissionInfo(false, false, false, false);
    /**
     * Stays null until setUserInfo, which StateController.onOpened calls.
     */
    private UserInfo userInfo;
    private ClientVarsRepositoryProxy clientVarsProxy;

    public BitableStateMachine(String baseToken) {
        this.baseToken = baseToken;
        addState(new MainPageState(this));
        addState(new CellEditState(this));
        addState(new NoPermissionState(this));
        addState(new SynergyAbnormalState(this));
        // onEnter of the first state runs here, on the constructing thread, before the handler
        // thread exists.
        currentState = states.get(MainPageState.class);
        currentState.onEnter();

        thread = new HandlerThread(TAG);
        thread.start();
        // Assigned before the constructor returns, so sendMessage can never find handler unset.
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Runs on the single handler thread, so states see messages one at a time in the
                // order they were queued.
                process(msg);
            }
        };
    }

    private void addState(BaseState state) {
        states.put(state.getClass(), state);
    }

    /**
     * Queues a message for the current state; its ids and values travel in data.
     */
    public void sendMessage(int what, Bundle data) {
        Message msg = handler.obtainMessage(what);
        // A missing bundle is replaced by an empty one, so states can read keys without a null
        // check.
        msg.setData(data != null ? data : new Bundle());
        handler.sendMessage(msg);
    }

    private void process(Message msg) {
        // A false result means the state ignored the message; it is only logged and then dropped,
        // with no retry or forwarding.
        if (!currentState.handleMessage(msg)) {
            Log.logInfo(TAG, "unhandled message " + msg.what + " in " + currentState.getStateName());
        }
    }

    /**
     * Leaves the current state for the given one; a transition to the current state does nothing.
     */
    public void transitionTo(Class<? extends BaseState> stateClass) {
        BaseState dest = states.get(stateClass);
        // An unregistered class or the current state itself causes no exit or enter calls.
        if (dest == null || dest == currentState) {
            return;
        }
        Log.logInfo(TAG, "transition " + currentState.getStateName() + " -> " + dest.getStateName());
        // onExit runs while the old state is still current; getCurrentState reports the new name
        // only after the assignment.
        currentState.onExit();
        currentState = dest;
        dest.onEnter();
    }

    public BaseState getState() {
        return currentState;
    }

    @Override
    public StateController getController() {
        return controller;
    }

    @Override
    public HandlerManager getHandlerManager() {
        return handlerManager;
    }

    @Override
    public String getBaseToken() {
        return baseToken;
    }

    @Override
    public String getCurrentTableId() {
        return tableId;
    }

    @Override
    public String getCurrentViewId() {
        return viewId;
    }

    /**
     * The tables' owner: the base, by its token.
     */
    public String getTableInfo() {
        return baseToken;
    }

    @Override
    public String getTableId() {
        return tableId;
    }

    @Override
    public String getViewId() {
        return viewId;
    }

    @Override
    public String getRecordId() {
        return recordId;
    }

    @Override
    public String getFieldId() {
        return fieldId;
    }

    public void setTableId(String tableId) {
        // The null-to-empty rule here lets the getters and the "" resets in the clear methods use
        // one form.
        this.tableId = tableId != null ? tableId : "";
    }

    public void setViewId(String viewId) {
        this.viewId = viewId != null ? viewId : "";
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId != null ? recordId : "";
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId != null ? fieldId : "";
    }

    @Override
    public PermissionInfo getPermission() {
        return permission;
    }

    public void setPermission(PermissionInfo permission) {
        this.permission = permission;
    }

    @Override
    public String getCurrentState() {
        return currentState.getStateName();
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public UserInfo getWaterMarkInfo() {
        return userInfo;
    }

    public void setClientVarsProxy(ClientVarsRepositoryProxy clientVarsProxy) {
        this.clientVarsProxy = clientVarsProxy;
    }

    @Override
    public ClientVarsRepositoryProxy getClientVarsProxy() {
        return clientVarsProxy;
    }

    @Override
    public TableNonsupportInfo getNonsupportInfo() {
        return nonsupportInfo;
    }

    /**
     * Only the selection and the nonsupport info are reset; user, permission and proxy stay.
     */
    public void clearAll() {
        clearTable();
    }

    /**
     * nonsupportInfo belongs to the table, so it is cleared with it.
     */
    public void clearTable() {
        tableId = "";
        nonsupportInfo.clear();
        clearView();
    }

    public void clearView() {
        viewId = "";
        clearRecordAndField();
    }

    public void clearRecordAndField() {
        recordId = "";
        fieldId = "";
    }

    /**
     * The cell editor closed: no field is selected any more and the machine is back on the main
     * page.
     */
    public void onCellEditClosed() {
        // Only the field is cleared; recordId is kept. The transition does nothing if the machine
        // is already on the main page.
        fieldId = "";
        transitionTo(MainPageState.class);
    }

    public void quit() {
        // quitSafely lets messages already due be processed and drops later ones; a sendMessage
        // after this is not delivered.
        thread.quitSafely();
    }
}
