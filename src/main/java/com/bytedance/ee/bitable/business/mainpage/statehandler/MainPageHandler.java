/*
 * Connects the bitable state machine to the main page activity and the child screens it opens.
 * After registerListeners, the handler manager routes table, view, permission, JS-error and
 * nonsupport events here, and these are passed on to the HandlerCallBack if it is still available.
 * Each open* method starts a child activity and hands it a parcelable binder. Each close* method
 * sends code 1000 with the base token through that binder's first side. When the child sends 1000
 * back on the second side, the matching receiver tells the state machine's controller to close
 * that screen. Call unregisterListeners to undo registerListeners, so the handlers and the
 * receivers are detached together.
 */
package com.bytedance.ee.bitable.business.mainpage.statehandler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.ee.bitable.business.base.binder.BitableBinder;
import com.bytedance.ee.bitable.business.base.binder.BitableBinderParcelable;
import com.bytedance.ee.bitable.business.base.mvp.AbsBitableMvpActivity;
import com.bytedance.ee.bitable.business.base.statehandler.BaseHandler;
import com.bytedance.ee.bitable.business.base.statehandler.ICallback;
import com.bytedance.ee.bitable.business.fieldsetup.FieldSetupActivity;
import com.bytedance.ee.bitable.business.filter.FilterActivity;
import com.bytedance.ee.bitable.business.recordcard.RecordCardActivity;
import com.bytedance.ee.bitable.business.sort.SortActivity;
import com.bytedance.ee.bitable.business.viewsetting.ViewSettingActivity;
import com.bytedance.ee.bitable.common.statemachine.IConstants;
import com.bytedance.ee.bitable.common.statemachine.IStateMachine;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyPermissionHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyTableHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyViewHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUIFieldSettingHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUIMainPageHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUINonsupportHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUIRecordEditHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUIViewFilterHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUIViewSettingHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUIViewSortHandler;
import com.bytedance.ee.bitable.common.statemachine.model.PermissionInfo;
import com.bytedance.ee.log.Log;

import java.lang.ref.WeakReference;

