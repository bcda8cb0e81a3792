/*
 * Shows and edits the filter conditions of one table view, saves them, then signals the host to
 * close. After onActivityCreated calls init, the presenter fetches table info. The view's field
 * list is stored in the shared FilterCommonDataModel, and the TableWrapper goes to a background
 * HandlerThread. That thread builds condition entities and passes them to the adapter on the
 * default scheduler. A FilterState holds the permission type, which comes from the arguments,
 * network changes and permissionChanged; its editable flag drives the footer and touch dispatch.
 * Saving gathers the adapter's entities into a FilterInfoWrapper for the presenter, whose success
 * callback closes the screen.
 */
package com.bytedance.ee.bitable.business.filter;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.ModuleSingletonService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.facade.common.widget.NoNetworkView;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.bear.widget.CommonTitleBar;
import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.base.binder.BitableBinder;
import com.bytedance.ee.bitable.business.base.binder.BitableBinderParcelable;
import com.bytedance.ee.bitable.business.base.mvp.AbsBitableMvpFragment;
import com.bytedance.ee.bitable.business.filter.statehandler.ViewFilterHandler;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FilterConditionWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FilterInfoWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.TableWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.ViewWrapper;
import com.bytedance.ee.bitable.common.services.config.BitableConfigService;
import com.bytedance.ee.bitable.common.util.ContentDataTransformUtils;
import com.bytedance.ee.bitable.common.widget.contentview.IEditItem;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.FilterOperationEntity;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.FilterOptionsModel;
import com.bytedance.ee.bitable.mvp.MvpPresenter;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.KeyBoardUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FilterFragment extends AbsBitableMvpFragment implements IFilterMvpView, IHostProxy,
        ViewFilterHandler.HandlerCallback {
    private static final String TAG = "Bitable-filter-FilterFragment";
    /**
     * The "what" code of the only message UpdateHandler handles; Message.obj carries the
     * TableWrapper to convert.
     */
    private static final int MSG_SET_DATA_TO_ADAPTER = 1;
    private static final int FILTER_MAX_ITEM = 50;
    private LiveData<ConnectionService.NetworkState> mNetworkStateLiveData;
    private FilterPresenter mPresenter;
    private String mViewId;
    private String mTableId;
    /**
     * Permission state shared with the adapter; its observer toggles editing, and saveFilterData
     * refuses to submit while it is not editable.
     */
    private FilterState mEditState;
    private Observer<Integer> mFilterCountObserver;
    private RouteService mRouterService;
    private String mInitRecordId;
    private String mCurrentRecordId;
    /**
     * Binder back to the host, unpacked from the "binder_callback" argument; close() sends through
     * it, so close does nothing while it is null.
     */
    private BitableBinder mCallback;
    private ViewsHolder mViewsHolder;
    /**
     * Per-screen cache of the filter config, the view's field list and the condition models built
     * from them; read by addItem and by the background builder.
     */
    private FilterCommonDataModel mFilterCommonDataModel;
    private UpdateHandler mUpdateHandler;
    private FilterConditionAdapter mFilterConditionAdapter;
    /**
     * Tracks the item currently being edited so saveFilterData can clear its focus before reading
     * the entities.
     */
    private FilterEditingItemMonitor mEditingItemMonitor;
    /**
     * Background thread whose looper runs UpdateHandler; started in init and quit in
     * onDestroyView.
     */
    private HandlerThread mUpdateThread;
    private ViewFilterHandler mViewFilterHandler;
    private Observer<Boolean> mFilterEditStateObserver;
    private ConnectionStateObserver mConnectionStateObserver;


    private class ConnectionStateObserver implements Observer<ConnectionService.NetworkState> {

        @Override
        public void onChanged(@Nullable ConnectionService.NetworkState networkState) {
            // A null state is ignored, and neither the views nor the edit state are touched.
            if (networkState == null) {
                Log.e(TAG, "ConnectionStateObserver.onChanged: networkState is null ");
                return;
            }
            // The view holder exists only after onCreateView, so updates arriving without it skip
            // the banner but still update the permission.
            if (mViewsHolder != null) {
                if (networkState.isConnected()) {
                    mViewsHolder.hideNoNetwork();
                } else {
                    mViewsHolder.showNoNetwork();
                }
            }
            Log.e(TAG, "ConnectionStateObserver.onChanged: network= " + describeNetwork(networkState));
            // Each network change overwrites the permission type, replacing whatever the arguments
            // or permissionChanged set before.
            mEditState.setPermissionType(mapNetworkToEditState(networkState));

        }

        @SuppressLint("DefaultLocale")
        private int mapNetworkToEditState(ConnectionService.NetworkState networkState) {
            if (networkState.isCellular()) {
                return 4;
            } else if (networkState.isWifi()) {
                return 2;
            } else if (!networkState.isConnected()) {
                return 1;
            } else {
                Log.e(TAG, String.format("ConnectionStateObserver.convertNetwork: unknow network state= %d", networkState.getType()));
                return 1;
            }
        }

        /**
         * Log-only label; a connection that is neither cellular nor Wi-Fi is reported as
         * "NETWORK_NONE", the same as no connection.
         */
        private String describeNetwork(ConnectionService.NetworkState networkState) {
            if (networkState.isCellular()) {
                return "NETWORK_MOBILE";
            } else if (networkState.isWifi()) {
                return "NETWORK_WIFI";
            } else if (!networkState.isConnected()) {
                return "NETWORK_NONE";
            } else {
                return "NETWORK_NONE";
            }
        }

    }

    @Override
    protected @NonNull
    MvpPresenter createPresenter() {
        mPresenter = new FilterPresenter();
        return mPresenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching; the holder binds the child views once, and
        // later code reaches them through mViewsHolder.
        mViewsHolder = new ViewsHolder(inflater.inflate(R.layout.filter_fragment_root, container, false));

        return mViewsHolder.rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reads the host's arguments into the ids and the initial permission, then configures the
     * presenter and starts the table fetch. A failure skips the rest of the try block and is only
     * logged. For example, a missing "binder_callback" parcelable throws before any id is read, so
     * no fetch starts. The filter config is loaded afterwards whether or not the bundle exists.
     */
    private void initData() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                BitableBinderParcelable parcelableData = bundle.getParcelable("binder_callback");
                mCallback = parcelableData.getFirstBinder();

                // Missing ids default to the empty string rather than null.
                mInitRecordId = bundle.getString("record_id", "");
                mCurrentRecordId = mInitRecordId;
                //获得TableId
                mTableId = bundle.getString("table_id", "");
                // 获得ViewId
                mViewId = bundle.getString("view_id", "");
                // 获得权限
                mEditState.setPermissionType(bundle.getInt("permission_type", 8));
                Log.logInfo(TAG, "FilterFragment.initData:  permission=" + mEditState.getPermissionType() +
                        " mTableId=" + mTableId + " mViewId=" + mViewId + " mBaseToken=" + getBaseToken() + " mInitRecordId=" + mInitRecordId);

                // The ids and token are set on the presenter before fetchTableInfo, so they are in
                // place when the fetch starts.
                if (mPresenter != null) {
                    mPresenter.setViewId(mViewId);
                    mPresenter.setTableId(mTableId);
                    mPresenter.setBaseToken(getBaseToken());
                    mPresenter.fetchTableInfo(mTableId);
                }

                Log.logInfo(TAG, "FilterFragment.initData: end ");
            } catch (Exception e) {
                Log.logError(TAG, "initData: ", e);
            }

        } else {
            Log.e(TAG, "FilterFragment.initData: bundle is null ");
        }

        // The filter config comes from the module singleton config service;
        // buildFilterConditionObj later reads its condition configs to build the per-field
        // condition models.
        mFilterCommonDataModel.setFilterConfig(getService(ModuleSingletonService.class)
                .getSingleton(BitableConfigService.class).getFilterConfig());

    }

    @SuppressLint("NewApi")
    public void init() {
        // The thread name includes this fragment's toString, so each instance gets a distinct
        // thread; getLooper waits until the started thread has prepared its looper.
        mUpdateThread = new HandlerThread("[FILTER_UPDATE_THREAD]" + this);
        mUpdateThread.start();
        Looper threadLooper = mUpdateThread.getLooper();
        mEditingItemMonitor = new FilterEditingItemMonitor();
        mUpdateHandler = new UpdateHandler(threadLooper);
        mFilterCommonDataModel = new FilterCommonDataModel();
        mNetworkStateLiveData = getService(ConnectionService.class).getNetworkStateLiveData();
        mConnectionStateObserver = new ConnectionStateObserver();
        // Observing with the view lifecycle owner stops network updates once the view is
        // destroyed.
        mNetworkStateLiveData.observe(getViewLifecycleOwner(), mConnectionStateObserver);
        mEditState = new FilterState();
        mFilterEditStateObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean editable) {
                setEditState(editable);
            }
        };
        // This observer is tied to the fragment lifecycle rather than the view's, so onDestroyView
        // removes it explicitly.
        mEditState.observe(this, mFilterEditStateObserver);
        mRouterService = getService(RouteService.class);
        mViewFilterHandler = new ViewFilterHandler(getStateMachine(), this);
        // Paired with unregisterPermissionListener in onDestroyView, so the registered state lasts
        // exactly as long as this fragment's view.
        mViewFilterHandler.registerPermissionListener();
        initView();
        initData();

    }

    @Override
    public void permissionChanged(boolean editable) {
        if (editable) {
            mEditState.setPermissionType(8);
        } else {
            mEditState.setPermissionType(16);
            close();
        }
    }

    /**
     * Footer add click: records the event, appends a default condition, hides the keyboard and
     * moves focus to the root view.
     */
    private final View.OnClickListener filterAddItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reportAddFilter();
            if (mFilterConditionAdapter != null) {
                addItem();
                KeyBoardUtils.hideKeyboard(getContext());
                // Posted, so focus is requested only after the current click and the adapter
                // insertion have been handled.
                mViewsHolder.rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        mViewsHolder.rootView.requestFocus();
                    }
                });
            }

        }
    };

    private void reportAddFilter() {
        try {
            // Analytics failures are caught and logged so they never block adding a filter.
            getService(AnalyticService.class).trackEventExt("bitable_toolbar_filter_add", new HashMap<>());
        } catch (Exception e) {
            Log.logError(TAG, "reportAddFilter: error", e);
        }
    }

    private void initView() {

        mFilterConditionAdapter = new FilterConditionAdapter(this, getService(AnalyticService.class), mEditingItemMonitor,
                filterAddItemListener, mEditState);
        // Stable IDs let the RecyclerView match rows across adapter updates, which requires the
        // adapter's getItemId to return a fixed id per entity.
        mFilterConditionAdapter.setHasStableIds(true);

        mViewsHolder.contentRecycler.setHasFixedSize(true);
        mViewsHolder.contentRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mViewsHolder.contentRecycler.setAdapter(mFilterConditionAdapter);

        // Item animations are off while the adapter has no entities and use a DefaultItemAnimator
        // otherwise; a null count is ignored.
        mFilterCountObserver = new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer entityCount) {
                if (entityCount == null) {
                    return;
                }
                if (entityCount == 0) {
                    mViewsHolder.contentRecycler.setItemAnimator(null);
                } else {
                    mViewsHolder.contentRecycler.setItemAnimator((new DefaultItemAnimator()));
                }
            }
        };

        mFilterConditionAdapter.getEntityCount().observe(this, mFilterCountObserver);

        mViewsHolder.titleBar.setDividerVisible(false);
        mViewsHolder.titleBar.setRightVisible(true);
        mViewsHolder.titleBar.setTitle(R.string.Bitable_BTModule_FilterPageTitle);

        // The title bar's right action is the Done button, which triggers saving.
        CommonTitleBar.TextAction doneAction = new CommonTitleBar.TextAction(getContext().getResources().getString(R.string.Bitable_BTModule_Done)) {
            @Override
            public void onAction(View view) {
                saveFilterData();
                KeyBoardUtils.hideKeyboard(getContext());
            }
        };
        mViewsHolder.titleBar.setRightLayoutSize(-2, CommonTitleBar.dp2px(32));
        mViewsHolder.titleBar.addAction(doneAction);
        mViewsHolder.titleBar.getRightText().getPaint().setFakeBoldText(true);
        mViewsHolder.titleBar.getRightText().setTextColor(getResources().getColor(R.color.filter_add_text_color));
        mViewsHolder.titleBar.getRightText().setBackgroundResource(R.drawable.bitable_recordcard_btn_selector);
        mViewsHolder.titleBar.getRightText().setPadding(CommonTitleBar.dp2px(5), 0, CommonTitleBar.dp2px(5), 0);

        mViewsHolder.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Back hides the keyboard if it is open, then closes without saving.
                if (KeyBoardUtils.isKeyboardShown(getActivity())) {
                    KeyBoardUtils.hideKeyboard((Context) getActivity());
                }

                close();
            }
        });

    }

    /**
     * Driven by the FilterState observer: the adapter footer and the recycler's event dispatch are
     * switched on or off together. The null checks cover calls made before initView or without
     * views.
     */
    public void setEditState(boolean state) {
        if (mFilterConditionAdapter != null) {
            mFilterConditionAdapter.setFooterEnabled(state);
        }
        if (mViewsHolder == null || mViewsHolder.contentRecycler == null) return;
        mViewsHolder.contentRecycler.setIsDispatchEvent(state);
    }

    /**
     * A new condition uses the first field of the view and the first operator listed for that
     * field. Example: fields [A, B], where A's condition model lists operations [op1, op2], give a
     * row for A with op1. Nothing is added when there are no fields or the condition models are
     * not yet built.
     */
    private void addItem() {
        List<FilterOptionsModel.FilterCondition> filterConditionModels = mFilterCommonDataModel.getFilterConditions();
        List<FieldWrapper> fieldWrappers = mFilterCommonDataModel.getFieldWrappers();

        if (fieldWrappers == null || fieldWrappers.size() <= 0) {
            Log.logInfo(TAG, "convertOriginalDataToFilterData: UpdateHandler fieldWrappers no found");
            return;
        }
        if (filterConditionModels != null) {
            FilterConditionWrapper filterConditionWrapper = new FilterConditionWrapper();
            filterConditionWrapper.setFieldId(fieldWrappers.get(0).getId());

            filterConditionWrapper.setFieldType(fieldWrappers.get(0).getType());
            for (FilterOptionsModel.FilterCondition model : filterConditionModels) {

                // Only the first field's condition model is searched; if none matches, or it has
                // no operations, the operator is left unset.
                if (TextUtils.equals(model.getField().id, fieldWrappers.get(0).getId())) {

                    if (model.getOperations().size() > 0) {
                        filterConditionWrapper.setFilterOperator(((FilterOperationEntity) model.getOperations().get(0)).operator);
                        break;
                    }
                }
            }

            // The options model is built from the same condition models as the fetched entities,
            // so new rows offer the same choices.
            FilterOptionsModel filterOptionsModel = ContentDataTransformUtils.buildOptionsModel(filterConditionWrapper,
                    fieldWrappers, filterConditionModels);
            FilterEntity filterEntity = new FilterEntity(filterConditionWrapper);
            filterEntity.setOptionsModel(filterOptionsModel);
            mFilterConditionAdapter.addEntity(filterEntity);
        }
    }

    @Override
    public void onFetchTableInfoSuccessful(TableWrapper data) {
        // The field list must be stored before posting, because the background builder reads it
        // from mFilterCommonDataModel and returns null without it.
        mFilterCommonDataModel.setFieldWrappers(data.getFieldList(mViewId));
        // Conversion to entities runs on mUpdateThread rather than the calling thread.
        mUpdateHandler.postTableInfo(data);
    }

    @Override
    public void onFetchError(Throwable throwable) {
        Log.logInfo(TAG, "FilterFragment.onFetchError: 233 ");
        mViewsHolder.hideLoading();
    }

    @Override
    public void onSyncConditionsError() {
        mViewsHolder.hideLoading();
    }

    @Override
    public void onSyncConditionSuccessful() {
        mViewsHolder.hideLoading();
        close();
    }

    /**
     * When not editable, only a toast is shown and nothing is sent. Otherwise the loading view is
     * scheduled in style 2, and the edited item loses focus before the entities are read. The
     * adapter's conjunction and each entity's wrapper, in adapter order, go to the presenter.
     * onSyncConditionSuccessful or onSyncConditionsError then ends the loading.
     */
    private void saveFilterData() {
        reportEditFilter();
        if (!mEditState.isEditable()) {
            Toast.showCustom(getContext(), getResources().getString(R.string.Bitable_BTModule_NoNetSubmit), 1);
            return;
        }
        mViewsHolder.showLoading(2);
        IEditItem editItem = mEditingItemMonitor.getCurrentItem();
        if (editItem != null) {
            ((View) editItem).clearFocus();
        }
        FilterInfoWrapper filterInfoWrapper = new FilterInfoWrapper();
        List<FilterEntity> entities = mFilterConditionAdapter.getEntities();
        List<FilterConditionWrapper> wrappers = new ArrayList<>();
        filterInfoWrapper.setFilterConjunction(mFilterConditionAdapter.getConjunction());
        for (FilterEntity entity : entities) {
            wrappers.add(entity.getWrapper());
        }
        filterInfoWrapper.addFilterConditionWrappers(wrappers);

        mPresenter.saveFilter(filterInfoWrapper, mTableId, mViewId);

    }

    private void reportEditFilter() {
        try {
            getService(AnalyticService.class).trackEventExt("bitable_toolbar_filter_edit", new HashMap<>());
        } catch (Exception e) {
            Log.logError(TAG, "reportEditFilter: error", e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mEditState.removeObserver(mFilterEditStateObserver);
        if (mViewFilterHandler != null) {
            mViewFilterHandler.unregisterPermissionListener();
        }
        if (mUpdateThread != null) {
            mUpdateThread.quit();
        }
    }

    /**
     * Asks the host to close by sending code 1000 with an empty Bundle over the binder; does
     * nothing when the binder is missing or its process has died.
     */
    private void close() {
        Log.e(TAG, "FilterFragment.close: CLOSE_COMMAND");
        if (mCallback != null && mCallback.isBinderAlive()) {
            mCallback.send(1000, new Bundle());
        }
    }

    /**
     * Handler on mUpdateThread: turns a posted TableWrapper into a FilterConditionObj on that
     * thread, then hands it to dispatchData on BearSchedulers' default scheduler.
     */
    public final class UpdateHandler extends Handler {
        UpdateHandler(Looper looper) {
            super(looper);
        }

        void postTableInfo(TableWrapper data) {
            sendMessage(Message.obtain(this, MSG_SET_DATA_TO_ADAPTER, data));
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_DATA_TO_ADAPTER:
                    // Messages whose object is not a TableWrapper are ignored.
                    if (msg.obj instanceof TableWrapper) {
                        FilterConditionObj filterConditionObj = buildFilterConditionObj((TableWrapper) msg.obj);

                        // A null result means the table, view or fields were missing; dispatchData
                        // is then not called, so any loading view stays up.
                        if (filterConditionObj == null) {
                            Log.logInfo(TAG, "handleMessage: UpdateHandler filterConditionObj is null");
                            return;
                        }

                        Flowable.just(filterConditionObj)
                                .observeOn(BearSchedulers.getDefaultScheduler())
                                .subscribe(new Consumer<FilterConditionObj>() {
                                    @Override
                                    public void accept(FilterConditionObj filterConditionObj) throws Exception {

                                        dispatchConditionObj(filterConditionObj);

                                    }

                                    public void dispatchConditionObj(FilterConditionObj filterConditionObjdispatchConditionObj) throws Exception {
                                        Log.e(TAG, "UpdateHandler.accept: ");
                                        dispatchData(filterConditionObjdispatchConditionObj);
                                    }
                                });


                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Returns null when the table, the view for mViewId or the stored field list is missing.
         * Otherwise it rebuilds the shared condition models from the filter config and fields, and
         * copies the view's conjunction. It then creates one entity per saved condition, in the
         * same order, each with an options model built from those condition models. Example: a
         * view with two saved conditions yields an object with two entities.
         */
        private FilterConditionObj buildFilterConditionObj(TableWrapper tableWrapper) {
            FilterConditionObj filterConditionObj = new FilterConditionObj();

            if (tableWrapper != null) {

                ViewWrapper viewWrapper = tableWrapper.getView(mViewId);
                if (viewWrapper == null) {
                    Log.logInfo(TAG, "convertOriginalDataToFilterData: UpdateHandler ");
                    return null;
                }
                List<FieldWrapper> fieldWrappers = mFilterCommonDataModel.getFieldWrappers();
                if (fieldWrappers == null) {
                    Log.logInfo(TAG, "convertOriginalDataToFilterData: UpdateHandler fieldWrappers no found");
                    return null;
                }
                /////////////////////////////////////////////////////// 构造筛选基本的条件数据  /////////////////////////////////////////////
                List<FilterOptionsModel.FilterCondition> filterConditionModels =
                        ContentDataTransformUtils.buildFilterConditions(mFilterCommonDataModel.getFilterConfig().getConditionConfigs(), fieldWrappers);
                // Stored so addItem can build new rows from the same models.
                mFilterCommonDataModel.setFilterConditions(filterConditionModels);

                ///////////////////////////////////////////////////// 构造已配置筛选数据  //////////////////////////////////////////////////
                FilterInfoWrapper filterInfoWrapper = viewWrapper.getFilterInfo();
                filterConditionObj.setConjunction(filterInfoWrapper.getFilterConjunction());
                List<FilterConditionWrapper> filterConditionWrappers = filterInfoWrapper.getFilterConditionWrappers();
                // The received conditions are logged separately on the legacy context scheduler;
                // this does not affect the returned object.
                Flowable.just(filterInfoWrapper.getFilterConditionWrappers())
                        .observeOn(BearSchedulers.getLegacyContextScheduler())
                        .subscribe(new Consumer<List<FilterConditionWrapper>>() {
                            @Override
                            public void accept(List<FilterConditionWrapper> filterConditionWrappers) throws Exception {
                                printFilterConditions(filterConditionWrappers);
                            }

                            public void printFilterConditions(List<FilterConditionWrapper> filterConditionWrappers) throws Exception {
                                Log.e(TAG, "printCondition:receiver filter");
                                FilterUtils.printConditions(filterConditionWrappers);
                            }
                        });
                FilterOptionsModel filterOptionsModel;
                FilterConditionWrapper filterConditionWrapper;
                FilterEntity filterEntity;
                for (int i = 0; i < filterConditionWrappers.size(); i++) {
                    filterConditionWrapper = filterConditionWrappers.get(i);
                    filterOptionsModel = ContentDataTransformUtils.buildOptionsModel(filterConditionWrapper, fieldWrappers, filterConditionModels);
                    filterEntity = new FilterEntity(filterConditionWrapper);
                    filterEntity.setOptionsModel(filterOptionsModel);
                    filterConditionObj.addEntity(filterEntity);
                }
                return filterConditionObj;
            }
            return null;

        }

    }

    /**
     * Replaces the adapter's contents with the built entities and conjunction, then hides the
     * loading view.
     */
    public void dispatchData(FilterConditionObj filterConditionObj) {
        mFilterConditionAdapter.setConditionObj(filterConditionObj);
        mViewsHolder.hideLoading();
    }

    @Override
    public FilterCommonDataModel getCommonData() {
        return mFilterCommonDataModel;
    }

    /**
     * Holds the views bound from the root layout and the pending loading timer.
     */
    final class ViewsHolder {
        View rootView;
        CommonTitleBar titleBar;
        FilterInfoRecyclerView contentRecycler;
        View loadingView;
        NoNetworkView noNetworkView;
        /**
         * Pending delayed show of the loading view; each showLoading and hideLoading disposes it
         * first.
         */
        private Disposable delayedLoadingDisposable;

        ViewsHolder(View v) {
            rootView = v;
            bindViews();
        }

        private void bindViews() {
            titleBar = rootView.findViewById(R.id.filter_title);
            contentRecycler = rootView.findViewById(R.id.filter_content_recycler);
            loadingView = rootView.findViewById(R.id.filter_root_loading);
            noNetworkView = rootView.findViewById(R.id.filter_no_network_view);
        }

        void showNoNetwork() {
            noNetworkView.setVisibility(View.VISIBLE);
            noNetworkView.setTitle(noNetworkView.getContext().getString(R.string.Doc_Facade_Offline));
            noNetworkView.setTip(noNetworkView.getContext().getString(R.string.Bitable_BTModule_NoNetTips));
        }

        void hideNoNetwork() {
            noNetworkView.setVisibility(View.GONE);
        }

        private void cancelDelayedLoading() {
            if (delayedLoadingDisposable != null && !delayedLoadingDisposable.isDisposed()) {
                delayedLoadingDisposable.dispose();
            }
        }

        private boolean isLoadingVisible() {
            return loadingView.getVisibility() == View.VISIBLE;
        }

        /**
         * The loading view appears only after 500 ms, so a quick result never flashes it: a
         * hideLoading at 300 ms disposes the timer and nothing is shown. Style 1 gives a white
         * background, style 2 translucent black, and any other value keeps the current background.
         * No timer starts while the view is already visible.
         */
        private void showLoading(int style) {
            cancelDelayedLoading();
            if (!isLoadingVisible()) {
                delayedLoadingDisposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                        .subscribeOn(BearSchedulers.getExecutorServiceScheduler())
                        .observeOn(BearSchedulers.getDefaultScheduler())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                if (style == 1) {
                                    loadingView.setBackgroundColor(loadingView.getResources().getColor(R.color.white));
                                } else if (style == 2) {
                                    loadingView.setBackgroundColor(loadingView.getResources().getColor(R.color.color_transparent_black));
                                }

                                loadingView.setVisibility(View.VISIBLE);
                                LottieAnimationView lav = loadingView.findViewById(R.id.filter_root_loading_lottie);
                                if (lav != null) {
                                    lav.playAnimation();
                                }
                            }
                        })
                        .subscribe();
            }
        }

        /**
         * Cancels a pending show as well as hiding a visible view and stopping its animation, so
         * it can be called whether or not loading is showing.
         */
        void hideLoading() {
            cancelDelayedLoading();
            loadingView.setVisibility(View.GONE);
            LottieAnimationView lav = loadingView.findViewById(R.id.filter_root_loading_lottie);
            if (lav != null) {
                lav.cancelAnimation();
            }
        }

    }
}
