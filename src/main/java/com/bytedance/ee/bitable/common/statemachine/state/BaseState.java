/*
 * Base state of the bitable state machine. It turns incoming Message codes into changes on the
 * shared BitableStateMachine and into callbacks on UI handler lists. handleMessage reads table,
 * view, record and field ids from the message bundle and compares them with the machine's current
 * ids. It then routes to protected notify and handle methods that subclasses may override. Some
 * branches also clear selection state and transition to SynergyAbnormalState or NoPermissionState.
 * Each instance method that calls handlers fetches the list now and posts the loop through
 * postToMain, so the callbacks run later on the UI thread, in posting order.
 */
package com.bytedance.ee.bitable.common.statemachine.state;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.ee.bitable.common.statemachine.BitableStateMachine;
import com.bytedance.ee.bitable.common.statemachine.IConstants;
import com.bytedance.ee.bitable.common.statemachine.google.BaseGoogleState;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyFieldHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyPermissionHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyRecordHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyTableHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyViewHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUICellEditHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUIFieldSettingHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUIMainPageHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUINonsupportHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUIRecordEditHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUISynergyAbnormalHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUITableSwitchHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUIViewFilterHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUIViewSettingHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUIViewSortHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUIViewSwitchHandler;
import com.bytedance.ee.bitable.common.statemachine.model.AbnormalInfo;
import com.bytedance.ee.bitable.common.statemachine.model.TableNonsupportInfo;
import com.bytedance.ee.log.Log;

import java.util.List;

/**
 * Subclasses override handleMessage for their own codes and fall back to this one through
 * super.handleMessage, as CellEditState does.
 */
public class BaseState extends BaseGoogleState {
    private static final String TAG = "Bitable-StateMachineBaseState";

    /**
     * Every method here reads the current ids, permission, nonsupport flags and handler manager
     * from this machine. It stays null when the protected no-argument constructor is used, so such
     * instances must not reach code that dereferences it.
     */
    private BitableStateMachine stateMachine;
    /**
     * Only its contents change, through updateExtras; the Bundle object itself is assigned once.
     */
    private Bundle extras = new Bundle();

    /**
     * Bound to the main looper, so each Runnable posted through postToMain runs on the UI thread
     * and never inline in the caller.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Leaves stateMachine null; see that field.
     */
    protected BaseState() {
    }

