/*
 * Shows the settings screen for one view of a table, where the user can rename it, delete it, open
 * its filter or sort, and, for Kanban views, pick the field it is grouped by. The launching side
 * passes a bundle with a two-binder parcelable, a table id and a view id. Command 1000 arriving on
 * the second binder closes the screen, and sendResult sends command 1000 back on the first binder.
 * Every onResume asks the presenter to fetch the table. The presenter answers through
 * updateViewUISucceed, which refreshes the name, the filter and sort badges and, for Kanban views,
 * the group-by field, choosing the first candidate field when the current one is not in the list.
 * Rename, delete and group-by changes go through the presenter, while delete, filter and sort also
 * call the state machine controller, whose ViewSettingHandler stays registered from onDoCreate
 * until onDestroy.
 */
package com.bytedance.ee.bitable.business.viewsetting;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.widget.CommonTitleBar;
import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.base.binder.BitableBinder;
import com.bytedance.ee.bitable.business.base.binder.BitableBinderParcelable;
import com.bytedance.ee.bitable.business.base.mvp.AbsBitableMvpActivity;
import com.bytedance.ee.bitable.business.viewsetting.statehandler.ViewSettingHandler;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.GroupInfoWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.KanbanPropertyWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.TableWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.ViewWrapper;
import com.bytedance.ee.bitable.common.statemachine.model.AbnormalInfo;
import com.bytedance.ee.bitable.common.widget.contentview.DeleteDialog;
import com.bytedance.ee.bitable.common.widget.contentview.SafeClickListener;
import com.bytedance.ee.bitable.protobuf.Model;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.KeyBoardUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity implements its own MVP view interface and the handler callback, so the presenter
 * and ViewSettingHandler report straight back into these methods.
 */
public class ViewSettingActivity extends AbsBitableMvpActivity<IViewSettingMvpView, ViewSettingPresenter> implements View.OnClickListener, IViewSettingMvpView, ViewSettingHandler.HandlerCallback {
    private static final String TAG = "Bitable-ViewSetting-ViewSettingActivity";
    private CommonTitleBar mCommonTitleBar;
    private DeleteDialog mViewDeleteDialog;
    private ViewSettingHandler mViewSettingHandler;
    private String mTableId;
    private ViewSettingChangeListener mSettingChangeListener;
    private String mViewId;
    private ViewSettingLayout mViewSettingLayout;
    private TextView mViewFilterNumber;
    private TextView mViewSortNumber;
    private EditText mEditNameText;
    private View mToolBar;
    // 标记是否需要弹出无分组异常对话框
    private boolean needShowNoGroupKeyDialog = true;

    /**
     * The first binder carries messages out to the launching side, and the second one receives
     * commands coming in.
     */
    private BitableBinderParcelable mCommunicationBinder;
    /**
     * The receiver is kept in a field so that the same instance can be unregistered in onDestroy.
     */
    private BitableBinder.Receiver mBinderReceiver;

    @NonNull
    @Override
    protected ViewSettingPresenter createPresenter() {
        return new ViewSettingPresenter();
    }