public class MainPageHandler extends BaseHandler<MainPageHandler.HandlerCallBack> implements INotifyPermissionHandler,
        INotifyTableHandler, INotifyViewHandler, IUIFieldSettingHandler, IUIMainPageHandler,
        IUINonsupportHandler, IUIRecordEditHandler,
        IUIViewFilterHandler, IUIViewSettingHandler, IUIViewSortHandler {
    /**
     * Held weakly so the handler does not keep the activity alive; once it is cleared, the open*
     * methods return without doing anything.
     */
    private WeakReference<AbsBitableMvpActivity> activityRef;
    // 筛选
    private BitableBinderParcelable filterBinder;
    /**
     * Every child screen has its own binder and receiver pair: the binder travels in the launch
     * Intent, and the receiver listens on its second side once registerReceivers has run.
     */
    private BitableBinder.Receiver filterReceiver;
    // 记录
    private BitableBinderParcelable recordCardBinder;
    private BitableBinder.Receiver recordCardReceiver;
    // 字段设置
    private BitableBinderParcelable fieldSetupBinder;
    private BitableBinder.Receiver fieldSetupReceiver;
    // 视图设置
    private BitableBinderParcelable viewSettingBinder;
    private BitableBinder.Receiver viewSettingReceiver;
    // 排序
    private BitableBinderParcelable sortBinder;
    private BitableBinder.Receiver sortReceiver;

    /**
     * Builds all five binder and receiver pairs but attaches none of them; registerListeners must
     * run before the receivers can react.
     */
    public MainPageHandler(AbsBitableMvpActivity activity, IStateMachine stateMachine, HandlerCallBack callBack) {
        super(stateMachine, callBack);
        this.activityRef = new WeakReference<>(activity);
        this.filterBinder = new BitableBinderParcelable();
        this.filterReceiver = new BitableBinder.Receiver() {
            @Override
            public void onReceive(int what, Bundle data) {
                // Only code 1000, the same code the close* methods send, is acted on; other codes
                // and the bundle contents are ignored.
                if (what == 1000) {
                    stateMachine.getController().closeFilter();
                }
            }
        };
        this.recordCardBinder = new BitableBinderParcelable();
        this.recordCardReceiver = new BitableBinder.Receiver() {
            @Override
            public void onReceive(int what, Bundle data) {
                if (what == 1000) {
                    stateMachine.getController().closeRecordCard();
                    Log.d("Bitable-MainPage-MainPageHandler", "RecordCardTestActivity.onCallback close");
                }
            }
        };
        this.fieldSetupBinder = new BitableBinderParcelable();
        this.fieldSetupReceiver = new BitableBinder.Receiver() {
            @Override
            public void onReceive(int what, Bundle data) {
                if (what == 1000) {
                    stateMachine.getController().closeFieldSetup();
                    Log.d("Bitable-MainPage-MainPageHandler", "mFilterCallback.onCallback close ");
                }
            }
        };
        this.viewSettingBinder = new BitableBinderParcelable();
        this.viewSettingReceiver = new BitableBinder.Receiver() {
            @Override
            public void onReceive(int what, Bundle data) {
                if (what == 1000) {
                    stateMachine.getController().closeViewSetting();
                    Log.d("Bitable-MainPage-MainPageHandler", "ViewSettingActivity.onCallback close");
                }
            }
        };
        this.sortBinder = new BitableBinderParcelable();
        this.sortReceiver = new BitableBinder.Receiver() {
            @Override
            public void onReceive(int what, Bundle data) {
                if (what == 1000) {
                    stateMachine.getController().closeSort();
                    Log.d("Bitable-MainPage-MainPageHandler", "ViewSortActivity.onCallback close");
                }
            }
        };

    }

    public void registerListeners() {
        // Each cast picks the interface the object is registered under; an interface left out here
        // gets no events, even though the class implements it.
        stateMachine.getHandlerManager().register((IUIMainPageHandler) this);
        stateMachine.getHandlerManager().register((IUIRecordEditHandler) this);
        stateMachine.getHandlerManager().register((INotifyPermissionHandler) this);
        stateMachine.getHandlerManager().register((INotifyTableHandler) this);
        stateMachine.getHandlerManager().register((INotifyViewHandler) this);
        stateMachine.getHandlerManager().register((IUIViewSettingHandler) this);
        stateMachine.getHandlerManager().register((IUIViewFilterHandler) this);
        stateMachine.getHandlerManager().register((IUIFieldSettingHandler) this);
        stateMachine.getHandlerManager().register((IUINonsupportHandler) this);
        stateMachine.getHandlerManager().register((IUIViewSortHandler) this);

        // The binder receivers are attached only after all handler registrations, as the last step
        // of setup.
        registerReceivers();
    }

    public void unregisterListeners() {
        // Mirrors the register list one to one; any interface added above must also be removed
        // here.
        stateMachine.getHandlerManager().unregister((IUIMainPageHandler) this);
        stateMachine.getHandlerManager().unregister((IUIRecordEditHandler) this);
        stateMachine.getHandlerManager().unregister((INotifyPermissionHandler) this);
        stateMachine.getHandlerManager().unregister((INotifyTableHandler) this);
        stateMachine.getHandlerManager().unregister((INotifyViewHandler) this);
        stateMachine.getHandlerManager().unregister((IUIViewSettingHandler) this);
        stateMachine.getHandlerManager().unregister((IUIViewFilterHandler) this);
        stateMachine.getHandlerManager().unregister((IUIFieldSettingHandler) this);
        stateMachine.getHandlerManager().unregister((IUINonsupportHandler) this);
        stateMachine.getHandlerManager().unregister((IUIViewSortHandler) this);

        unregisterReceivers();
    }

    private void registerReceivers() {
        filterBinder.getSecondBinder().registerReceiver(filterReceiver);
        recordCardBinder.getSecondBinder().registerReceiver(recordCardReceiver);
        fieldSetupBinder.getSecondBinder().registerReceiver(fieldSetupReceiver);
        viewSettingBinder.getSecondBinder().registerReceiver(viewSettingReceiver);
        sortBinder.getSecondBinder().registerReceiver(sortReceiver);
    }

    private void unregisterReceivers() {
        filterBinder.getSecondBinder().unregisterReceiver(filterReceiver);
        recordCardBinder.getSecondBinder().unregisterReceiver(recordCardReceiver);
        fieldSetupBinder.getSecondBinder().unregisterReceiver(fieldSetupReceiver);
        viewSettingBinder.getSecondBinder().unregisterReceiver(viewSettingReceiver);
        sortBinder.getSecondBinder().unregisterReceiver(sortReceiver);
    }

    @Override
    public void switchTable(String tableId) {
        // callbackRef comes from BaseHandler; when it yields null the event is dropped without
        // notice, a pattern every forwarding method here repeats.
        HandlerCallBack callBack = callbackRef.get();
        if (callBack != null) {
            callBack.switchTable(tableId);
        }
    }

    @Override
    public void switchView(String tableId, String viewId) {
        HandlerCallBack callBack = callbackRef.get();
        if (callBack != null) {
            callBack.switchView(tableId, viewId);
        }
    }

    @Override
    public void closeMainPage() {
        HandlerCallBack callBack = callbackRef.get();
        if (callBack != null) {
            callBack.closeMainPage();
        }
    }

    @Override
    public void refreshMainPage() {
        HandlerCallBack callBack = callbackRef.get();
        if (callBack != null) {
            callBack.refreshMainPage();
        }
    }

    @Override
    public void receiveJSError(String jsAction, String errorMsg) {
        HandlerCallBack callBack = callbackRef.get();
        if (callBack != null) {
            callBack.receiveJSError(jsAction, errorMsg);
        }
    }

    @Override
    public void currentTableDeleted() {
        HandlerCallBack callBack = callbackRef.get();
        if (callBack != null) {
            callBack.currentTableDeleted();
        }
    }

    @Override
    public void onTablesChanged(String baseToken) {
        HandlerCallBack callBack = callbackRef.get();
        if (callBack != null) {
            // The base token is what reaches updateTableData, not a table id.
            callBack.updateTableData(baseToken);
        }
    }

    @Override
    public void currentViewDeleted() {
        HandlerCallBack callBack = callbackRef.get();
        if (callBack != null) {
            callBack.currentViewDeleted();
        }
    }

    @Override
    public void onViewsChanged(String baseToken) {
        HandlerCallBack callBack = callbackRef.get();
        if (callBack != null) {
            callBack.updateViewData(baseToken);
        }
    }

    @Override
    public void onViewModified(String tableId, String viewId, IConstants.ViewModifyType viewModifyType) {
        HandlerCallBack callBack = callbackRef.get();
        if (callBack != null) {
            // The five listed kinds all refresh view data, called with the tableId argument; any
            // other kind is only logged. For example, MODIFY_VIEW_NAME triggers updateViewData,
            // while an unlisted kind changes nothing.
            switch (viewModifyType) {
                case MODIFY_VIEW_NAME:
                case MODIFY_FILTER_INFO_BY_MOBILE:
                case MODIFY_FILTER_BY_WEB:
                case MODIFY_VIEW_OTHER:
                case MODIFY_VIEW_SET_SORT:
                    callBack.updateViewData(tableId);
                    break;
                default:
                    Log.d("Bitable-MainPage-MainPageHandler", "viewPropertyChanged viewModifyType is " + viewModifyType.toString());
                    break;
            }
        }
    }

    // ------------- 记录 ----------------

    @Override
    public void onRecordEmptyStateChanged() {
    }

    @Override
    public void closeRecordEdit() {
        // The close* methods all follow this shape: they send code 1000 with the base token to the
        // child screen through the first side of that screen's binder.
        Bundle bundle = new Bundle();
        bundle.putString("base_token", stateMachine.getBaseToken());
        recordCardBinder.getFirstBinder().send(1000, bundle);
    }

    @Override
    public void openRecordEdit(String tableId, String viewId, String recordId, String groupKey, int from, boolean isEdit) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, RecordCardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("binder_callback", recordCardBinder);
        bundle.putString("table_id", tableId);
        bundle.putString("view_id", viewId);
        bundle.putString("record_id", recordId);
        bundle.putString("group_key", groupKey);
        bundle.putInt("FROM", from);
        // The record, filter and field screens get 8 when editable and 16 otherwise; the sort
        // screen uses 2 and 1 instead.
        bundle.putInt("permission_type", isEdit ? 8 : 16);
        bundle.putInt("show_type", 20181023);
        intent.putExtra("intent_data", bundle);
        activity.startActivity(intent);
        // Only the record card turns off the activity transition animation; the other screens keep
        // the default.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onPermissionChanged(PermissionInfo info) {
        HandlerCallBack callBack = callbackRef.get();
        if (callBack != null) {
            callBack.permissionChange(info);
        }
    }

    // ------------- 视图设置 ----------------

    @Override
    public void onViewDataChanged(String viewId) {

    }

    @Override
    public void closeViewSetting() {
        Bundle bundle = new Bundle();
        bundle.putString("base_token", stateMachine.getBaseToken());
        viewSettingBinder.getFirstBinder().send(1000, bundle);
    }

    @Override
    public void openViewSetting(String tableId, String viewId, boolean editable) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ViewSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("binder_callback", viewSettingBinder);
        bundle.putString("table_id", tableId);
        bundle.putString("view_id", viewId);
        bundle.putBoolean("can_edit", editable);
        // The view setting screen differs from the others: it reads "view_intent_data" and gets a
        // boolean "can_edit" rather than a permission_type.
        intent.putExtra("view_intent_data", bundle);
        activity.startActivity(intent);
    }


    // ------------- 筛选 ----------------

    @Override
    public void closeViewFilter() {
        Bundle bundle = new Bundle();
        bundle.putString("base_token", stateMachine.getBaseToken());
        filterBinder.getFirstBinder().send(1000, bundle);
    }

    @Override
    public void openViewFilter(String tableId, String viewId, boolean editable) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FilterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("binder_callback", filterBinder);
        bundle.putString("table_id", tableId);
        bundle.putString("view_id", viewId);
        bundle.putInt("permission_type", editable ? 8 : 16);
        intent.putExtra("intent_data", bundle);
        activity.startActivity(intent);
    }

    @Override
    public void openFieldSetting(String tableId, String viewId, String fieldId, boolean editable, int openType) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FieldSetupActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("binder_callback", fieldSetupBinder);
        bundle.putString("table_id", tableId);
        bundle.putString("view_id", viewId);
        bundle.putString("field_id", fieldId);
        bundle.putInt("permission_type", editable ? 8 : 16);
        // 1 is sent only when openType equals OPEN_EXIST_FIELD's number; any other openType
        // becomes 2.
        bundle.putInt("open_type_key", openType == IConstants.SourceFieldType.OPEN_EXIST_FIELD.getNumber() ? 1 : 2);
        intent.putExtra("intent_data", bundle);
        activity.startActivity(intent);
    }

    /**
     * This and the table and field empty-state notifications below are accepted but do nothing on
     * the main page.
     */
    @Override
    public void onViewEmptyStateChanged(String viewId, boolean isEmpty) {

    }

    @Override
    public void closeFieldSetting() {
        Bundle bundle = new Bundle();
        bundle.putString("base_token", stateMachine.getBaseToken());
        fieldSetupBinder.getFirstBinder().send(1000, bundle);
    }

    @Override
    public void onTableNonsupport(boolean type) {
        HandlerCallBack callBack = callbackRef.get();
        if (callBack != null) {
            callBack.tableHasNonsupportType(type);
        }
    }

    @Override
    public void onTableEmptyStateChanged(boolean isEmpty) {

    }

    @Override
    public void onFieldEmptyStateChanged(boolean isEmpty) {

    }

    @Override
    public void closeViewSort() {
        Bundle bundle = new Bundle();
        bundle.putString("base_token", stateMachine.getBaseToken());
        sortBinder.getFirstBinder().send(1000, bundle);
    }

    @Override
    public void openViewSort(String tableId, String viewId, boolean editable) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SortActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("binder_callback", sortBinder);
        bundle.putString("table_id", tableId);
        bundle.putString("view_id", viewId);
        bundle.putInt("permission_type", editable ? 2 : 1);
        intent.putExtra("intent_data", bundle);
        activity.startActivity(intent);
    }

    /**
     * Implemented by the main page host; every event this handler forwards arrives here, and the
     * handler holds it only through callbackRef.
     */
    public interface HandlerCallBack extends ICallback {
        void switchTable(String tableId);

        void switchView(String tableId, String viewId);

        void closeMainPage();

        void refreshMainPage();

        void receiveJSError(String jsAction, String errorMsg);

        void currentTableDeleted();

        void updateTableData(String tableId);

        void currentViewDeleted();

        void updateViewData(String viewId);

        void permissionChange(PermissionInfo permissionInfo);

        void tableHasNonsupportType(boolean type);
    }
}