    public BaseState(BitableStateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    /**
     * Clears first so that keys absent from extra don't survive from an earlier call. For example,
     * old keys {a,b} plus new keys {b,c} leave {b,c}.
     */
    public void updateExtras(Bundle extra) {
        this.extras.clear();
        this.extras.putAll(extra);
    }

    /**
     * No-op by default; subclasses add their own entry work.
     */
    @Override
    public void onEnter() {

    }

    /**
     * Nothing to undo on exit at this level.
     */
    @Override
    public void onExit() {

    }

    /**
     * Puts the machine's current ids next to the ids carried by the message, so one log line shows
     * whether the message targets the current selection.
     */
    private void logMessage(int message, String tableId, String viewId, String recordId, String fieldId) {
        Log.logInfo(TAG, "process message->state:" + getStateName()
                + "\n" + "tableId:" + getStateMachine().getTableId() + "->viewId:" + getStateMachine().getViewId() + "" +
                "->recordId:" + getStateMachine().getRecordId() + "->fieldId:" + getStateMachine().getFieldId()
                + "\n" + "proc msg type:" + message + "\n" + "tableId:" + tableId + "->viewId:" + viewId + "->recordId:" + recordId + "->fieldId:" + fieldId
                + "->permission:" + stateMachine.getPermission().toString());
    }

    /**
     * Returns true for every code listed below, even when the branch ends up doing nothing, such
     * as a nonsupport message of a type it doesn't recognise.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        // Missing keys read as empty strings rather than null, so the equals checks below compare
        // against "" instead of failing on a null argument.
        String tableId = bundle.getString("table_id", "");
        String viewId = bundle.getString("view_id", "");
        String recordId = bundle.getString("record_id", "");
        String fieldId = bundle.getString("field_id", "");

        // Logged before dispatch, so codes this state ignores are still recorded.
        logMessage(msg.what, tableId, viewId, recordId, fieldId);

        switch (msg.what) {
            case 228000:
            case 228001:
            case 1112000: {
                // An absent type falls back to UNKNOWN, and an absent flag falls back to false,
                // which clears the view or field flag.
                int nonsupportType = msg.getData().getInt("nonsupport_type", IConstants.NonsupportType.UNKNOWN.getNumber());
                boolean exist = msg.getData().getBoolean("nonsupport_exist", false);
                IConstants.NonsupportType nonsupport = IConstants.NonsupportType.forNumber(nonsupportType);
                TableNonsupportInfo nonsupportInfo = getStateMachine().getNonsupportInfo();

                // Captured before the flags change so the aggregate can be compared afterwards.
                // Only a change in isNonsupport(), not in a single flag, triggers UI work.
                boolean preNonsupportState = nonsupportInfo.isNonsupport();
                switch (nonsupport) {
                    case NONSUPPORT_VIEW:
                        nonsupportInfo.viewNonsupport = exist;
                        break;
                    case NONSUPPORT_FIELD:
                        nonsupportInfo.fieldNonsupport = exist;
                        break;
                    // Any other type, including NONSUPPORT_ACTION and UNKNOWN, leaves both flags
                    // as they are.
                    default:
                        break;
                }
                // Example: an UNKNOWN message changes no flag, so pre equals post and nothing
                // happens. NONSUPPORT_ACTION always enters here even though it changed no flag.
                if ((preNonsupportState != nonsupportInfo.isNonsupport())
                        || nonsupport == IConstants.NonsupportType.NONSUPPORT_ACTION) {
                    if (nonsupport == IConstants.NonsupportType.NONSUPPORT_ACTION) {
                        // The action case takes its AbnormalInfo from the message and reports the
                        // current aggregate, which may be false, and then posts a main page
                        // notice.
                        AbnormalInfo abnormalInfo = msg.getData().getParcelable("abnormal_info");
                        handleAbnormal(nonsupportInfo.isNonsupport(), abnormalInfo);
                        notifyMainPageAbnormal(abnormalInfo);
                    } else {
                        // Builds its own AbnormalInfo from the table info instead of reading one
                        // from the message.
                        handleNonsupport(nonsupportInfo.isNonsupport());
                    }
                }
                return true;
            }
            case 226000: {
                // The abnormal view captures the message's AbnormalInfo now, so the clearTable
                // that follows does not change what it shows once the posted loop runs.
                if (!stateMachine.getPermission().canView()) {
                    AbnormalInfo abnormalInfo = msg.getData().getParcelable("abnormal_info");
                    showAbnormalView(3, abnormalInfo);
                    stateMachine.clearTable();
                    getStateMachine().transitionTo(NoPermissionState.class);
                } else {
                    // Still viewable: handlers get the permission as it stands when the posted
                    // loop runs.
                    notifyPermissionChange();
                }
                return true;
            }
            case 222000: {
                // Computed before any clearing, so it reflects the selection at the moment the
                // message arrives.
                boolean current = getStateMachine().getTableId().equals(tableId);
                // Called for every delete. The base version returns at once for the current table
                // and leaves that case to the block below.
                notifyTableDelete(tableId, current);

                // Deleting the open table shows abnormal type 6, drops the table selection and
                // moves to SynergyAbnormalState.
                if (current) {
                    showAbnormal(6);
                    getStateMachine().clearTable();
                    getStateMachine().transitionTo(SynergyAbnormalState.class);
                }
                return true;
            }
            // Adds refresh the whole table list, whatever table is current.
            case 222001: {
                notifyTableAdd(tableId);
                return true;
            }
            // Both codes share the modify refresh.
            case 222002:
            case 222003: {
                notifyTableModify(tableId);
                return true;
            }
            // Counts as current only when both the table and the view match; notifyViewDelete
            // decides what to clear.
            case 223000: {
                boolean current = getStateMachine().getTableId().equals(tableId)
                        && getStateMachine().getViewId().equals(viewId);
                notifyViewDelete(tableId, viewId, current);
                return true;
            }
            case 223001: {
                notifyViewAdd(tableId, viewId);
                return true;
            }
            case 223002:
            case 223004:
            case 223005: {
                // A missing view_modify_type defaults to MODIFY_VIEW_OTHER.
                int number = IConstants.ViewModifyType.MODIFY_VIEW_OTHER.getNumber();
                IConstants.ViewModifyType type = IConstants.ViewModifyType.forNumber(msg.getData().getInt("view_modify_type", number));
                notifyViewModifyDetail(tableId, viewId, type);
                return true;
            }
            // Only a generic view list refresh, with no modify type.
            case 223003: {
                notifyViewModify(tableId, viewId);
                return true;
            }
            // Current means the deleted record is the machine's record within the machine's table.
            case 225000: {
                boolean current = getStateMachine().getTableId().equals(tableId)
                        && getStateMachine().getRecordId().equals(recordId);
                notifyRecordDelete(tableId, recordId, current);
                return true;
            }
            case 225001: {
                notifyRecordAdd(tableId, recordId);
                return true;
            }
            case 225002:
            case 225003: {
                notifyRecordModify(tableId, recordId);
                return true;
            }
            // Same matching rule as for records, applied to the field id.
            case 224000: {
                boolean current = getStateMachine().getTableId().equals(tableId)
                        && getStateMachine().getFieldId().equals(fieldId);
                notifyFieldDelete(tableId, fieldId, current);
                return true;
            }
            case 224001: {
                notifyFieldAdd(tableId, fieldId);
                return true;
            }
            case 224003:
            case 224005: {
                notifyFieldModify(tableId, fieldId);
                return true;
            }

            case 227000: {
                AbnormalInfo abnormalInfo = msg.getData().getParcelable("abnormal_info");
                // A missing abnormal_type defaults to 5. handleAbnormalType routes that to
                // SynergyAbnormalState because it is not 3.
                handleAbnormalType(abnormalInfo, msg.getData().getInt("abnormal_type", 5));
                return true;
            }
            // showAbnormal builds its AbnormalInfo from the table info before clearAll runs, so
            // the posted view still gets the old table info.
            case 221000: {
                showAbnormal(4);
                getStateMachine().clearAll();
                getStateMachine().transitionTo(SynergyAbnormalState.class);
                return true;
            }
        }
        // Codes not listed above are reported as not handled by this state.
        return false;
    }

    /**
     * Type 13 is used both for the AbnormalInfo and, through handleAbnormal, as the view type.
     */
    protected void handleNonsupport(boolean isNonsupport) {
        handleAbnormal(isNonsupport, new AbnormalInfo(13, stateMachine.getTableInfo()));
    }

    /**
     * A true flag shows the abnormal view and leaves for SynergyAbnormalState. A false flag skips
     * both, so only the nonsupport handlers hear that the state cleared.
     */
    protected void handleAbnormal(boolean abnormal, AbnormalInfo abnormalInfo) {
        if (abnormal) {
            showAbnormalView(13, abnormalInfo);
            getStateMachine().transitionTo(SynergyAbnormalState.class);
        }
        notifyTableNonsupport(abnormal);
    }

    /**
     * Final, so subclasses can't change it. The handler list is fetched now but iterated later on
     * the main thread.
     */
    protected final void notifyTableNonsupport(boolean nonsupport) {
        List<IUINonsupportHandler> uiNonsupportHandlerList = stateMachine.getHandlerManager().getNonsupportHandlers();
        Log.logInfo(TAG, "notifyTableNonsupport->handler size: " + uiNonsupportHandlerList.size());
        postToMain(() -> {
            for (IUINonsupportHandler iuiNonsupportHandler : uiNonsupportHandlerList) {
                iuiNonsupportHandler.onTableNonsupport(nonsupport);
            }
        });
    }

    /**
     * Runs the handlers directly on the calling thread without postToMain. BaseState$$Lambda$1
     * wraps this call so it can be queued as a Runnable.
     */
    static final void notifyNonsupportView(List<IUINonsupportHandler> handlerList, boolean nonsupport) {
        for (IUINonsupportHandler iuiNonsupportHandler : handlerList) {
            iuiNonsupportHandler.onViewNonsupport(nonsupport);
        }
    }

    /**
     * Same direct loop as notifyNonsupportView, calling onFieldNonsupport; BaseState$$Lambda$2
     * wraps it.
     */
    static final void notifyNonsupportField(List<IUINonsupportHandler> handlerList, boolean nonsupport) {
        for (IUINonsupportHandler iuiNonsupportHandler : handlerList) {
            iuiNonsupportHandler.onFieldNonsupport(nonsupport);
        }
    }

    /**
     * info.title and info.content are read when the posted loop runs, not at call time.
     */
    private void notifyMainPageAbnormal(AbnormalInfo info) {
        List<IUIMainPageHandler> uiMainPageHandlerList = stateMachine.getHandlerManager().getMainPageHandlers();
        Log.logInfo(TAG, "closeMainPage->handler size: " + uiMainPageHandlerList.size());
        postToMain(() -> {
            for (IUIMainPageHandler iuiMainPageHandler : uiMainPageHandlerList) {
                iuiMainPageHandler.onAbnormal(info.title, info.content);
            }
        });
    }

    /**
     * Each handler receives the permission read on the main thread when the loop runs, not when
     * this method is called.
     */
    protected void notifyPermissionChange() {
        List<INotifyPermissionHandler> permissionHandlerList = stateMachine.getHandlerManager().getPermissionHandlers();
        Log.logInfo(TAG, "doPermissionChangeNotify->handle size :" + permissionHandlerList.size());
        postToMain(() -> {
            for (INotifyPermissionHandler iNotifyPermissionHandler : permissionHandlerList) {
                iNotifyPermissionHandler.onPermissionChanged(stateMachine.getPermission());
            }
        });
    }

    /**
     * One number serves as both the view type and the AbnormalInfo type. The table info is read
     * now, synchronously.
     */
    protected void showAbnormal(int type) {
        showAbnormalView(type, new AbnormalInfo(type, stateMachine.getTableInfo()));
    }

    /**
     * Lets callers supply their own AbnormalInfo, as the message-driven branches do.
     */
    protected void showAbnormalView(int type, AbnormalInfo abnormalInfo) {
        List<IUISynergyAbnormalHandler> synergyAbnormalHandlerList = getStateMachine().getHandlerManager().getSynergyAbnormalHandlers();
        Log.logInfo(TAG, "showAbnormalView->type " + type + "->handle size :" + synergyAbnormalHandlerList.size());
        postToMain(() -> {
            for (IUISynergyAbnormalHandler iuiSynergyAbnormalHandler : synergyAbnormalHandlerList) {
                iuiSynergyAbnormalHandler.showAbnormalView(type, abnormalInfo);
            }
        });
    }

    /**
     * Keeps the text after the last '$', so "pkg.Outer$Inner" gives "Inner". A name without '$'
     * gives lastIndexOf -1, so the whole qualified name comes back.
     */
    @Override
    public String getStateName() {
        String className = this.getClass().getName();
        return className.substring(className.lastIndexOf('$') + 1);
    }

    protected final BitableStateMachine getStateMachine() {
        return stateMachine;
    }

    /**
     * Skipped for the current table, because handleMessage covers that case with an abnormal view
     * and a transition. Deletes of other tables refresh every table handler.
     */
    protected void notifyTableDelete(String tableId, boolean current) {
        if (current) {
            return;
        }
        List<INotifyTableHandler> handlerList = stateMachine.getHandlerManager().getTableHandlers();
        Log.logInfo(TAG, "doTableDeleteNotify->handler size: " + handlerList.size());
        postToMain(() -> {
            for (INotifyTableHandler r : handlerList) {
                // Handlers get the full table info read at run time rather than just the changed
                // id.
                r.onTablesChanged(stateMachine.getTableInfo());
            }
        });
    }

    /**
     * Same refresh as a delete of another table, with no current-table check.
     */
    protected void notifyTableAdd(String tableId) {
        List<INotifyTableHandler> handlerList = stateMachine.getHandlerManager().getTableHandlers();
        Log.logInfo(TAG, "doTableAddNotify->handler size: " + handlerList.size());
        postToMain(() -> {
            for (INotifyTableHandler r : handlerList) {
                r.onTablesChanged(stateMachine.getTableInfo());
            }
        });
    }

    /**
     * Identical refresh to the add case; both modify codes land here.
     */
    protected void notifyTableModify(String tableId) {
        List<INotifyTableHandler> handlerList = stateMachine.getHandlerManager().getTableHandlers();
        Log.logInfo(TAG, "doTableModifyNotify->handler size: " + handlerList.size());
        postToMain(() -> {
            for (INotifyTableHandler r : handlerList) {
                r.onTablesChanged(stateMachine.getTableInfo());
            }
        });
    }

    /**
     * For the current view, clears the view selection, shows abnormal type 7 and moves to
     * SynergyAbnormalState. It then returns without refreshing the lists.
     */
    protected void notifyViewDelete(String tableId, String viewId, boolean current) {
        if (current) {
            getStateMachine().clearView();
            showAbnormal(7);
            getStateMachine().transitionTo(SynergyAbnormalState.class);
        }
        // Views of other tables are not reported.
        if (current || !isCurrentTable(tableId)) {
            return;
        }
        List<INotifyViewHandler> viewHandlerList = stateMachine.getHandlerManager().getViewHandlers();
        Log.logInfo(TAG, "doViewDeleteNotify->handler size: " + viewHandlerList.size());
        postToMain(() -> {
            for (INotifyViewHandler r : viewHandlerList) {
                // Reads the machine's table id when the loop runs rather than the message's id,
                // though the two matched at call time.
                r.onViewsChanged(getStateMachine().getTableId());
            }
        });
    }


    /**
     * Only views of the current table are reported.
     */
    protected void notifyViewAdd(String tableId, String viewId) {
        if (!isCurrentTable(tableId)) {
            return;
        }

        List<INotifyViewHandler> viewHandlerList = stateMachine.getHandlerManager().getViewHandlers();
        Log.logInfo(TAG, "doViewAddNotify->handler size: " + viewHandlerList.size());
        postToMain(() -> {
            for (INotifyViewHandler r : viewHandlerList) {
                r.onViewsChanged(getStateMachine().getTableId());
            }
        });
    }

    protected void notifyViewModify(String tableId, String viewId) {
        if (!isCurrentTable(tableId)) {
            return;
        }

        List<INotifyViewHandler> viewHandlerList = stateMachine.getHandlerManager().getViewHandlers();
        Log.logInfo(TAG, "doViewModifyNotify->handler size: " + viewHandlerList.size());
        postToMain(() -> {
            for (INotifyViewHandler r : viewHandlerList) {
                r.onViewsChanged(getStateMachine().getTableId());
            }
        });
    }

    /**
     * Unlike notifyViewModify, passes the view id and the modify type along to onViewModified.
     */
    protected void notifyViewModifyDetail(String tableId, String viewId, IConstants.ViewModifyType viewModifyType) {
        if (!isCurrentTable(tableId)) {
            return;
        }

        List<INotifyViewHandler> viewHandlerList = stateMachine.getHandlerManager().getViewHandlers();
        Log.logInfo(TAG, "doViewModifyNotify->handler size: " + viewHandlerList.size());
        postToMain(() -> {
            for (INotifyViewHandler r : viewHandlerList) {
                r.onViewModified(getStateMachine().getTableId(), viewId, viewModifyType);
            }
        });
    }

    /**
     * Deleting the current record clears the record and field selection and returns without a list
     * update. The base does not transition here; CellEditState adds that.
     */
    protected void notifyRecordDelete(String tableId, String recordId, boolean current) {
        if (current) {
            getStateMachine().clearRecordAndField();
        }

        if (current || !isCurrentTable(tableId)) {
            return;
        }

        List<INotifyRecordHandler> recordHandlerList = stateMachine.getHandlerManager().getRecordHandlers();
        Log.logInfo(TAG, "doRecordDeleteNotify->handler size: " + recordHandlerList.size());
        postToMain(() -> {
            for (INotifyRecordHandler r : recordHandlerList) {
                // Handlers get DEL with the message's record id.
                r.onRecordUpdated(IConstants.RecordUpdateType.DEL, recordId);
            }
        });
    }

    /**
     * Reported as ADD, and only for the current table.
     */
    protected void notifyRecordAdd(String tableId, String recordId) {
        if (!isCurrentTable(tableId)) {
            return;
        }

        List<INotifyRecordHandler> recordHandlerList = stateMachine.getHandlerManager().getRecordHandlers();
        Log.logInfo(TAG, "doRecordAddNotify->handler size: " + recordHandlerList.size());
        postToMain(() -> {
            for (INotifyRecordHandler r : recordHandlerList) {
                r.onRecordUpdated(IConstants.RecordUpdateType.ADD, recordId);
            }
        });
    }

    /**
     * Both record modify codes arrive here and are reported as SET.
     */
    protected void notifyRecordModify(String tableId, String recordId) {
        if (!isCurrentTable(tableId)) {
            return;
        }

        List<INotifyRecordHandler> recordHandlerList = stateMachine.getHandlerManager().getRecordHandlers();
        Log.logInfo(TAG, "doRecordModifyNotify->handler size: " + recordHandlerList.size());
        postToMain(() -> {
            for (INotifyRecordHandler r : recordHandlerList) {
                r.onRecordUpdated(IConstants.RecordUpdateType.SET, recordId);
            }
        });

    }

    /**
     * Mirrors notifyRecordDelete: the current field clears the record and field selection, while
     * other fields in the current table trigger onFieldsChanged.
     */
    protected void notifyFieldDelete(String tableId, String fieldId, boolean current) {
        if (current) {
            getStateMachine().clearRecordAndField();
        }

        if (current || !isCurrentTable(tableId)) {
            return;
        }

        List<INotifyFieldHandler> fieldHandlerList = stateMachine.getHandlerManager().getFieldHandlers();
        Log.logInfo(TAG, "doFieldDeleteNotify->handler size: " + fieldHandlerList.size());
        postToMain(() -> {
            for (INotifyFieldHandler r : fieldHandlerList) {
                r.onFieldsChanged();
            }
        });
    }

    /**
     * Field adds outside the current table are dropped.
     */
    protected void notifyFieldAdd(String tableId, String fieldId) {
        if (!isCurrentTable(tableId)) {
            return;
        }

        List<INotifyFieldHandler> fieldHandlerList = stateMachine.getHandlerManager().getFieldHandlers();
        Log.logInfo(TAG, "doFieldAddNotify->handler size: " + fieldHandlerList.size());
        postToMain(() -> {
            for (INotifyFieldHandler r : fieldHandlerList) {
                r.onFieldsChanged();
            }
        });
    }

    /**
     * Both field modify codes arrive here, and only the current table is reported.
     */
    protected void notifyFieldModify(String tableId, String fieldId) {
        if (!isCurrentTable(tableId)) {
            return;
        }

        List<INotifyFieldHandler> fieldHandlerList = stateMachine.getHandlerManager().getFieldHandlers();
        Log.logInfo(TAG, "doFieldModifyNotify->updateFieldData->handler size: " + fieldHandlerList.size());
        // Fetched now alongside the field list, so both loops run in one posted Runnable, with
        // field handlers first.
        List<IUICellEditHandler> cellEditHandlerList = stateMachine.getHandlerManager().getCellEditHandlers();
        Log.logInfo(TAG, "doFieldModifyNotify->updateCellField->handler size: " + cellEditHandlerList.size());

        postToMain(() -> {
            for (INotifyFieldHandler r : fieldHandlerList) {
                r.onFieldsChanged();
            }
            // Checked at run time: cell editors are updated only while the machine holds a
            // non-empty field id. TextUtils.isEmpty treats null and "" alike.
            if (!TextUtils.isEmpty(getStateMachine().getFieldId())) {
                for (IUICellEditHandler iuiCellEditHandler : cellEditHandlerList) {
                    iuiCellEditHandler.updateCellField(tableId, fieldId);
                }
            }
        });
    }

    /**
     * Type 3 clears the table and moves to NoPermissionState; any other type, such as the default
     * 5, goes to SynergyAbnormalState. The main page notice and the abnormal view are posted
     * before the transition.
     */
    protected void handleAbnormalType(AbnormalInfo info, int type) {
        notifyMainPageAbnormal(info);
        showAbnormalView(type, info);
        if (type == 3) {
            stateMachine.clearTable();
            getStateMachine().transitionTo(NoPermissionState.class);
        } else {
            getStateMachine().transitionTo(SynergyAbnormalState.class);
        }
    }

    /**
     * This and the following open and close helpers share one pattern: fetch the list now, then
     * post one loop. They are final, so subclasses use them as they are.
     */
    protected final void closeCellEdit() {
        List<IUICellEditHandler> l = getStateMachine().getHandlerManager().getCellEditHandlers();
        Log.logInfo(TAG, "closeCell->handler size: " + l.size());
        postToMain(() -> {
            for (IUICellEditHandler iuiCellEditHandler : l) {
                iuiCellEditHandler.closeCellEdit();
            }
        });

    }

    protected final void closeRecordEdit() {
        List<IUIRecordEditHandler> l = getStateMachine().getHandlerManager().getRecordEditHandlers();
        Log.logInfo(TAG, "closeRecord->handler size: " + l.size());
        postToMain(() -> {
            for (IUIRecordEditHandler iuiRecordEditHandler : l) {
                iuiRecordEditHandler.closeRecordEdit();
            }
        });
    }

    /**
     * Closes the table switcher on every registered handler.
     */
    protected final void closeSwitchTable() {
        List<IUITableSwitchHandler> l = getStateMachine().getHandlerManager().getTableSwitchHandlers();
        Log.logInfo(TAG, "closeSwitchTableView->handler size: " + l.size());
        postToMain(() -> {
            for (IUITableSwitchHandler iuiTableSwitchHandler : l) {
                iuiTableSwitchHandler.closeTableSwitch();
            }
        });
    }

    /**
     * Closes the view switcher on every registered handler.
     */
    protected final void closeSwitchView() {
        List<IUIViewSwitchHandler> l = getStateMachine().getHandlerManager().getViewSwitchHandlers();
        Log.logInfo(TAG, "closeSwitchTableView->handler size: " + l.size());
        postToMain(() -> {
            for (IUIViewSwitchHandler iuiViewSwitchHandler : l) {
                iuiViewSwitchHandler.closeViewSwitch();
            }
        });
    }

    /**
     * Uses the same main page list as notifyMainPageAbnormal, but calls closeMainPage.
     */
    protected final void closeMainPage() {
        List<IUIMainPageHandler> l = stateMachine.getHandlerManager().getMainPageHandlers();
        Log.logInfo(TAG, "closeMainPage->handler size: " + l.size());
        postToMain(() -> {
            for (IUIMainPageHandler iuiMainPageCellEditHandler : l) {
                iuiMainPageCellEditHandler.closeMainPage();
            }
        });
    }

    /**
     * Table and view ids are read when the loop runs, so handlers see any selection change made
     * before the post executes.
     */
    protected final void switchView() {
        List<IUIMainPageHandler> l = getStateMachine().getHandlerManager().getMainPageHandlers();
        Log.logInfo(TAG, "switchView->handler size: " + l.size());
        postToMain(() -> {
            for (IUIMainPageHandler iuiMainPageCellEditHandler : l) {
                iuiMainPageCellEditHandler.switchView(getStateMachine().getTableId(), getStateMachine().getViewId());
            }
        });
    }

    /**
     * Only the table id is passed, read at run time.
     */
    protected final void switchTable() {
        List<IUIMainPageHandler> l = getStateMachine().getHandlerManager().getMainPageHandlers();
        Log.logInfo(TAG, "switchTable->handler size: " + l.size());
        postToMain(() -> {
            for (IUIMainPageHandler iuiMainPageCellEditHandler : l) {
                iuiMainPageCellEditHandler.switchTable(getStateMachine().getTableId());
            }
        });
    }

    /**
     * enable is computed now and captured: it needs edit permission and no table nonsupport. A
     * change after this call does not reach the posted loop.
     */
    protected final void openSwitchView() {
        boolean enable = getStateMachine().getPermission().canEdit() && !getStateMachine().getNonsupportInfo().isNonsupport();
        List<IUIViewSwitchHandler> l = getStateMachine().getHandlerManager().getViewSwitchHandlers();
        Log.logInfo(TAG, "openSwitchView->handler size: " + l.size());
        postToMain(() -> {
            for (IUIViewSwitchHandler iuiCellEditHandler : l) {
                iuiCellEditHandler.openViewSwitch(enable);
            }
        });
    }

    /**
     * Opens without an enable flag, unlike the view switcher.
     */
    protected final void openSwitchTable() {
        List<IUITableSwitchHandler> l = getStateMachine().getHandlerManager().getTableSwitchHandlers();
        Log.logInfo(TAG, "openSwitchTable->handler size: " + l.size());
        postToMain(() -> {
            for (IUITableSwitchHandler iuiCellEditHandler : l) {
                iuiCellEditHandler.openTableSwitch();
            }
        });
    }

    /**
     * operation and field pass through unchanged. The table, view and record ids are read at run
     * time, while enable is fixed now.
     */
    protected final void openRecordEdit(int operation, String field) {
        boolean enable = getStateMachine().getPermission().canEdit() && !getStateMachine().getNonsupportInfo().isNonsupport(); //是否可操作，有权限且没有表格不支持时为true
        List<IUIRecordEditHandler> l = getStateMachine().getHandlerManager().getRecordEditHandlers();
        Log.logInfo(TAG, "openRecordEdit->handler size: " + l.size());
        postToMain(() -> {
            for (IUIRecordEditHandler iuiCellEditHandler : l) {
                iuiCellEditHandler.openRecordEdit(getStateMachine().getTableId(), getStateMachine().getViewId(), getStateMachine().getRecordId(),
                        field, operation, enable);
            }
        });

    }


    /**
     * All four ids are read at run time, while enable is fixed at call time.
     */
    protected final void openCellEdit() {
        boolean enable = getStateMachine().getPermission().canEdit() && !getStateMachine().getNonsupportInfo().isNonsupport(); //是否可操作，有权限且没有表格不支持时为true
        List<IUICellEditHandler> l = getStateMachine().getHandlerManager().getCellEditHandlers();
        Log.logInfo(TAG, "openCellEdit->handler size: " + l.size());
        postToMain(() -> {
            for (IUICellEditHandler iuiCellEditHandler : l) {
                iuiCellEditHandler.openCellEdit(getStateMachine().getTableId(), getStateMachine().getViewId(), getStateMachine().getRecordId(),
                        getStateMachine().getFieldId(), enable);
            }
        });
    }

    /**
     * Handlers get both the machine's current table id and the tableId argument.
     */
    protected final void openViewFilter(String tableId) {
        boolean enable = getStateMachine().getPermission().canEdit() && !getStateMachine().getNonsupportInfo().isNonsupport();
        List<IUIViewFilterHandler> l = getStateMachine().getHandlerManager().getViewFilterHandlers();
        Log.logInfo(TAG, "openViewFilter->handler size: " + l.size());
        postToMain(() -> {
            for (IUIViewFilterHandler iuiCellEditHandler : l) {
                iuiCellEditHandler.openViewFilter(getStateMachine().getTableId(), tableId, enable);
            }
        });
    }

    protected final void closeViewFilter() {
        List<IUIViewFilterHandler> l = getStateMachine().getHandlerManager().getViewFilterHandlers();
        Log.logInfo(TAG, "closeViewFilter->handler size: " + l.size());
        postToMain(() -> {
            for (IUIViewFilterHandler iuiCellEditHandler : l) {
                iuiCellEditHandler.closeViewFilter();
            }
        });
    }

    /**
     * The table id comes from the machine and the view id from the caller.
     */
    protected final void openViewSetting(String viewId) {
        boolean enable = getStateMachine().getPermission().canEdit() && !getStateMachine().getNonsupportInfo().isNonsupport();
        List<IUIViewSettingHandler> l = getStateMachine().getHandlerManager().getViewSettingHandlers();
        Log.logInfo(TAG, "openViewSetting->handler size: " + l.size());
        postToMain(() -> {
            for (IUIViewSettingHandler iuiCellEditHandler : l) {
                iuiCellEditHandler.openViewSetting(getStateMachine().getTableId(), viewId, enable);
            }
        });
    }

    protected final void closeViewSetting() {
        List<IUIViewSettingHandler> l = getStateMachine().getHandlerManager().getViewSettingHandlers();
        Log.logInfo(TAG, "closeViewSetting->handler size: " + l.size());
        postToMain(() -> {
            for (IUIViewSettingHandler iuiCellEditHandler : l) {
                iuiCellEditHandler.closeViewSetting();
            }
        });
    }

    /**
     * Same split as openViewSetting: the machine's table id and the caller's view id.
     */
    protected final void openViewSort(String viewId) {
        boolean enable = getStateMachine().getPermission().canEdit() && !getStateMachine().getNonsupportInfo().isNonsupport();
        List<IUIViewSortHandler> l = getStateMachine().getHandlerManager().getViewSortHandlers();
        Log.logInfo(TAG, "openViewSort->handler size: " + l.size());
        postToMain(() -> {
            for (IUIViewSortHandler cut : l) {
                cut.openViewSort(getStateMachine().getTableId(), viewId, enable);
            }
        });
    }

    protected final void closeViewSort() {
        List<IUIViewSortHandler> l = getStateMachine().getHandlerManager().getViewSortHandlers();
        Log.logInfo(TAG, "closeViewSort->handler size: " + l.size());
        postToMain(() -> {
            for (IUIViewSortHandler cut : l) {
                cut.closeViewSort();
            }
        });
    }

    /**
     * position is forwarded unchanged; enable follows the same rule as in the other open helpers.
     */
    protected final void openFieldSetting(String fieldId, int position) {
        boolean enable = getStateMachine().getPermission().canEdit() && !getStateMachine().getNonsupportInfo().isNonsupport();
        List<IUIFieldSettingHandler> l = getStateMachine().getHandlerManager().getFieldSettingHandlers();
        Log.logInfo(TAG, "openFieldSetting->handler size: " + l.size());
        postToMain(() -> {
            for (IUIFieldSettingHandler cut : l) {
                cut.openFieldSetting(getStateMachine().getTableId(), getStateMachine().getViewId(), fieldId, enable, position);
            }
        });
    }

    protected final void closeFieldSetting() {
        List<IUIFieldSettingHandler> l = getStateMachine().getHandlerManager().getFieldSettingHandlers();
        Log.logInfo(TAG, "closeFieldSetting->handler size: " + l.size());
        postToMain(() -> {
            for (IUIFieldSettingHandler cut : l) {
                cut.closeFieldSetting();
            }
        });
    }

    /**
     * Forwards type to each handler's closeAbnormalView.
     */
    protected final void closeAbnormalView(int type) {
        List<IUISynergyAbnormalHandler> l = getStateMachine().getHandlerManager().getSynergyAbnormalHandlers();
        Log.logInfo(TAG, "closeAbnormalView->handler size: " + l.size());
        postToMain(() -> {
            for (IUISynergyAbnormalHandler iuiSynergyAbnormalHandler : l) {
                iuiSynergyAbnormalHandler.closeAbnormalView(type);
            }
        });
    }

    /**
     * Plain string equality with the machine's id, so a "" id from a missing bundle key matches
     * only an empty current id.
     */
    protected boolean isCurrentTable(String tableId) {
        return stateMachine.getTableId().equals(tableId);
    }

    /**
     * Handler.post only queues the Runnable; it runs on the main thread later, in FIFO order with
     * the other posts.
     */
    protected final void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