    /**
     * 初始化页面
     */
    @Override
    protected void onDoCreate(Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        setContentView(R.layout.activity_view_setting);

        Intent intent = getIntent();
        // The intent must carry this bundle and the bundle must hold the binder parcelable,
        // because neither is checked for null before use.
        Bundle bundle = intent.getBundleExtra("view_intent_data");
        mCommunicationBinder = bundle.getParcelable("binder_callback");
        mBinderReceiver = new BitableBinder.Receiver() {
            @Override
            public void onReceive(int commandId, Bundle bundle) {
                // 1000: 关闭页面命令
                if (commandId == 1000) {
                    finish();
                }
            }
        };
        mCommunicationBinder.getSecondBinder().registerReceiver(mBinderReceiver);
        // A missing id falls back to an empty string, which is then used as is in every presenter
        // and controller call.
        mTableId = bundle.getString("table_id", "");
        mViewId = bundle.getString("view_id", "");
        Log.d("dbg", "onDoCreate: mTableId: " + mTableId);
        Log.d("dbg", "onDoCreate: mViewId: " + mViewId);

        // 初始化view
        initView();

        // 设置网络监听
        initNetWorkListener();

        // 注册状态机
        registerStateMachine();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The table is fetched on every resume, not once, so the header shows changes made while
        // the screen was in the background.
        getPresenter().fetchTable(mTableId);
        Log.d("dbg", "onResume: ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("dbg", "onPause: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("dbg", "onDestroy: ");
        // Both registrations made in onDoCreate are undone here, so neither the handler nor the
        // binder keeps calling into a destroyed activity.
        mViewSettingHandler.unregisterListeners();
        mCommunicationBinder.getSecondBinder().unregisterReceiver(mBinderReceiver);
    }

    @Override
    public void onBackPressed() {
        // Unlike the title bar's left button, which only calls sendResult, this path also lets the
        // default back handling finish the activity.
        super.onBackPressed();
        sendResult();
    }

    private void sendResult() {
        Log.e(TAG, "ViewSettingActivity.sendResult: CLOSE_COMMAND ");
        // The close command is sent only while the remote binder is alive. If the peer process is
        // gone, nothing is sent and no error is raised.
        if (mCommunicationBinder != null && mCommunicationBinder.getFirstBinder().isBinderAlive()) {
            mCommunicationBinder.getFirstBinder().send(1000, new Bundle());
        }

    }

    private void initView() {
        mCommonTitleBar = findViewById(R.id.viewsetting_title_bar);
        mViewSettingLayout = findViewById(R.id.view_setting_layout);
        // The filter and sort badges, their buttons and the name field live in the list's header
        // layout, and the delete button lives in its footer.
        mViewFilterNumber = mViewSettingLayout.getHeaderLayout().findViewById(R.id.view_filter_number);
        mViewSettingLayout.getHeaderLayout().findViewById(R.id.view_filter).setOnClickListener(new SafeClickListener(this));
        mViewSortNumber = mViewSettingLayout.getHeaderLayout().findViewById(R.id.view_sort_number);
        mViewSettingLayout.getHeaderLayout().findViewById(R.id.view_sort).setOnClickListener(new SafeClickListener(this));
        mEditNameText = mViewSettingLayout.getHeaderLayout().findViewById(R.id.edit_name);
        // Clearing focus here matters because updateViewUISucceed fills the name only while the
        // field is unfocused, so the first fetched name can appear.
        mEditNameText.clearFocus();
        mViewSettingLayout.getFooterLayout().findViewById(R.id.view_delete_btn).setOnClickListener(this);
        mToolBar = this.findViewById(R.id.bitable_tool_bar);
        // The toolbar is re-evaluated on every layout pass of the window and stays visible only
        // while the soft keyboard is shown.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v,
                                       int left,
                                       int top,
                                       int right,
                                       int bottom,
                                       int oldLeft,
                                       int oldTop,
                                       int oldRight,
                                       int oldBottom) {
                if (KeyBoardUtils.isKeyboardShown(ViewSettingActivity.this)) {
                    mToolBar.setVisibility(View.VISIBLE);
                } else {
                    mToolBar.setVisibility(View.GONE);
                }
            }
        });
        mCommonTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("dbg", "onClick: ViewSetting finish");
                // This only sends the close command to the launching side and does not call finish
                // here.
                sendResult();
            }
        });

        mEditNameText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME Done action is consumed. It hides the keyboard and records the
                // rename event, but the name itself is saved only through the confirm button's
                // syncViewData.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyBoardUtils.hideKeyboard(ViewSettingActivity.this);
                    // 上报改视图名称事件
                    reportRenameView(0);
                    return true;
                }
                return false;
            }
        });

        //当前视图删除确认弹框
        mViewDeleteDialog = new DeleteDialog(this, getString(R.string.Bitable_BTModule_EnsureDeleteView), new DeleteDialog.DeleteListener() {
            @Override
            public void onConfirm() {
                // Without a network the delete is refused with a toast, and the dialog's own
                // handling decides whether it stays open.
                if (!getService(ConnectionService.class).getNetworkState().isConnected()) {
                    Toast.showFailureText(ViewSettingActivity.this, getString(R.string.Bitable_BTModule_NoNetSubmit), 0);
                } else {
                    getPresenter().deleteView(mTableId, mViewId);
                    // The controller is told about the delete right away, before the presenter's
                    // result arrives, and the outcome follows later through onDeleteResult in
                    // deleteViewSucceed or deleteViewFailed.
                    getStateMachine().getController().deleteViewAction(mViewId);
                    Log.d("dbg", "deleteView: mTableId: " + mTableId);
                    Log.d("dbg", "deleteView: mViewId: " + mViewId);
                }
            }

            @Override
            public void onCancel() {
                //取消操作,什么都不处理
            }
        });
        // The confirm button is looked up from the activity root, not from the list header.
        TextView commitBtn = findViewById(R.id.edit_confirm);
        commitBtn.setOnClickListener(this);

        //设置列表Item点击时间
        mViewSettingLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //获取item的数据
                Object object = parent.getItemAtPosition(position);
                // Only rows backed by a FieldWrapper, meaning the group-by candidates, react to a
                // click, and other rows are ignored. The new group info carries just the clicked
                // field's id.
                if (object instanceof FieldWrapper) {
                    FieldWrapper fieldWrapper = (FieldWrapper) object;
                    GroupInfoWrapper groupInfoWrapper = new GroupInfoWrapper();
                    groupInfoWrapper.setFieldId(fieldWrapper.getId());

                    getPresenter().updateKanbanViewGroupBy(mTableId, mViewId, Model.View.ViewType.Kanban, groupInfoWrapper);

                }
            }
        });
    }

    private void registerStateMachine() {
        // The handler gets this activity as its callback, and its updateCurrentViewData leads to a
        // fresh table fetch.
        mViewSettingHandler = new ViewSettingHandler(getStateMachine(), this);
        mViewSettingHandler.registerListeners();
    }

    private void initNetWorkListener() {
        // The observer is bound to this activity's lifecycle, so updates stop after destroy. It
        // switches the title between the normal text and the offline text.
        getService(ConnectionService.class).getNetworkStateLiveData().observe(this, new Observer<ConnectionService.NetworkState>() {
            @Override
            public void onChanged(@Nullable ConnectionService.NetworkState networkState) {
                assert networkState != null;
                if (networkState.isConnected()) {
                    mCommonTitleBar.setTitle(getString(R.string.Bitable_BTModule_ViewSetting));
                } else {
                    mCommonTitleBar.setTitle(getString(R.string.Bitable_BTModule_ViewSettingWithoutNet));
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // One handler dispatches on view id for the confirm, delete, filter and sort buttons.
        if (v.getId() == R.id.edit_confirm) {
            // 上报改视图名称事件
            reportRenameView(0);
            // The rename event is recorded before validation, so it is counted even when
            // syncViewData later rejects the name for lack of network or for being empty.
            syncViewData();
        } else if (v.getId() == R.id.view_delete_btn) {
            // 上报删除视图事件
            reportDeleteView(0);
            //当删除视图时隐藏软键盘
            if (KeyBoardUtils.isKeyboardShown(this)) {
                KeyBoardUtils.hideKeyboard(this);
            }
            // The delete event is reported here, when the dialog opens, and not again on confirm.
            mViewDeleteDialog.show();
        } else if (v.getId() == R.id.view_filter) {
            // 上报开启筛选事件
            reportOpenViewFilter();
            // Filter and sort both need a network connection. Offline the user gets a failure
            // toast and the controller is not called, although the open event has already been
            // recorded.
            if (!getService(ConnectionService.class).getNetworkState().isConnected()) {
                Toast.showFailureText(getContext(), getString(R.string.Bitable_BTModule_NoNetSubmit), 0);
            } else {
                getStateMachine().getController().openFilter(mViewId);
            }
        } else if (v.getId() == R.id.view_sort) {
            // 上报开启排序事件
            reportOpenViewSort();
            if (!getService(ConnectionService.class).getNetworkState().isConnected()) {
                Toast.showFailureText(getContext(), getString(R.string.Bitable_BTModule_NoNetSubmit), 0);
            } else {
                getStateMachine().getController().openSort(mViewId);
            }
        }
    }

    /**
     * The name is saved only when online and non-empty after trimming. For example, "  " produces
     * the empty-name warning, and " Board " is sent as "Board". The keyboard is hidden and focus
     * cleared right after the request is issued, without waiting for its result.
     */
    private void syncViewData() {
        if (!getService(ConnectionService.class).getNetworkState().isConnected()) {
            Toast.showFailureText(this, getString(R.string.Bitable_BTModule_NoNetTips), 0);
        } else {
            if (TextUtils.isEmpty(mEditNameText.getText().toString().trim())) {
                Toast.showWarningText(this, getString(R.string.Bitable_BTModule_ViewNameCannotEmpty), 0);
            } else {
                getPresenter().updateViewName(mTableId, mViewId, mEditNameText.getText().toString().trim(), new ViewSettingPresenter.ViewSettingJsErrorDialogCallBack() {
                    @Override
                    public void onConfirm() {
                        // This runs when the user confirms the error dialog after a failed rename:
                        // it refocuses the field, puts the cursor at the end, and opens the
                        // keyboard after a 150 ms delay.
                        mEditNameText.requestFocus();
                        mEditNameText.setSelection(mEditNameText.getText().length());
                        mEditNameText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                KeyBoardUtils.showKeyboard(mEditNameText);
                            }
                        }, 150);
                    }

                    @Override
                    public void onCancel() {
                        mEditNameText.clearFocus();
                    }
                });
                KeyBoardUtils.hideKeyboard(this);
                mEditNameText.clearFocus();
            }
        }
    }

    @Override
    public void updateViewUISucceed(TableWrapper tableWrapper) {
        Log.d("dbg", "updateViewUISucceed: mViewId: " + mViewId);
        // The fetched table may no longer hold this view, for example after it was deleted, and
        // then the UI is left unchanged.
        ViewWrapper viewWrapper = tableWrapper.getView(mViewId);
        if (viewWrapper == null) {
            Log.d("dbg", "updateViewUISucceed :current view deleted");
            return;
        }
        // The name is overwritten only when the field is unfocused and the fetched name is
        // non-empty, so text the user is typing is not replaced by a refresh.
        if (!mEditNameText.isFocused() && !TextUtils.isEmpty(viewWrapper.getName())) {
            mEditNameText.setText(viewWrapper.getName());
            mEditNameText.setSelection(mEditNameText.getText().length());
        }
        // 通知表格视图刷新
        if (mSettingChangeListener != null) {
            mSettingChangeListener.onViewChanged(viewWrapper);
        }
        // 刷新筛选条目
        if (viewWrapper.getFilterInfo().getEffectConditionCount() <= 0) {
            mViewFilterNumber.setVisibility(View.GONE);
        } else {
            mViewFilterNumber.setVisibility(View.VISIBLE);
            mViewFilterNumber.setText("" + viewWrapper.getFilterInfo().getEffectConditionCount());
        }
        // 刷新排序条目
        List<?> sortConditionWrapperList = viewWrapper.getSortInfoWrapper().getSortConditionsList();
        // The sort list may be null, and null is handled the same as an empty list, which hides
        // the badge.
        if (sortConditionWrapperList != null && sortConditionWrapperList.size() > 0) {
            mViewSortNumber.setVisibility(View.VISIBLE);
            mViewSortNumber.setText("" + sortConditionWrapperList.size());
        } else {
            mViewSortNumber.setVisibility(View.GONE);
        }
        // 刷新分组
        if (viewWrapper.getType() == Model.View.ViewType.Kanban) {
            updateKanbanGroupInfo(tableWrapper);
        }
    }

    private void updateKanbanGroupInfo(TableWrapper tableWrapper) {
        // The view is not null-checked here. Its only caller, updateViewUISucceed, returns early
        // when the view is missing.
        ViewWrapper viewWrapper = tableWrapper.getView(mViewId);
        // 看板视图分组信息
        List<FieldWrapper> fieldWrapperList = tableWrapper.getKanbanGroupByFieldList(mViewId);
        KanbanPropertyWrapper kanbanPropertyWrapper = viewWrapper.getKanbanPropertyWrapper();
        GroupInfoWrapper groupInfoWrapper = null;
        if (kanbanPropertyWrapper != null) {
            groupInfoWrapper = kanbanPropertyWrapper.getGroupInfo();
        }
        // The layout is given the candidate fields and the current group info, which may be null
        // when the view has no Kanban property.
        mViewSettingLayout.setKanbanGroupFields(fieldWrapperList, groupInfoWrapper);
        // For the caller in this file the type is always Kanban at this point, so the check always
        // runs.
        if (viewWrapper.getType() == Model.View.ViewType.Kanban) {
            checkAndFixKanbanGroupInfo(fieldWrapperList, groupInfoWrapper);
        }
    }

    /**
     * 检查是否存在一个可用的分组字段，如不存在则自动更新为第一个可用分组字段
     */
    private void checkAndFixKanbanGroupInfo(@NonNull List<FieldWrapper> fieldWrapperList,
            GroupInfoWrapper groupInfoWrapper) {
        // The current group field counts as available only if its id matches one of the
        // candidates, and a null group info never matches. For example, candidates [A, B] with
        // group C fall back to A and reset the dialog flag. An empty list with the flag set posts
        // the abnormal state once and clears the flag.
        boolean hasAvailableKey = false;
        for (FieldWrapper fieldWrapper : fieldWrapperList) {
            if (groupInfoWrapper != null &&
                    TextUtils.equals(groupInfoWrapper.getFieldId(), fieldWrapper.getId())) {
                // 当前视图有可用分组key
                hasAvailableKey = true;
                break;
            }
        }
        if (!hasAvailableKey) {
            // 当前视图无可用分组key
            if (fieldWrapperList.size() == 0) {
                // 全表无可用分组key，则弹异常状态对话框，提醒创建&有效期内只弹一次
                if (needShowNoGroupKeyDialog) {
                    needShowNoGroupKeyDialog = false;
                    // The abnormal state is posted through the controller together with the
                    // machine's current state. The cleared flag stops it from repeating on later
                    // fetches until a candidate field exists again.
                    getStateMachine().getController().postAbnormal(15,
                            new AbnormalInfo(15,
                                    getStateMachine().getCurrentState()));
                }
            } else {
                // 弹框后更新到第一个可用分组key后需要重新打开弹框
                needShowNoGroupKeyDialog = true;
                GroupInfoWrapper fixGroupInfoWrapper = new GroupInfoWrapper();
                fixGroupInfoWrapper.setFieldId(fieldWrapperList.get(0).getId());
                // This only sends the change through the presenter, and the UI reflects the new
                // group after a later fetch.
                getPresenter().updateKanbanViewGroupBy(mTableId, mViewId, Model.View.ViewType.Kanban, fixGroupInfoWrapper);
            }
        }
    }

    @Override
    public void updateViewUIFailed(String message) {
        // A failed fetch is only logged, so the screen keeps whatever it showed before.
        Log.d("dbg", "updateViewUIFailed：" + message);
    }

    @Override
    public void deleteViewSucceed() {
        Log.d("dbg", "deleteViewSucceed：");
        // The controller learns that the delete succeeded before the launching side is asked to
        // close the screen.
        getStateMachine().getController().onDeleteResult(mViewId, true);
        sendResult();
    }

    @Override
    public void deleteViewFailed(String message) {
        Log.d("dbg", "deleteViewFailed：" + message);
        // On failure the controller is told and the screen stays open.
        getStateMachine().getController().onDeleteResult(mViewId, false);
    }

    @Override
    public void updateViewDataSucceed() {
        Log.d("dbg", "updateViewDataSucceed：");
    }

    @Override
    public void updateViewDataFailed(String errorMsg) {
        Log.d("dbg", "updateViewDataFailed:" + errorMsg);
    }

    @Override
    public void updateCurrentViewData(String viewId) {
        getPresenter().fetchTable(mTableId);
    }

    /**
     * This records the trimmed name length with the rename event. A viewType of 0 maps to "grid"
     * and any other value to "kanban", and callers in this file pass 0. Any exception is logged
     * and swallowed, so an analytics error never interrupts the UI.
     */
    private void reportRenameView(int viewType) {
        try {
            AnalyticService analyticService = getService(AnalyticService.class);
            Map<String, Object> extInfo = new HashMap<>();
            extInfo.put("length", mEditNameText.getText().toString().trim().length());
            extInfo.put("bitable_view_type", viewType == 0 ? "grid" : "kanban");
            analyticService.trackEventExt("bitable_view_rename", extInfo);
        } catch (Exception e) {
            Log.logError(TAG, "reportRenameView: error", e);
        }
    }

    private void reportDeleteView(int viewType) {
        try {
            AnalyticService analyticService = getService(AnalyticService.class);
            Map<String, Object> extInfo = new HashMap<>();
            extInfo.put("bitable_view_type", viewType == 0 ? "grid" : "kanban");
            analyticService.trackEventExt("bitable_view_delete", extInfo);
        } catch (Exception e) {
            Log.logError(TAG, "reportDeleteView: error", e);
        }
    }

    /**
     * This records the open event with source "view_setting", and, as in the other report helpers,
     * errors are logged rather than thrown.
     */
    private void reportOpenViewFilter() {
        try {
            AnalyticService analyticService = getService(AnalyticService.class);
            Map<String, Object> extInfo = new HashMap<>();
            extInfo.put("is_open", 1);
            extInfo.put("source", "view_setting");
            analyticService.trackEventExt("bitable_toolbar_filter_open", extInfo);
        } catch (Exception e) {
            Log.logError(TAG, "reportOpenViewFilter: error", e);
        }
    }

    private void reportOpenViewSort() {
        try {
            AnalyticService analyticService = getService(AnalyticService.class);
            Map<String, Object> extInfo = new HashMap<>();
            extInfo.put("is_open", 1);
            extInfo.put("source", "view_setting");
            analyticService.trackEventExt("bitable_toolbar_sort_open", extInfo);
        } catch (Exception e) {
            Log.logError(TAG, "reportOpenViewSort: error", e);
        }
    }

    @Override
    public void permissionChanged(boolean hasPermission) {

    }

    /**
     * The listener receives each refreshed ViewWrapper after a successful fetch.
     */
    public interface ViewSettingChangeListener {
        void onViewChanged(ViewWrapper viewWrapper);
    }
    /**
     * This is package-private. Until a listener is set, updateViewUISucceed skips the
     * notification.
     */
    void setViewSettingChangeListener(ViewSettingChangeListener listener) {
        this.mSettingChangeListener = listener;
    }
}
