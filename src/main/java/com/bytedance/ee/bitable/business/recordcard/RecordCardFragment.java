/*
 * Shows the records of one table view as swipeable cards in a pager, with a swipe-back gesture
 * that closes the card stack. init() runs from onActivityCreated and builds the shared state, the
 * listeners and the views, then asks the presenter for the first batch of records around the
 * requested record id. Presenter callbacks for view updates, left/right load-more and refreshes
 * are posted to a main-looper state machine, which defers them until the card is idle. While
 * startup animation, paging, deleting or closing is under way, that work waits instead of
 * reshaping the pager. Permission and network changes are written as flags into one
 * RecordCardState, whose observer enables or disables the confirm button. Closing runs the
 * edit-status strategy and then sends a result code back through the binder passed in the
 * arguments.
 */
package com.bytedance.ee.bitable.business.recordcard;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.ee.bear.attachment.filereader.FileClickModel;
import com.bytedance.ee.bear.attachment.filereader.FileReaderUtil;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.ModuleSingletonService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.base.binder.BitableBinder;
import com.bytedance.ee.bitable.business.base.binder.BitableBinderParcelable;
import com.bytedance.ee.bitable.business.base.mvp.AbsBitableMvpFragment;
import com.bytedance.ee.bitable.business.recordcard.viewpager.ViewPager;
import com.bytedance.ee.bitable.common.Constants;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.IViewDeltaAnchorData;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.RecordWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.ViewDeltaAnchorWrapper;
import com.bytedance.ee.bitable.common.services.config.AttachmentConfig;
import com.bytedance.ee.bitable.common.services.config.BitableConfigService;
import com.bytedance.ee.bitable.common.services.config.FieldTypeSupportConfig;
import com.bytedance.ee.bitable.common.services.config.FilterConfig;
import com.bytedance.ee.bitable.common.widget.contentview.DeleteDialog;
import com.bytedance.ee.bitable.common.widget.contentview.attachment.AttachmentDataModel;
import com.bytedance.ee.bitable.mvp.MvpPresenter;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.KeyBoardUtils;
import com.bytedance.framwork.core.monitor.FpsMonitor;

import io.reactivex.Observable;
import io.reactivex.functions.Action;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Serves as host proxy for the card pages, as the MVP view of RecordCardPresenter and as the
 * callback of RecordEditHandler. Most fields these callbacks use are assigned only in init(),
 * which onActivityCreated calls after the view is inflated.
 */
public class RecordCardFragment extends AbsBitableMvpFragment implements IHostProxy, IRecordCardMvpView, RecordEditHandler.HandlerCallback {
    private static final String TAG = "RECORD_MODULE";
    /**
     * Read from the "FROM" argument and passed to every fetch and load-more call;
     * handleUpdateViewRecord also uses it to choose a toast, a dialog or a silent close when the
     * current record disappears.
     */
    private int mFrom;
    private String mTableId;
    private String mViewId;
    private String mGroupKey;
    private RecordCardPageAdapter mRecordCardAdapter;
    /**
     * Id from the "record_id" argument; onPagerChange hides the loading view only once the page
     * for this record becomes primary.
     */
    private String mInitRecordId;
    private ViewsHolder mViewsHolder;
    /**
     * From the "show_type" argument with default 20181023; that value selects the fetch arguments
     * (-10, 21) and is the only case that installs PageChangeListener, so the other show type
     * never triggers load-more from paging.
     */
    private int mShowType;
    private RecordCellSaveExecutor mSaveExecutor;
    private RouteService mRouterService;
    private ToolBarListener mToolBarListener;
    private IEditItemMonitor mMonitor;
    private RecordCardPresenter mPresenter;
    private RecordCardInnerStateMachine mUIStateMachine;
    private RecordCardLoadingConfiguration mLoadingConfig;
    /**
     * Id of the record on the primary page; updated by onPagerChange, looked up again after left
     * inserts and view updates so the same card stays shown, and set to empty after a successful
     * delete.
     */
    private String mCurrentRecordId;
    private LiveData<ConnectionService.NetworkState> mNetworkStateLiveData;
    private ConnectionStateObserver mConnectionStateObserver;
    /**
     * Guards FpsMonitor.a so it runs once per scroll sequence; reset when the pager returns to
     * idle.
     */
    private boolean mHasStartMonitorFps;
    /**
     * Binder taken from the "binder_callback" argument; sendResult writes the close code through
     * it only while the remote side is alive.
     */
    private BitableBinder mCallback;
    /**
     * Single flag holder shared with the edit strategy and exposed to pages via getEditState;
     * permission arguments, permission callbacks and network changes all write into it through
     * updateFlags.
     */
    private RecordCardState mRecordCardState;
    private RecordDeleteCallBack mRecordDeleteCallBack;
    /**
     * Created on the first delete request and reused afterwards; the record id to delete is set on
     * mRecordDeleteCallBack before every show.
     */
    private DeleteDialog mRecordCardDeleteDialog;
    private RecordCardEditStatusStrategy mEditStatusStrategy;
    /**
     * Assigned the same instance as mEditStatusStrategy in init, not a separate strategy.
     */
    private RecordCardEditStatusStrategy mRecordCardSyncCursor;
    /**
     * Kept so onDestroyView can detach it from the activity's decor view, which outlives this
     * fragment's view.
     */
    private View.OnLayoutChangeListener mDecorLayoutListener;

    /**
     * Runs whenever the state flags change; the delivered Integer is ignored and write permission
     * is read from mRecordCardState instead. Without permission the click listener is removed and
     * the disabled color applied, so the button stops reacting rather than just looking grey.
     */
    private Observer<Integer> stateChangeListener = new Observer<Integer>() {

        @Override
        public void onChanged(@Nullable Integer itemEntityList) {
            try {
                if (mViewsHolder.confirmButton == null) {
                    return;
                }
                if (!mRecordCardState.hasWritePermission()) {
                    mViewsHolder.confirmButton.setOnClickListener(null);
                    mViewsHolder.confirmButton.setTextColor(getResources().getColor(R.color.recordcard_button_disable));
                } else {
                    mViewsHolder.confirmButton.setOnClickListener(mToolBarListener);
                    mViewsHolder.confirmButton.setTextColor(getResources().getColor(R.color.recordcard_confirmbtn_enable));
                }
            } catch (Exception e) {
                Log.logError("lzqtest","onChanged: ", e);
            }

        }
    };
    /**
     * Registered in init and unregistered in onDestroyView; it drives the state machine obtained
     * from getStateMachine().
     */
    private RecordEditHandler mRecordEditHandler;
    /**
     * Drawable returned by getWaterMark; left null when its construction throws in init.
     */
    private RecordCardWaterMarkBg mWaterMarkBg;


