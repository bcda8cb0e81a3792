/*
 * Shows the contents of one folder and lets the user create documents, sheets, surveys and
 * subfolders inside it. newInstance packs the title, folder token, need-path flag, module,
 * sub-module, source and depth into the arguments; onCreate and createPresenter read them back,
 * and the presenter loads the folder from FOLDER_CONTENT with the token and need_path parameters.
 * Until the first load succeeds or fails, the title bar shows a loading title with animated dots,
 * which updateList and onLoadFailure stop. Drag is switched on and off from three places that must
 * agree: the app bar offset, the swipe-menu state and the refresh state.
 */
package com.bytedance.ee.bear.list.folder;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConfigService;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.contract.NetConfigService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.create.DocumentCreateInfo;
import com.bytedance.ee.bear.contract.offline.OfflineDoc;
import com.bytedance.ee.bear.facade.common.empty.Config;
import com.bytedance.ee.bear.facade.common.empty.EmptyStateSource;
import com.bytedance.ee.bear.facade.common.widget.EnterNameDialog;
import com.bytedance.ee.bear.facade.common.widget.PopupWindowWrapper;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.DocumentListParser;
import com.bytedance.ee.bear.list.ListAdapter;
import com.bytedance.ee.bear.list.ListFragment;
import com.bytedance.ee.bear.list.ListPresenter;
import com.bytedance.ee.bear.list.OfflineOperationProxy;
import com.bytedance.ee.bear.list.PersonalCache;
import com.bytedance.ee.bear.list.PersonalEmptyConfig;
import com.bytedance.ee.bear.list.R;
import com.bytedance.ee.bear.list.RequestInfoCreator;
import com.bytedance.ee.bear.list.SearchTitleBar;
import com.bytedance.ee.bear.list.analysis.SlideAnalytic;
import com.bytedance.ee.bear.list.create.SpringSurveyUtil;
import com.bytedance.ee.bear.list.homepage.HomeCoordinatorLayout;
import com.bytedance.ee.bear.list.homepage.widget.HomeTitleBar;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.CaptureUtils;
import com.bytedance.ee.util.FileUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 文件夹列表
 *
 */

