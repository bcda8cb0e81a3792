/*
 * Runs the main page of a base document: it builds the title bar, the top table menu, the sliding
 * bottom view menu and an empty/loading view, then shows the current view in a grid or kanban
 * fragment. Opening goes in stages. onBeforeCreate creates a session and a BitableReport,
 * onDoCreate builds the UI, and a cookie sync starts the presenter's permission check. The
 * presenter then calls back through IMainPageMvpView (loading, fail, data, updateTable,
 * updateView), while MainPageHandler relays state-machine events (switchTable, switchView,
 * deletions, permission changes). Performance stages are opened and closed across these callbacks,
 * and the first-open flag makes sure only the first outcome is reported as the open result.
 */
package com.bytedance.ee.bitable.business.mainpage;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.DebugConfigConstants;
import com.bytedance.ee.bear.contract.DocDebugService;
import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.facade.common.empty.Config;
import com.bytedance.ee.bear.facade.common.empty.EmptyMediator;
import com.bytedance.ee.bear.facade.common.empty.EmptyStateSource;
import com.bytedance.ee.bear.facade.common.empty.EmptyView;
import com.bytedance.ee.bear.facade.common.widget.NoNetworkView;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.bear.widget.CommonTitleBar;
import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.base.mvp.AbsBitableMvpActivity;
import com.bytedance.ee.bitable.business.bitableview.AbsViewFragment;
import com.bytedance.ee.bitable.business.bitableview.IPermissionInfoHolder;
import com.bytedance.ee.bitable.business.bitableview.ISupportTypeHolder;
import com.bytedance.ee.bitable.business.bitableview.InputMethodManagerUtils;
import com.bytedance.ee.bitable.business.bitableview.grid.GridViewFragment;
import com.bytedance.ee.bitable.business.bitableview.kanban.KanbanViewFragment;
import com.bytedance.ee.bitable.business.mainpage.loading.BitableEmptyConfig;
import com.bytedance.ee.bitable.business.mainpage.loading.BitableEmptyView;
import com.bytedance.ee.bitable.business.mainpage.more.BitableMoreExecutor;
import com.bytedance.ee.bitable.business.mainpage.presenter.IMainPageMvpView;
import com.bytedance.ee.bitable.business.mainpage.presenter.MainPagePresenter;
import com.bytedance.ee.bitable.business.mainpage.statehandler.MainPageHandler;
import com.bytedance.ee.bitable.business.recordcard.RecordCardUtils;
import com.bytedance.ee.bitable.business.recordcard.RecordCardWaterMarkBg;
import com.bytedance.ee.bitable.business.tablemenu.SwitchTableHoverTipView;
import com.bytedance.ee.bitable.business.tablemenu.TopTableMenuLayout;
import com.bytedance.ee.bitable.business.viewmenu.SlideBottomRecyclerViewLayout;
import com.bytedance.ee.bitable.common.BitableCookieManager;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.AddViewResultWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.BaseWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.TableMetaWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.TableWrapper;
import com.bytedance.ee.bitable.common.statemachine.model.AbnormalInfo;
import com.bytedance.ee.bitable.common.statemachine.model.PermissionInfo;
import com.bytedance.ee.bitable.common.util.ClickDebounceUtil;
import com.bytedance.ee.bitable.common.widget.actionsheet.ActionSheet;
import com.bytedance.ee.bitable.common.widget.actionsheet.item.icontextitem.IconTextEntity;
import com.bytedance.ee.bitable.common.widget.actionsheet.util.ActionSheetUtil;
import com.bytedance.ee.bitable.common.widget.actionsheet.util.IconTextModel;
import com.bytedance.ee.bitable.protobuf.Model;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the presenter's view, the state-machine handler's callback, the scroll listener of the
 * content fragments and the holder they query for permission and unsupported-type state.
 */
