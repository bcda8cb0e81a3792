/*
 * Shows the sort conditions of one table view, lets the user edit them, and sends them back
 * through a presenter. Setup runs once the activity is created. It watches the network state,
 * registers a permission handler and builds the list and title bar. It then reads the table and
 * view ids from the arguments and asks the presenter for the table. When the table arrives, its
 * fields and the view's current sort become option rows in the adapter. Pressing Done turns the
 * rows back into field id and direction pairs and syncs them, while a network observer gates both
 * saving and adding conditions.
 */
package com.bytedance.ee.bitable.business.sort;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.ModuleSingletonService;
import com.bytedance.ee.bear.facade.common.widget.NoNetworkView;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.bear.widget.CommonTitleBar;
import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.base.binder.BitableBinder;
import com.bytedance.ee.bitable.business.base.binder.BitableBinderParcelable;
import com.bytedance.ee.bitable.business.base.mvp.AbsBitableMvpFragment;
import com.bytedance.ee.bitable.business.sort.statehandler.ViewSortHandler;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.SortConditionWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.SortInfoWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.TableWrapper;
import com.bytedance.ee.bitable.common.services.config.BitableConfigService;
import com.bytedance.ee.bitable.common.services.config.SortConfig;
import com.bytedance.ee.bitable.common.util.ContentDataTransformUtils;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.SortOptionsModel;
import com.bytedance.ee.bitable.mvp.MvpPresenter;
import com.bytedance.ee.log.Log;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the view for SortPresenter and as the callback for ViewSortHandler, so results from both
 * arrive as method calls here.
 */
public class SortFragment extends AbsBitableMvpFragment implements ISortMvpView, ViewSortHandler.HandlerCallback {
    private static final String TAG = "Bitable-sort-SortFragment";
    /**
     * Kept with its concrete type so initData can call the id setters and saveSortData can call
     * syncConditions; assigned in createPresenter.
     */
    private SortPresenter mPresenter;
    private String mViewId;
    private String mTableId;
    /**
     * Taken from the arguments and used only by close; it stays null when the arguments are
     * missing or unreadable, and then closing does nothing.
     */
    private BitableBinder mCallback;

    private SortConditionsAdapter mSortConditionsAdapter;

    private Observer<Integer> mSortCountObserver;

    private ViewsHolder mViewsHolder;

    /**
     * 监听联网状态
     */
    private LiveData<ConnectionService.NetworkState> mNetworkStateLiveData;
    private ConnectionStateObserver mConnectionStateObserver;
    /**
     * Assigned at the end of initData and read again when the table info arrives, to supply the
     * sort order choices for each row.
     */
    private SortConfig mSortConfig;
    private ViewSortHandler mViewSortHandler;