public class FolderListFragment extends
        ListFragment<FolderListPresenter, ListAdapter> implements SearchTitleBar.OnCreateClickListener {

    /**
     * Serves as the log tag and is also returned by getStatisticsName.
     */
    private static final String TAG = "FolderListFragment";
    /**
     * Sits at the bottom right of the title and holds the animated dot frames while loading.
     */
    private TextView mTitleLoading;

    /**
     * Relative request path; createPresenter joins it with the base URL from NetService.
     */
    protected static final String FOLDER_CONTENT = "/api/explorer/get/";
    /**
     * Used both as the argument key and as the request parameter name for the folder token.
     */
    protected static final String TOKEN = "token";
    /**
     * Holds "1" or "0" as a string, and createPresenter passes it on unchanged as a request
     * parameter.
     */
    protected static final String NEED_PATH = "need_path";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_DEPTH = "depth";
    private static final String KEY_TITLE = "TITLE";
    protected SearchTitleBar mTitleBar;
    protected HomeTitleBar mHomeTitleBar;

    protected ListDataService mListDataService;
    protected NetService mNetService;
    /**
     * Read from the arguments in onCreate and handed on through setParentSpaceId.
     */
    protected String mParentSpaceId;
    /**
     * Starts as the argument title and may be replaced by the parent name from the first loaded
     * document.
     */
    protected String mTitleName;
    /**
     * The folder token; new folders, docs, sheets and surveys are all created under it.
     */
    protected String mPath;
    /**
     * Kept so onDestroy can dispose a create-folder request that is still pending.
     */
    protected Disposable mCreateFolderDisposable;

    protected String mCurrentModule;
    protected String mSource;
    /**
     * Four dot frames; the title animator's value is taken modulo this length to pick one.
     */
    private String[] mDotArray = {"", ".", "..", "..."};

    protected AnalyticService mAnalyticService;

    /**
     * Built and started in initTitleBar and cancelled in onDestroy.
     */
    private ValueAnimator mTitleAnimator;

    protected boolean mIsLark;
    /**
     * Remembered so that when a refresh ends, drag is not turned back on while a swipe menu is
     * still open.
     */
    private boolean mIsSwipeMenuOpen;
    private AppBarLayout mAppBarLayout;

    protected String mSubModule;

    /**
     * Every value goes into the arguments as a string, so it survives fragment recreation. For
     * example, needPath true is stored as "1" and false as "0".
     */
    public static FolderListFragment newInstance(String title, String url, String parentSpaceId, boolean needPath, String module,
                                                 String subModule, String source, String depth) {

        Bundle bundle = new Bundle();
        bundle.putString(TOKEN, url);
        bundle.putString(KEY_TITLE, title);
        if (needPath) {
            bundle.putString(NEED_PATH, "1");
        } else {
            bundle.putString(NEED_PATH, "0");
        }
        bundle.putString("parent_space_id", parentSpaceId);
        bundle.putString("current_module", module);
        bundle.putString("sub_module", subModule);
        bundle.putString(KEY_SOURCE, source);
        bundle.putString(KEY_DEPTH, depth);

        FolderListFragment fragment = new FolderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public FolderListFragment() {
        Log.logVerbose("FolderListFragmentconstructor");
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mPath = bundle.getString(TOKEN);
        // If the caller gave no title, the generic docs string is shown.
        mTitleName = bundle.getString(KEY_TITLE, getString(R.string.Doc_Facade_Docs));
        mParentSpaceId = bundle.getString("parent_space_id");
        // A missing module becomes "unknown". The module decides whether the drawer effect is used
        // and which analytics call is made.
        mCurrentModule = bundle.getString("current_module", "unknown");
        mSubModule = bundle.getString("sub_module");
        mSource = bundle.getString(KEY_SOURCE, "");
        // A missing depth counts as "1"; getPostCardToFolder adds one to it for child folders.
        mDepIndex = bundle.getString(KEY_DEPTH, "1");
        mNetService = getService(NetService.class);
        mAnalyticService = getService(AnalyticService.class);
        mListDataService = getService(ListDataService.class);
        setParentSpaceId(mParentSpaceId);
        // Both listeners are attached to the adapter in onCreate, before any view exists, so they
        // are ready before the list is first bound.
        registerMenuStateChangeListener(getPresenter());
        mIsLark = getService(ConfigService.class).isEnabled();

        OfflineOperationProxy.setOperationWrapper(mOfflineOperationWrapper);
        addSyncState();
    }

    @Override
    protected String getCurrentModule() {
        return mCurrentModule;
    }

    @Override
    protected HashMap<String, String> getModuleMap() {
        HashMap<String, String> map = super.getModuleMap();
        map.put("module", mCurrentModule);
        map.put("sub_module", mSubModule);
        return map;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.collapsing_tool_bar);
        // The listener passes on how much of the app bar is still visible, clamped at 0. With
        // height 200: offset -150 gives 50, and offset -250 gives 0.
        if (TextUtils.equals(mCurrentModule, "personal")) { //仅在个人页面的文件夹开启抽屉效果
            mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) ->
                    mDocDragWrapper.setListOffset(Math.max(0,  mAppBarLayout.getHeight() + verticalOffset)));
            setEnableDrag(true);
        }
    }

    @Override
    protected void onEmptyStateChange(EmptyStateSource.EmptyState state) {
        // The right-hand title action and the expanded header show only for a non-zero state type
        // whose extra is null, or for type 4 even with an extra. Type 0 always hides and collapses
        // them.
        if (state.getType() != 0 && (state.getExtra() == null || state.getType() == 4)) {
            mTitleBar.setRightVisible(true);
            mHomeTitleBar.expand();
        } else {
            mTitleBar.setRightVisible(false);
            mHomeTitleBar.collapse();
        }
    }

    private void registerMenuStateChangeListener(ListPresenter presenter) {
        this.getListAdapter().setMenuScrollChangeListener(new ListAdapter.OnMenuScrollChangeListener() {
            @Override
            public void onMenuScrollChange(Document document, boolean isOpen) {
                // Drag is disabled while a swipe menu is open and enabled again when it closes;
                // onStateChange reads this flag.
                mIsSwipeMenuOpen = isOpen;
                if (isOpen) { //打开才上报
                    reportLeftSlideEvent(document);
                }
                //添加菜单时，禁止drag
                setEnableDrag(!isOpen);

            }
        });
    }

    private void addSyncState() {
        this.getListAdapter().setSyncChangeListener(new ListAdapter.OnSyncChangeListener() {
            @Override
            public void onSyncChanged(Document document) {
                // The presenter can still be null here because this listener is attached in
                // onCreate.
                if (mPresenter != null) {
                    mPresenter.removeDocument(document);
                }
            }
        });
    }

    private void reportLeftSlideEvent(Document document) {
        // Shared-with-me folders report through the plain call with a "folder" tag; every other
        // module reports with the module and the source.
        if (TextUtils.equals(mCurrentModule, "sharetome")) {
            SlideAnalytic.Companion.startReport(mAnalyticService, mAccount, document, getCurrentModule(),
                    mSource, "folder", null);

        } else {
            SlideAnalytic.Companion.startReportWithModule(mAnalyticService, mAccount, document, getCurrentModule(),
                    mSource);
        }
    }

    @Override
    protected ViewGroup setCustomContentView() {
        // Inflated without a parent; setContentView attaches it.
        ViewGroup rootView = (ViewGroup) mInflater.inflate(R.layout.list_fragment_folder_list, null, false);
        setContentView(rootView);
        // Must run after inflation. It also sets mHomeTitleBar, which onEmptyStateChange needs.
        initTitleBar(rootView);
        return rootView;
    }

    private void initTitleBar(ViewGroup rootView) {
        mTitleBar = (SearchTitleBar) rootView.findViewById(R.id.list_folder_content_titlebar);
        mTitleBar.setDividerVisible(false);
        mTitleBar.setIsLark(mIsLark);

        initSearch(rootView);
        mTitleBar.addDocAction();
        mTitleBar.setOnCreateClickListener(this);

        // 需要显示 loading
        mTitleLoading = new TextView(getContext());
        mTitleLoading.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.facade_title_text_size));
        mTitleLoading.getPaint().setFakeBoldText(true);
        mTitleLoading.setGravity(Gravity.BOTTOM);
        mTitleLoading.setTextColor(getResources().getColor(R.color.facade_titlebar_color));
        // The dots view goes beside the title so that only the dots change on each frame.
        mTitleBar.setTitleRightViewBottom(mTitleLoading);

        // Emits 0 to 4 every 500 ms and repeats forever. Because 4 % 4 is 0, the cycle runs "",
        // ".", "..", "...", "" and then starts again.
        mTitleAnimator = ValueAnimator.ofInt(0, 1, 2, 3, 4);
        mTitleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                mTitleLoading.setText(mDotArray[value % mDotArray.length]);
            }
        });
        mTitleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // While the animation runs, the real title is replaced by the loading string.
                mTitleBar.setTitle(R.string.Doc_Facade_Loading);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // End and cancel both restore mTitleName and clear the dots. Because updateList
                // sets the name before calling end(), the parent-folder name appears here.
                mTitleBar.setTitle(mTitleName);
                mTitleLoading.setText(mDotArray[0]);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mTitleBar.setTitle(mTitleName);
                mTitleLoading.setText(mDotArray[0]);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        mTitleAnimator.setDuration(500);
        mTitleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mTitleAnimator.start();
    }

    private void initSearch(View rootView) {
        HomeCoordinatorLayout coordinatorLayout = (HomeCoordinatorLayout) rootView.findViewById(R.id.list_layout_root);
        mHomeTitleBar = (HomeTitleBar) rootView.findViewById(R.id.home_titlebar);
        coordinatorLayout.setMainTitle(mHomeTitleBar);
        AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.collapsing_tool_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout parent, int verticalOffset) {
                // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0);
                // any collapse, which gives a negative offset, turns it off.
                if (verticalOffset >= 0) {
                    mRefreshLayout.setEnabled(true);
                } else {
                    mRefreshLayout.setEnabled(false);
                }
            }
        });

        rootView.findViewById(R.id.search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the title bar on the click thread, saves the bitmap on the secondary
                // scheduler as "<title>.png" in the cache directory, and then opens search on the
                // default scheduler. Any error is only logged, so search does not open.
                Flowable.just("")
                        .flatMap(new Function<String, Flowable<Bitmap>>() {
                            @Override
                            public Flowable<Bitmap> apply(String s) throws Exception {
                                return Flowable.just(CaptureUtils.captureView(mTitleBar));
                            }
                        })
                        .observeOn(BearSchedulers.getSecondaryScheduler())
                        .flatMap(new Function<Bitmap, Flowable<String>>() {
                            @Override
                            public Flowable<String> apply(Bitmap bitmap) throws Exception {
                                // The title is read once, so the saved file name and the title
                                // passed to openSearch are the same value.
                                final String title = mTitleName;
                                FileUtil.saveBitmap(new File(FileUtil.getCacheDirPath(getContext()),
                                        title + ".png"), bitmap);
                                return Flowable.just(title);
                            }
                        })
                        .observeOn(BearSchedulers.getDefaultScheduler())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String title) throws Exception {
                                mTitleBar.openSearch(mTitleBar.getHeight(), title);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.logDebug(TAG, "open search failed: " + throwable);
                            }
                        });
            }
        });
    }

    @Override
    protected Config getEmptyConfig() {
        // The empty-state config comes from invoking the value held by PersonalEmptyConfig.
        return (Config) new PersonalEmptyConfig(getContext()).getValue().invoke();
    }

    @Override
    protected ListAdapter createListAdapter() {
        return new FolderListAdapter();
    }

    @Override
    protected FolderListPresenter createPresenter() {
        // Reads the arguments directly, so the request holds whatever token and need_path flag
        // newInstance stored.
        final Bundle bundle = this.getArguments();
        String needPath = bundle.getString(NEED_PATH);
        String path = bundle.getString(TOKEN);
        HashMap<String, String> params = new HashMap<>();
        params.put(TOKEN, path);
        params.put(NEED_PATH, needPath);
        String host = getService(NetService.class).getNetConfig().baseUrl;
        RequestInfoCreator requestInfoCreator = new RequestInfoCreator(host, FOLDER_CONTENT, params,
                1);
        // Sets mPath to the same token that onCreate already read from the arguments.
        mPath = bundle.getString(TOKEN);
        return new FolderListPresenter(this, new DocumentListParser(),
                requestInfoCreator, new PersonalCache(getService(AccountService.class)), path);
    }

    @Override
    public void handleMenuMoreClick(View view, Document document, int position) {
        // Opens the action sheet under the "folder_select_move" key and then reports the "more"
        // click.
        showActionSheet(document, position, "folder_select_move");
        reportClickEvent(document, "more");
    }

    @Override
    public void handleMenuShareClick(View view, Document document, int position) {
        super.handleMenuShareClick(view, document, position);
        reportClickEvent(document, "share");
    }

    @Override
    public void onDocDelete(Document doc, int position, boolean showToast) {
        super.onDocDelete(doc, position, showToast);
        reportClickEvent(doc, "delete");
    }

    /**
     * The same split by module as reportLeftSlideEvent, applied to the share, delete and more
     * actions.
     */
    private void reportClickEvent(Document document, String actionName) {
        if (TextUtils.equals("sharetome", mCurrentModule)) {
            SlideAnalytic.Companion.reportLeftSlideClickEvent(mAnalyticService, mAccount, actionName, document,
                    getCurrentModule(), mSource, "folder");
        } else {
            SlideAnalytic.Companion.reportLeftSlideClickWithSource(mAnalyticService, mAccount, actionName, document,
                    getCurrentModule(), mSource);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes a create-folder request that is still in flight, so its toast and reload do not
        // run after the fragment is destroyed.
        if (mCreateFolderDisposable != null && !mCreateFolderDisposable.isDisposed()) {
            mCreateFolderDisposable.dispose();
        }
        // Cancelling fires onAnimationCancel, which resets the title text. The animator exists
        // only once initTitleBar has run.
        mTitleAnimator.cancel();
    }

    @Override
    protected void onFragmentStartLazy() {
        Log.logDebug(TAG, "onFragmentStartLazy: ");
        super.onFragmentStartLazy();
    }

    @Override
    public void onCreateDoc(View view) {
        // With no account, no creation menu is shown at all.
        if (mAccount == null) {
            return;
        }
        final PopupWindowWrapper popupWindow = new PopupWindowWrapper(getActivity());
        popupWindow.setOnMenuItemClickListener(new PopupWindowWrapper.OnMenuItemClickListener() {
            @Override
            public void onSurveyClick() {
                addSpringSurvey();
            }

            @Override
            public void onDocClick() {
                addDoc();
            }

            @Override
            public void onSheetClick() {
                addSheet();
            }

            @Override
            public void onFolderClick() {

                // Confirming the dialog dismisses the popup and creates a folder with the name
                // that was entered.
                new EnterNameDialog.Builder(getActivity())
                        .setTitle(getString(R.string.Doc_Facade_CreateFolder))
                        .setCancelButton(getString(R.string.Doc_Facade_Cancel), null)
                        .setConfirmButton(getString(R.string.Doc_Facade_Create),
                                new EnterNameDialog.OnDialogItemClickListener() {
                                    @Override
                                    public void onItemClick(String text) {
                                        popupWindow.dismiss();
                                        createFolder(text);
                                    }
                                })
                        .setGravity(Gravity.CENTER)
                        .show();
            }
        });

        // The same connectivity flag is passed for both of the last two show parameters. Whether
        // the survey entry is offered is decided by SpringSurveyUtil.
        boolean isNetAvailable = mConnectionService.getNetworkState().isConnected();
        boolean showSprintSurvey = SpringSurveyUtil.INSTANCE.shouldShowSpringSurvey(getService(AccountService.class),
                getService(ConnectionService.class), getService(NetConfigService.class));
        if (mIsLark) {
            popupWindow.showForLark(view, showSprintSurvey, isNetAvailable, isNetAvailable);
        } else {
            popupWindow.show(view, showSprintSurvey, isNetAvailable, isNetAvailable);
        }
    }

    @Override
    public void onStateChange(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Leaving None, when a refresh starts, disables drag. Returning to None enables it again
        // unless a swipe menu is open.
        if (oldState.equals(RefreshState.None)) {
            setEnableDrag(false);
        } else if (newState.equals(RefreshState.None)) {
            setEnableDrag(!mIsSwipeMenuOpen);
        }
    }

    @Override
    public void updateList(List<Document> list) {
        super.updateList(list);
        if (list != null && !list.isEmpty()) {
            // The folder name is taken from the first document's parent name, and only when that
            // name is non-empty. An empty list keeps the current title.
            String name = list.get(0).getParentName();
            if (!TextUtils.isEmpty(name)) {
                mTitleName = name;
            }
        }
        // Ending the animator calls onAnimationEnd, which shows mTitleName. The running check
        // makes later reloads do nothing here.
        if (mTitleAnimator != null && mTitleAnimator.isRunning()) {
            mTitleAnimator.end();
        }
    }

    @Override
    public void onLoadFailure() {
        super.onLoadFailure();
        // A failed load also stops the loading title and falls back to the last known name.
        if (mTitleAnimator != null && mTitleAnimator.isRunning()) {
            mTitleAnimator.end();
        }
    }

    private void createFolder(String name) {
        // On success, a toast is shown and the whole folder is reloaded from the network so the
        // new folder appears. On failure, only a toast is shown.
        mCreateFolderDisposable = mListDataService.createFolder(mPath,
                name).subscribe((DocumentCreateInfo file) -> {
            Toast.showSuccessText(getContext(), getString(R.string.Doc_Facade_CreateSuccessfully), 0);
            getPresenter().loadFromNet();
        }, (Throwable e) -> {
            Toast.showFailureText(getContext(), getString(R.string.Doc_Facade_CreateFailed), 0);
        });

    }

    @SuppressLint("CheckResult")
    private void addDoc() {
        // Starts an "add_doc" collection and stamps it with elapsed realtime as the start time.
        mAnalyticService.beginCollectData("add_doc");
        mAnalyticService.collectData("add_doc", "start_time", String.valueOf(SystemClock.elapsedRealtime()));
        mListDataService.createOfflineDoc(mPath).observeOn(BearSchedulers.getDefaultScheduler()).subscribe(
                new Consumer<OfflineDoc>() {
                    @Override
                    public void accept(OfflineDoc offlineDoc) throws Exception {
                        // Navigates only when the offline doc has a non-empty fake token. The URL
                        // is built as host + "/doc/" + token, and the list is then told that an
                        // item was added.
                        if (!TextUtils.isEmpty(offlineDoc.getFakeToken())) {
                            RouteService routeService = getService(RouteService.class);
                            String host = getService(NetService.class).getNetConfig().baseUrl;
                            String url = host + "/doc" + "/" + offlineDoc.getFakeToken();
                            routeService.createPostCard("/doc/detail/activity")
                                    .withString("url", url)
                                    .withString("node_name", offlineDoc.getName())
                                    .withString("detail_action", "action_doc_open")
                                    .withString("obj_token", offlineDoc.getFakeToken())
                                    .navigate();
                            mListDataService.notifyListAdd();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.showFailureText(getContext(), getString(R.string.Doc_Facade_CreateFailed), 0);
                    }
                });
    }

    /**
     * Sheet creation is left to the detail activity, with this folder as the parent.
     */
    private void addSheet() {
        RouteService routeService = getService(RouteService.class);
        routeService.createPostCard("/doc/detail/activity")
                .withString("detail_action", "action_sheet_create")
                .withString("parent_token", mPath)
                .navigate();
    }

    /**
     * Works the same way as addSheet, but with the survey create action.
     */
    private void addSpringSurvey() {
        RouteService routeService = getService(RouteService.class);
        routeService.createPostCard("/doc/detail/activity")
                .withString("detail_action", "action_survey_create")
                .withString("parent_token", mPath)
                .navigate();
    }

    @Override
    protected RouteService.PostCard getPostCardToFolder(Document document) {
        RouteService.PostCard postCard = super.getPostCardToFolder(document);
        // A child folder opens one level deeper than this one: mDepIndex "2" gives node_depth "3".
        // An empty value gives 1, and an unparsable value is logged and also gives 1.
        int depth = 1;
        if (!TextUtils.isEmpty(mDepIndex)) {
            try {
                int index = Integer.parseInt(mDepIndex);
                depth = 1 + index;
            } catch (NumberFormatException e) {
                Log.logError(TAG, e);
            }
        }
        postCard.withString("node_depth", String.valueOf(depth));
        return postCard;
    }

    @Override
    public String getStatisticsName() {
        // Statistics use the same name as the log tag.
        return TAG;
    }
}