public class BitableMainActivity extends AbsBitableMvpActivity<IMainPageMvpView, MainPagePresenter> implements
        IPermissionInfoHolder, ISupportTypeHolder,OnContentScrollListener, IMainPageMvpView,
        MainPageHandler.HandlerCallBack {

    private static final String TAG = "Bitable-MainPage-BitableMainActivity";
    public static final int REQUEST_CODE_SHARE = 0;

    private ViewGroup mRootView;
    private CommonTitleBar mMainTitleBar;
    private SlideBottomRecyclerViewLayout mSlideBottomRecyclerViewLayout;
    private CommonTitleBar.ImageAction mShareImageAction;
    private CommonTitleBar.ImageAction mMoreImageAction;
    private NavBarCustomTitleView mNavBarCustomTitleView;
    private TopTableMenuLayout mTopTableMenuList;
    // 视图缓存列表
    private SparseArray<AbsViewFragment> mViewCache = new SparseArray<>();
    /**
     * Fragment now shown, or null when the current view type has no fragment; touch, time zone,
     * network and permission events are forwarded only when it is non-null.
     */
    private AbsViewFragment mViewFragment;
    private View mNotSupportView;
    private EmptyStateSource mEmptyStateSource;
    private String mFolderToken;
    private String mParentToken;
    private String mDocFeedId;
    private Bundle mRemindBinder;
    private String mUrl;
    private IconTextModel mIconTextModel;
    /**
     * Id of a view just created by addView, held until a later updateView finds it in the table
     * and switches to it; cleared on a new add attempt, on failure and after the switch.
     */
    private String mAddedViewId;
    private ActionSheet mNewViewActionSheet;
    private BitableMoreExecutor mBitableMoreExecutor;
    private NoNetworkView mExceptionStatusBanner;
    private ListDataService mListDataService;
    private BitableMoreExecutor.DocDataListener mDocDataListener;
    private BitableReport mBitableReport;
    private String mTitle;
    /**
     * True from onBeforeCreate until the first load, JS error or native failure; whichever comes
     * first reports the open result, so a later one reports only an error.
     */
    private boolean mIsInFirstOpeningProcess = false;
    private PermissionInfo mPermissionInfo;
    private MainPageHandler mMainPageHandler;

    private ConnectionService.NetworkState mNetworkState;

    /**
     * FRAGMENT_GRID and FRAGMENT_KANBAN are keys into mViewCache; UNKNWON has no entry, so
     * switching to it leaves no fragment in place.
     */
    private static final int FRAGMENT_GRID = 1, FRAGMENT_KANBAN = 2, UNKNWON = -1;
    // 是否有不支持的数据类型
    private boolean mTableHasNonsupportType;
    /**
     * Latest table from updateView; switchView reuses it to choose the fragment type and to
     * refresh the fragment, because that callback carries only ids.
     */
    private TableWrapper mTableWrapper;

    /**
     * LiveData of the device time zone from LocaleService; it is observed with this activity as
     * lifecycle owner, so updates stop when the activity is destroyed.
     */
    private LiveData<TimeZone> mTimezoneDetector;

    @NonNull
    @Override
    public MainPagePresenter createPresenter() {
        return new MainPagePresenter();
    }

    @Override
    protected void onBeforeCreate(@Nullable Bundle savedInstanceState) {
        // Runs before the layout exists, so it only prepares session and report state and may mark
        // the page abnormal when offline.
        super.onBeforeCreate(savedInstanceState);
        // Set first, so every failure path from here on is counted as part of the first open.
        mIsInFirstOpeningProcess = true;

        // The token arrives as obj_token and is copied to base_token so that later readers of the
        // intent find it under that key too.
        String baseToken = getIntent().getStringExtra("obj_token");
        getIntent().putExtra("base_token", baseToken);

        // A session is keyed by the base token; its id goes into the intent and is removed from
        // the session manager in onDestroy.
        String sessionId = getSessionManager().createSession(baseToken);
        getIntent().putExtra("session_id", sessionId);

        // The report records network state and base token at open time; its finish listener only
        // acts when the debug flag is set.
        mBitableReport = new BitableReport(getService(AnalyticService.class), getModelService(), getStateMachine().getBaseToken());
        mBitableReport.initOpenInfo(getService(ConnectionService.class).getNetworkState().isConnected(), baseToken);
        mBitableReport.setOpenFinishListener(new ReportOpenFinishListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onOpenFinish() {
                // DEBUG 配置下，打开完成2s后关闭页面，再过2s调用调试服务
                if (DebugConfigConstants.debugEnabled) {
                    // Debug-only chain: after 2 s on the default scheduler the page is finished,
                    // and 2 s after that the debug service is reset, so about 4 s after open
                    // finish in total.
                    Flowable.just("")
                            .subscribeOn(BearSchedulers.getDefaultScheduler())
                            .observeOn(BearSchedulers.getDefaultScheduler())
                            .delay(2, TimeUnit.SECONDS)
                            .doOnNext(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    finish();
                                }
                            })
                            .delay(2, TimeUnit.SECONDS)
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    getService(DocDebugService.class).reset();
                                }
                            });
                }
            }
        });

        mBitableReport.startStage("start_open");
        // When offline at launch, the open is reported finished at once and the state machine is
        // set abnormal; the vc_create and init_rn stages are then never started.
        if (!getService(ConnectionService.class).getNetworkState().isConnected()) {
            mBitableReport.reportOpenFinish("dev_performance_bitable_open_finish", "NB500");
            getStateMachine().getController().setAbnormal(2, new AbnormalInfo(2, getBaseToken()));
        } else {
            mBitableReport.startStage("vc_create");
            mBitableReport.startStage("init_rn");
        }
    }

    @Override
    protected void onDoCreate(Bundle savedInstanceState) {
        // Order matters: data from the intent is read before the views that use it, and the views
        // exist before listeners, observers and the state-machine handler touch them; vc_create
        // ends only after all of it.
        super.onDoCreate(savedInstanceState);
        setContentView(R.layout.activity_bitable_main);
        initData();
        checkAccount();
        initView();
        initListener();
        initNetworkStateObserver();
        observeTimeZoneChange();
        registerStateMachineHandler();
        getPresenter().setReport(mBitableReport);
        mBitableReport.endStage("vc_create");
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The current fragment sees each touch event first; if it returns true, the short-circuit
        // skips super, so the activity's view hierarchy never gets that event.
        if (mViewFragment != null) {
            return mViewFragment.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * cookie注入
     */
    private void checkAccount() {
        // The sync_cookie stage spans the asynchronous cookie sync; only its success callback
        // starts the permission check that drives the rest of loading.
        mBitableReport.startStage("sync_cookie");
        new BitableCookieManager(getApplicationContext(), serviceContext()).syncCookie().subscribe(new Consumer<AccountService.Account>() {
            @Override
            public void accept(AccountService.Account account) throws Exception {
                mBitableReport.endStage("sync_cookie");
                // The permission check uses the url read in initData, so initData must run before
                // checkAccount.
                getPresenter().checkPermission(getBaseToken(), mUrl);
            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存Activity，Fragment状态
    }

    private void registerStateMachineHandler() {
        // The handler routes state-machine events back to this activity's HandlerCallBack methods
        // until unregisterListeners in onDestroy.
        mMainPageHandler = new MainPageHandler(this, getStateMachine(), this);
        mMainPageHandler.registerListeners();
    }

    private void initData() {
        // Any of these extras may be absent and left null; the share action then picks its route
        // by whether mDocFeedId is empty.
        mParentToken = getIntent().getStringExtra("parent_token");
        mFolderToken = getIntent().getStringExtra("token");
        mRemindBinder = getIntent().getBundleExtra("remind_binder");
        mDocFeedId = getIntent().getStringExtra("doc_feed_id");
        mUrl = getIntent().getStringExtra("url");
        Log.logInfo(TAG, " DocFeedId=" + mDocFeedId + " BaseToken=" + getBaseToken() + " Url=" + mUrl + " ");
        // 更多面板相关数据初始化
        initMoreModuleData();
        // 视图类型item设置
        initAddViewData();
    }

    private void initAddViewData() {
        // Entity types 0 and 1 are the values matched in onItemSelected to add a grid or kanban
        // view.
        mIconTextModel = new IconTextModel();
        mIconTextModel.addEntity(new IconTextEntity(0, R.drawable.bitable_grid_highlight, getContext().getResources().getString(R.string.Bitable_BTModule_GridViewType)));
        mIconTextModel.addEntity(new IconTextEntity(1, R.drawable.bitable_kanban_highlight, getContext().getResources().getString(R.string.Bitable_BTModule_KanBanViewType)));
    }

    private void initMoreModuleData(){
        // The more panel starts disabled; the document-data listener registered below relays
        // list-data changes to it.
        mBitableMoreExecutor = new BitableMoreExecutor(this, serviceContext(), getBaseToken());
        mBitableMoreExecutor.setEnabled(false);
        mListDataService = getService(ListDataService.class);
        mDocDataListener = new BitableMoreExecutor.DocDataListener(mBitableMoreExecutor);
        // Registered here and unregistered in onDestroy with the same listener instance.
        mListDataService.registerChangeCallback(mDocDataListener);
    }

    private void initView() {
        // initEmptyView must run before initViewFragment users, since it looks up mNotSupportView
        // that switchViewFragment toggles.
        mRootView = (ViewGroup) findViewById(R.id.root_view);
        initEmptyView();
        initTitleBar();
        initBottomViewMenuLayout();
        initTableView();
        initViewFragment();
    }

    private void initViewFragment() {
        // Both fragments are created up front and reused on each switch instead of being rebuilt.
        mViewCache.put(FRAGMENT_GRID, GridViewFragment.newInstance());
        mViewCache.put(FRAGMENT_KANBAN, KanbanViewFragment.newInstance());
        // Intent.getExtras returns a copy, so adding session_id and base_token here changes only
        // this bundle, which both fragments then share as their arguments.
        Bundle activityBundle = getIntent().getExtras();
        activityBundle.putString("session_id", getSessionId());
        activityBundle.putString("base_token", getBaseToken());
        for (int i = 0; i < mViewCache.size(); i++) {
            mViewCache.valueAt(i).setArguments(activityBundle);
        }
    }

    // switch Fragment
    private boolean switchViewFragment(int viewType) {
        // Example: if the grid fragment is shown and viewType is FRAGMENT_KANBAN, the kanban
        // fragment replaces it and true is returned; for UNKNWON the lookup is null, the current
        // fragment is removed and the not-supported view appears; asking for the fragment already
        // shown returns false.
        mViewFragment = mViewCache.get(viewType);
        boolean hasChanged = false;
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.view_fragment);
        // When no fragment is attached and the lookup is null, both sides are null and nothing
        // changes.
        if (fragment != mViewFragment) {
            if (mViewFragment != null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.view_fragment, mViewFragment)
                        .commitAllowingStateLoss();
                // Running the transaction at once attaches the new fragment before callers such as
                // updateView call onUpdateView on it.
                getSupportFragmentManager().executePendingTransactions();
                mNotSupportView.setVisibility(View.GONE);
            } else {
                // Removing the fragment leaves the container empty so that only the not-supported
                // view is visible.
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
                mNotSupportView.setVisibility(View.VISIBLE);
            }
            hasChanged = true;
        }
        return hasChanged;
    }

    private void initTableView() {
        mSlideBottomRecyclerViewLayout = findViewById(R.id.slideRVLayout);
        mTopTableMenuList = (TopTableMenuLayout) findViewById(R.id.top_table_menu_list);
        // The top table menu reads and drives table selection through the shared state machine.
        mTopTableMenuList.attachStateMachine(getStateMachine());
        mTopTableMenuList.setAnalyticService(getService(AnalyticService.class));
    }

    private void initBottomViewMenuLayout() {
        mSlideBottomRecyclerViewLayout = findViewById(R.id.slideRVLayout);
        // The bottom menu is bound to the same state machine and model service as the rest of the
        // page.
        mSlideBottomRecyclerViewLayout.bind(getStateMachine(), getModelService(), serviceContext());
    }

    private void initEmptyView() {
        BitableEmptyView emptyView = findViewById(R.id.empty_view);
        // getValue returns a supplier that invoke() turns into the empty-view config.
        Config config = new BitableEmptyConfig(this).getValue().invoke();
        emptyView.setConfig(config);
        emptyView.setLoadListener(new BitableEmptyView.LoadListener() {
            @Override
            public void onLoad() {
                // table_show ends on every load, but the open-success report and the doc-info
                // refresh happen only the first time, because the flag is cleared here.
                mBitableReport.endStage("table_show");
                if (mIsInFirstOpeningProcess) {
                    mIsInFirstOpeningProcess = false;
                    mBitableReport.reportOpenSuccess();
                    mBitableMoreExecutor.refreshDocInfo();
                }
            }
        });
        emptyView.setOnRetryListener(new EmptyView.OnRetryListener() {
            @Override
            public void onRetry() {
                // 尝试重新加载table，不需要时重新切换当前view
                if (!getPresenter().retryFetchTableIfFailed()) {
                    if (mViewFragment != null) {
                        mViewFragment.onSwitchView(getStateMachine().getCurrentViewId());
                    }
                }
            }
        });

        EmptyMediator mediator = new EmptyMediator(BitableMainActivity.this.getApplicationContext(),
                BitableMainActivity.this,
                emptyView,
                null,
                getService(LocaleService.class));
        EmptyStateSource stateSource = mediator.getEmptyStateSource();
        // The loading state machine drives what the empty view shows; loading, fail, empty and
        // data all go through mEmptyStateSource.
        stateSource.setLoadingStateMachine(new EmptyStateSource.BitableLoadingStateMachine(this));
        mEmptyStateSource = stateSource;

        mNotSupportView = findViewById(R.id.not_support_view);
        mExceptionStatusBanner = findViewById(R.id.no_network_view);
    }

    private void initTitleBar() {
        mMainTitleBar = findViewById(R.id.main_title_bar);
        mMainTitleBar.setDividerVisible(false);
        mMainTitleBar.setRightVisible(true);
        // One dimension sets the width, the height and the margin of the title-bar actions.
        int size = getResources().getDimensionPixelSize(R.dimen.bitable_titlebar_action_size);
        mMainTitleBar.setActionSize(size, size);
        mMainTitleBar.setActionMargin(size);

        // initShareAction
        mShareImageAction = new CommonTitleBar.ImageAction(getResources().getDrawable(R.drawable.bitable_share_action_selector)) {
            @Override
            public void onAction(View v) {
                // Offline taps are ignored; the drawable is dimmed at the same time by
                // updateExceptionStatusBanner.
                if (isNetworkAvailable()) {

                    // Debounced per view so rapid taps do not open the share page twice.
                    if (ClickDebounceUtil.isClickAllowed(v)) {
                        // With a feed id the feed share route is used and gets the feed id and
                        // remind bundle; otherwise the doc share route is used; both then get the
                        // same token, url, title and permission-module extras.
                        RouteService routeService = getService(RouteService.class);
                        (!TextUtils.isEmpty(mDocFeedId)
                                ? routeService.createPostCard("/share/lark_feed/activity")
                                        .withString("doc_feed_id", mDocFeedId)
                                        .withBundle("remind_binder", mRemindBinder)
                                : routeService.createPostCard("/share/doc/activity"))
                                .withString("obj_token", getBaseToken())
                                .withInt("type", 8)
                                .withString("url", mUrl)
                                .withString("node_name", mTitle)
                                .withString("doc_content", "")
                                .withRequestCode(REQUEST_CODE_SHARE)
                                .withString("permission_module", getString(R.string.Bitable_BTModule_ModuleType))
                                .withTransition(0 ,0)
                                .navigate();
                    }
                }
            }
        };
        mMainTitleBar.addAction(mShareImageAction);

        // initMoreAction
        mMoreImageAction = new CommonTitleBar.ImageAction(getResources().getDrawable(R.drawable.bitable_more_action_selector)) {
            @Override
            public void onAction(View v) {
                if (isNetworkAvailable()) {
                    if (ClickDebounceUtil.isClickAllowed(v)) {
                        // Like share, the more panel opens only when online and after the debounce
                        // check.
                        mBitableMoreExecutor.show();
                    }
                }

            }
        };
        mMainTitleBar.addAction(mMoreImageAction);

        // initNavigation Titlebar
        mNavBarCustomTitleView = new NavBarCustomTitleView(getContext());
        // Tapping this custom title toggles the table menu, and it receives the menu's status
        // changes, as wired in initListener.
        mMainTitleBar.setCustomTitleView(mNavBarCustomTitleView);
    }

    private boolean isNetworkAvailable() {
        // Reads the current connection state on each call rather than the cached mNetworkState.
        return getService(ConnectionService.class).getNetworkState().isConnected();
    }

    private void initListener() {
        mNavBarCustomTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title works as the open/close switch for the table list.
                mTopTableMenuList.toggle();
            }
        });
        mTopTableMenuList.setTableMenuStatusChangeListener(mNavBarCustomTitleView);
        
        mSlideBottomRecyclerViewLayout.setOnAddNewViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new add flow drops any pending view id from an earlier add.
                mAddedViewId = null;
                mNewViewActionSheet = ActionSheetUtil.createIconTextSheet(getContext(), mIconTextModel,
                        new ActionSheetUtil.IActionSheetEvent<IconTextEntity>() {
                    @Override
                    public void onItemSelected(IconTextEntity data) {
                        mBitableReport.reportAddView(data.getType());
                        Log.logInfo(TAG, "addView type=" + data.getType());
                        // Types other than 0 and 1 add nothing; the -1 argument is passed through
                        // to the presenter as is.
                        if (data.getType() == 0) {
                            getPresenter().addView(getStateMachine().getCurrentTableId(), Model.View.ViewType.Grid, -1);
                        } else if (data.getType() == 1) {
                            getPresenter().addView(getStateMachine().getCurrentTableId(), Model.View.ViewType.Kanban, -1);
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    // 关闭新建视图面板
    public void closeNewViewActionSheet() {
        // Safe to call when the sheet was never created or is already closed; called when going
        // offline, hitting unsupported types, losing edit rights or losing the table.
        if (mNewViewActionSheet != null && mNewViewActionSheet.isShowing()) {
            mNewViewActionSheet.dismiss();
        }
    }

    @Override
    public void onContentScroll(int dx, int dy) {
        // A positive dy calls hideBottomBar, a negative one showBottomBar, and zero changes
        // nothing.
        if (dy > 0) {
            hideBottomBar();
        } else if (dy < 0) {
            showBottomBar();
        }
    }

    private void hideBottomBar() {
        // Hiding the bottom bar means opening the slide of this layout; showBottomBar closes it.
        mSlideBottomRecyclerViewLayout.openSlide();
    }

    private void showBottomBar() {
        mSlideBottomRecyclerViewLayout.closeSlide();
    }

    private void observeTimeZoneChange() {
        mTimezoneDetector = getService(LocaleService.class).getTimeZoneLiveData();
        // The service may return null, in which case no time-zone updates are forwarded.
        if (mTimezoneDetector != null) {
            mTimezoneDetector.observe(this, new Observer<TimeZone>() {
                @Override
                public void onChanged(@Nullable TimeZone newTimezone) {
                    Log.logDebug(TAG, "timezone changed, new timezone is " + newTimezone);
                    if (mViewFragment != null) {
                        mViewFragment.onTimeZoneChanged(newTimezone);
                    }
                }
            });
        }
    }

    private void initNetworkStateObserver() {
        LiveData<ConnectionService.NetworkState> networkLiveData =
                getService(ConnectionService.class).getNetworkStateLiveData();
        networkLiveData.observe(this, new Observer<ConnectionService.NetworkState>() {
            @Override
            public void onChanged(@Nullable ConnectionService.NetworkState networkState) {
                Log.logVerbose(TAG, "onChanged: state = " + networkState);
                // Null states are skipped, so mNetworkState keeps its last non-null value.
                if (networkState == null) {
                    return;
                }
                mNetworkState = networkState;
                // The cached state is stored before the banner update because
                // updateExceptionStatusBanner reads mNetworkState.
                updateExceptionStatusBanner();
                mSlideBottomRecyclerViewLayout.setNetworkState(networkState.isConnected());
                mTopTableMenuList.setNetworkState(networkState.isConnected());
                if (mViewFragment != null) {
                    mViewFragment.onNetworkChanged(networkState.isConnected());
                }
            }
        });
    }

    private void updateExceptionStatusBanner() {
        // Offline takes priority over the unsupported-type tip; example: offline with unsupported
        // types shows the offline title and tip at alpha 127.
        if (!mNetworkState.isConnected()) {
            mExceptionStatusBanner.setTitle(getString(R.string.Doc_Facade_Offline));
            mExceptionStatusBanner.setTip(getString(R.string.Bitable_BTModule_NoNetTips));
            mExceptionStatusBanner.setVisibility(View.VISIBLE);
            // Drawable alpha runs from 0 to 255, so 127 shows the share and more icons at about
            // half opacity while offline.
            updateActionAlphaValue(127);
            closeNewViewActionSheet();
        } else if (mTableHasNonsupportType) {
            mExceptionStatusBanner.setTitle("");
            mExceptionStatusBanner.setTip(getString(R.string.Bitable_BTModule_IncludeNoSupportDataType));
            mExceptionStatusBanner.setVisibility(View.VISIBLE);
            updateActionAlphaValue(255);
            closeNewViewActionSheet();
        } else {
            mExceptionStatusBanner.setVisibility(View.GONE);
            updateActionAlphaValue(255);
        }
    }

    private void updateActionAlphaValue(int alpha) {
        // Both actions are checked for null because this may run before initTitleBar has created
        // them.
        if (mMoreImageAction != null && mMoreImageAction.getDrawable() != null) {
            mMoreImageAction.getDrawable().setAlpha(alpha);
        }
        if (mShareImageAction != null && mShareImageAction.getDrawable() != null) {
            mShareImageAction.getDrawable().setAlpha(alpha);
        }
    }

    @Override
    public void updateTable(BaseWrapper baseWrapper) {
        Log.logDebug(TAG, "updateTable baseWrapper  " + baseWrapper);
        mBitableReport.startStage("base_to_table");
        // The table menu gets the tables in their display order and then refreshes the shown name.
        List<TableMetaWrapper> orderTableMetas = baseWrapper.getOrderTableMetas();
        mTopTableMenuList.setTableMetaList(orderTableMetas);
        mTopTableMenuList.refreshTableName();

        if (mNavBarCustomTitleView != null) {
            mTitle = baseWrapper.getName();
            String name;
            // An empty or null base name falls back to the unnamed-base string, and that shown
            // name is also what gets reported.
            if (TextUtils.isEmpty(mTitle)) {
                name = getResources().getString(R.string.Bitable_BTModule_UnnamedBase);
            } else {
                name = mTitle;
            }
            mNavBarCustomTitleView.setTitle(name);
            mBitableReport.setBaseName(name);
        }

        // The presenter decides whether the switch-table hint is due and calls showSwitchTableTips
        // if so.
        getPresenter().showSwitchTableTipsIfNeeded();
    }

    @Override
    public void showSwitchTableTips() {
        if (mRootView != null) {
            // The hint is placed just below the title view, using its current height, and
            // dismisses after 3500 ms.
            new SwitchTableHoverTipView.Builder(mRootView)
                    .setMarginTopPx(mNavBarCustomTitleView.getHeight())
                    .setDelayMs(3500)
                    .build();
        }
    }

    @Override
    public void updateView(TableWrapper tableWrapper) {
        mBitableReport.startStage("table_to_view");
        // The pending new view is switched to only once a table update contains it, so an update
        // that lacks it keeps it pending.
        if (!TextUtils.isEmpty(mAddedViewId) && tableWrapper.getView(mAddedViewId) != null) {
            getStateMachine().getController().switchView(mAddedViewId);
            mAddedViewId = null;
        }
        mSlideBottomRecyclerViewLayout.updateTable(tableWrapper);
        mTableWrapper = tableWrapper;
        // During the first open the report records the current view's type in lower case, for
        // example Grid becomes grid.
        if (mIsInFirstOpeningProcess && this.mTableWrapper.getView(getStateMachine().getCurrentViewId()) != null) {
            mBitableReport.setViewType(this.mTableWrapper.getView(getStateMachine().getCurrentViewId()).getType().name()
                    .toLowerCase());
        }
        // The fragment is chosen before onUpdateView so the update reaches the fragment that
        // matches the current view's type.
        switchViewTypeFragment(getStateMachine().getCurrentViewId());
        if (mViewFragment != null) {
            mViewFragment.onUpdateView(mTableWrapper);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The model service is attached on each resume and detached in onDestroy.
        getModelService().attach(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners and callbacks registered during create are released here so the services stop
        // calling back into a finished page.
        getModelService().detach(this);
        if (mMainPageHandler != null) {
            mMainPageHandler.unregisterListeners();
        }
        // An open bottom menu is closed through its own close handler before the fragment cache is
        // cleared.
        if (mSlideBottomRecyclerViewLayout.isSlideOpened()) {
            mSlideBottomRecyclerViewLayout.onMenuClosed();
        }

        // 清空缓存的Fragment
        mViewCache.clear();
        // Removes the session created in onBeforeCreate, using the id stored in the intent.
        getSessionManager().removeSession(getSessionId());
        InputMethodManagerUtils.INSTANCE.release(this);
        mListDataService.unRegisterChangeCallback(mDocDataListener);

        mExceptionManager.release();
    }

    @Override
    public boolean isInFirstOpeningProcess() {
        // Lets the state-machine handler know whether the first open is still running.
        return mIsInFirstOpeningProcess;
    }

    @Override
    public void onBackPressed() {
        // 关闭 SlideBottomMenu
        if (mSlideBottomRecyclerViewLayout.isSlideOpened()) {
            mSlideBottomRecyclerViewLayout.onMenuClosed();
            return;
        }

        // 关闭TableMenu
        if (mTopTableMenuList.isExpanded()) {
            mTopTableMenuList.toggle();
            return;
        }
        // Leaving during the first open is reported as a cancelled open; back presses that only
        // close a menu never reach this point.
        if (mIsInFirstOpeningProcess) {
            mBitableReport.reportOpenFinish("cancel", "NB1");
        }
        super.onBackPressed();
    }

    @Override
    public void switchTable(String tableId) {
        // Ends the base_to_table stage started in updateTable, then loads the chosen table.
        mBitableReport.endStage("base_to_table");
        getPresenter().fetchTable(tableId);
        Log.logInfo(TAG, "switchTable tableId =" + tableId);
    }

    @Override
    public void switchView(String tableId, String viewId) {
        // Ends the table_to_view stage started in updateView; the fragment type is chosen from
        // mTableWrapper before the fragment gets the table and the new view id.
        mBitableReport.endStage("table_to_view");
        switchViewTypeFragment(viewId);
        if (mViewFragment != null) {
            mViewFragment.onUpdateView(mTableWrapper);
            mViewFragment.onSwitchView(viewId);
        }
        Log.logInfo(TAG, "switchView viewId =" + viewId);
    }

    private void switchViewTypeFragment(String viewId) {
        // Does nothing when the id is empty, no table is loaded yet, or the table has no such
        // view; any type other than Grid or Kanban maps to UNKNWON and so to the not-supported
        // view.
        if (!TextUtils.isEmpty(viewId) && mTableWrapper != null && mTableWrapper.getView(viewId) != null) {
            if (mTableWrapper.getView(viewId).getType() == Model.View.ViewType.Grid) {
                switchViewFragment(FRAGMENT_GRID);
            } else if (mTableWrapper.getView(viewId).getType() == Model.View.ViewType.Kanban) {
                switchViewFragment(FRAGMENT_KANBAN);
            } else {
                switchViewFragment(UNKNWON);
            }
        }
    }

    @Override
    public void closeMainPage() {
        finish();
    }

    @Override
    public void currentTableDeleted() {
        closeNewViewActionSheet();
        // Losing the current table reloads the whole base, so a new table can be chosen from the
        // refreshed list.
        getPresenter().fetchBase(getStateMachine().getBaseToken());
    }

    @Override
    public void currentViewDeleted() {
        // Losing the current view reloads the current table, which is expected to bring a new
        // current view.
        getPresenter().fetchTable(getStateMachine().getCurrentTableId());
    }

    @Override
    public void updateTableData(String tableId) {
        // Passes the table id as the base argument along with true, unlike currentTableDeleted,
        // which passes the base token with no flag.
        getPresenter().fetchBase(tableId, true);
    }

    @Override
    public void updateViewData(String viewId) {
        getPresenter().fetchTable(viewId, true);
    }

    @Override
    public void permissionChange(PermissionInfo permissionInfo) {
        // The presenter is updated before the field, so anything it calls back during the update
        // still sees the previous permission.
        getPresenter().updatePermission(permissionInfo);
        mPermissionInfo = permissionInfo;
    }

    @Override
    public void refreshMainPage() {
        // Once the presenter reports the model change, both menus are reset and loading starts
        // again from the permission check.
        getPresenter().subscribeModelChange(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean initSuccess) throws Exception {
                mSlideBottomRecyclerViewLayout.reset();
                mTopTableMenuList.reset();

                getPresenter().checkPermission(getBaseToken(), mUrl);
            }
        });
    }

    @Override
    public void receiveJSError(String funcName, String errorString) {
        // A JS error during the first open ends it as a JS failure; every JS error is also
        // reported as an error.
        if (mIsInFirstOpeningProcess) {
            mIsInFirstOpeningProcess = false;
            mBitableReport.reportOpenFinish("jsFail", funcName);
        }
        mBitableReport.reportError("jsFail", funcName);
    }

    @Override
    public void loading() {
        // loading, fail, empty and data each switch the empty view's display through the same
        // state source.
        mEmptyStateSource.showLoading();
    }

    @Override
    public void fail(Throwable throwable) {
        mEmptyStateSource.showError(throwable);
        // Only the first failure during opening ends the open; the message may be null and is
        // reported as it is.
        if (mIsInFirstOpeningProcess) {
            mIsInFirstOpeningProcess = false;
            mBitableReport.reportOpenFinish("nativeFail", throwable.getMessage());
        }
        mBitableReport.reportError("nativeFail", throwable.getMessage());
    }

    @Override
    public void empty() {
        mEmptyStateSource.showEmpty();
    }

    @Override
    public void data(int permissionStatus) {
        // The permission status goes straight to the state source, which picks the result display
        // for it.
        mEmptyStateSource.showResult(permissionStatus);
    }

    @Override
    public void onPermissionChanged(boolean isEditable) {
        if (mViewFragment != null) {
            mViewFragment.onPermissionChanged(isEditable);
        }
        // Losing edit rights closes the add-view sheet so no new view can be started.
        if (!isEditable) {
            closeNewViewActionSheet();
        }
    }

    @Override
    public void onPermissionChanged(PermissionInfo permissionInfo) {
        mPermissionInfo = permissionInfo;
    }

    @Override
    public void tableHasNonsupportType(boolean tableHasNonSupportType) {
        // The flag is stored before the banner update, which reads it, and the bottom menu is
        // refreshed so it reflects the new state.
        mTableHasNonsupportType = tableHasNonSupportType;
        updateExceptionStatusBanner();
        if (mSlideBottomRecyclerViewLayout != null) {
            mSlideBottomRecyclerViewLayout.refreshState();
        }
    }

    @Override
    public void addViewFailed(String errorMsg) {
        // Clearing the pending id stops a later updateView from switching to a view that was never
        // created.
        mAddedViewId = null;
        Toast.show(getContext(), errorMsg, 0);
    }

    @Override
    public void addViewSucceed(AddViewResultWrapper addViewResultWrapper) {
        // The new id is stored before the controller hears of the added view, so the table update
        // that follows can switch to it.
        mAddedViewId = addViewResultWrapper.getViewId();
        getStateMachine().getController().onViewAdded(mAddedViewId);
        Log.logInfo(TAG,"addViewSucceed: " + mAddedViewId);
    }

    @Override
    public void showWaterMark() {
        final FrameLayout watermarkContainer = findViewById(R.id.water_mark_container);
        List<String> waterMarkContent = RecordCardUtils.getWaterMarkTexts(getStateMachine().getWaterMarkInfo());

        final float fontSize = getResources().getDimension(R.dimen.recordcard_watermark_font_size);
        final int bgColor = getResources().getColor(R.color.color_transparent);
        final int fontColor = getResources().getColor(R.color.recordcard_watermark_font);

        // Set as the container's foreground, so the watermark text is painted above its child
        // views.
        watermarkContainer.setForeground(new RecordCardWaterMarkBg(waterMarkContent, 0 - 10, fontSize, bgColor, fontColor));
    }

    @Override
    public PermissionInfo getCurrentPermission() {
        // May be null until a permission arrives through permissionChange or onPermissionChanged.
        return mPermissionInfo;
    }

    @Override
    public boolean hasNonsupportType() {
        return mTableHasNonsupportType;
    }

    @Override
    public void toast(@StringRes int resId) {
        Toast.show(this, getString(resId), 1);
    }
}