    @NonNull
    @Override
    protected MvpPresenter createPresenter() {
        mPresenter = new RecordCardPresenter();
        return mPresenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.logWarn(TAG, "RecordCardFragment.onCreate:  ");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.logWarn(TAG, "RecordCardFragment.onCreateView:  ");
        // Inflated without attaching, as a Fragment must return an unattached view; ViewsHolder
        // resolves every child view once here.
        mViewsHolder = new ViewsHolder(inflater.inflate(R.layout.recordcard_fragment_root, container, false));
        return mViewsHolder.rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reads the launch arguments into fields, applies the initial permission flags and starts the
     * first fetch. Needs mRecordCardState and mViewsHolder to exist, so init calls it after
     * creating the state and running initView.
     */
    private void initData() {
        Log.logWarn(TAG, "RecordCardFragment.initData:  ");
        Bundle arguments = getArguments();
        if (arguments != null) {
            try {
                // If the parcelable is absent the next line throws, and the catch below skips the
                // remaining arguments, the fetch and the page listener.
                BitableBinderParcelable binder = arguments.getParcelable("binder_callback");
                mCallback = binder.getFirstBinder();
                mInitRecordId = arguments.getString("record_id", "");
                mCurrentRecordId = mInitRecordId;
                mTableId = arguments.getString("table_id", "");
                mViewId = arguments.getString("view_id", "");
                mGroupKey = arguments.getString("group_key", "");
                mFrom = arguments.getInt("FROM", Constants.ViewType.DEFAULT);
                mShowType = arguments.getInt("show_type", 20181023);
                Log.logWarn(TAG, "RecordCardFragment.initData:  " +
                        " mTableId=" + mTableId + " mViewId=" + mViewId + " mBaseToken=" + getBaseToken() + " mInitRecordId=" + mInitRecordId + " mGroupKey=" + mGroupKey + " mFrom=" + mFrom);
                // Permission flags default to 8 when the argument is missing; the same value is
                // what handlePermissionChange passes when editing is allowed.
                mRecordCardState.updateFlags(arguments.getInt("permission_type", 8));
                if (mPresenter != null) {
                    mPresenter.setViewId(mViewId);
                    mPresenter.setTableId(mTableId);
                    mPresenter.setBaseToken(getBaseToken());
                    // Same branch and arguments as handleDataChange, so an initial load and a
                    // later refresh ask the presenter for the same window.
                    if (mShowType == 20181023) {
                        mPresenter.fetchRecord(-10, mCurrentRecordId, 21, mFrom, mTableId, mViewId, mGroupKey);
                    } else {
                        mPresenter.fetchRecord(0, mCurrentRecordId, 1, mFrom, mTableId, mViewId, mGroupKey);
                    }
                }
                if (mShowType == 20181023) {
                    mViewsHolder.viewPager.addOnPageChangeListener(new PageChangeListener());
                }
                Log.logWarn(TAG, "RecordCardFragment.initData: end ");
            } catch (Exception e) {
                Log.logError(TAG, "initData: ", e);
            }
        } else {
            Log.logWarn(TAG, "RecordCardFragment.initData: bundle is null ");
        }
    }

    /**
     * Plays a show animation on performView and a target animation on targetView at the same time;
     * any running animation on either view is cleared first so the two start together.
     */
    private void performAnim(final View performView, final View targetView, int showAnimation, int targetAnimation) {
        Animation inAnimation = AnimationUtils.loadAnimation(getContext(), showAnimation);
        Animation outAnimation = AnimationUtils.loadAnimation(getContext(), targetAnimation);
        performView.clearAnimation();
        targetView.clearAnimation();
        performView.setAnimation(inAnimation);
        targetView.setAnimation(outAnimation);
        // The end of the target animation requests idle, which moves the state machine out of
        // StartupState so deferred data updates can start being applied.
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mUIStateMachine != null) {
                    mUIStateMachine.requestIdle();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        inAnimation.start();
        outAnimation.start();
    }

    /**
     * Call order matters: mMonitor must exist before initView builds the adapter, mRecordCardState
     * before initData applies permission flags, and the adapter before setPageAdapter. The state
     * machine is started first because the observers and animation registered below send it
     * messages.
     */
    public void init() {
        // Bound to the main looper so state handlers that touch the adapter and pager run on the
        // UI thread.
        mUIStateMachine = new RecordCardInnerStateMachine(Looper.getMainLooper());
        mUIStateMachine.start();
        mNetworkStateLiveData = getService(ConnectionService.class).getNetworkStateLiveData();
        mConnectionStateObserver = new ConnectionStateObserver();
        // Tied to the view lifecycle owner, so LiveData drops this observer when the view is
        // destroyed.
        mNetworkStateLiveData.observe(getViewLifecycleOwner(), mConnectionStateObserver);
        mSaveExecutor = new RecordCellSaveExecutor(mPresenter, getService(AnalyticService.class));
        mMonitor = new RecordCardEditingItemMonitor();
        mRouterService = getService(RouteService.class);
        mRecordCardState = new RecordCardState(mMonitor);
        // Observed with the fragment as owner; onDestroyView also removes it explicitly.
        mRecordCardState.observeFlags(this, stateChangeListener);
        mEditStatusStrategy = new RecordCardEditStatusStrategy(mSaveExecutor, mMonitor, getContext(), mRecordCardState);
        mRecordCardSyncCursor = mEditStatusStrategy;
        mToolBarListener = new ToolBarListener();
        initView();
        initData();
        // Placed after initView because mRecordCardAdapter is created there.
        mEditStatusStrategy.setPageAdapter(mRecordCardAdapter);
        // Fades in the root background and slides in the swipe layout; the slide's end sends the
        // first idle request.
        performAnim(mViewsHolder.rootBackground, mViewsHolder.swipeBackLayout, R.anim.recordcard_background_show, R.anim.recordcard_show_in);
        mRecordEditHandler = new RecordEditHandler(getStateMachine(), this);
        mRecordEditHandler.registerListeners();
        // A failure here is only logged, so the card still opens without a watermark and
        // getWaterMark returns null.
        try {
            mWaterMarkBg = new RecordCardWaterMarkBg(
                    RecordCardUtils.getWaterMarkTexts(getStateMachine().getWaterMarkInfo()),
                    -10,
                    getContext().getResources().getDimension(R.dimen.recordcard_watermark_font_size),
                    getContext().getResources().getColor(R.color.recordcard_watermark_background),
                    getContext().getResources().getColor(R.color.recordcard_watermark_font));
        } catch (Exception e) {
            Log.logError(TAG, "init: ", e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Builds the pager adapter, swipe-back handling, keyboard-dependent toolbar and loading view;
     * the adapter starts empty until a view update arrives.
     */
    private void initView() {
        Log.logWarn(TAG, "RecordCardFragment.initView:  ");
        mRecordCardAdapter = new RecordCardPageAdapter(mMonitor);
        mRecordCardAdapter.setHostProxy(this);
        mViewsHolder.viewPager.setAdapter(mRecordCardAdapter);
        mRecordCardAdapter.notifyDataSetChanged();
        mViewsHolder.testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.logWarn(TAG, "RecordCardFragment.onClick: 342 ");
            }
        });
        // Fling-back is disabled; the finish callback below closes the card with back event 1 once
        // the swipe completes.
        mViewsHolder.swipeBackLayout.setEnableFlingBack(false);
        mViewsHolder.swipeBackLayout.setFinishedCallback(new RecordCardSwipeBackLayout.ISwipeBackFinishCallback() {
            @Override
            public void onFinish() {
                onCloseCard(1);
            }
        });
        mViewsHolder.swipeBackLayout.setOnSwipeBackListener(new RecordCardSwipeBackLayout.SwipeBackListener() {
            @Override
            public void onSwipeBack(float position, float positionOffset) {
                // Background alpha follows the swipe as 1 - offset, floored at 0.5: offset 0.3
                // gives 0.7, offset 0.8 gives 0.2 which is raised to 0.5.
                float c = 1 - positionOffset;
                mViewsHolder.rootBackground.setAlpha(Math.abs(c) < 0.5 ? 0.5f : Math.abs(c));
                // Position 0 means the swipe was released back to rest, values between 0 and 1 a
                // swipe in progress, and 1 a completed swipe. A swipe in progress also hides the
                // keyboard so it does not stay over the closing card.
                if (position == 0) {
                    mUIStateMachine.requestIdle();
                } else if (position > 0 && position < 1) {
                    mUIStateMachine.requestClosing();
                    KeyBoardUtils.hideKeyboard(mViewsHolder.swipeBackLayout);
                } else if (position == 1) {
                    mUIStateMachine.requestClosed();
                }
            }
        });
        try {
            // The decor view re-lays out when the soft keyboard opens or closes, so the toolbar is
            // shown only while the keyboard is visible.
            mDecorLayoutListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (KeyBoardUtils.isKeyboardShown(getActivity())) {
                        mViewsHolder.toolBar.setVisibility(View.VISIBLE);
                    } else {
                        mViewsHolder.toolBar.setVisibility(View.GONE);
                    }
                }
            };
            // Throws if the fragment has no activity; the catch leaves the toolbar without
            // keyboard tracking.
            getActivity().getWindow().getDecorView().addOnLayoutChangeListener(mDecorLayoutListener);
        } catch (Exception e) {
            Log.logError(TAG, "initView: ", e);
        }
        mViewsHolder.confirmButton.setOnClickListener(mToolBarListener);
        // Loading stays visible until onPagerChange reports the initially requested record.
        mLoadingConfig = new RecordCardLoadingConfiguration(mViewsHolder.loadingView);
        mLoadingConfig.showLoading();
    }

    @Override
    public AttachmentConfig getAttachmentConfig() {
        // Looked up through the module singleton on every call, so config changes in that service
        // are seen by later callers.
        return getService(ModuleSingletonService.class).getSingleton(BitableConfigService.class).getAttachmentConfig();
    }

    @Override
    public void onAttachmentClick(View view, AttachmentDataModel.AttachmentEntity attachmentEntity) {
        // Copies the attachment's identifiers, name, size, MIME type and mount info into a
        // FileClickModel with type 1 and opens it through the route service.
        FileClickModel fileClickModel = new FileClickModel();
        fileClickModel.setFile_id(attachmentEntity.getFileId());
        fileClickModel.setFile_name(attachmentEntity.getFileName());
        fileClickModel.setFile_size(attachmentEntity.getFileSize());
        fileClickModel.setType(1);
        fileClickModel.setDrive_file_key(attachmentEntity.getDriveFileKey());
        fileClickModel.setFile_mime_type(attachmentEntity.getMimeType());
        fileClickModel.setMount_node_token(attachmentEntity.getMountNodeToken());
        fileClickModel.setMount_point(attachmentEntity.getMountPoint());
        FileReaderUtil.Companion.openFile(getRouteService(), fileClickModel, false);
    }

    @Override
    public void updateRecordData() {
        Log.logWarn(TAG, "RecordCardFragment.updateRecordData:  ");
        // The refresh is deferred until the machine is idle; IdleState then calls handleDataChange
        // to refetch around mCurrentRecordId.
        mUIStateMachine.requestRefresh();
    }

    @Override
    public void currentRecordDeleted() {
        // Moves the machine to closed before closing so no deferred update is applied to the
        // removed record while the card goes away.
        Log.logWarn(TAG, "RecordCardFragment.currentRecordDeleted: id " + mCurrentRecordId);
        mUIStateMachine.requestClosed();
        onCloseCard(1);
    }

    /**
     * true maps to permission flags 8 and false to 16, then both go through handlePermissionChange
     * into mRecordCardState.
     */
    public void tableHasNonsupportType(boolean nonsupport) {
        Log.logWarn(TAG, "tableHasNonsupportType: nonsupport=" + nonsupport);
        if (nonsupport) {
            handlePermissionChange(8);
        } else {
            handlePermissionChange(16);
        }
    }

    @Override
    public void permissionChanged(boolean canEdit) {
        Log.logWarn(TAG, "RecordCardFragment.permissionChanged: canEdit=" + canEdit);
        if (canEdit) {
            handlePermissionChange(8);
        } else {
            handlePermissionChange(16);
        }
    }

    @Override
    public Drawable getWaterMark() {
        // May be null when the watermark drawable failed to build in init.
        return mWaterMarkBg;
    }

    @Override
    public FieldTypeSupportConfig getFieldSupportConfig() {
        return getService(ModuleSingletonService.class).getSingleton(BitableConfigService.class).getFieldTypeSupportConfig();
    }

    @Override
    public FilterConfig getFilterConfig() {
        return getService(ModuleSingletonService.class).getSingleton(BitableConfigService.class).getFilterConfig();
    }

    /**
     * Updating the flags fires stateChangeListener, which refreshes the confirm button.
     */
    private void handlePermissionChange(int permission) {
        Log.logWarn(TAG, "[EDIT_STATE_DEBUG] RecordCardFragment.handlePermissionChange: permission= " + permission);
        mRecordCardState.updateFlags(permission);
    }

    /**
     * Called only from IdleState on a refresh request, so it never refetches during startup,
     * paging, deleting or closing.
     */
    private void handleDataChange() {
        Log.logWarn(TAG, "RecordCardFragment.handleDataChange: mCurrentRecordId= " + mCurrentRecordId);
        if (mShowType == 20181023) {
            mPresenter.fetchRecord(-10, mCurrentRecordId, 21, mFrom, mTableId, mViewId, mGroupKey);
        } else {
            mPresenter.fetchRecord(0, mCurrentRecordId, 1, mFrom, mTableId, mViewId, mGroupKey);
        }
    }

    @Override
    public RecordCardState getEditState() {
        return mRecordCardState;
    }

    public RouteService getRouteService() {
        return mRouterService;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs init here because the view and its lifecycle owner exist by now, which the LiveData
        // observation in init needs.
        init();
    }

    @Override
    public void onCloseCard(int backEvent) {
        reportCloseCard();
        mEditStatusStrategy.executeStrategy(backEvent);
        FpsMonitor.b();
        sendResult();
    }

    @Override
    public void onDeleteRecord(String recordId) {
        reportDeleteRecord();
        mUIStateMachine.requestDelete();
        if (mRecordCardDeleteDialog == null) {
            if (mRecordDeleteCallBack == null) {
                mRecordDeleteCallBack = new RecordDeleteCallBack();
            }
            mRecordCardDeleteDialog = new DeleteDialog(getContext(), getString(R.string.Bitable_BTModule_EnsureDeleteThisRecord), mRecordDeleteCallBack);
        }
        mRecordDeleteCallBack.setRecordId(recordId);
        mRecordCardDeleteDialog.show();
    }

    /**
     * Logged as the card-open event with is_open 0; any failure getting the service or tracking is
     * logged and ignored.
     */
    private void reportCloseCard() {
        try {
            AnalyticService analyticService = getService(AnalyticService.class);
            HashMap params = new HashMap<>();
            params.put("is_open", 0);
            analyticService.trackEventExt("bitable_card_open", params);
        } catch (Exception e) {
            Log.logError(TAG, "reportCloseCard: error", e);
        }

    }

    /**
     * Tracks a delete event with no parameters; failures are logged only.
     */
    private void reportDeleteRecord() {
        try {
            getService(AnalyticService.class).trackEventExt("bitable_record_delete", new HashMap<>());
        } catch (Exception e) {
            Log.logError(TAG, "reportDeleteRecord: error", e);
        }

    }

    /**
     * Tracks the slide direction, "left" or "right", from PageChangeListener.
     */
    private void reportSlideRecord(String direction) {
        try {
            AnalyticService analyticService = getService(AnalyticService.class);
            HashMap params = new HashMap<>();
            params.put("bitable_slide_direction", direction);
            analyticService.trackEventExt("bitable_record_slide", params);
        } catch (Exception e) {
            Log.logError(TAG, "reportSlideRecord: error", e);
        }

    }

    @Override
    public void deleteRecordBegin(String recordId) {
        Log.logWarn(TAG, "RecordCardFragment.onDeleteRecord:  " + recordId);
        if (!mRecordCardState.hasWritePermission()) {
            showDialog(getContext(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mViewsHolder.hideDeleting();
                        mUIStateMachine.requestIdle();
                        getStateMachine().getController().onDeleteFinished(recordId, false);
                    } catch (Exception e) {

                    }

                }
            }, getString(R.string.Bitable_BTModule_NoPermission), getString(R.string.Bitable_BTModule_Ensure));
            return;
        }

        mPresenter.deleteRecord(recordId, new DataOperationCallback() {
            @Override
            public void onSuccess() {
                getStateMachine().getController().onDeleteFinished(recordId, true);
            }

            @Override
            public void onFailure() {
                getStateMachine().getController().onDeleteFinished(recordId, false);
            }
        });

    }

    @Override
    public void deleteRecordEnd(String recordId, boolean success) {
        mViewsHolder.hideDeleting();
        if (!success) {
            return;
        }
        // Stays empty until onPagerChange reports the next primary page; a view update processed
        // before that finds no index and takes the removed-record branch.
        mCurrentRecordId = "";
        // Position is taken before removal. With 3 records, deleting index 2 (the last) requests
        // closed; deleting index 1 does not.
        int position = mRecordCardAdapter.indexOfRecord(recordId);
        if (mRecordCardAdapter.getRecordCount() == 1 || position == mRecordCardAdapter.getRecordCount() - 1) {
            mUIStateMachine.requestClosed();
        }
        mRecordCardAdapter.removeItem(recordId);
    }

    @Override
    public void onLoadMoreRecordRight(ViewDeltaAnchorWrapper viewDeltaAnchorData) {
        mUIStateMachine.requestLoadMoreRight(viewDeltaAnchorData);
    }

    /**
     * Expects the first row to be the anchor already shown and appends the following rows to its
     * right. For rows [A, r1, r2], r1 and r2 are added after A; a list holding only the anchor
     * adds nothing.
     */
    private void handleLoadMoreRecordRight(ViewDeltaAnchorWrapper viewDeltaAnchorData) {
        Log.logWarn(TAG, "RecordCardFragment.handleLoadMoreRecordRight:  " + System.currentTimeMillis());
        IViewDeltaAnchorData viewDeltaWrapper = viewDeltaAnchorData.getViewDeltaAnchorData();

        if (viewDeltaWrapper == null) {
            Log.logInfo(TAG, "handleLoadMoreRecordRight: viewDeltaWrapper is null");
            return;
        }

        List<RecordWrapper> recordWrapperList = viewDeltaWrapper.getRowList();
        Log.logWarn(TAG, "RecordCardFragment.handleLoadMoreRecordRight:  " + "recordWrapperList size=" + (recordWrapperList == null ? "null" : recordWrapperList.size()));


        if (mRecordCardAdapter != null && recordWrapperList != null
                && recordWrapperList.size() > 1) {
            // the anchor record is the first one
            mRecordCardAdapter.addRightRecords(recordWrapperList.subList(1, recordWrapperList.size()),
                    recordWrapperList.get(0).getRecordId());
            mRecordCardAdapter.notifyDataSetChanged();
        }

        Log.logWarn(TAG, "RecordCardFragment.handleLoadMoreRecordRight:  " + System.currentTimeMillis());
    }

    @Override
    public void onLoadMoreRecordLeft(ViewDeltaAnchorWrapper viewDeltaAnchorData) {
        // Queued as code 8 so the insert happens only in IdleState.
        mUIStateMachine.requestLoadMoreLeft(viewDeltaAnchorData);
    }

    /**
     * Mirror of the right case: the last row is the anchor and the rows before it are inserted to
     * its left. Inserting on the left shifts every index, so the current record is looked up again
     * and the pager jumps to it without animation.
     */
    private void handleLoadMoreRecordLeft(ViewDeltaAnchorWrapper viewDeltaAnchorData) {
        IViewDeltaAnchorData viewDeltaWrapper = viewDeltaAnchorData.getViewDeltaAnchorData();

        if (viewDeltaWrapper == null) {
            Log.logInfo(TAG, "handleLoadMoreRecordLeft: viewDeltaWrapper is null");
            return;
        }

        List<RecordWrapper> recordWrapperList = viewDeltaWrapper.getRowList();
        Log.logWarn(TAG, "RecordCardFragment.handleLoadMoreRecordLeft: " + " recordWrapperList size=" + (recordWrapperList == null ? "null" : recordWrapperList.size()));

        if (mRecordCardAdapter != null && recordWrapperList != null
                && recordWrapperList.size() > 1) {
            Log.logWarn(TAG, "RecordCardFragment.handleLoadMoreRecordLeft:  "
                    + recordWrapperList.get(recordWrapperList.size() - 1).getRecordId());
            mRecordCardAdapter.addLeftRecords(recordWrapperList.subList(0, recordWrapperList.size() - 1),
                    recordWrapperList.get(recordWrapperList.size() - 1).getRecordId());
            // Looked up before notifyDataSetChanged so the jump below targets the shifted index;
            // with the current card at 0 and three rows added, it becomes index 3.
            int position = mRecordCardAdapter.indexOfRecord(mCurrentRecordId);
            mRecordCardAdapter.notifyDataSetChanged();
            // When the current record is not found, the pager falls back to the first item.
            if (position >= 0 && position < Integer.MAX_VALUE) {
                mViewsHolder.viewPager.setCurrentItem(position, false);
            } else {
                mViewsHolder.viewPager.setCurrentItem(0);
                Log.logInfo(TAG, "onUpdateViewRecord: " + position);
            }
        }
    }

    @Override
    public void onUpdateViewRecord(ViewDeltaAnchorWrapper viewDeltaAnchorData) {
        mUIStateMachine.requestUpdateView(viewDeltaAnchorData);
    }

    @Override
    public void onFetchError() {

    }

    private void handleUpdateViewRecord(ViewDeltaAnchorWrapper viewDeltaAnchorData) {
        // Applies a full view snapshot only if it still contains mCurrentRecordId. Fields are
        // replaced, records set on an empty adapter or merged into a filled one, and the pager
        // jumps to the record's new index. If the record is gone, the card closes as mFrom
        // selects.
        Log.logWarn(TAG, "RecordCardFragment.handleUpdateViewRecord: enter currentTimeMillis=" + System.currentTimeMillis());
        IViewDeltaAnchorData viewDeltaWrapper = viewDeltaAnchorData.getViewDeltaAnchorData();
        if (viewDeltaWrapper == null) {
            Log.logInfo(TAG, "handleUpdateViewRecord: viewDeltaWrapper is null");
            return;
        }
        try {
            List fieldWrapperList = viewDeltaWrapper.getColList();
            List<RecordWrapper> recordWrapperList = viewDeltaWrapper.getRowList();
            Log.logWarn(TAG, "RecordCardFragment.handleUpdateViewRecord:  " + "fieldWrapperList size=" + (fieldWrapperList == null ? "null" : fieldWrapperList.size()));
            Log.logWarn(TAG, "RecordCardFragment.handleUpdateViewRecord:  " + "recordWrapperList size=" + (recordWrapperList == null ? "null" : recordWrapperList.size()));
            if (mRecordCardAdapter != null) {
                // Integer.MAX_VALUE from findRecordIndexById covers a null or empty list, an empty
                // current id and a missing id alike.
                int newPosition = findRecordIndexById(recordWrapperList, mCurrentRecordId);
                Log.logWarn(TAG, "RecordCardFragment.handleUpdateViewRecord: newPosition= " + newPosition);
                if (newPosition >= 0 && newPosition != Integer.MAX_VALUE) {
                    if (fieldWrapperList != null) {
                        mRecordCardAdapter.setFields(fieldWrapperList);
                    } else {
                        Log.logInfo(TAG, "handleUpdateViewRecord: fieldWrapperList is null");
                    }
                    if (recordWrapperList != null) {
                        // The first snapshot fills the empty adapter; later snapshots update the
                        // existing items instead.
                        if (mRecordCardAdapter.getRecordCount() <= 0) {
                            mRecordCardAdapter.setRecords(recordWrapperList);
                        } else {
                            mRecordCardAdapter.updateItems(recordWrapperList);
                        }
                    } else {
                        Log.logInfo(TAG, "handleUpdateViewRecord: recordWrapperList is null");
                    }
                    mRecordCardAdapter.notifyDataSetChanged();
                    // The jump is made without animation, so the same record stays on screen even
                    // when rows were inserted or removed before it.
                    mViewsHolder.viewPager.setCurrentItem(newPosition, false);

                } else {
                    // TOAST_ON_REMOVED closes right after a toast, DIALOG_ON_REMOVED waits for the
                    // dialog's confirm, and any other origin closes silently.
                    if (mFrom == Constants.ViewType.TOAST_ON_REMOVED) {
                        Toast.showText(getContext(), getContext().getString(R.string.Bitable_BTModule_RecordRemoved), 1);
                        onCloseCard(1);
                    } else if (mFrom == Constants.ViewType.DIALOG_ON_REMOVED) {
                        showDialog(getContext(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    onCloseCard(1);
                                } catch (Exception e) {

                                }
                            }
                        }, getString(R.string.Bitable_BTModule_RecordRemoved), getString(R.string.Bitable_BTModule_Ensure));
                    } else {
                        onCloseCard(1);
                    }
                }
            }
            Log.logWarn(TAG, "RecordCardFragment.handleUpdateViewRecord:  end " + "currentTimeMillis= " + System.currentTimeMillis());
        } catch (Exception e) {
            Log.logError(TAG, "handleUpdateViewRecord: ", e);
        }

    }

    @Override
    public void onPagerChange(RecordCardExhibitor exhibitor) {
        Log.logWarn(TAG, "RecordCardFragment.onPagerChange:  ");
        mCurrentRecordId = exhibitor.getRecordId();
        mUIStateMachine.requestPagerIdle();
        getStateMachine().getController().setCurrentRecordId(mCurrentRecordId);

        if (getView() != null) {
            // Posted so the title rect is read after the queued layout work for the new page has
            // run.
            getView().post(new Runnable() {
                @Override
                public void run() {
                    if (exhibitor != null) {
                        mViewsHolder.swipeBackLayout.setTouchArea(exhibitor.getTitleRect());
                    }

                }
            });
        }

        // The loading view is removed only when the initially requested record is shown, 150 ms
        // later on the default scheduler.
        if (TextUtils.equals(exhibitor.getRecordId(), mInitRecordId)) {
            Observable.timer(150L, TimeUnit.MILLISECONDS)
                    .observeOn(BearSchedulers.getDefaultScheduler())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            mLoadingConfig.hideLoading();
                        }
                    }).subscribe();

        }

    }

    private void checkLoadingCard(List<RecordWrapper> recordWrapperList) {

    }

    /**
     * Linear scan for the record id in the given rows; returns Integer.MAX_VALUE rather than -1
     * for invalid input or a miss, and callers test for that value.
     */
    private int findRecordIndexById(List<RecordWrapper> recordWrapperList, String mCurrentRecordId) {

        if (recordWrapperList == null || recordWrapperList.size() == 0 || TextUtils.isEmpty(mCurrentRecordId)) {
            Log.logWarn(TAG, "RecordCardPageAdapter.findRecordById: param is invalid ");
            return Integer.MAX_VALUE;
        }

        for (int i = 0; i < recordWrapperList.size(); i++) {
            if (TextUtils.equals(mCurrentRecordId, recordWrapperList.get(i).getRecordId())) {
                return i;
            }
        }
        Log.logWarn(TAG, "RecordCardPageAdapter.findRecordIndexById: no found " + mCurrentRecordId);
        return Integer.MAX_VALUE;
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
        if (mDecorLayoutListener != null && getActivity() != null) {
            getActivity().getWindow().getDecorView().removeOnLayoutChangeListener(mDecorLayoutListener);
        }
        mRecordEditHandler.unregisterListeners();
        mUIStateMachine.requestClosed();
        mRecordCardState.removeFlagsObserver(stateChangeListener);
    }

    /**
     * Code 1000 with an empty Bundle is sent only when the binder exists and its process is alive.
     */
    private void sendResult() {
        Log.logWarn(TAG, "RecordCardFragment.sendResult:  CLOSE_COMMAND");
        if (mCallback != null && mCallback.isBinderAlive()) {
            mCallback.send(1000, new Bundle());
        }
    }

    /**
     * Builds a new dialog controller per call, so repeated calls create separate dialogs.
     */
    private void showDialog(Context context, View.OnClickListener onClickListener,
                            String content, String confirm) {
        RecordCardDialogController controller = new RecordCardDialogController(context, onClickListener, content, confirm);
        controller.show();
    }

    public void onDeleteRecord(String recordId, DataOperationCallback callback) {

    }

    /**
     * UI gate for pager changes. Every state derives from BaseState, which turns request codes
     * into transitions and defers data work; only IdleState applies data updates. StartupState is
     * initial, so updates arriving before the entry animation ends or a page settles wait.
     */
    class RecordCardInnerStateMachine extends RecordCardStateMachine {

        // Message codes: 1 refresh, 2 paging, 3 delete, 4 closing, 5 closed,
        // 6/10 idle, 7 update view, 8 load more left, 9 load more right
        private final DefaultState defaultState = new DefaultState();
        private final IdleState idleState = new IdleState();
        private final PagingState pagingState = new PagingState();
        private final DeleteState deleteState = new DeleteState();
        private final ClosedState closedState = new ClosedState();
        private final ClosingState closingState = new ClosingState();
        private final StartupState startupState = new StartupState();

        /**
         * Every state is a child of defaultState except closedState, which is nested under
         * closingState.
         */
        public RecordCardInnerStateMachine(Looper looper) {
            super("RecordCardMachine", looper);
            addState(defaultState);
            addState(startupState, defaultState);
            addState(idleState, defaultState);
            addState(pagingState, defaultState);
            addState(deleteState, defaultState);
            addState(closingState, defaultState);
            addState(closedState, closingState);
            setInitialState(startupState);
        }

        public void requestRefresh() {
            sendMessage(1);
        }

        public void requestPaging() {
            sendMessage(2);
        }

        public void requestPagerIdle() {
            sendMessage(6);
        }

        /**
         * Sends the same code as requestPagerIdle; both lead to IdleState.
         */
        public void requestIdle() {
            sendMessage(6);
        }


        public void requestDelete() {
            sendMessage(3);
        }

        public void requestClosing() {
            sendMessage(4);
        }

        public void requestClosed() {
            sendMessage(5);
        }

        public void requestUpdateView(ViewDeltaAnchorWrapper anchorData) {
            sendMessage(7, anchorData);
        }

        public void requestLoadMoreLeft(ViewDeltaAnchorWrapper anchorData) {
            sendMessage(8, anchorData);
        }

        public void requestLoadMoreRight(ViewDeltaAnchorWrapper anchorData) {
            sendMessage(9, anchorData);
        }

        /**
         * Default handling for non-idle states: codes 2 to 5 move to the matching state unless
         * already there, and 6 or 10 move to idle. Codes 1, 7, 8 and 9 are deferred instead of
         * handled, so refreshes and pager updates are kept back while startup, paging, deleting or
         * closing is under way.
         */
        class BaseState extends RecordCardBaseState {

            @Override
            public void enter() {

            }

            @Override
            public void exit() {

            }

            @Override
            public boolean processMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        if (getCurrentState() != pagingState) {
                            transitionTo(pagingState);
                        }
                        break;
                    case 3:
                        if (getCurrentState() != deleteState) {
                            transitionTo(deleteState);
                        }
                        break;
                    case 4:
                        if (getCurrentState() != closingState) {
                            transitionTo(closingState);
                        }
                        break;
                    case 5:
                        if (getCurrentState() != closedState) {
                            transitionTo(closedState);
                        }
                        break;
                    case 7:
                        deferMessage(msg);
                        break;
                    case 8:
                        deferMessage(msg);
                        break;
                    case 9:
                        deferMessage(msg);
                        break;
                    case 6:
                    case 10:
                        if (getCurrentState() != idleState) {
                            transitionTo(idleState);
                        }
                        break;
                    case 1:
                        deferMessage(msg);
                        break;
                    default:

                }
                // Returning true marks every message handled here, so DefaultState's handler is
                // not reached from these states.
                return true;
            }
        }

        /**
         * Parent of all other states; its handler only logs, and no child passes messages up to it
         * because every child returns true.
         */
        class DefaultState extends BaseState {
            @Override
            public void enter() {
                Log.logWarn("RecordCardMachine", "DefaultState.enter:  ");
            }

            @Override
            public void exit() {
                Log.logWarn("RecordCardMachine", "DefaultState.exit:  ");
            }

            @Override
            public boolean processMessage(Message msg) {
                int code = msg.what;
                Log.logWarn("RecordCardMachine", "DefaultState.processMessage: no handled " + msg.toString());
                return true;
            }
        }

        /**
         * The only state that acts on data codes: it applies view updates, left and right inserts
         * and refreshes directly, and moves to the other states without the already-there checks
         * of BaseState.
         */
        class IdleState extends BaseState {
            @Override
            public void enter() {
                Log.logWarn("RecordCardMachine", "IdleState.enter:  ");
            }

            @Override
            public void exit() {
                Log.logWarn("RecordCardMachine", "IdleState.exit:  ");
            }

            @Override
            public boolean processMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        transitionTo(pagingState);
                        break;
                    case 3:
                        transitionTo(deleteState);
                        break;
                    case 4:
                        transitionTo(closingState);
                        break;
                    case 5:
                        transitionTo(closedState);
                        break;
                    case 7:
                        ViewDeltaAnchorWrapper anchorData = (ViewDeltaAnchorWrapper) msg.obj;
                        handleUpdateViewRecord(anchorData);
                        break;
                    case 8:
                        anchorData = (ViewDeltaAnchorWrapper) msg.obj;
                        handleLoadMoreRecordLeft(anchorData);
                        break;
                    case 9:
                        anchorData = (ViewDeltaAnchorWrapper) msg.obj;
                        handleLoadMoreRecordRight(anchorData);
                        break;
                    case 6:
                    case 10:
                        if (getCurrentState() == idleState) {
                            transitionTo(idleState);
                        }
                        break;
                    // A refresh in idle refetches immediately through handleDataChange.
                    case 1:
                        handleDataChange();
                        break;
                    default:
                        Log.logWarn("RecordCardMachine", "DeleteState.processMessage: no handled " + msg.toString());
                }
                return true;
            }
        }

        /**
         * Inherits BaseState, so while the pager is dragging or settling, updates are deferred
         * until the scroll goes idle.
         */
        class PagingState extends BaseState {
            @Override
            public void enter() {
                Log.logWarn("RecordCardMachine", "PagingState.enter:  ");
            }

            @Override
            public void exit() {
                Log.logWarn("RecordCardMachine", "PagingState.exit:  ");
            }
        }

        /**
         * Inherits BaseState, so view updates wait while the delete dialog or deleting overlay is
         * active.
         */
        class DeleteState extends BaseState {
            @Override
            public void enter() {
                Log.logWarn("RecordCardMachine", "DeleteState.enter:  ");
            }

            @Override
            public void exit() {
                Log.logWarn("RecordCardMachine", "DeleteState.exit:  ");
            }
        }


        /**
         * Inherits BaseState; entered while a swipe-back is in progress.
         */
        class ClosingState extends BaseState {
            @Override
            public void enter() {
                Log.logWarn("RecordCardMachine", "ClosingState.enter:  ");
            }

            @Override
            public void exit() {
                Log.logWarn("RecordCardMachine", "ClosingState.exit:  ");
            }
        }

        /**
         * Nested under ClosingState and inherits BaseState, so data codes stay deferred; an idle
         * request still leads back to IdleState.
         */
        class ClosedState extends BaseState {
            @Override
            public void enter() {
                Log.logWarn("RecordCardMachine", "ClosedState.enter:  ");
            }

            @Override
            public void exit() {
                Log.logWarn("RecordCardMachine", "ClosedState.exit:  ");
            }
        }

        /**
         * Initial state; data codes are deferred here until the first idle request.
         */
        class StartupState extends BaseState {
            @Override
            public void enter() {
                Log.logWarn("RecordCardMachine", "StartupState.enter:  ");
            }

            @Override
            public void exit() {
                Log.logWarn("RecordCardMachine", "StartupState.exit:  ");
            }
        }
    }


    /**
     * Turns page selection into slide reports and load-more requests in the direction of travel,
     * and scroll state into paging or idle requests for the state machine.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Integer.MAX_VALUE marks that no page has been selected yet.
         */
        int lastPosition = Integer.MAX_VALUE;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            try {
                Log.logWarn(TAG, "PageChangeListener.onPageSelected:  " + "recordId=" + mRecordCardAdapter.getRecordByPosition(position).getRecordId());
                if (lastPosition == Integer.MAX_VALUE) {
                    lastPosition = position;
                    return;
                }
                if (lastPosition < position) {
                    loadRightRecord(position);
                } else if (lastPosition > position) {
                    loadLeftRecord(position);
                }
                lastPosition = position;
                // Closes the keyboard left open by an edit on the previous page.
                KeyBoardUtils.hideKeyboard(getContext());
            } catch (Exception e) {
                Log.logError(TAG, "onPageSelected: ", e);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 0: idle, 1: dragging, 2: settling
            if (state == 0) {
                mUIStateMachine.requestPagerIdle();
                FpsMonitor.b();
                mHasStartMonitorFps = false;
            } else if (state == 1 || state == 2) {
                mUIStateMachine.requestPaging();
                // The flag keeps FpsMonitor.a to one call per drag-and-settle sequence; the idle
                // branch calls FpsMonitor.b and clears it.
                if (!mHasStartMonitorFps) {
                    mHasStartMonitorFps = true;
                    FpsMonitor.a("bitable_detail_page_h_scroll");
                }
            }
        }

        /**
         * Requests 20 more records anchored on the last loaded record when the new page is within
         * 5 of the end.
         */
        private void loadRightRecord(int position) {
            reportSlideRecord("right");
            Log.logWarn(TAG, "PageChangeListener.loadRightRecord:  " + position);
            int realPosition = position;
            int recordCount = mRecordCardAdapter.getRecordCount();
            int countNum = 5;
            // With 30 records, position 25 gives 30 > 29 and loads; position 24 gives 29 > 29 and
            // does not.
            if ((realPosition + countNum) > (recordCount - 1)) {
                try {
                    String anchorId = mRecordCardAdapter.getRecordByPosition(recordCount - 1).getRecordId();
                    Log.logWarn(TAG, "PageChangeListener.loadRightRecord:  " + anchorId);
                    mPresenter.loadMoreRecordRight(anchorId, 20, mFrom, mTableId, mViewId, mGroupKey);
                } catch (Exception e) {
                    Log.logInfo(TAG, "loadRightRecord: position=" + position + " realPosition=" + realPosition + " count=" + recordCount);
                    Log.logError(TAG, "loadRightRecord: ", e);
                }
            }
        }

        /**
         * Requests 20 more records anchored on the first loaded record when the new page is within
         * 5 of the start.
         */
        private void loadLeftRecord(int position) {
            reportSlideRecord("left");
            Log.logWarn(TAG, "PageChangeListener.loadLeftRecord:  " + position);
            int realPosition = position;
            int countNum = 5;
            // Position 5 gives 0 <= 0 and loads; position 6 gives 1 and does not.
            if ((realPosition - countNum) <= 0) {
                try {
                    String anchorId = mRecordCardAdapter.getRecordByPosition(0).getRecordId();
                    Log.logWarn(TAG, "PageChangeListener.loadLeftRecord: load anchor id= " + anchorId);
                    mPresenter.loadMoreRecordLeft(anchorId, 20, mFrom, mTableId, mViewId, mGroupKey);
                } catch (Exception e){
                    Log.logInfo(TAG, "loadLeftRecord: position=" + position + " realPosition=" + realPosition);
                    Log.logError(TAG, "loadLeftRecord: ", e);
                }
            }
        }
    }

    /**
     * Confirm-button action: moves focus onto the primary page's root view, pulling it off any
     * field being edited, and hides the keyboard only when the state is editable.
     */
    class ToolBarListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mRecordCardAdapter.getPrimaryExhibitor() != null) {
                mRecordCardAdapter.getPrimaryExhibitor().getRootView().requestFocus();
            }
            if(!mRecordCardState.isEditable()){
                return;
            }
            KeyBoardUtils.hideKeyboard(getActivity());
        }
    }

    /**
     * Warns when the connection drops and writes each network change into mRecordCardState as a
     * flag value; null states are ignored.
     */
    class ConnectionStateObserver implements Observer<ConnectionService.NetworkState> {

        @Override
        public void onChanged(@Nullable ConnectionService.NetworkState networkState) {
            if (networkState == null) {
                Log.logWarn(TAG, "ConnectionStateObserver.onChanged: networkState is null ");
                return;
            }
            Log.logWarn(TAG, "ConnectionStateObserver.onChanged: network= " + describeNetwork(networkState));
            // Only the warning depends on the connection; the flags are updated for every non-null
            // state.
            if (!networkState.isConnected()) {
                Toast.showWarningText(getContext(), getContext().getString(R.string.Bitable_BTModule_NoNetSubmit), 1);
            }

            mRecordCardState.updateFlags(toStateCode(networkState));

        }

        /**
         * Cellular maps to 4 and Wi-Fi to 2; both a lost connection and an unrecognized connected
         * type map to 1.
         */
        private int toStateCode(ConnectionService.NetworkState networkState) {
            if (networkState.isCellular()) {
                return 4;
            } else if (networkState.isWifi()) {
                return 2;
            } else if (!networkState.isConnected()) {
                return 1;
            } else {
                Log.logWarn(TAG, String.format("ConnectionStateObserver.convertNetwork: unknow network state= %d", networkState.getType()));
                return 1;
            }
        }

        /**
         * Log label only; like toStateCode, an unrecognized connected type also reads as
         * NETWORK_NONE.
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

    /**
     * Resolves every child view of the inflated root once, at construction, so fields are ready as
     * soon as onCreateView returns.
     */
    final static class ViewsHolder {
        ViewPager viewPager;
        TextView confirmButton;
        RelativeLayout toolBar;
        View rootView;
        View testButton;
        RecordCardSwipeBackLayout swipeBackLayout;
        View rootBackground;
        View deletingLayout;
        /**
         * Passed to RecordCardLoadingConfiguration, which shows and hides the loading state.
         */
        ViewPager loadingView;


        ViewsHolder(View rootView) {
            this.rootView = rootView;
            initViews();
        }

        private void initViews() {
            viewPager = rootView.findViewById(R.id.cardViewPager);
            toolBar = rootView.findViewById(R.id.tool_bar);
            confirmButton = rootView.findViewById(R.id.edit_confirm);
            testButton = rootView.findViewById(R.id.testbutton);
            swipeBackLayout = rootView.findViewById(R.id.recordcard_swipeclose);
            rootBackground = rootView.findViewById(R.id.recordcard_root_background);
            deletingLayout = rootView.findViewById(R.id.recordcard_deleting_layout);
            // Consumes every touch so the pager underneath cannot be used while the deleting
            // overlay is visible.
            deletingLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            loadingView = rootView.findViewById(R.id.cardView_loading);
        }

        /**
         * Shows the overlay and plays its Lottie animation if the layout contains it.
         */
        void showDeleting() {
            deletingLayout.setVisibility(View.VISIBLE);
            LottieAnimationView loadingAnimation = deletingLayout.findViewById(R.id.recordcard_enter_loading);
            if (loadingAnimation != null) {
                loadingAnimation.playAnimation();
            }
        }

        /**
         * Hides the overlay and cancels its animation; called on delete completion, cancel and the
         * no-permission notice.
         */
        void hideDeleting() {
            deletingLayout.setVisibility(View.GONE);
            LottieAnimationView loadingAnimation = deletingLayout.findViewById(R.id.recordcard_enter_loading);
            if (loadingAnimation != null) {
                loadingAnimation.cancelAnimation();
            }
        }
    }

    /**
     * Listener for the shared delete dialog; recordId is replaced before each show so confirm and
     * cancel act on the latest request.
     */
    class RecordDeleteCallBack implements DeleteDialog.DeleteListener {

        private String recordId;

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        /**
         * Hands the delete to the controller and shows the blocking overlay; deleteRecordEnd hides
         * it when the result arrives.
         */
        @Override
        public void onConfirm() {
            getStateMachine().getController().deleteRecord(this.recordId);
            mViewsHolder.showDeleting();

        }

        /**
         * Reports the delete as failed to the controller and returns the machine to idle, ending
         * the DeleteState entered in onDeleteRecord.
         */
        @Override
        public void onCancel() {
            mViewsHolder.hideDeleting();
            getStateMachine().getController().onDeleteFinished(recordId, false);
            mUIStateMachine.requestIdle();

        }
    }
}
