/*
 * Shows documents in a pull-to-refresh RecyclerView, with subclasses supplying the adapter,
 * presenter and empty-state handling. onCreate gets services, creates the adapter and presenter,
 * and registers list-data and account callbacks that onDestroy unregisters. onCreateViewLazy then
 * builds the views, makes the presenter the refresh, load-more and retry listener, and starts
 * loading. The presenter drives the screen back through UICallback methods such as updateList, the
 * finish methods and dialogLoading. Clicks, swipe-menu actions and action-sheet choices become
 * route navigations, ListDataService calls and analytics events, and network state toggles the
 * offline row and gates online-only actions.
 */
package com.bytedance.ee.bear.list;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.DocsDataService;
import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.doc.DocUtil;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.contract.offline.OfflineDoc;
import com.bytedance.ee.bear.facade.common.empty.Config;
import com.bytedance.ee.bear.facade.common.empty.EmptyMediator;
import com.bytedance.ee.bear.facade.common.empty.EmptyStateSource;
import com.bytedance.ee.bear.facade.common.empty.EmptyView;
import com.bytedance.ee.bear.facade.common.lazy.LazyFragment;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.facade.common.widget.recyclerview.DigitDanceHeader;
import com.bytedance.ee.bear.facade.common.widget.recyclerview.DocsLinearLayoutManager;
import com.bytedance.ee.bear.facade.common.widget.recyclerview.LoadMoreFooter;
import com.bytedance.ee.bear.facade.common.widget.recyclerview.SwipeMenuLayout;
import com.bytedance.ee.bear.list.analysis.SlideAnalytic;
import com.bytedance.ee.bear.list.personal.DocDragWrapper;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.bear.widget.ActionSheet;
import com.bytedance.ee.bear.widget.dialog.LoadingDialog;
import com.bytedance.ee.bear.widgets.BaseRecyclerView;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.ClipboardUtil;
import com.bytedance.ee.util.EncriptUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Generic over presenter and adapter so getPresenter and getListAdapter return each subclass's
 * concrete types. The fragment itself is the click, menu, drag and UI callback for both.
 */
