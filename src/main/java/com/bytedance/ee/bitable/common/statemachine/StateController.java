package com.bytedance.ee.bitable.common.statemachine;

import android.os.Bundle;

import com.bytedance.ee.bitable.common.statemachine.model.AbnormalInfo;
import com.bytedance.ee.bitable.common.statemachine.model.ClientVarsRepositoryProxy;
import com.bytedance.ee.bitable.common.statemachine.model.PermissionInfo;
import com.bytedance.ee.bitable.common.statemachine.model.UserInfo;

/**
 * What the screens and the page's notifications ask of the page's state machine. Each request
 * goes to the machine as a message; the current state decides what happens and tells the screens
 * through their handlers. The page's changes (a table, view, record or field added, set, moved or
 * deleted; permission; abnormal states) go out under the codes the states handle.
 */
public class StateController {
    public static final int MSG_OPEN_TABLE_LIST = 110001;
    public static final int MSG_CLOSE_TABLE_LIST = 110002;
    public static final int MSG_SWITCH_TABLE = 110003;
    public static final int MSG_SWITCH_VIEW = 110004;
    public static final int MSG_VIEW_ADDED = 110005;
    public static final int MSG_CLOSE_FILTER = 110011;
    public static final int MSG_CLOSE_RECORD_CARD = 110012;
    public static final int MSG_CLOSE_FIELD_SETUP = 110013;
    public static final int MSG_CLOSE_VIEW_SETTING = 110014;
    public static final int MSG_CLOSE_SORT = 110015;
    public static final int MSG_CLOSE_ABNORMAL = 110021;
    public static final int MSG_RELOAD_FILE = 110022;
    public static final int MSG_OPEN_RECORD = 110031;
    public static final int MSG_OPEN_FIELD = 110032;
    public static final int MSG_OPEN_FILTER = 110033;
    public static final int MSG_OPEN_SORT = 110034;
    public static final int MSG_OPEN_VIEW_SETTING = 110035;
    public static final int MSG_VIEW_MENU_OPENED = 110036;
    public static final int MSG_VIEW_MENU_CLOSED = 110037;
    public static final int MSG_DELETE_RECORD = 110041;
    public static final int MSG_DELETE_RECORD_FINISHED = 110042;
    public static final int MSG_DELETE_VIEW = 110043;
    public static final int MSG_DELETE_VIEW_RESULT = 110044;
    public static final int MSG_POST_ABNORMAL = 110045;

    static final int MSG_BASE_DELETED = 221000;
    static final int MSG_TABLE_DELETED = 222000;
    static final int MSG_TABLE_ADDED = 222001;
    static final int MSG_TABLE_SET = 222002;
    static final int MSG_TABLE_MOVED = 222003;
    static final int MSG_VIEW_DELETED = 223000;
    static final int MSG_VIEW_ADDED_BY_PAGE = 223001;
    static final int MSG_VIEW_MODIFIED = 223002;
    static final int MSG_VIEW_MOVED = 223003;
    static final int MSG_FIELD_DELETED = 224000;
    static final int MSG_FIELD_ADDED = 224001;
    static final int MSG_FIELD_SET = 224003;
    static final int MSG_FIELD_MOVED = 224005;
    static final int MSG_RECORD_DELETED = 225000;
    static final int MSG_RECORD_ADDED = 225001;
    static final int MSG_RECORD_SET = 225002;
    static final int MSG_RECORD_MOVED = 225003;
    static final int MSG_PERMISSION_CHANGED = 226000;
    static final int MSG_STATUS_CHANGED = 227000;
    static final int MSG_NONSUPPORT_TYPE = 228000;
    static final int MSG_ABNORMAL = 228001;
    static final int MSG_SET_NONSUPPORT = 1112000;

    private final BitableStateMachine stateMachine;

