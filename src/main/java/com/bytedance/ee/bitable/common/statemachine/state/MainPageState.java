/*
 * Dispatches messages while the page is in its normal state. Each case reads its arguments from
 * the message's Bundle, with empty-string, zero or false defaults, may update the machine's
 * current table, view, record or field id, and then calls a BaseState helper to open or close a
 * screen or notify handlers. Every listed message returns true, so it counts as handled; any other
 * message goes to BaseState. Answers from the abnormal view go to AbnormalRequests, which may
 * transition back to this state and refresh the page.
 */
package com.bytedance.ee.bitable.common.statemachine.state;

import android.os.Message;
import android.text.TextUtils;

import com.bytedance.ee.bitable.common.statemachine.BitableStateMachine;
import com.bytedance.ee.bitable.common.statemachine.IConstants;
import com.bytedance.ee.bitable.common.statemachine.StateController;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyRecordHandler;
import com.bytedance.ee.bitable.common.statemachine.model.AbnormalInfo;

import java.util.List;

/**
 * The main page shows a table: the table list opens and closes on request, and picking another
 * table makes it the current one (its view, record and field selection cleared) and switches the
 * page to it; picking another view does the same for the view. A screen that closed itself (filter,
 * record card, field setup, view setting, sort) is closed on the main page's side too.
 */
public class MainPageState extends BaseState {

    public MainPageState(BitableStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case StateController.MSG_OPEN_TABLE_LIST:
                openSwitchTable();
                return true;
            case StateController.MSG_CLOSE_TABLE_LIST:
                closeSwitchTable();
                return true;
            // An empty table id only closes the table list. A different id clears the machine's
            // table state and stores the new id, and the clear runs before the new id is set. The
            // same id skips the clear but still switches; for example, picking 't1' while 't1' is
            // current shows it again.
            case StateController.MSG_SWITCH_TABLE: {
                String tableId = msg.getData().getString("table_id", "");
                closeSwitchTable();
                // The table opened first (the page's current table, not yet shown) is switched to too.
                if (!TextUtils.isEmpty(tableId) && !isCurrentTable(tableId)) {
                    getStateMachine().clearTable();
                    getStateMachine().setTableId(tableId);
                }
                if (!TextUtils.isEmpty(tableId)) {
                    switchTable();
                }
                return true;
            }
            // Mirrors the table switch: a different non-empty id clears the view state and stores
            // the id, an unchanged id only switches, and an empty id does nothing. viewId is never
            // null, because getString with a default returns that default for a missing or null
            // entry.
            case StateController.MSG_SWITCH_VIEW: {
                String viewId = msg.getData().getString("view_id", "");
                if (!TextUtils.isEmpty(viewId) && !viewId.equals(getStateMachine().getViewId())) {
                    getStateMachine().clearView();
                    getStateMachine().setViewId(viewId);
                }
                if (!TextUtils.isEmpty(viewId)) {
                    switchView();
                }
                return true;
            }
            case StateController.MSG_VIEW_ADDED:
                // The added view shows once its table is fetched again; the view menu hears of it
                // as of any added view.
                notifyViewAdd(msg.getData().getString("table_id", ""), msg.getData().getString("view_id", ""));
                return true;
            case StateController.MSG_CLOSE_FILTER:
                closeViewFilter();
                return true;
            case StateController.MSG_CLOSE_RECORD_CARD:
                closeRecordEdit();
                return true;
            case StateController.MSG_CLOSE_FIELD_SETUP:
                closeFieldSetting();
                return true;
            case StateController.MSG_CLOSE_VIEW_SETTING:
                closeViewSetting();
                return true;
            case StateController.MSG_CLOSE_SORT:
                closeViewSort();
                return true;
            // The record id is stored on the machine first; openRecordEdit itself is passed only
            // the operation (0 when absent) and the field id.
            case StateController.MSG_OPEN_RECORD:
                getStateMachine().setRecordId(msg.getData().getString("record_id", ""));
                openRecordEdit(msg.getData().getInt("operation", 0), msg.getData().getString("field_id", ""));
                return true;
            // A missing source_type defaults to the number of OPEN_EXIST_FIELD, so a bare request
            // opens the field as an existing one.
            case StateController.MSG_OPEN_FIELD: {
                String fieldId = msg.getData().getString("field_id", "");
                getStateMachine().setFieldId(fieldId);
                openFieldSetting(fieldId, msg.getData().getInt("source_type", IConstants.SourceFieldType.OPEN_EXIST_FIELD.getNumber()));
                return true;
            }
            case StateController.MSG_OPEN_FILTER:
                openViewFilter(msg.getData().getString("view_id", ""));
                return true;
            case StateController.MSG_OPEN_SORT:
                openViewSort(msg.getData().getString("view_id", ""));
                return true;
            case StateController.MSG_OPEN_VIEW_SETTING:
                openViewSetting(msg.getData().getString("view_id", ""));
                return true;
            case StateController.MSG_VIEW_MENU_OPENED:
                openSwitchView();
                return true;
            case StateController.MSG_VIEW_MENU_CLOSED:
                closeSwitchView();
                return true;
            // The start and the end of a record deletion share this case, and begin tells them
            // apart. The values and the handler list are read into finals before postToMain,
            // because the lambda runs later. succeed is read in both cases but used only for the
            // end.
            case StateController.MSG_DELETE_RECORD:
            case StateController.MSG_DELETE_RECORD_FINISHED: {
                final String recordId = msg.getData().getString("record_id", "");
                final boolean begin = msg.what == StateController.MSG_DELETE_RECORD;
                final boolean succeed = msg.getData().getBoolean("succeed", false);
                final List<INotifyRecordHandler> handlers = getStateMachine().getHandlerManager().getRecordHandlers();
                postToMain(() -> {
                    for (INotifyRecordHandler handler : handlers) {
                        if (begin) {
                            handler.onDeleteRecordBegin(recordId);
                        } else {
                            handler.onDeleteRecordEnd(recordId, succeed);
                        }
                    }
                });
                return true;
            }
            // Consumed with no action; only the result message below changes state or notifies
            // anyone.
            case StateController.MSG_DELETE_VIEW:
                return true;
            // Only a successful deletion acts. Deleting the current view clears it; for example,
            // deleting 'v2' while 'v2' is shown. Deleting another view leaves the selection alone,
            // and handlers hear of the modified view in both cases.
            case StateController.MSG_DELETE_VIEW_RESULT: {
                if (msg.getData().getBoolean("succeed", false)) {
                    String tableId = msg.getData().getString("table_id", "");
                    String viewId = msg.getData().getString("view_id", "");
                    if (viewId.equals(getStateMachine().getViewId())) {
                        getStateMachine().clearView();
                    }
                    notifyViewModify(tableId, viewId);
                }
                return true;
            }
            // A missing abnormal_info yields null from getParcelable, and the type defaults to 0.
            case StateController.MSG_POST_ABNORMAL:
                showAbnormalView(msg.getData().getInt("abnormal_type", 0),
                        (AbnormalInfo) msg.getData().getParcelable("abnormal_info"));
                return true;
            // These go to the helper shared with the other states. It returns true for both, so
            // they never reach the base state.
            case StateController.MSG_CLOSE_ABNORMAL:
            case StateController.MSG_RELOAD_FILE:
                return AbnormalRequests.handle(this, msg);
            default:
                return super.handleMessage(msg);
        }
    }

    /**
     * Returns a fixed name instead of the one BaseGoogleState derives from the class name, so
     * renaming the class does not change it.
     */
    @Override
    public String getStateName() {
        return "main_page_state";
    }
}