public abstract class ListFragment<P extends ListPresenter, D extends ListAdapter> extends LazyFragment implements View
    .OnClickListener, DocDragCallback, ListAdapter.OnItemClickListener,
        ListAdapter.OnMenuItemClickListener, StatisticsAble, UICallback {
    /**
     * Compared with the trimmed name of a type 2 document in onMenuDelConfirmClick. A match opens
     * the debug route instead of deleting.
     */
    public static final String DEBUG_MARK = "!~!~193278~!~!";
    public static final int TYPE_NONE = -1;
    /**
     * Last index preloadDocs uses when no visible range is known. Positions 0 to 8 are then
     * considered, so at most nine items.
     */
    private static final int SYNC_NUM = 8;
    private static final String TAG = "ListFragment";
    protected ListDataService mListDataService;
    protected ConnectionService mConnectionService;
    protected P mPresenter;
    protected SmartRefreshLayout mRefreshLayout;
    protected EmptyView mEmptyView;
    protected EmptyMediator mEmptyMediator;
    protected BaseRecyclerView mRecyclerView;
    protected D mAdapter;
    protected NetService mNetService;
    protected ListDataMoveChangeListener mMoveChangeListener;
    /**
     * Reported as folder_level in item tracking. A null or empty value reports 0.
     */
    protected String mDepIndex;
    protected RenameWrapper mRenameWrapper;
    protected DocDragWrapper mDocDragWrapper;
    protected Context mContext;
    protected RouteService mRouterService;
    /**
     * Built in the constructor, given the presenter in onCreateViewLazy, and attached to
     * OfflineOperationProxy each time the fragment becomes visible.
     */
    protected OfflineOperationWrapper mOfflineOperationWrapper;
    private DocsDataService mDocsDataService;
    private DocsLinearLayoutManager mDocsLinearLayoutManager;
    /**
     * Created lazily by setEnableDrag(true) and discarded by setEnableDrag(false).
     */
    private RecyclerViewItemDragListener mOnItemDragListener;
    private DomainService mDomainService;
    private AccountService mAccountService;
    private AccountService.AccountChangeUICallback mAccountChangeUiCallback;
    private LoadingDialog mLoadingDialog;
    /**
     * Set through setParentSpaceId. It is compared with a folder's space id when sharing, to flag
     * a shared sub folder.
     */
    private String mParentSpaceId;
    /**
     * Replaced by the account change callback and passed to analytics. generateItemTracking checks
     * it for null before use.
     */
    protected AccountService.Account mAccount;

    /**
     * Only the offline wrapper is built here, from services, before onCreate runs. Its presenter
     * is supplied later in onCreateViewLazy.
     */
    public ListFragment() {
        super();
        mOfflineOperationWrapper = new OfflineOperationWrapper(
            getService(NetService.class),
            getService(AccountService.class),
            getService(ConnectionService.class),
            getService(DocsDataService.class),
            getService(ListDataService.class));
    }

    @Override
    @SuppressLint("CheckResult")
    public void onCreate(Bundle savedInstanceState) {
        Log.logVerbose(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);

        // Adapter and presenter are created before anything else. reportSlideEvent and
        // addSyncState, at the end of onCreate, install listeners on the adapter, and view setup
        // later depends on both.
        mAdapter = createListAdapter();
        mPresenter = createPresenter();
        mContext = getContext();
        mConnectionService = getService(ConnectionService.class);
        // The listener instance is kept in a field because onDestroy must unregister the same
        // object.
        mMoveChangeListener = new ListDataMoveChangeListener(this);
        getService(ListDataService.class).registerChangeCallback(mMoveChangeListener);
        mRouterService = getService(RouteService.class);
        mDocsDataService = getService(DocsDataService.class);
        mListDataService = getService(ListDataService.class);
        mNetService = getService(NetService.class);
        mDomainService = getService(DomainService.class);
        mAccountService = getService(AccountService.class);
        mAdapter.setAnalyticService(getService(AnalyticService.class));
        mAdapter.setLanguage(getService(LocaleService.class).getLanguageTag());
        // Keeps mAccount and the adapter's account in step whenever the account changes on the UI
        // side.
        mAccountChangeUiCallback = new AccountService.AccountChangeUICallback() {
            @Override
            public void onChangeInUi(@NonNull AccountService.Account grantorAccount) {
                mAccount = grantorAccount;
                mAdapter.setAccount(grantorAccount);
            }
        };
        // Paired with unregisterChangeCallback in onDestroy.
        mAccountService.registerChangeCallback(mAccountChangeUiCallback);
        reportSlideEvent();
        addSyncState();
    }

    /**
     * Offline adds the offline state row and disables pull-to-refresh; online clears both. The
     * adapter's loading-more flag then follows the current state, and a full notify redraws every
     * row.
     */
    protected void checkConnection(ConnectionService.NetworkState networkState) {
        if (!networkState.isConnected()) {
            addHeaderView();
        } else {
            removeHeaderView();
        }
        mAdapter.setLoadingMore(isNetworkAvailable());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Requires mPresenter to be set already. The presenter becomes the retry, send-request,
     * refresh, load-more and multi-purpose listener.
     */
    protected void initView(View contentView) {
        mRefreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.list_refresh_layout);
        mRecyclerView = (BaseRecyclerView) mRefreshLayout.findViewById(R.id.list_recycler_view);
        mRefreshLayout.setRefreshFooter(new LoadMoreFooter(getContext()));
        mEmptyView = (EmptyView) contentView.findViewById(R.id.list_no_data_tip);
        mEmptyView.setOnRetryListener(mPresenter);
        mEmptyView.setSendRequestListener(mPresenter);
        mRefreshLayout.setEnableLoadmore(true);
        mRefreshLayout.setOnRefreshListener(mPresenter);
        mRefreshLayout.setOnLoadmoreListener(mPresenter);
        mRefreshLayout.setOnMultiPurposeListener(new ListMultiPurposeListener(mPresenter));
        // Only a DigitDanceHeader receives the custom tip text. Other header types are left
        // unchanged.
        if (mRefreshLayout.getRefreshHeader() instanceof DigitDanceHeader) {
            String custom = getTipByFileType();
            ((DigitDanceHeader) mRefreshLayout.getRefreshHeader()).setCustomText(custom);
        }
        // The FPS monitor is tagged with the subclass's statistics name.
        mRecyclerView.startFpsMonitor("Docs_" + getStatisticsName());
    }

    @Override
    protected void onCreateViewLazy(@Nullable Bundle savedInstanceState) {
        // Runs after onCreate, and the order matters. The UI callback is set before views exist,
        // the empty mediator needs mEmptyView from initView, and startLoadData comes last so
        // results reach a wired adapter.
        super.onCreateViewLazy(savedInstanceState);
        Log.logVerbose(TAG, "onCreateView");
        mPresenter.setUICallback(this);
        ViewGroup content = setCustomContentView();
        initView(content);

        Config emptyConfig = getEmptyConfig();
        if (emptyConfig != null) {
            mEmptyView.setConfig(emptyConfig);
        }
        mEmptyMediator = new EmptyMediator(getContext().getApplicationContext(), this,
                mEmptyView, getEmptyContentView(), getService(LocaleService.class));

        mEmptyMediator.getEmptyStateSource().observe(this, new Observer<EmptyStateSource.EmptyState>() {
            @Override
            public void onChanged(@Nullable EmptyStateSource.EmptyState emptyState) {
                // Null states are ignored. States of type 5 or 6 also clear the presenter's cache
                // before the subclass handles the state.
                if (emptyState == null) {
                    return;
                }
                if (emptyState.getType() == 5 || emptyState.getType() == 6) {
                    mPresenter.removeFromCache();
                }
                onEmptyStateChange(emptyState);
            }
        });
        // The presenter publishes empty states into the same source that the observer above
        // watches.
        mPresenter.setEmptyStateSource(mEmptyMediator.getEmptyStateSource());

        mDocsLinearLayoutManager = new DocsLinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mDocsLinearLayoutManager);
        // When a scroll comes to rest, the listener calls preloadDocs through a weakly held
        // callback.
        mRecyclerView.addOnScrollListener(new ScrollLoadMoreListener(this));
        mAdapter.setLayoutManager(mDocsLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
        mAdapter.setMenuItemClickListener(this);
        // Each network change reruns checkConnection; null values are skipped.
        mConnectionService.getNetworkStateLiveData().observe(this, new Observer<ConnectionService.NetworkState>() {
            @Override
            public void onChanged(@Nullable ConnectionService.NetworkState networkState) {
                Log.logVerbose(TAG, "onChanged: state = " + networkState);
                if (networkState == null) {
                    return;
                }
                checkConnection(networkState);
            }
        });

        mRenameWrapper = new RenameWrapper(this, mRecyclerView, mPresenter);
        mDocDragWrapper = new DocDragWrapper(this, this.mRecyclerView, mPresenter);
        // Logs rather than failing when the wrapper is absent.
        if (mOfflineOperationWrapper != null) {
            mOfflineOperationWrapper.setPresenter(mPresenter);
        } else {
            Log.logDebug(TAG, "setPresenter: mOfflineOperationWrapper is null");
        }

        mPresenter.startLoadData();
    }

    /**
     * View that the empty mediator pairs with the empty view. Subclasses may return a different
     * one.
     */
    protected View getEmptyContentView() {
        return mRefreshLayout;
    }


    /**
     * Inflated without a parent, then set as the content view. The returned group is the one
     * initView searches for the refresh layout and empty view.
     */
    protected ViewGroup setCustomContentView() {
        FrameLayout contentView = (FrameLayout) mInflater.inflate(R.layout.list_doc_list, null, false);
        setContentView(contentView);
        return contentView;
    }

    @NonNull
    protected String getTipByFileType() {
        // Defaults to the document tip. A FILTER_TYPE argument equal to folder, in any letter
        // case, selects the folder tip instead.
        String custom = getString(R.string.Doc_List_RefreshDocTips);
        if (getArguments() != null && "folder".equalsIgnoreCase(getArguments().getString("FILTER_TYPE"))) {
            custom = getString(R.string.Doc_List_FolderRefreshTips);
        }
        return custom;
    }

    protected void setEnableDrag(boolean enableDrag) {
        // Removing before adding leaves exactly one registration even if true is passed
        // repeatedly. Passing false removes and drops the listener, so the next true builds a new
        // one.
        if (enableDrag) {
            if (mOnItemDragListener == null) {
                mOnItemDragListener = new RecyclerViewItemDragListener(getActivity(), this);
            }
            this.mRecyclerView.removeOnItemTouchListener(mOnItemDragListener);
            this.mRecyclerView.addOnItemTouchListener(mOnItemDragListener);
        } else {
            this.mRecyclerView.removeOnItemTouchListener(mOnItemDragListener);
            mOnItemDragListener = null;
        }
    }

    private void reportSlideEvent() {
        // Forwards each swipe-menu scroll change to onMenuStateChanged.
        getListAdapter().setMenuScrollChangeListener(new ListAdapter
                .OnMenuScrollChangeListener() {
            @Override
            public void onMenuScrollChange(Document document, boolean isMore) {
                onMenuStateChanged(document, isMore);
            }
        });
    }

    private void addSyncState() {
        // When the adapter reports a sync change, the presenter removes that document. The event
        // is ignored if no presenter exists yet.
        getListAdapter().setSyncChangeListener(new ListAdapter.OnSyncChangeListener() {
            @Override
            public void onSyncChanged(Document document) {
                if (mPresenter == null) {
                    return;
                }
                mPresenter.removeDocument(document);
            }
        });
    }


    /**
     * Reports a slide analytic only when the menu opens into the more state.
     */
    public void onMenuStateChanged(Document document, boolean isMore) {
        if (isMore) {
            AnalyticService analyticService = getService(AnalyticService.class);
            SlideAnalytic.Companion.startReportWithMap(analyticService, mAccount, document, getModuleMap());
        }
    }

    /**
     * Default is an empty map; subclasses add the module and sub_module keys read by analytics and
     * the share routes. A new map is returned on every call, so callers may add entries to it.
     */
    protected HashMap<String, String> getModuleMap() {
        HashMap<String, String> moduleMap = new HashMap<>();
        return moduleMap;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible refreshes the connection UI once the adapter exists, and attaches this
        // fragment's offline wrapper to the proxy. Becoming hidden cancels any rename, closes the
        // cached open swipe menu and resets dragging.
        if (isVisibleToUser) {
            if (mAdapter != null && mConnectionService != null) {
                checkConnection(mConnectionService.getNetworkState());
            }
            OfflineOperationProxy.attach(mOfflineOperationWrapper);
            Log.logDebug(TAG, "ListFragment visible to user. " + this.getClass().getSimpleName());
        } else {
            if (mRenameWrapper != null) {
                mRenameWrapper.cancelRename();
            }
            if (SwipeMenuLayout.getViewCache() != null) {
                SwipeMenuLayout.getViewCache().closeMenu();
            }
            if (mDocDragWrapper != null) {
                mDocDragWrapper.resetDrag();
            }
            Log.logDebug(TAG, "ListFragment invisible to user." + this.getClass().getSimpleName());
        }
    }

    @Override
    protected void onPauseLazy() {
        // Does the same cleanup as hiding, then stops the presenter. onResumeLazy restarts it
        // after rechecking the network.
        super.onPauseLazy();
        if (mRenameWrapper != null) {
            mRenameWrapper.cancelRename();
        }
        if (SwipeMenuLayout.getViewCache() != null) {
            SwipeMenuLayout.getViewCache().closeMenu();
        }
        if (mDocDragWrapper != null) {
            mDocDragWrapper.resetDrag();
        }
        mPresenter.onStop();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        checkConnection(mConnectionService.getNetworkState());
        mPresenter.onStart();
    }

    @Override
    public void onDestroy() {
        // Releases the presenter and unregisters both callbacks that onCreate registered.
        super.onDestroy();
        mPresenter.onDestroy();
        getService(ListDataService.class).unRegisterChangeCallback(mMoveChangeListener);
        mAccountService.unregisterChangeCallback(mAccountChangeUiCallback);
    }


    /**
     * Empty hooks; subclasses override them when they need the events.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onStateChange(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    public void setRefreshEnable(boolean enable) {
        Log.logDebug(TAG, "setRefreshEnable:" + enable);
        // The null check lets presenter callbacks arrive before initView without failing.
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableRefresh(enable);
        }
    }

    public void setLoadMoreEnable(boolean enable) {
        Log.logDebug(TAG, "setLoadMoreEnable:" + enable);
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableLoadmore(enable);
        }
    }

    @Override
    public void addHeaderView() {
        // Any non-null object marks the adapter offline. Refresh stays disabled until
        // removeHeaderView.
        mAdapter.setOfflineState(new Object());
        setRefreshEnable(false);
    }

    public void removeHeaderView() {
        mAdapter.clearOfflineState();
        setRefreshEnable(true);
    }

    /**
     * Final, so subclasses customise clicks by overriding handleItemClick instead.
     */
    @Override
    public final void onItemClick(View v, int position, Document doc) {
        handleItemClick(position, doc);
    }

    protected abstract void onEmptyStateChange(EmptyStateSource.EmptyState emptyState);

    protected void handleItemClick(int position, Document doc) {
        // Returns early on a null doc, when ClickUtil rejects the click, or when the adapter has
        // no list or a null item at the position. The adapter's item at position picks the route
        // by type: 2 doc, 3 sheet, 0 folder, 8 bitable. Other types only report the click.
        if (doc == null) {
            return;
        }
        if (!ClickUtil.isFastClick()) {
            Log.logInfo(TAG, "onItemClick() invalid click");
            return;
        }
        Log.logInfo(TAG, doc.toString());
        List<Document> mDocuments = mAdapter.getDocuments();
        if (mDocuments == null) {
            return;
        }
        Document document = mDocuments.get(position);
        Log.logInfo(TAG, "onItemClick: doc=" + document);
        if (document == null) {
            return;
        }
        // Click tracking runs for every item that passes the checks, before any navigation.
        startReportClickListItem(doc);
        if (2 == document.getType()) {
            getPostCardToDoc(getDocUrl(doc), doc)
                    .navigate();
            // Open-file timing starts only for doc and sheet items.
            startReport("doc");
        } else if (3 == document.getType()) {
            getPostCardToSheet(getDocUrl(doc), document)
                    .navigate();
            startReport("sheet");
        } else if (0 == document.getType()) {
            getPostCardToFolder(document).navigate();
        } else if (8 == document.getType()) {
            DocUtil.openBitable(getService(DomainService.class), getDocUrl(doc), document.getDisplayName(getContext()),
                    document.getObjToken(), document.isExternal(), mRouterService);
        }
    }

    /**
     * The folder route carries token, display name, space id and the current module.
     */
    protected RouteService.PostCard getPostCardToFolder(Document document) {
        return mRouterService.createPostCard("/list/folder/activity")
                .withString("node_path", document.getToken())
                .withString("node_name", document.getDisplayName(getContext()))
                .withString("parent_space_id", document.getSpaceId())
                .withString("current_module", getCurrentModule());
    }

    /**
     * Falls back to the fake token when the object token is empty. It differs from the doc card
     * only in its detail_action.
     */
    protected RouteService.PostCard getPostCardToSheet(String url, Document document) {
        return mRouterService.createPostCard("/doc/detail/activity")
                .withString("url", url)
                .withString("node_name", document.getDisplayName(getContext()))
                .withBoolean("is_external", document.isExternal())
                .withString("detail_action", "action_sheet_open")
                .withString("obj_token", !TextUtils.isEmpty(document.getObjToken())
                        ? document.getObjToken() : document.getFakeToken())
                .withString("space_id", document.getSpaceId());
    }

    protected RouteService.PostCard getPostCardToDoc(String url, Document document) {
        return mRouterService.createPostCard("/doc/detail/activity")
                .withString("url", url)
                .withString("node_name", document.getDisplayName(getContext()))
                .withBoolean("is_external", document.isExternal())
                .withString("detail_action", "action_doc_open")
                .withString("obj_token", !TextUtils.isEmpty(document.getObjToken())
                        ? document.getObjToken() : document.getFakeToken())
                .withString("space_id", document.getSpaceId());
    }

    /**
     * The default is non-empty, so click tracking runs unless a subclass returns an empty module.
     */
    protected String getCurrentModule() {
        return "unknown";
    }

    /**
     * Returning null keeps the EmptyView's own config.
     */
    protected Config getEmptyConfig() {
        return null;
    }

    @Override
    public void onDocDelete(Document doc, int position, boolean isSucceed) {
        // Offline always shows the no-network failure toast. Online, isSucceed picks the success
        // or failure toast.
        if (!isNetworkAvailable()) {
            Toast.showFailureText(mContext, getResources().getString(R.string.Doc_List_DeleteFailedNoNet), 0);
        } else {
            if (isSucceed) {
                Toast.showSuccessText(mContext, getResources().getString(R.string.Doc_List_DeleteSuccessfully), 0);
            } else if (!isSucceed) {
                Toast.showFailureText(mContext, getResources().getString(R.string.Doc_List_DeleteFailedNoNet), 0);
            }
        }
    }

    private void initLoadingDialog() {
        // Creates one dialog lazily and reuses it for both delete and dialogLoading.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
    }

    private void handleAddOrMove(Document document, String operateType) {
        // The folder picker opens only when online, but the analytic is reported either way.
        // folder_select_add maps to addto, folder_select_move to moveto, and any other type to an
        // empty action.
        if (!isNetworkAvailable()) {
            Toast.showFailureText(mContext, getResources().getString(R.string.Doc_List_OperateFailedNoNet), 0);
        } else {
            addOrMove(document, operateType);
        }
        HashMap<String, String> map = getModuleMap();
        if (null != map) {
            String action = "";
            if (TextUtils.equals(operateType, "folder_select_add")) {
                action = "addto";
            } else if (TextUtils.equals(operateType, "folder_select_move")) {
                action = "moveto";
            }
            SlideAnalytic.Companion.reportLeftSlideClickEvent(getService(AnalyticService.class), mAccount, action, document,
                    map.get("module"), null, map.get("sub_module"));
        }
    }

    @Override
    public final void onMenuMoreClick(View view, int pos, Document document) {
        // The url is filled in first so the handler, and later actions such as copy link, can read
        // it.
        document.setUrl(getDocUrl(document));

        handleMenuMoreClick(view, document, pos);
    }

    public void setParentSpaceId(String parentSpaceId) {
        // Must run after onCreate, because it writes to the adapter.
        mParentSpaceId = parentSpaceId;
        // 父 space id 为空时不具备分享的功能
        mAdapter.setShareIconEnabled(!TextUtils.isEmpty(parentSpaceId));
    }

    @Override
    public final void onMenuShareClick(View view, int pos, Document document) {
        // Sets the url, then refuses with a toast when offline. Folders (type 0) go to the folder
        // share route and other types to the doc share route, and the share analytic is reported
        // after navigating.
        document.setUrl(getDocUrl(document));
        if (!isNetworkAvailable()) {
            Toast.showFailureText(getContext(), getString(R.string.Doc_List_OperateFailedNoNet), 0);
            return;
        }
        if (document.getType() == 0) {
            // True only when a parent space id is set and equals the folder's own space id. For
            // example, parent s and folder space s give true; an empty parent gives false.
            boolean isShareSubFolder = !TextUtils.isEmpty(mParentSpaceId) && mParentSpaceId.equals(document.getSpaceId
                    ());
            mRouterService.createPostCard("/share/folder/activity")
                    .withString("token", document.getToken())
                    .withString("folder_create_time", document.getCreateTime())
                    .withString("folder_create_uid", document.getCreateUid())
                    .withString("space_id", document.getSpaceId())
                    .withBoolean("folder_is_share_sub_folder", isShareSubFolder)
                    .withInt("type", document.getType())
                    .withString("url", document.getUrl())
                    .withString("node_name", document.getDisplayName(getContext()))
                    .withString("permission_module", getModuleMap().get("module"))
                    .withString("permission_sub_module", getModuleMap().get("sub_module"))
                    .withTransition(0, 0).navigate();
        } else {
            mRouterService.createPostCard("/share/doc/activity")
                    .withString("obj_token", document.getObjToken())
                    .withInt("type", document.getType())
                    .withString("url", document.getUrl())
                    .withBoolean("is_at_list", true)
                    .withString("node_name", document.getDisplayName(getContext()))
                    .withString("creator_tenant_id", document.getCreatorTenantId())
                    .withBoolean("is_external", document.isExternal())
                    .withString("permission_module", getModuleMap().get("module"))
                    .withString("permission_sub_module", getModuleMap().get("sub_module"))
                    .withTransition(0, 0).navigate();
        }
        handleMenuShareClick(view, document, pos);

    }

    /**
     * The presenter drops every listed token from the list after a move.
     */
    public void onMoveSuccess(List<String> tokens) {
        mPresenter.removeDocsByToken(tokens);
    }

    public void onDeleteSuccess(String needRemoveToken, String objToken) {
        Log.logDebug(TAG, "onDeleteSuccess()... token = " + needRemoveToken + ", objToken = " + objToken);
        // The presenter deletes by both the list token and the object token.
        mPresenter.deleteDocByIds(needRemoveToken, objToken);
    }

    public void onDocumentRename(String token, String newName) {
        mPresenter.updateDocTitle(token, newName);
    }

    @Override
    public final void onMenuDelConfirmClick(View view, int pos, Document document) {
        // A type 2 document whose trimmed name equals DEBUG_MARK opens the debug route in a new
        // task. Any other document shows the loading dialog and is deleted with fromTrash set to
        // false.
        if (document.getType() == 2 && document.getName() != null && TextUtils.equals(document
                .getName().trim(), DEBUG_MARK)) {
            mRouterService.createPostCard("/debug/activity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigate();
        } else {
            initLoadingDialog();
            mLoadingDialog.showLoading();
            handleMenuDelClick(document, pos, false);
        }

    }

    private String getDocUrl(Document document) {
        return "https://" + mDomainService.getMainHost() + mDomainService.getFullPath(document.getRoutePath());
    }

    /**
     * 上报点击列表元素事件，
     * 记录的信息包括：
     * 1. 首页module
     * 2. 分层module
     * 3. 文件类型
     * 4. 脱敏后的文件id
     * 5. 脱敏后的文件租户id
     * 6. 文件是否跨组织
     * 7. 文件最后打开时间 （分段）
     * 8. 文件所在的levle
     *
     * @param document 被点击的文档
     */
    protected void startReportClickListItem(Document document) {
        AnalyticService analyticService = getService(AnalyticService.class);

        // Errors during tracking, such as an unparsable open time, are logged and do not block the
        // click.
        try {
            if (!TextUtils.isEmpty(getCurrentModule())) {
                analyticService.trackEventExt("click_list_item", generateItemTracking(document));
            }
        } catch (Exception e) {
            Log.logError(TAG, "startReport: error", e);
        }
    }

    public HashMap<String, String> generateItemTracking(Document document) {
        // Starts from the module map or a new map, then adds the encrypted token, the encrypted
        // creator tenant, a cross-tenant flag and the open-time group.
        HashMap<String, String> analyticParams = getModuleMap();
        if (analyticParams == null) {
            analyticParams = new HashMap<>();
        }
        String currentModule = getCurrentModule();
        String filterType = getFilterType();
        String tokenEncryption = EncriptUtil.encrypt(document.getToken());
        analyticParams.put("file_type", document.getTypeName());
        analyticParams.put("file_id", tokenEncryption);
        // An empty tenant id is stored as empty rather than encrypted.
        analyticParams.put("file_tenant_id", TextUtils.isEmpty(document.getCreatorTenantId()) ? "" :
                EncriptUtil.encrypt(document.getCreatorTenantId()));
        // The cross-tenant flag is added only when an account is known. It is true when the
        // account tenant differs from the creator tenant.
        if (mAccount != null) {
            analyticParams.put("file_is_cross_tenant", String.valueOf(!TextUtils.equals(mAccount.tenantId,
                    document.getCreatorTenantId())));
        }
        String group = "";
        // Open time is read as seconds and scaled to milliseconds. With T the start of today, s
        // gives today when s*1000 > T, yesterday when s*1000 > T - 86,400,000, and earlier
        // otherwise. A missing time leaves the group empty.
        if (!TextUtils.isEmpty(document.getOpenTime())) {
            long openTimestamp = Long.parseLong(document.getOpenTime());
            if (openTimestamp * 1000 > getTimesmorning()) {
                group = "today";
            } else if (openTimestamp * 1000 > getYesterdaymorning()) {
                group = "yesterday";
            } else {
                group = "earlier";
            }
        }
        // A null or empty depth reports level 0.
        analyticParams.put("folder_level", TextUtils.isEmpty(mDepIndex) ? String.valueOf(0) : mDepIndex);
        analyticParams.put("group", group);
        return analyticParams;
    }

    /**
     * Start of the current day in the default time zone, as epoch milliseconds, found by zeroing
     * hour, minute, second and millisecond.
     */
    public static long getTimesmorning() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime().getTime();
    }

    /**
     * Exactly 86,400,000 ms (24 hours) before getTimesmorning.
     */
    public static long getYesterdaymorning() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(getTimesmorning() - 1000 * 60 * 60 * 24);
        return cal.getTime().getTime();
    }

    private void startReport(String type) {
        AnalyticService analyticService = getService(AnalyticService.class);
        // Starts two collections: open_file with start time and file type, and openDoc with start
        // time. Both use elapsedRealtime, so the timing does not depend on the wall clock.
        analyticService.beginCollectData("open_file");
        analyticService.collectData("open_file", "start_time", String.valueOf(SystemClock
                .elapsedRealtime()));
        analyticService.collectData("open_file", "file_type", type);
        analyticService.beginCollectData("openDoc");
        analyticService.collectData("openDoc", "start_time", String.valueOf(SystemClock
                .elapsedRealtime()));
    }

    @Override
    public void dialogLoading(boolean show) {
        // Ensures the dialog exists before showing or hiding it.
        initLoadingDialog();
        if (show) {
            mLoadingDialog.showLoading();
        } else {
            mLoadingDialog.hideLoading();
        }
    }

    public boolean isNetworkAvailable() {
        // Depends on mConnectionService, which is set in onCreate.
        ConnectionService.NetworkState state = mConnectionService.getNetworkState();
        return state.isConnected();
    }

    protected void handleMenuDelClick(Document document, int pos, boolean fromTrash) {
        // The presenter performs the delete and reports back through callbacks. The delete
        // analytic is sent at once, whatever the outcome.
        mPresenter.deleteDocWithCallback(document, pos, fromTrash);
        HashMap<String, String> map = getModuleMap();
        if (null != map) {
            SlideAnalytic.Companion.reportLeftSlideClickEvent(getService(AnalyticService.class), mAccount, "delete", document,
                    map.get("module"), null, map.get("sub_module"));
        }
    }

    protected void handleMenuMoreClick(View view, Document document, int pos) {
        // The base version only reports the more analytic.
        HashMap<String, String> map = getModuleMap();
        if (null != map) {
            SlideAnalytic.Companion.reportLeftSlideClickEvent(getService(AnalyticService.class), mAccount, "more", document,
                    map.get("module"), null, map.get("sub_module"));
        }
    }

    protected void handleMenuShareClick(View view, Document document, int pos) {
        HashMap<String, String> map = getModuleMap();
        if (null != map) {
            SlideAnalytic.Companion.reportLeftSlideClickEvent(getService(AnalyticService.class), mAccount, "share", document,
                    map.get("module"), null, map.get("sub_module"));
        }
    }

    protected void handleMenuRenameClick(View view, Document document, int pos) {
        // Rename starts only when online; the rename analytic is reported either way.
        if (isNetworkAvailable()) {
            mRenameWrapper.startRename(view, document, pos);
        } else {
            Toast.showFailureText(mContext, getResources().getString(R.string.Doc_List_OperateFailedNoNet), 0);
        }
        HashMap<String, String> map = getModuleMap();
        if (null != map) {
            SlideAnalytic.Companion.reportLeftSlideClickEvent(getService(AnalyticService.class), mAccount, "rename", document,
                    map.get("module"), null, map.get("sub_module"));
        }
    }

    protected final D getListAdapter() {
        return mAdapter;
    }

    protected final P getPresenter() {
        return mPresenter;
    }

    /**
     * Default filter type is empty.
     */
    protected String getFilterType() {
        return "";
    }

    abstract protected D createListAdapter();

    abstract protected P createPresenter();

    protected void addOrMove(Document document, String addOrMove) {
        // A folder with both a space id and a link token is moved by its link token; everything
        // else uses its own token. For example, type 0 with space s and link L gives src_token L,
        // while a doc always gives its token.
        String srcToken = document.getType() == 0 && !TextUtils.isEmpty(document.getSpaceId())
                && !TextUtils.isEmpty(document.getLinkToken()) ? document.getLinkToken()
                : document.getToken();
        mRouterService.createPostCard("/folder/select/activity")
                .withString("operate_type", addOrMove)
                .withString("src_token", srcToken)
                .withString("src_parent_token", document.getParentToken())
                .withString("src_obj_type", String.valueOf(document.getType()))
                .navigate();
    }

    @Override
    public void onLoadFailure() {
        Log.logDebug(TAG, "onLoadFailure");
        // Ends both the refresh and the load-more animation, so neither keeps spinning after a
        // failed load.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void updateList(List<Document> documents) {
        // Replaces the adapter's list and redraws every row.
        getListAdapter().setDocuments(documents);
        getListAdapter().notifyDataSetChanged();
    }

    protected void showActionSheet(Document document, int pos, String operateType) {
        // Builds a sheet with star, pin, optional rename and add/move, and copy link, plus a
        // cancel handler. Reads mAccount's tenant id to decide whether add is allowed.
        String tenantId = mAccount.tenantId;
        int actionStrId = -1;
        // Add is offered when the account has no tenant or the creator tenant matches; otherwise
        // actionStrId becomes -1 and the item is left out. Move is always offered, and other
        // operate types offer neither.
        if (TextUtils.equals(operateType, "folder_select_add")) {
            actionStrId = R.string.Doc_Facade_AddTo;
            // 其他租户创建的文档不显示添加选项
            if (TextUtils.isEmpty(tenantId) || TextUtils.equals(document.getCreatorTenantId(), tenantId)) {
                actionStrId = R.string.Doc_Facade_AddTo;
            } else {
                actionStrId = -1;
            }
        } else if (TextUtils.equals(operateType, "folder_select_move")) {
            actionStrId = R.string.Doc_Facade_MoveTo;
        }

        // Labels flip with the document's current star and pin state.
        int starId = document.isStarred() ? R.string.Doc_Facade_RemoveStar : R.string.Doc_Facade_AddToFavorites;
        int pinId = document.isPinned() ? R.string.Doc_Facade_RemovePin : R.string.Doc_List_AddPin;
        ActionSheet smallActionSheet = ActionSheet.create(getContext());

        smallActionSheet.addItem(starId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleStar(document);
            }
        });

        smallActionSheet.addItem(pinId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePin(document);
            }
        });

        // Online adds rename for folders, plus add/move when allowed. Offline shows the same
        // entries disabled. Star, pin and copy link appear in both cases.
        if (isNetworkAvailable()) {
            if (document.getType() == 0) {
                smallActionSheet.addItem(R.string.Doc_Facade_Rename, v -> {
                    if (mAdapter != null && mAdapter.menuItemClickListener != null) {
                        // The row view at pos is looked up at tap time. findViewByPosition returns
                        // null if that row is not laid out.
                        View renameView = mRecyclerView.getLayoutManager().findViewByPosition(pos);
                        handleMenuRenameClick(renameView, document, pos);
                    }
                });
            }
            if (actionStrId != -1) {
                smallActionSheet.addItem(actionStrId, view -> handleAddOrMove(document, operateType));
            }
        } else {
            if (actionStrId != -1) {
                smallActionSheet.addDisabledItem(actionStrId);
            }
            if (document.getType() == 0) {
                smallActionSheet.addDisabledItem(R.string.Doc_Facade_Rename);
            }
        }

        // Copy link relies on the url set earlier by a menu click.
        smallActionSheet.addItem(R.string.Doc_Facade_CopyLink,
                view -> handleCopyLink(document));

        // Cancelling the sheet reports a cancel analytic.
        smallActionSheet.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCancel(document);
            }
        }).show();
    }

    public void handleCancel(Document doc) {
        HashMap<String, String> map = getModuleMap();
        if (null != map) {
            SlideAnalytic.Companion.reportLeftSlideClickEvent(getService(AnalyticService.class), mAccount, "cancel", doc,
                    map.get("module"), null, map.get("sub_module"));
        }
    }

    public void handleCopyLink(Document doc) {
        // Shows a success or failure toast, then reports copy_link whatever the result.
        if (copyLink(doc)) {
            Toast.showSuccessText(getActivity(), getString(R.string.Doc_Facade_CopyLinkSuccessfully), 0);
        } else {
            Toast.showFailureText(getActivity(), getString(R.string.Doc_Facade_CopyLinkFailed), 0);
        }
        HashMap<String, String> map = getModuleMap();
        if (null != map) {
            SlideAnalytic.Companion.reportLeftSlideClickEvent(getService(AnalyticService.class), mAccount, "copy_link", doc,
                    map.get("module"), null, map.get("sub_module"));
        }
    }

    private boolean copyLink(Document doc) {
        // Returns false when the url is null or the clipboard copy throws.
        boolean success = false;
        if (doc.getUrl() != null) {
            try {
                ClipboardUtil.copyText(getContext(), doc.getUrl());
                success = true;
            } catch (Exception e) {
                Log.logError(getClass().getSimpleName(), e);
            }
        }
        return success;
    }

    /**
     * 添加/取消 加星标
     */
    private void handleStar(Document doc) {
        // 收集参数
        HashMap<String, String> analyticParams = getModuleMap();
        // Reads module and sub_module from the map to tag the star collection.
        String currentModule = analyticParams.get("module");
        String currentSubModule = analyticParams.get("sub_module");
        AnalyticService analyticService = getService(AnalyticService.class);
        analyticService.beginCollectData("star");
        analyticService.collectData("star", "module", currentModule);
        analyticService.collectData("star", "sub_module", currentSubModule);

        // Toggles the star state. Folders are addressed by token, other types by object token, and
        // the type is sent as a string.
        if (doc.isStarred()) {
            mListDataService.unstarDoc((doc.getType() == 0 ? doc.getToken() : doc.getObjToken()),
                    String.valueOf(doc.getType()));
        } else {
            mListDataService.starDoc((doc.getType() == 0 ? doc.getToken() : doc.getObjToken()),
                    String.valueOf(doc.getType()));
        }
    }

    /**
     * 添加/取消 pin
     */
    private void handlePin(Document doc) {
        // 收集参数
        HashMap<String, String> analyticParams = getModuleMap();
        // Same parameters as handleStar, collected under pin.
        String currentModule = analyticParams.get("module");
        String currentSubModule = analyticParams.get("sub_module");
        AnalyticService analyticService = getService(AnalyticService.class);
        analyticService.beginCollectData("pin");
        analyticService.collectData("pin", "module", currentModule);
        analyticService.collectData("pin", "sub_module", currentSubModule);

        // Toggles the pin state, addressing folders by token and other types by object token.
        if (doc.isPinned()) {
            mListDataService.unpinDoc((doc.getType() == 0 ? doc.getToken() : doc.getObjToken()),
                    String.valueOf(doc.getType()));
        } else {
            mListDataService.pinDoc((doc.getType() == 0 ? doc.getToken() : doc.getObjToken()),
                    String.valueOf(doc.getType()));
        }
    }

    @Override
    public void finishRefreshAnim() {
        Log.logDebug(TAG, "finishRefreshAnim");
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void finishLoadMore() {
        Log.logDebug(TAG, "finishLoadMore");
        if (mRefreshLayout != null) {
            // Ends load-more with no delay.
            mRefreshLayout.finishLoadmore(0);
        }
    }

    @Override
    public void finishNoMore() {
        Log.logDebug(TAG, "finishNoMore");
        if (mRefreshLayout != null) {
            // Ends load-more with no delay, as a success, and sets the no-more-data flag.
            // resetNoMore clears the flag when more pages may exist.
            mRefreshLayout.finishLoadmore(0, true, true);
        }
    }

    @Override
    public void resetNoMore() {
        Log.logDebug(TAG, "resetNoMore");
        if (mRefreshLayout != null) {
            mRefreshLayout.resetNoMoreData();
        }
    }

    @Override
    public void setTotalDocs(int totalDocs) {
        if (mRefreshLayout != null) {
            // The total is shown only when the header is a DigitDanceHeader.
            RefreshHeader header = mRefreshLayout.getRefreshHeader();
            if (header instanceof DigitDanceHeader) {
                ((DigitDanceHeader) header).setStartNumber(totalDocs);
            }
        }
    }

    @Override
    public void preloadDocs() {
        // Skipped when offline. The work runs on the executor scheduler, after copying the adapter
        // list so later changes do not affect the loop.
        if (!mConnectionService.getNetworkState().isConnected()) {
            return;
        }
        if (mDocsDataService != null) {
            Flowable.just("")
                    .observeOn(BearSchedulers.getExecutorServiceScheduler())
                    .subscribe((Consumer<String>) s -> {
                        int firstPos = mDocsLinearLayoutManager
                                .findFirstVisibleItemPosition();
                        int lastPos = mDocsLinearLayoutManager
                                .findLastVisibleItemPosition();
                        // 拷贝一份列表，避免读取时列表被修改
                        List<Document> documents = new ArrayList<>(mAdapter.getDocuments());
                        if (documents.size() <= 0) {
                            return;
                        }

                        // Without a visible range, positions 0 to min(8, size - 1) are used. For
                        // example, 20 items give 0 to 8, and 3 items give 0 to 2.
                        if (firstPos < 0 || lastPos < 0) {
                            firstPos = 0;
                            lastPos = Math.min(SYNC_NUM, documents.size() - 1);
                        }
                        Log.logDebug(TAG, "preloadDocs firstPos: " + firstPos + "    lastPos: " + lastPos);
                        List<OfflineDoc> needCacheList = new ArrayList<>();
                        // The size check also caps the range if visible positions run past the
                        // copied list.
                        for (int i = firstPos; i <= lastPos && i < documents.size(); i++) {
                            Document doc = documents.get(i);
                            // Only items whose isDocument is true are queued, each as an object
                            // token and url pair.
                            if (doc.isDocument()) {
                                needCacheList.add(new OfflineDoc(doc.getObjToken(), getDocUrl(doc)));
                            }
                        }
                        if (needCacheList.size() > 0) {
                            mDocsDataService.preloadDocs(needCacheList);
                        }
                    }, e -> Log.logError(TAG, "syncDocs ", e));

        }
    }

    @Override
    public void onLoadMore() {
        // Halts any ongoing scroll when load-more starts.
        if (mRecyclerView != null) {
            mRecyclerView.stopScroll();
        }
    }

    @Override
    public void onDocPressed(RecyclerView.ViewHolder viewHolder, int position, MotionEvent event) {
        Log.logDebug(TAG, "onDocPressed : start position = " + position);
        // Drag begins at the pressed position, through the drag wrapper.
        mDocDragWrapper.onDragStart(viewHolder, position, event);
    }

    @Override
    public void onDocReleased(int position) {
        Log.logDebug(TAG, "onDocReleased : release position = " + position);
        // Drops the dragged item into the adapter at the release position.
        mDocDragWrapper.drop(mAdapter, position);
    }

    @Override
    public void onDocScrolling(RecyclerView.ViewHolder viewHolder, int position, MotionEvent event) {
        Log.logDebug(TAG, "onDocScrolling : scroll targetPosition = " + position);
        // Moves the dragged item toward the scroll target position.
        mDocDragWrapper.onDragMove(viewHolder, position, event);
    }

    @Override
    public boolean hasListData() {
        // False when the adapter list is null or empty.
        return getListAdapter().getDocuments() != null && getListAdapter().getDocuments().size() > 0;
    }

    /**
     * Calls preloadDocs whenever scrolling becomes idle.
     */
    public static class ScrollLoadMoreListener extends RecyclerView.OnScrollListener {
        WeakReference<UICallback> callbackRef;

        public ScrollLoadMoreListener(UICallback callback) {
            // Held weakly, so the listener does not keep the callback reachable. Once it is
            // cleared, idle events do nothing.
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.logVerbose(TAG, "count = " + recyclerView.getAdapter()
                    .getItemCount() + "    newState: " + newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                UICallback callback = callbackRef.get();
                if (callback != null) {
                    callback.preloadDocs();
                }
            }
        }
    }
}
