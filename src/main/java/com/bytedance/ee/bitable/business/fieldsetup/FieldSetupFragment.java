/*
 * Shows a screen that loads one table field, lists its settings in a RecyclerView and writes them
 * back when Done is tapped. Setup runs from onActivityCreated through init. init builds the shared
 * state and observers, then calls initView and initData, and initData's bundle arguments drive the
 * presenter fetch. The presenter reports back through onFetchFieldInfoSuccessful, onSyncSuccessful
 * and the error callbacks. Network changes and host permission changes both feed flags into one
 * FieldSetupState, whose editable result gates the Done and confirm buttons and adds a tip to the
 * title. Closing is signalled to the host by sending code 1000 over a binder taken from the
 * arguments.
 */
package com.bytedance.ee.bitable.business.fieldsetup;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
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
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.TableWrapper;
import com.bytedance.ee.bitable.common.services.config.BitableConfigService;
import com.bytedance.ee.bitable.common.services.config.FieldSetupConfig;
import com.bytedance.ee.bitable.common.services.config.FieldTypeSupportConfig;
import com.bytedance.ee.bitable.mvp.MvpPresenter;
import com.bytedance.ee.bitable.protobuf.Model;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.KeyBoardUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class FieldSetupFragment
        extends AbsBitableMvpFragment
        implements FieldSettingHandler.HandlerCallback,
        IFieldSetupMvpView, IHostProxy {
    private static final String TAG = "FIELDSETUP_MODULE";
    private static final int MSG_SET_DATA_TO_ADAPTER = 0x0001;

    private String mFieldId; //field id
    private String mViewId;
    private String mTableId;
    private Model.Field.FieldType mFieldType;
    /**
     * 1 selects the edit title in getTitleName and any other value the add title; it is
     * overwritten from the "open_type_key" argument in initData.
     */
    private int openType = 1;
    private FieldSetupAdapter fieldSetupAdapter;
    private FieldSetupConfig fieldSetupConfig;
    private IFieldSetupItemMonitor mMonitor;
    private ViewsHolder mViewsHolder;
    /**
     * Bound to the looper of mUpdateThread, so messages sent to it are handled on that thread
     * until onDestroyView quits it.
     */
    private UpdateHandler mUpdateHandler;
    private HandlerThread mUpdateThread;
    /**
     * Set only when a fetch succeeds; syncData needs it and mFieldType to be non-null before it
     * syncs anything.
     */
    private FieldWrapper mInitFieldWrapper;
    private FieldPropertyViewFactory fieldPropertyViewFactory;
    /**
     * Binder from the arguments through which sendResult tells the host to close this screen.
     */
    private BitableBinder mCallback;
    private FieldSettingHandler fieldSettingHandler;
    private RouteService mRouterService;
    /**
     * Created in init, so it exists only after onActivityCreated; initData, permissionChanged, the
     * buttons and the network observer all read or update it.
     */
    private FieldSetupState mEditState;
    /**
     * Kept so onDestroyView can remove exactly this listener from the activity's decor view.
     */
    private View.OnLayoutChangeListener mDecorLayoutChangeListener;

    //网络变化通知
    private LiveData<ConnectionService.NetworkState> mNetworkStateLiveData;
    private ConnectionStateObserver mConnectionStateObserver;
    private Observer<Boolean> mFieldSetupEditStateObserver;

    private FieldSetupPresenter mPresenter;

    /**
     * Keeps a typed reference so the fragment can call the field-specific fetch and sync methods,
     * which the MvpPresenter return type does not expose.
     */
    @NonNull
    @Override
    protected MvpPresenter createPresenter() {
        mPresenter = new FieldSetupPresenter();
        return mPresenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "FieldSetupFragment.onCreate: 109 ");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "FieldSetupFragment.onCreateView: 115 ");
        // Views are looked up once here, before init runs, so initView and initData can rely on
        // mViewsHolder being set.
        mViewsHolder = new ViewsHolder(inflater.inflate(R.layout.fieldsetup_fragment_root, container, false));
        return mViewsHolder.rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reads the arguments, applies the permission flags and starts the fetch; a missing bundle
     * returns early, so no fetch starts and no loading overlay is scheduled.
     */
    private void initData() {
        Log.d(TAG, "FieldSetupFragment.initData: 126 ");
        Bundle bundle = getArguments();
        if (null == bundle) {
            Log.e(TAG, "FieldSetupFragment.initData: bundle is null ");
            return;
        }

        try {
            // If the parcelable is missing or of another type, the exception is caught below and
            // every later step, including the fetch, is skipped.
            mCallback = ((BitableBinderParcelable) bundle.getParcelable("binder_callback")).getFirstBinder();
            mFieldId = bundle.getString("field_id", "");
            mTableId = bundle.getString("table_id", "");
            mViewId = bundle.getString("view_id", "");
            openType = bundle.getInt("open_type_key", 1);
            // Defaults to 8, which permissionChanged uses for editable.
            int permitType = bundle.getInt("permission_type", 8);

            mEditState.updateFlags(permitType);
            Log.e(TAG, "FieldSetupFragment.initData: "
                    + " permission=" + mEditState.describeFlags()
                    + " mTableId=" + mTableId
                    + " mViewId=" + mViewId
                    + " mBaseToken=" + getBaseToken()
                    + " mFieldId=" + mFieldId);

            if (mPresenter != null) {
                mPresenter.setFieldId(mFieldId);
                mPresenter.setTableId(mTableId);
                mPresenter.setViewId(mViewId);
                // Status 1 asks for a white overlay, and it only appears if the fetch takes longer
                // than the 500 ms delay in showLoading.
                mViewsHolder.showLoading(1);
                mPresenter.fetchFieldInfo(mTableId, mFieldId, mViewId);

            }

            // Reloaded here, after initView has already handed the config read at the top of init
            // to the adapter.
            fieldSetupConfig =
                    getService(ModuleSingletonService.class)
                            .getSingleton(BitableConfigService.class)
                            .getFieldSetupConfig();

            Log.e(TAG, "FieldSetupFragment.initData: end ");
        } catch (Exception e) {
            Log.e(TAG, "initData: ", e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("NewApi")
    public void init() {
        Log.d(TAG, "FieldSetupFragment.init: 142 ");
        fieldSetupConfig =
                getService(ModuleSingletonService.class)
                        .getSingleton(BitableConfigService.class)
                        .getFieldSetupConfig();

        // Appending this to the name gives each fragment instance its own thread name.
        mUpdateThread = new HandlerThread("[FIELD_SETUP_UPDATE_THREAD]" + this);
        mUpdateThread.start();
        Looper workerLooper = mUpdateThread.getLooper();
        mUpdateHandler = new UpdateHandler(workerLooper);
        fieldPropertyViewFactory = new FieldPropertyViewFactory(getContext());
        mNetworkStateLiveData = getService(ConnectionService.class).getNetworkStateLiveData();
        mConnectionStateObserver = new ConnectionStateObserver();
        // LiveData delivers to a lifecycle observer only once the view lifecycle is started, which
        // happens after init returns and mEditState exists.
        mNetworkStateLiveData.observe(getViewLifecycleOwner(), mConnectionStateObserver);
        mEditState = new FieldSetupState();

        mFieldSetupEditStateObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isEditable) {
                setEditState(isEditable);
            }
        };
        mEditState.observeEditable(this, mFieldSetupEditStateObserver);
        // Any flag change recomputes the title: the plain title when editable, otherwise the title
        // followed by the network-interrupted tip.
        mEditState.observeFlags(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer flags) {
                if (!mEditState.isEditable()) {
                    setStateTip(getResources().getString(R.string.Bitable_BTModule_NetInterruptedTips));
                } else {
                    setStateTip(null);
                }
            }
        });

        mRouterService = getService(RouteService.class);
        fieldSettingHandler = new FieldSettingHandler(getStateMachine(), this);
        fieldSettingHandler.init();
        mMonitor = new FieldSetupEditingItemMonitor();
        // initView must come first because the fetch started in initData reports back to
        // fieldSetupAdapter, which initView creates.
        initView();
        initData();
        // Set after initData because openType, which picks the title, is read from the arguments
        // there.
        mViewsHolder.titleBar.setTitle(getTitleName());
    }

    private int getTitleName() {
        if (openType == 1) {
            return R.string.Bitable_BTModule_EditField;
        } else {
            return R.string.Bitable_BTModule_AddField;
        }
    }

    /**
     * Appends the tip directly after the title text with no separator; a null or empty tip leaves
     * only the title.
     */
    private void setStateTip(String tip) {
        StringBuilder builder = new StringBuilder();
        builder.append(getContext().getString(getTitleName()));
        if (!TextUtils.isEmpty(tip)) {
            builder.append(tip);
        }
        mViewsHolder.titleBar.setTitle(builder.toString());
    }

    /**
     * Looked up from the singleton service on every call rather than cached.
     */
    public FieldTypeSupportConfig getFieldSupportConfig() {
        return getService(ModuleSingletonService.class)
                .getSingleton(BitableConfigService.class)
                .getFieldTypeSupportConfig();
    }

    /**
     * Feeds the same FieldSetupState as network changes, so the flags observer in init refreshes
     * the title tip.
     */
    @Override
    public void permissionChanged(boolean editable) {
        // 8: editable, 16: read-only
        if (editable) {
            mEditState.updateFlags(8);
        } else {
            mEditState.updateFlags(16);
        }
    }

    /**
     * Builds the adapter from the factory, monitor and configs created in init, then wires the
     * title bar, keyboard toolbar and confirm button.
     */
    private void initView() {
        Log.d(TAG, "FieldSetupFragment.initView: 172 ");
        fieldSetupAdapter = new FieldSetupAdapter(
                fieldPropertyViewFactory,
                mMonitor,
                fieldSetupConfig,
                getFieldSupportConfig(),
                mEditState);
        // Fixed size lets the RecyclerView skip relayout of itself when adapter contents change.
        mViewsHolder.recyclerView.setHasFixedSize(true);
        mViewsHolder.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mViewsHolder.recyclerView.setAdapter(fieldSetupAdapter);

        mViewsHolder.titleBar.setDividerVisible(false);
        mViewsHolder.titleBar.setRightVisible(true);
        CommonTitleBar.TextAction ok = new CommonTitleBar.TextAction(getContext().getResources().getString(R.string.Bitable_BTModule_Done)) {
            @Override
            public void performAction(View view) {
                // When not editable, the page stays open and only the keyboard is hidden.
                // Otherwise the data is synced, and onSyncSuccessful sends the close command.
                if (!mEditState.isEditable()) {
                    Toast.showText(getContext(), getResources().getString(R.string.Bitable_BTModule_NoNetSubmit), 1);
                    KeyBoardUtils.hideKeyboard(getContext());
                    return;
                }
                syncData();
            }
        };
        mViewsHolder.titleBar.setActionSize(-2, CommonTitleBar.dp2px(32));
        mViewsHolder.titleBar.addAction(ok);
        mViewsHolder.titleBar.getRightText().setTextColor(getResources().getColor(R.color.filter_add_text_color));
        mViewsHolder.titleBar.getRightText().setBackgroundResource(R.drawable.bitable_recordcard_btn_selector);
        mViewsHolder.titleBar.getRightText().setPadding(CommonTitleBar.dp2px(5), 0, CommonTitleBar.dp2px(5), 0);
        // Back closes the screen without syncing; any open keyboard is hidden first.
        mViewsHolder.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KeyBoardUtils.isKeyboardShown(getActivity())) {
                    KeyBoardUtils.hideKeyboard((Context) getActivity());
                }
                sendResult();
            }
        });
        try {
            // Runs on every layout of the decor view, so the toolbar with the confirm button
            // tracks the keyboard as it opens and closes.
            getActivity().getWindow().getDecorView().addOnLayoutChangeListener(mDecorLayoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                           int oldRight, int oldBottom) {
                    boolean visible = KeyBoardUtils.isKeyboardShown(getActivity());
                    if (visible) {
                        mViewsHolder.toolBar.setVisibility(View.VISIBLE);
                    } else {
                        // The hide is posted so it runs after the current layout pass instead of
                        // changing visibility inside this callback.
                        getActivity().getWindow().getDecorView().post(new Runnable() {
                            @Override
                            public void run() {
                                mViewsHolder.toolBar.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "initView: ", e);
        }

        // Confirm commits only the item the monitor reports as being edited. It does not sync to
        // the server; that happens through Done.
        mViewsHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mEditState.isEditable()) {
                    Toast.showText(getContext(), getResources().getString(R.string.Bitable_BTModule_NoNetSubmit), 1);
                    return;
                }
                if (mMonitor != null) {
                    IFieldSetupEditItem activityItem = mMonitor.getEditingItem();
                    if (activityItem != null) {
                        activityItem.save();
                        ((View) activityItem).clearFocus();
                        KeyBoardUtils.hideKeyboard(v);
                    }
                }
            }
        });
    }

    @Override
    public void onFetchTabInfoSuccessful(TableWrapper tabInfo) {

    }

    @Override
    public void onFetchFieldInfoSuccessful(FieldInfo fieldInfo) {
        this.mInitFieldWrapper = fieldInfo.getFieldWrapper();
        mFieldType = mInitFieldWrapper.getType();
        Flowable.just(mInitFieldWrapper)
                .observeOn(BearSchedulers.getLegacyContextScheduler())
                .subscribe(new Consumer<FieldWrapper>() {
                    @Override
                    public void accept(FieldWrapper fieldWrapper) throws Exception {
                        FieldSetupUtil.printField(mInitFieldWrapper);
                    }
                });
        fieldSetupAdapter.setFieldInfo(fieldInfo);
        fieldSetupAdapter.notifyDataSetChanged();
        mViewsHolder.showLoading();
    }

    @Override
    public void onFetchError(Throwable e) {
        Log.d(TAG, "FieldSetupFragment.onFetchError: 233 ");
        mViewsHolder.showLoading();
    }

    /**
     * Only the overlay is hidden, so the page stays open with the user's edits for another try.
     */
    @Override
    public void onSyncError() {
        mViewsHolder.showLoading();

    }

    @Override
    public void onSyncSuccessful() {
        mViewsHolder.showLoading();
        sendResult();
    }

    /**
     * Also guards editability itself, so it stays correct if called from somewhere other than the
     * Done action.
     */
    private void syncData() {
        if (!mEditState.isEditable()) {
            Toast.showText(getContext(), getResources().getString(R.string.Bitable_BTModule_NoNetSubmit), 1);
            return;
        }
        // Both values come from a successful fetch, so a Done tap before the fetch returns only
        // logs.
        if (mFieldType != null && mInitFieldWrapper != null) {
            // Status 2 shows a translucent black overlay over the form if the sync takes longer
            // than 500 ms.
            mViewsHolder.showLoading(2);
            Flowable.just(mInitFieldWrapper)
                    .observeOn(BearSchedulers.getLegacyContextScheduler())
                    .subscribe(new Consumer<FieldWrapper>() {
                        @Override
                        public void accept(FieldWrapper fieldWrapper) throws Exception {
                            FieldSetupUtil.printField(mInitFieldWrapper);
                        }
                    });
            // The result comes back through onSyncSuccessful or onSyncError.
            mPresenter.syncField(mTableId, mFieldId, mInitFieldWrapper, mFieldType);
        } else {
            Log.i(TAG, "syncData: data is null ");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "FieldSetupFragment.onActivityCreated: 314 ");
        // init relies on getViewLifecycleOwner and the activity window, which are available only
        // after the view and activity exist.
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
        // Only the editable observer is removed by hand. The network observer ends with the view,
        // the other observers with this fragment, their owners.
        mEditState.removeEditableObserver(mFieldSetupEditStateObserver);
        if (mDecorLayoutChangeListener != null && getActivity() != null) {
            getActivity().getWindow().getDecorView().removeOnLayoutChangeListener(mDecorLayoutChangeListener);
            mDecorLayoutChangeListener = null;
        }
        // Quitting the looper stops the update thread; mUpdateHandler can no longer deliver
        // messages afterwards.
        if (mUpdateThread != null) {
            mUpdateThread.quit();
        }
    }

    /**
     * Code 1000 with an empty Bundle is the close command; when the binder is null or its process
     * has died, nothing is sent.
     */
    private void sendResult() {
        Log.e(TAG, "FieldSetupFragment.sendResult: " + " CLOSE_COMMAND");
        if (mCallback != null && mCallback.isBinderAlive()) {
            mCallback.send(1000, new Bundle());
        }
    }

    public void setEditState(boolean editState) {

    }

    /**
     * Reacts to each network state by toasting when offline and pushing a network flag into
     * mEditState.
     */
    class ConnectionStateObserver implements Observer<ConnectionService.NetworkState> {
        private ConnectionStateObserver() {
        }

        @Override
        public void onChanged(@Nullable ConnectionService.NetworkState networkState) {
            // A null state is logged and ignored, leaving the current flags as they are.
            if (networkState == null) {
                Log.e(TAG, "ConnectionStateObserver.onChanged: networkState is null ");
                return;
            }
            if (!networkState.isConnected()) {
                Toast.showText(getContext(), getContext().getString(R.string.Bitable_BTModule_NoNetSubmit), 1);
            }

            if (mViewsHolder != null) {
                networkState.isConnected();
            }
            Log.e(TAG, "ConnectionStateObserver.onChanged: "
                    + "network= " + describeNetwork(networkState));

            // The flags observer in init turns this change into the title tip.
            mEditState.updateFlags(convertNetwork(networkState));
        }

        // 4: mobile, 2: wifi, 1: none
        @SuppressLint("DefaultLocale")
        private int convertNetwork(ConnectionService.NetworkState networkState) {
            if (networkState.isCellular()) {
                return 4;
            }

            if (networkState.isWifi()) {
                return 2;
            }

            if (!networkState.isConnected()) {
                return 1;
            }

            Log.e(TAG, String.format("ConnectionStateObserver.convertNetwork: unknow network state= %d",
                    networkState.getType()));
            return 1;
        }

        /**
         * Mirrors the order of convertNetwork for the log line; a connected state of unknown type
         * is also described as NETWORK_NONE.
         */
        private String describeNetwork(ConnectionService.NetworkState networkState) {
            if (networkState.isCellular()) {
                return "NETWORK_MOBILE";
            }

            if (networkState.isWifi()) {
                return "NETWORK_WIFI";
            }

            if (!networkState.isConnected()) {
                return "NETWORK_NONE";
            }

            return "NETWORK_NONE";
        }
    }

    /**
     * Handles messages on the update thread's looper, not the main thread.
     */
    public final class UpdateHandler extends Handler {
        UpdateHandler(Looper updateLooper) {
            super(updateLooper);
        }

        @Override
        public void handleMessage(Message message) {
            int what = message.what;
        }
    }


    /**
     * Holds the views of the inflated root layout and the delayed show and hide of the loading
     * overlay.
     */
    final class ViewsHolder {
        View rootView;
        RecyclerView recyclerView;
        RelativeLayout toolBar;
        View confirmButton;
        CommonTitleBar titleBar;
        View loadingView;
        NoNetworkView noNetworkView;
        /**
         * The pending delayed show; a hide or a new show disposes it so a stale show cannot appear
         * later.
         */
        private Disposable disposable;

        ViewsHolder(View rootView) {
            this.rootView = rootView;
            findViews();
        }

        private void findViews() {
            this.recyclerView = rootView.findViewById(R.id.fieldsetup_recyclerview);
            this.toolBar = rootView.findViewById(R.id.fieldsetup_tool_bar_id);
            this.confirmButton = rootView.findViewById(R.id.fieldsetup_edit_confirm);
            this.titleBar = rootView.findViewById(R.id.field_setup_title);
            this.loadingView = rootView.findViewById(R.id.field_setup_root_loading);
            noNetworkView = rootView.findViewById(R.id.field_setup_no_network_view);
        }

        private void cancelPendingShow() {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }

        private boolean isLoadingVisible() {
            // Only VISIBLE counts as shown; INVISIBLE and GONE both report false.
            return (loadingView.getVisibility() == View.VISIBLE) ? true : false;
        }

        // status 1: white background, 2: translucent black background
        private void showLoading(final int status) {
            // Cancelling first means only the latest request can show the overlay.
            cancelPendingShow();
            // When the overlay is already visible, nothing is scheduled and its background is left
            // as it is.
            if (!isLoadingVisible()) {
                // The 500 ms delay means quick operations never flash the overlay. For example, a
                // fetch that answers in 300 ms calls the no-argument showLoading, which disposes
                // this timer before it fires.
                disposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                        .subscribeOn(BearSchedulers.getExecutorServiceScheduler())
                        .observeOn(BearSchedulers.getDefaultScheduler())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                // Any status other than 1 or 2 keeps the overlay's current
                                // background and still shows it.
                                if (status == 1) {
                                    loadingView.setBackgroundColor(loadingView.getResources().getColor(R.color.white));
                                } else if (status == 2) {
                                    loadingView.setBackgroundColor(loadingView.getResources().getColor(R.color.color_transparent_black));
                                }
                                loadingView.setVisibility(View.VISIBLE);
                                LottieAnimationView lottieAnimationView = loadingView.findViewById(R.id.field_setup_root_loading_lottie);
                                if (null != lottieAnimationView) {
                                    lottieAnimationView.playAnimation();
                                }
                            }
                        })
                        .subscribe();
            }
        }

        // hides the loading view after a short delay
        void showLoading() {
            // Cancels a show still waiting on its 500 ms timer, then hides after 100 ms and stops
            // the Lottie animation if the layout contains one.
            cancelPendingShow();
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingView.setVisibility(View.GONE);
                    LottieAnimationView lottieAnimationView = loadingView.findViewById(R.id.field_setup_root_loading_lottie);
                    if (null != lottieAnimationView) {
                        lottieAnimationView.cancelAnimation();
                    }
                }
            }, 100);
        }
    }
}