    @NonNull
    @Override
    protected MvpPresenter createPresenter() {
        mPresenter = new SortPresenter();
        return mPresenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mViewsHolder = new ViewsHolder(inflater.inflate(R.layout.sort_fragment_root, container, false));
        return mViewsHolder.rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        // The observer is bound to the view lifecycle owner, so it stops receiving states once the
        // view is destroyed.
        mNetworkStateLiveData = getService(ConnectionService.class).getNetworkStateLiveData();
        mConnectionStateObserver = new ConnectionStateObserver();
        mNetworkStateLiveData.observe(getViewLifecycleOwner(), mConnectionStateObserver);
        // The handler gets the state machine and this fragment as its callback; its registration
        // is undone in onDestroyView.
        mViewSortHandler = new ViewSortHandler(getStateMachine(), this);
        mViewSortHandler.registerPermissionHandler();
        // initView must run before initData, because initData calls setSortConfig on the adapter
        // that initView creates.
        initView();
        initData();

    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                // A missing "binder_callback" entry throws here; the catch below then leaves the
                // ids and callback unset and skips the fetch.
                mCallback = ((BitableBinderParcelable) bundle.getParcelable("binder_callback")).getFirstBinder();
                mTableId = bundle.getString("table_id", "");
                mViewId = bundle.getString("view_id", "");
                // The fetch starts only after the presenter has the view id, table id and token it
                // will need.
                if (mPresenter != null) {
                    mPresenter.setViewId(mViewId);
                    mPresenter.setTableId(mTableId);
                    mPresenter.setBaseToken(getBaseToken());
                    mPresenter.fetchTableInfo(mTableId);
                }
                Log.logInfo(TAG, "initData: end ");
            } catch (Exception e) {
                Log.logError(TAG, "initData: ", e);
            }
        } else {
            Log.logWarn(TAG, "initData: bundle is null ");
        }
        // Read outside the try block, so the adapter gets its config even when reading the
        // arguments failed.
        mSortConfig = getService(ModuleSingletonService.class).getSingleton(BitableConfigService.class).getSortConfig();
        mSortConditionsAdapter.setSortConfig(mSortConfig);
    }

    /**
     * Adding is enabled only when the adapter allows another condition and the last known network
     * state is connected. It is re-run on every network change and whenever the condition count
     * becomes non-zero.
     */
    public void changeAddBtnState() {
        if (mSortConditionsAdapter.canAddCondition() && mConnectionStateObserver.isConnected()) {
            mSortConditionsAdapter.setAddEnabled(true);
        } else {
            mSortConditionsAdapter.setAddEnabled(false);
        }
    }

    private void initView() {
        mSortConditionsAdapter = new SortConditionsAdapter(getContext());
        // A null count is ignored. At zero, the item animator is removed and the empty hint is
        // shown. Any other count refreshes the add button, restores a default animator and hides
        // the hint. The add button state is not recomputed when the count drops to zero.
        mSortCountObserver = new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (integer == null) {
                    return;
                }
                if (integer == 0) {
                    mViewsHolder.recyclerView.setItemAnimator(null);
                    mSortConditionsAdapter.setNoConditionVisible(true);
                } else {
                    changeAddBtnState();
                    mViewsHolder.recyclerView.setItemAnimator(new DefaultItemAnimator());
                    mSortConditionsAdapter.setNoConditionVisible(false);
                }
            }
        };
        // Observed with the fragment itself as lifecycle owner, not the view lifecycle owner used
        // for the network state.
        mSortConditionsAdapter.getCountLiveData().observe(this, mSortCountObserver);

        mViewsHolder.recyclerView.setHasFixedSize(true);
        mViewsHolder.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mViewsHolder.recyclerView.setAdapter(mSortConditionsAdapter);
        mViewsHolder.titleBar.setDividerVisible(false);
        mViewsHolder.titleBar.setRightVisible(true);
        // The Done action in the title bar is the only path that saves; the left button closes
        // without saving.
        CommonTitleBar.TextAction doneAction = new CommonTitleBar.TextAction(getContext().getResources().getString(R.string.Bitable_BTModule_Done)) {
            @Override
            public void onAction(View view) {
                saveSortData();
            }
        };
        mViewsHolder.titleBar.setActionSize(-2, CommonTitleBar.dp2px(32));
        mViewsHolder.titleBar.addAction(doneAction);
        mViewsHolder.titleBar.setTitle(getResources().getString(R.string.Bitable_BTModule_Sort));
        mViewsHolder.titleBar.getRightText().getPaint().setFakeBoldText(true);
        mViewsHolder.titleBar.getRightText().setTextColor(getResources().getColor(R.color.filter_add_text_color));
        mViewsHolder.titleBar.getRightText().setBackgroundResource(R.drawable.bitable_recordcard_btn_selector);
        mViewsHolder.titleBar.getRightText().setPadding(CommonTitleBar.dp2px(5), 0, CommonTitleBar.dp2px(5), 0);
        mViewsHolder.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }


    /**
     * Sends command code 1000 with an empty bundle only while the binder is alive; what the code
     * does is decided on the receiving side, and a null or dead binder leaves the screen open.
     */
    private void close() {
        Log.logInfo(TAG, "close: CLOSE_COMMAND");
        if (mCallback != null && mCallback.isBinderAlive()) {
            mCallback.send(1000, new Bundle());
        }
    }

    /**
     * When offline, it only shows a toast and returns, with no loading and no request. Otherwise
     * it starts the delayed loading and copies each row into a condition in adapter order. For
     * example, rows (field A, ascending) and (field B, descending) become [(A, desc false), (B,
     * desc true)].
     */
    private void saveSortData() {
        if (!mConnectionStateObserver.isConnected()) {
            Toast.showText(getContext(), getResources().getString(R.string.Bitable_BTModule_NoNetSubmit), 1);
            return;
        }
        mViewsHolder.showLoading(ViewsHolder.SHOW_BG_TYPE_BACKGROUND);
        java.util.List<SortOptionsModel> options = mSortConditionsAdapter.getSortOptions();
        SortInfoWrapper wrapper = new SortInfoWrapper();
        List<SortConditionWrapper> wrappers = new ArrayList<>();
        for (SortOptionsModel model : options) {
            SortConditionWrapper w = new SortConditionWrapper();
            String id = model.getField().id;
            w.setDesc(model.getSortCondition().desc);
            w.setFieldId(id);
            wrappers.add(w);
        }
        wrapper.setSortConditionWrappers(wrappers);
        // The outcome comes back through onSyncConditionsSuccessful or onSyncConditionsError, and
        // both of them hide the loading.
        mPresenter.syncConditions(wrapper, mTableId, mViewId);
    }

    /**
     * A failed table fetch changes nothing on this screen; the list keeps whatever it already
     * shows.
     */
    @Override
    public void onFetchError(Throwable e) {

    }

    @Override
    public void onFetchTableInfoSuccessful(TableWrapper tableWrapper) {
        List<FieldWrapper> fieldList = tableWrapper.getFieldList(mViewId);
        SortInfoWrapper sortInfoWrapper = tableWrapper.getView(mViewId).getSortInfoWrapper();

        // Merges the configured sort orders, the view's fields and the view's existing conditions
        // into one row model per condition.
        List<SortOptionsModel> sortOptions = ContentDataTransformUtils.toSortOptionsModels(mSortConfig.getSortOrders(), fieldList, sortInfoWrapper.getSortConditionsList());
        mSortConditionsAdapter.setFieldWrappers(fieldList);
        // New rows are added to those the adapter already holds, then the whole list is redrawn.
        mSortConditionsAdapter.addOptions(sortOptions);
        mSortConditionsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSyncConditionsError() {
        mViewsHolder.hideLoading();
    }

    @Override
    public void onSyncConditionsSuccessful() {
        // Closing only after a successful sync keeps the screen open for another try after an
        // error.
        mViewsHolder.hideLoading();
        close();
    }

    /**
     * Remembers the last reported connection state so that saving and adding can check it
     * synchronously.
     */
    class ConnectionStateObserver implements android.arch.lifecycle.Observer<ConnectionService.NetworkState> {

        /**
         * Starts as true, so before the first state arrives, saving and adding behave as if
         * online.
         */
        private boolean connected = true;

        private ConnectionStateObserver() {
        }

        @Override
        public void onChanged(@Nullable ConnectionService.NetworkState networkState) {
            // A null state is ignored and the previous flag is kept.
            if (networkState == null) {
                Log.logWarn(TAG, "ConnectionStateObserver.onChanged: networkState is null ");
                return;
            }
            if (mViewsHolder != null) {
                if (networkState.isConnected()) {
                    mViewsHolder.hideNoNetwork();
                } else {
                    mViewsHolder.showNoNetwork();
                }
            }

            // The flag is stored before updateDispatchEvent runs, because changeAddBtnState reads
            // it through isConnected.
            connected = networkState.isConnected();
            updateDispatchEvent(networkState.isConnected());
            Log.logInfo(TAG, "ConnectionStateObserver.onChanged: network= " + describeNetwork(networkState));
        }

        private void updateDispatchEvent(boolean isConnected) {
            // Passes the connection flag to the list view, then recomputes whether the add button
            // is enabled.
            mViewsHolder.recyclerView.setIsDispatchEvent(isConnected);
            changeAddBtnState();
        }

        public boolean isConnected() {
            return connected;
        }

        /**
         * Used only for logging; cellular is checked before wifi, and every other state is
         * reported as NETWORK_NONE.
         */
        private String describeNetwork(ConnectionService.NetworkState networkState) {
            if (networkState.isCellular()) return "NETWORK_MOBILE";
            else if (networkState.isWifi()) return "NETWORK_WIFI";
            else if (!networkState.isConnected()) return "NETWORK_NONE";
            else return "NETWORK_NONE";
        }

    }

    @Override
    public void permissionChanged(boolean disabled) {
        if (!disabled) {
            close();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before init had created the handler.
        if (mViewSortHandler != null) {
            mViewSortHandler.unregisterPermissionHandler();
        }
    }

    /**
     * Holds the views from sort_fragment_root, together with the pending timer that delays the
     * loading overlay.
     */
    final class ViewsHolder {

        private View rootView;
        private SortInfoRecyclerView recyclerView;
        private CommonTitleBar titleBar;
        private View loadingView;
        private NoNetworkView noNetworkView;

        ViewsHolder(View rootView) {
            this.rootView = rootView;
            findViews();
        }

        private void findViews() {
            titleBar = rootView.findViewById(R.id.sort_title);
            recyclerView = rootView.findViewById(R.id.sort_content_recycler);
            loadingView = rootView.findViewById(R.id.sort_root_loading);
            noNetworkView = rootView.findViewById(R.id.sort_no_network_view);
        }

        void showNoNetwork() {
            noNetworkView.setVisibility(View.VISIBLE);
            noNetworkView.setTip(noNetworkView.getContext().getString(R.string.Bitable_BTModule_NoNetTips));
        }

        void hideNoNetwork() {
            noNetworkView.setVisibility(View.GONE);
        }

        /**
         * 让正在等待的loading隐藏
         */
        private void cancelLoadingDelay() {
            // Disposing the pending timer keeps a loading overlay from appearing after the work it
            // was meant for has ended.
            if (loadingDisposable != null && !loadingDisposable.isDisposed()) {
                loadingDisposable.dispose();
            }
        }

        /**
         * Loading counts as shown only once the timer has fired and made the view visible.
         */
        private boolean isLoading() {
            return loadingView.getVisibility() == View.VISIBLE;
        }

        private static final int SHOW_BG_TYPE_WHITE = 1;
        private static final int SHOW_BG_TYPE_BACKGROUND = 2;

        private Disposable loadingDisposable;

        /**
         * The overlay appears 500 ms after the call, on the default scheduler, and only if it is
         * not already visible. If hideLoading runs first, the timer is disposed and nothing
         * appears. For example, a sync that answers in 300 ms never shows the overlay, while one
         * taking 800 ms shows it for about 300 ms.
         */
        private void showLoading(final int loadingType) {
            cancelLoadingDelay();
            if (!isLoading()) {
                loadingDisposable = Observable.timer(500L, TimeUnit.MILLISECONDS)
                        .subscribeOn(BearSchedulers.getExecutorServiceScheduler())
                        .observeOn(BearSchedulers.getDefaultScheduler())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                // Type 1 gives a white background and type 2 a translucent black
                                // one; any other value keeps the current background.
                                if (loadingType == SHOW_BG_TYPE_WHITE) {
                                    loadingView.setBackgroundColor(loadingView.getResources().getColor(R.color.white));
                                } else if (loadingType == SHOW_BG_TYPE_BACKGROUND) {
                                    loadingView.setBackgroundColor(loadingView.getResources().getColor(R.color.color_transparent_black));
                                }
                                loadingView.setVisibility(View.VISIBLE);
                                LottieAnimationView lottieAnimationView = loadingView.findViewById(R.id.sort_root_loading_lottie);
                                if (lottieAnimationView != null) {
                                    lottieAnimationView.playAnimation();
                                }
                            }
                        }).subscribe();
            }
        }

        /**
         * Hides at once and also cancels a pending timer, so a later timer cannot show the overlay
         * again.
         */
        void hideLoading() {
            cancelLoadingDelay();
            loadingView.setVisibility(View.GONE);
            LottieAnimationView lottieAnimationView = loadingView.findViewById(R.id.sort_root_loading_lottie);
            if (lottieAnimationView != null) {
                lottieAnimationView.cancelAnimation();
            }
        }

    }
}