    StateController(BitableStateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    public void openTableList() {
        stateMachine.sendMessage(MSG_OPEN_TABLE_LIST, null);
    }

    public void closeTableList() {
        stateMachine.sendMessage(MSG_CLOSE_TABLE_LIST, null);
    }

    public void switchTable(String tableId) {
        Bundle data = new Bundle();
        data.putString("table_id", tableId);
        stateMachine.sendMessage(MSG_SWITCH_TABLE, data);
    }

    public void switchView(String viewId) {
        Bundle data = new Bundle();
        data.putString("view_id", viewId);
        stateMachine.sendMessage(MSG_SWITCH_VIEW, data);
    }

    /**
     * A view the user added: the page switches to it once its table shows it.
     */
    public void onViewAdded(String viewId) {
        stateMachine.sendMessage(MSG_VIEW_ADDED, ids(stateMachine.getTableId(), "view_id", viewId));
    }

    public void closeFilter() {
        stateMachine.sendMessage(MSG_CLOSE_FILTER, null);
    }

    public void closeRecordCard() {
        stateMachine.sendMessage(MSG_CLOSE_RECORD_CARD, null);
    }

    public void closeFieldSetup() {
        stateMachine.sendMessage(MSG_CLOSE_FIELD_SETUP, null);
    }

    public void closeViewSetting() {
        stateMachine.sendMessage(MSG_CLOSE_VIEW_SETTING, null);
    }

    public void closeSort() {
        stateMachine.sendMessage(MSG_CLOSE_SORT, null);
    }

    /**
     * Opens the record card on the record (of the current table and view), at the field when one
     * is given; viewType tells how it was asked for (a new record, ...).
     */
    public void openRecord(String recordId, String fieldId, int viewType) {
        Bundle data = ids(stateMachine.getTableId(), "record_id", recordId);
        data.putString("field_id", fieldId != null ? fieldId : "");
        data.putInt("operation", viewType);
        stateMachine.sendMessage(MSG_OPEN_RECORD, data);
    }

    /**
     * Opens the field setup on the field (an existing one or one just added).
     */
    public void openField(String fieldId, IConstants.SourceFieldType sourceType) {
        Bundle data = ids(stateMachine.getTableId(), "field_id", fieldId);
        data.putInt("source_type", sourceType.getNumber());
        stateMachine.sendMessage(MSG_OPEN_FIELD, data);
    }

    public void openFilter(String viewId) {
        stateMachine.sendMessage(MSG_OPEN_FILTER, ids(stateMachine.getTableId(), "view_id", viewId));
    }

    public void openSort(String viewId) {
        stateMachine.sendMessage(MSG_OPEN_SORT, ids(stateMachine.getTableId(), "view_id", viewId));
    }

    public void openViewSetting(String viewId) {
        stateMachine.sendMessage(MSG_OPEN_VIEW_SETTING, ids(stateMachine.getTableId(), "view_id", viewId));
    }

    /**
     * The view menu opened: the views may be switched from it.
     */
    public void onViewMenuOpened() {
        stateMachine.sendMessage(MSG_VIEW_MENU_OPENED, null);
    }

    public void onViewMenuClosed() {
        stateMachine.sendMessage(MSG_VIEW_MENU_CLOSED, null);
    }

    /**
     * The record shown is this one (the record card paged to it).
     */
    public void setCurrentRecordId(String recordId) {
        stateMachine.setRecordId(recordId);
    }

    /**
     * The user deletes the record: the record handlers hear the deletion begin.
     */
    public void deleteRecord(String recordId) {
        stateMachine.sendMessage(MSG_DELETE_RECORD, ids(stateMachine.getTableId(), "record_id", recordId));
    }

    /**
     * The record's deletion ended, done or not: the record handlers hear how.
     */
    public void onDeleteFinished(String recordId, boolean succeed) {
        Bundle data = ids(stateMachine.getTableId(), "record_id", recordId);
        data.putBoolean("succeed", succeed);
        stateMachine.sendMessage(MSG_DELETE_RECORD_FINISHED, data);
    }

    /**
     * The user deletes the view (its deletion was sent to the page).
     */
    public void deleteViewAction(String viewId) {
        stateMachine.sendMessage(MSG_DELETE_VIEW, ids(stateMachine.getTableId(), "view_id", viewId));
    }

    /**
     * The view's deletion ended: once done, a deleted current view is no longer the current one
     * and the page's views are read again.
     */
    public void onDeleteResult(String viewId, boolean succeed) {
        Bundle data = ids(stateMachine.getTableId(), "view_id", viewId);
        data.putBoolean("succeed", succeed);
        stateMachine.sendMessage(MSG_DELETE_VIEW_RESULT, data);
    }

    /**
     * A screen found the page in an abnormal state of this type: its view shows.
     */
    public void postAbnormal(int type, AbnormalInfo abnormalInfo) {
        Bundle data = new Bundle();
        data.putInt("abnormal_type", type);
        data.putParcelable("abnormal_info", abnormalInfo);
        stateMachine.sendMessage(MSG_POST_ABNORMAL, data);
    }

    /**
     * The user left the abnormal view of this type (back): the view closes, and the page with it.
     */
    public void closeAbnormal(int type) {
        Bundle data = new Bundle();
        data.putInt("abnormal_type", type);
        stateMachine.sendMessage(MSG_CLOSE_ABNORMAL, data);
    }

    /**
     * The user asked to open the base again from the abnormal view of this type.
     */
    public void reloadFile(int type) {
        Bundle data = new Bundle();
        data.putInt("abnormal_type", type);
        stateMachine.sendMessage(MSG_RELOAD_FILE, data);
    }

    // ------------- the page opened -------------

    /**
     * The page opened: the user, the permission and what the JS core holds are kept at once (the
     * caller reads the permission back right after), and the current table and view are the ones
     * of the records the JS core handed.
     */
    public void onOpened(UserInfo userInfo, String baseToken, PermissionInfo permissionInfo, ClientVarsRepositoryProxy proxy) {
        stateMachine.setUserInfo(userInfo);
        stateMachine.setPermission(permissionInfo);
        stateMachine.setClientVarsProxy(proxy);
        if (proxy != null && proxy.getViewDelta() != null) {
            stateMachine.setTableId(proxy.getViewDelta().getTableId());
            stateMachine.setViewId(proxy.getViewDelta().getViewId());
        }
    }

    /**
     * The page cannot be shown: type 2 open failure, 3 no permission, 5 page error.
     */
    public void onAbnormal(int type, AbnormalInfo abnormalInfo) {
        notifyStatusChanged(type, abnormalInfo);
    }

    public void setAbnormal(int type, AbnormalInfo abnormalInfo) {
        notifyStatusChanged(type, abnormalInfo);
    }

    public void setNonsupport(IConstants.NonsupportType type, boolean exist) {
        Bundle data = new Bundle();
        data.putInt("nonsupport_type", type.getNumber());
        data.putBoolean("nonsupport_exist", exist);
        stateMachine.sendMessage(MSG_SET_NONSUPPORT, data);
    }

    // ------------- the page's changes -------------

    public void notifyBaseDeleted() {
        stateMachine.sendMessage(MSG_BASE_DELETED, null);
    }

    public void notifyTableDeleted(String tableId) {
        stateMachine.sendMessage(MSG_TABLE_DELETED, ids(tableId, null, null));
    }

    public void notifyTableAdded(String tableId) {
        stateMachine.sendMessage(MSG_TABLE_ADDED, ids(tableId, null, null));
    }

    public void notifyTableSet(String tableId) {
        stateMachine.sendMessage(MSG_TABLE_SET, ids(tableId, null, null));
    }

    public void notifyTableMoved(String tableId) {
        stateMachine.sendMessage(MSG_TABLE_MOVED, ids(tableId, null, null));
    }

    public void notifyViewDeleted(String tableId, String viewId) {
        stateMachine.sendMessage(MSG_VIEW_DELETED, ids(tableId, "view_id", viewId));
    }

    public void notifyViewAdded(String tableId, String viewId) {
        stateMachine.sendMessage(MSG_VIEW_ADDED_BY_PAGE, ids(tableId, "view_id", viewId));
    }

    public void notifyViewModified(String tableId, String viewId, IConstants.ViewModifyType type) {
        Bundle data = ids(tableId, "view_id", viewId);
        data.putInt("view_modify_type", type.getNumber());
        stateMachine.sendMessage(MSG_VIEW_MODIFIED, data);
    }

    public void notifyViewMoved(String tableId, String viewId) {
        stateMachine.sendMessage(MSG_VIEW_MOVED, ids(tableId, "view_id", viewId));
    }

    public void notifyFieldDeleted(String tableId, String fieldId) {
        stateMachine.sendMessage(MSG_FIELD_DELETED, ids(tableId, "field_id", fieldId));
    }

    public void notifyFieldAdded(String tableId, String fieldId) {
        stateMachine.sendMessage(MSG_FIELD_ADDED, ids(tableId, "field_id", fieldId));
    }

    public void notifyFieldSet(String tableId, String fieldId) {
        stateMachine.sendMessage(MSG_FIELD_SET, ids(tableId, "field_id", fieldId));
    }

    public void notifyFieldMoved(String tableId, String fieldId) {
        stateMachine.sendMessage(MSG_FIELD_MOVED, ids(tableId, "field_id", fieldId));
    }

    public void notifyRecordDeleted(String tableId, String recordId) {
        stateMachine.sendMessage(MSG_RECORD_DELETED, ids(tableId, "record_id", recordId));
    }

    public void notifyRecordAdded(String tableId, String recordId) {
        stateMachine.sendMessage(MSG_RECORD_ADDED, ids(tableId, "record_id", recordId));
    }

    public void notifyRecordSet(String tableId, String recordId) {
        stateMachine.sendMessage(MSG_RECORD_SET, ids(tableId, "record_id", recordId));
    }

    public void notifyRecordMoved(String tableId, String recordId) {
        stateMachine.sendMessage(MSG_RECORD_MOVED, ids(tableId, "record_id", recordId));
    }

    /**
     * The server's answer to a permission change: kept on the machine, then the states tell the
     * handlers (or leave the page for the no permission state).
     */
    public void notifyPermissionChanged(boolean canRead, boolean canEdit, boolean canShare, boolean canComment) {
        stateMachine.setPermission(new PermissionInfo(canRead, canEdit, canShare, canComment));
        stateMachine.sendMessage(MSG_PERMISSION_CHANGED, null);
    }

    public void notifyStatusChanged(int type, AbnormalInfo abnormalInfo) {
        Bundle data = new Bundle();
        data.putInt("abnormal_type", type);
        data.putParcelable("abnormal_info", abnormalInfo);
        stateMachine.sendMessage(MSG_STATUS_CHANGED, data);
    }

    /**
     * An error of the page that stops editing (an action the app cannot do).
     */
    public void notifyAbnormal(AbnormalInfo abnormalInfo) {
        Bundle data = new Bundle();
        data.putInt("nonsupport_type", IConstants.NonsupportType.NONSUPPORT_ACTION.getNumber());
        data.putBoolean("nonsupport_exist", true);
        data.putParcelable("abnormal_info", abnormalInfo);
        stateMachine.sendMessage(MSG_ABNORMAL, data);
    }

    public void notifyNonsupportType(IConstants.NonsupportType type, boolean exist) {
        Bundle data = new Bundle();
        data.putInt("nonsupport_type", type.getNumber());
        data.putBoolean("nonsupport_exist", exist);
        stateMachine.sendMessage(MSG_NONSUPPORT_TYPE, data);
    }

    private static Bundle ids(String tableId, String key, String id) {
        Bundle data = new Bundle();
        data.putString("table_id", tableId != null ? tableId : "");
        if (key != null) {
            data.putString(key, id != null ? id : "");
        }
        return data;
    }
}
