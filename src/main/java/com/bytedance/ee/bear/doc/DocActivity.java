/*
 * Shows one document in a web view fragment, either opening an existing URL or first creating a
 * doc, sheet or survey and then loading the new document's URL. onDoCreate runs initData (intent
 * extras, services, callback registration), then initViews and initListeners (which need
 * mDetailAction, mDocName and the views holder), then showDoc, whose network observer picks
 * between creating and opening. After that, token changes, permission results and list-data binder
 * events all update shared state: mDocObjToken, mDetailAction, the cached DocInfoData in
 * DocMorePresenter and the title bar. Permission lookups go through DocMorePresenter and end in
 * callbacks that can route to the "more" page. onDestroy undoes each registration made in
 * initData.
 */
package com.bytedance.ee.bear.doc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.BinderListDataChangeCallback;
import com.bytedance.ee.bear.contract.ConfigService;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.DocWebService;
import com.bytedance.ee.bear.contract.InfoProvideService;
import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.create.DocumentCreateInfo;
import com.bytedance.ee.bear.contract.doc.DocUtil;
import com.bytedance.ee.bear.contract.docpermission.DocPermissionService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.contract.offline.OfflineDoc;
import com.bytedance.ee.bear.contract.share.ShareDocInfo;
import com.bytedance.ee.bear.contract.toc.ToCUtil;
import com.bytedance.ee.bear.doc.more.DocMorePresenter;
import com.bytedance.ee.bear.doc.offline.OfflineUtils;
import com.bytedance.ee.bear.doc.offline.offlinestorage.OfflineDataManager;
import com.bytedance.ee.bear.doc.offline.offlinestorage.ResourceData;
import com.bytedance.ee.bear.doc.plugin.ActivityResultObservable;
import com.bytedance.ee.bear.doc.plugin.TitleBarHolder;
import com.bytedance.ee.bear.doc.rnsync.RnSyncManager;
import com.bytedance.ee.bear.doc.screenshot.DocShotPresenter;
import com.bytedance.ee.bear.doc.screenshot.DocShotReadyHandler;
import com.bytedance.ee.bear.doc.tips.TipsHolder;
import com.bytedance.ee.bear.doc.titlebar.MenuCallback;
import com.bytedance.ee.bear.doc.toolbar.DocActionModel;
import com.bytedance.ee.bear.facade.common.keyboard.KeyboardHeightProvider;
import com.bytedance.ee.bear.facade.common.keyboard.KeyboardObserverActivity;
import com.bytedance.ee.bear.facade.common.widget.ExternalView;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.more.DocInfoData;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.bear.widget.CommonTitleBar;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.DebugChecker;
import com.bytedance.ee.util.KeyBoardUtils;
import com.bytedance.ee.util.ScreenUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.text.StringEscapeUtils;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

/**
 * Acts as the single host for callbacks from the web service, permission service, web view
 * fragment, screenshot presenter and tips API, so each of those flows ends up changing this
 * activity's fields or views.
 */
public class DocActivity extends KeyboardObserverActivity implements
        DocWebService.DocWebCallback,
        DocPermissionService.PermissionObserver,
        OnDocBackCallback,
        OnPermissionObtainListener,
        WebViewFragment.OnSetToolbarListener,
        ActivityResultObservable,
        TitleBarHolder,
        DocShotReadyHandler.IScreenShotReadyCallback,
        TipsHolder {
    private static final String TAG = "DocActivity";

    /**
     * Wall-clock time in milliseconds of the last click that isFastDoubleClick accepted; it starts
     * at 0.
     */
    private long mLastClickTime;
    /**
     * Stays null until ensureWebViewFragment runs, which happens only after the first
     * network-state emission, so every use of it checks for null first.
     */
    private WebViewFragment mWebViewFragment;
    /**
     * Read from the "detail_action" extra and used to choose between the create and open paths. It
     * is set to null after a create succeeds, so later network emissions take the open path and do
     * not create a second document.
     */
    private String mDetailAction;
    private AccountService mAccounService;
    private DocShotPresenter mShotPresenter;

    private String mDocName;
    /**
     * This may hold a fake offline token from onCreateDoc until onObjTokenChange replaces it.
     * onDelete and onRename compare incoming tokens against it.
     */
    private String mDocObjToken; // 当前文档Token
    private String mParentToken; // 文件所在文件夹Token-- 用于新建
    /**
     * Intent URL with its host rewritten by DomainService. It is the fallback URL whenever the
     * fragment does not exist yet.
     */
    private String mOriginUrl;
    private DocPermissionService mDocPermissionService;
    private String mDocFeedId;

    private DocMorePresenter mDocMorePresenter;

    /**
     * Set true just before a permission request starts, and set false again by either callback's
     * onGranted or onDenied. While it is true, forwardMore shows a warning instead of starting a
     * second request.
     */
    private boolean mIsPermissionRequesting;
    /**
     * False for automatic permission requests. forwardMore sets it true while a request is still
     * pending, so that PermissionRequestCallback routes to the more page when the result arrives.
     */
    private boolean mIsFromUserClick;

    /**
     * Stops a repeated network-state emission from starting a second create call while the first
     * one is still in flight. It is cleared on both success and failure.
     */
    private boolean mIsCreatingDoc;

    private DocWebService mDocWebService;

    // 监听列表数据变化
    private DocDataListener mDocDataListener;

    private View mRootView;

    private ViewStub mScreenShotStub;

    private ListDataService mListDataService;

    /**
     * Extra bundle from the intent, passed on unchanged to WebViewFragment.newInstance.
     */
    private Bundle mRemindBinder;

    private ViewsHolder mViewsHolder;

    /**
     * Copy-on-write, so an observer may unregister itself from inside onActivityResult without
     * breaking the loop that is dispatching to all observers.
     */
    private List<OnActivityResultObserver> mActivityResultObservers = new CopyOnWriteArrayList<>();

    /**
     * Full title bar height in pixels, read from a dimension resource. showTitle(true) animates
     * the bar back to this height.
     */
    private float mTitleOriginHeight;

    /**
     * The running title-height animator, or null. Both the end and cancel listeners null it, so a
     * new showTitle call can replace it cleanly.
     */
    private ObjectAnimator smTitleAnimator;

    private AnalyticService mAnalyticService;

    /**
     * Sticky flag: setTitle updates it only when it receives a non-null isExternal.
     */
    private boolean mIsExternal;

    /**
     * Read from ConfigService.isEnabled(). When it is true and a fragment already exists, a newly
     * created document's URL is reloaded into that fragment.
     */
    private boolean mIsShareAtLark;

    private TextView mExternalTag;

    /**
     * Activity-scoped ViewModel. Both permission callbacks push the granted DocInfoData into it.
     */
    private EditPanelsViewModel editViewModel;

    /**
     * Sets the window background to a white color resource before any content view exists.
     */
    @Override
    protected void onBeforeCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(ResourcesCompat.getColor(getResources(),
                R.color.white_c1, null)));
    }

    /**
     * The order matters: initViews reads mDetailAction and mDocName set by initData, and
     * initListeners and showDoc use mViewsHolder built by initViews.
     */
    @Override
    protected void onDoCreate(Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        setContentView(R.layout.doc_main);
        android.util.Log.i(TAG, "onCreate: ");
        Log.logInfo(TAG, "version is " + getService(InfoProvideService.class).getAppVersion());
        initData();
        initViews();
        initListeners();
        showDoc();
        // Marks this token as the current document for the offline helpers; onDestroy resets it to
        // null.
        OfflineUtils.setCurrentDocToken(mDocObjToken);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Posting defers the keyboard height provider until after onResume has returned and the
        // root view's queued work runs on the UI thread.
        mRootView.post(() -> {
            KeyboardHeightProvider.Companion.getInstance().show();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a running title animation so its listener does not run after the activity is
        // gone.
        if (smTitleAnimator != null && smTitleAnimator.isRunning()) {
            smTitleAnimator.cancel();
            smTitleAnimator = null;
        }
        OfflineUtils.setCurrentDocToken(null);
        // These three calls undo, one for one, the registrations made in initData.
        mDocWebService.removeWebCallback(this);
        mListDataService.unRegisterChangeCallback(mDocDataListener);
        mDocPermissionService.removePermissionObserver(this);
    }

    /**
     * Observes network state for the lifetime of this activity. Each emission updates the
     * no-network banner and then either starts creating a document or opens mOriginUrl. On repeat
     * emissions the open path reuses the existing fragment, because ensureWebViewFragment adds it
     * only once.
     */
    private void showDoc() {

        ConnectionService connectionService = getService(ConnectionService.class);
        connectionService.getNetworkStateLiveData().observe(this, new Observer<ConnectionService.NetworkState>() {
            @SuppressLint("CheckResult")
            @Override
            public void onChanged(@Nullable ConnectionService.NetworkState networkState) {
                // A null state carries no connectivity information, so it changes neither the
                // banner nor the document.
                if (networkState == null) {
                    return;
                }
                Log.logInfo(TAG, "onChanged: network state = " + networkState.isConnected() + "  " +
                        "mDetailAction： " + mDetailAction);
                if (networkState.isConnected()) {
                    mViewsHolder.tipsLayout.hideNoNetwork();
                } else {
                    Log.logInfo(TAG, "onChanged: network is unavaiable");
                    mViewsHolder.tipsLayout.showNoNetwork();
                    mViewsHolder.errorTipText.setText(getString(R.string.Doc_Doc_OfflineDocInvisitable));
                }

                // Returns once the banner is updated, so a create already in progress is not
                // started again.
                if (mIsCreatingDoc) {
                    return;
                }

                Flowable<DocumentCreateInfo> newCreatedDocSingle = null;

                // 处理当前是否是新建的文档，还是打开原来的文档
                if ("action_doc_create".equals(mDetailAction)) {
                    Log.logInfo(TAG, "apply: create creating doc live data.");
                    newCreatedDocSingle = mListDataService.createDoc(mParentToken);
                } else if ("action_sheet_create".equals(mDetailAction)) {
                    Log.logInfo(TAG, "apply: create creating sheet live data.");
                    newCreatedDocSingle = mListDataService.createSheet(mParentToken);
                } else if ("action_survey_create".equals(mDetailAction)) {
                    Log.logInfo(TAG, "apply: create creating survey live data.");
                    newCreatedDocSingle = mListDataService.createSurvey(mParentToken);
                } else {
                    Log.logInfo(TAG, "apply: show url = " + mOriginUrl);
                    ensureWebViewFragment(mOriginUrl, mDocFeedId, mRemindBinder);
                    mViewsHolder.setViewVisible(mViewsHolder.webViewContainer, true);
                }

                // Only the three create actions set this Flowable; the open path leaves it null
                // and skips this block.
                if (newCreatedDocSingle != null) {
                    mIsCreatingDoc = true;
                    newCreatedDocSingle.subscribe(newCreatedDoc -> {
                        Log.logInfo(TAG, "onChanged: create doc successfully, show it.");
                        mDocObjToken = newCreatedDoc.getObjToken();
                        onSetBanner();

                        String path = ("action_sheet_create".equals(mDetailAction)) ?
                                "/sheet/" + mDocObjToken : "/doc/" + mDocObjToken;

                        DomainService domainService = getService(DomainService.class);

                        String url = "https://" + domainService.getMainHost() + domainService.getFullPath(path);

                        // With mIsShareAtLark set and a fragment already present, the new URL is
                        // reloaded into it; otherwise a fragment is created, but only if none
                        // exists yet.
                        if (mIsShareAtLark && mWebViewFragment != null) {
                            mWebViewFragment.reload(url);
                        } else {
                            ensureWebViewFragment(url, mDocFeedId, mRemindBinder);
                        }
                        mViewsHolder.setViewVisible(mViewsHolder.webViewContainer, true);
                        // Tells list observers that a document was added, then clears the create
                        // state. It also rewrites the intent extras so that later reads of this
                        // intent see the new token and URL instead of a create request.
                        mListDataService.notifyListAdd();
                        mDetailAction = null;
                        mIsCreatingDoc = false;
                        getIntent().removeExtra("detail_action");
                        getIntent().putExtra("obj_token", mDocObjToken);
                        getIntent().putExtra("url", url);
                    }, e -> {
                        mIsCreatingDoc = false;
                        Log.logError(TAG, "create doc failed!", e);
                        mViewsHolder.setViewVisible(mViewsHolder.webViewContainer, false);
                        mViewsHolder.setViewVisible(mViewsHolder.errorTip, true);
                        mViewsHolder.errorTipText.setText(getString(R.string.Doc_Doc_CreateFailedRetry));
                    });
                }

            }
        });
    }

    /**
     * Reads intent extras into fields and registers this activity with the web, list-data and
     * permission services. If there is an existing token, it also starts prefetching the
     * document's client vars into the offline cache.
     */
    private void initData() {
        // Obtained before the intent check, so the ViewModel exists even when there is no intent.
        editViewModel = ViewModelProviders.of(this).get(EditPanelsViewModel.class);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        mDetailAction = intent.getStringExtra("detail_action");
        mIsShareAtLark = getService(ConfigService.class).isEnabled();
        mParentToken = intent.getStringExtra("parent_token");
        mOriginUrl = intent.getStringExtra("url");
        mOriginUrl = getService(DomainService.class).replaceHost(mOriginUrl);
        // Unescaped before tag stripping, so escaped tags are removed too. For example,
        // "&lt;em&gt;Plan&lt;/em&gt; A&amp;B" becomes "Plan A&B".
        mDocName = cleanHtmlTag(StringEscapeUtils.unescapeHtml4(intent.getStringExtra("node_name")));
        // The feed id and remind bundle are passed unchanged to the web view fragment.
        mDocFeedId = intent.getStringExtra("doc_feed_id");
        mRemindBinder = intent.getBundleExtra("remind_binder");
        mAnalyticService = getService(AnalyticService.class);
        intent.getStringExtra("source_type");
        mDocObjToken = intent.getStringExtra("obj_token");
        mListDataService = getService(ListDataService.class);
        mAccounService = getService(AccountService.class);
        // getDimension returns pixels as a float; showTitle casts it to int when it builds the
        // animation.
        mTitleOriginHeight = getResources().getDimension(R.dimen.doc_titlebar_height);
        mShotPresenter = new DocShotPresenter(this);
        mDocMorePresenter = new DocMorePresenter(serviceContext());

        mDocWebService = getService(DocWebService.class);
        // Removed again in onDestroy.
        mDocWebService.addWebCallback(this);

        mListDataService = getService(ListDataService.class);
        mDocDataListener = new DocDataListener(this);
        // The listener holds the activity only weakly; it is unregistered in onDestroy.
        mListDataService.registerChangeCallback(mDocDataListener);

        mDocPermissionService = getService(DocPermissionService.class);
        mDocPermissionService.addPermissionObserver(this);

        // Prefetching needs a document token, so create requests, which have no token yet, skip
        // it.
        if (!TextUtils.isEmpty(mDocObjToken)) {
            // 加载doc的clientvars到离线缓存

            getService(AccountService.class).findLoginUser()
                    .flatMap(new Function<AccountService.Account, Publisher<ResourceData>>() {
                        @Override
                        public Publisher<ResourceData> apply(AccountService.Account account) throws Exception {
                            // The cache key joins tenant id and user id, for example tenant "t1"
                            // and user "u9" give "t1_u9_CLIENT_VARS". A missing or logged-out
                            // account becomes an error, which is only logged.
                            if (account != null && account.isLogin()) {
                                String docCleientVarsApi = account.tenantId + "_" +
                                        account.userId + "_CLIENT_VARS";

                                return OfflineDataManager.getInstance().loadResource(docCleientVarsApi, mDocObjToken);
                            }
                            return Flowable.error(new Exception("not login"));
                        }
                    })
                    .subscribe(data -> {
                        Log.logInfo(TAG, "load doc client vars to cache.");
                    }, e -> {
                        Log.logInfo(TAG, "load doc client vars to cache. failed", e);
                    });
        }
    }

    /**
     * Left click behaves like the back key. Center click triggers an RN sync, but only in
     * debuggable builds.
     */
    public void initListeners() {
        mViewsHolder.titleBar.setLeftClickListener(v -> onBackPressed());
        mViewsHolder.titleBar.setCenterClickListener(v -> {
            if (DebugChecker.isDebuggable(this)) {
                RnSyncManager.Companion.getInstance().sync();
            }

        });
    }

    /**
     * Must run after initData. "action_doc_open" gets a generic Docs title, and
     * "action_sheet_open" shows the node name only when it is non-empty. Any other action leaves
     * the title until the web page calls setTitle.
     */
    public void initViews() {
        mRootView = findViewById(R.id.doc_main_root);
        mScreenShotStub = findViewById(R.id.screen_shot_viewStub);
        mViewsHolder = new ViewsHolder(findViewById(R.id.doc_main_container));
        initExternalTag();
        Log.logInfo(TAG, "initTitleName: detail_action=" + mDetailAction + "name=" + mDocName);

        if ("action_doc_open".equals(mDetailAction)) {
            setTitle(false, getString(R.string.Doc_Facade_Docs));
        } else if ("action_sheet_open".equals(mDetailAction) && !TextUtils.isEmpty
                (mDocName)) {
            setTitle(false, mDocName);
        }
        onSetBanner();
    }

    /**
     * Adds an external-share badge to the title bar, vertically centered with a 6dp left margin
     * and hidden at first. showExternalTag later decides whether it becomes visible.
     */
    private void initExternalTag() {
        mExternalTag = new ExternalView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.leftMargin = ScreenUtil.dpToPx(6);
        mViewsHolder.titleBar.addTitleView(mExternalTag, params);
        mExternalTag.setVisibility(View.GONE);
    }

    /**
     * Only the first call has any effect. Later calls leave the existing fragment and its URL
     * unchanged, which is why the create paths call reload separately.
     */
    private void ensureWebViewFragment(String url, String feedId, Bundle remindBinder) {
        if (mWebViewFragment == null) {
            initWebViewFragment(url, feedId, remindBinder);
        }
    }

    private void initWebViewFragment(String url, String feedId, Bundle remindBinder) {
        // Looks up an existing fragment in the container first, since a FragmentManager restores
        // added fragments after the activity is recreated. Adding a new one then would put two
        // fragments in the same container.
        mWebViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.doc_webview_fragment);
        if (mWebViewFragment == null) {
            mWebViewFragment = WebViewFragment.newInstance(url, feedId, remindBinder);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.doc_webview_fragment, mWebViewFragment)
                    .commit();
        }
    }

    /**
     * implements {@link WebViewFragment.OnSetToolbarListener}
     */
    @Override
    public void setTitleActions(List<DocActionModel> actions) {
        // Clears the old actions first, so a null or empty list leaves the title bar with no
        // actions at all.
        mViewsHolder.titleBar.removeAllActions();

        if (actions == null || actions.size() == 0) {
            return;
        }

        for (DocActionModel action : actions) {
            addDocActionModel(action);
        }
    }

    @Override
    public void onCreateDoc(String parentToken) {
        Log.logInfo(TAG, "create token createNormalDoc");
        mAnalyticService.beginCollectData("add_doc");
        mAnalyticService.collectData("add_doc", "start_time", String.valueOf(SystemClock.elapsedRealtime()));
        this.mParentToken = parentToken;
        getService(ListDataService.class).createOfflineDoc(parentToken)
                .observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe(new Consumer<OfflineDoc>() {
                    @Override
                    public void accept(OfflineDoc offlineDoc) throws Exception {
                        Log.logInfo(TAG, "DocActivity.accept: 268 offlineDoc=" + offlineDoc
                                .toString());
                        if (!TextUtils.isEmpty(offlineDoc.getFakeToken())) {
                            DomainService service = getService(DomainService.class);
                            String url = "https://" + service.getMainHost() + service.getFullPath("/doc/" +
                                    offlineDoc.getFakeToken());
                            mDocObjToken = offlineDoc.getFakeToken();
                            if (mIsShareAtLark && mWebViewFragment != null) {
                                mWebViewFragment.reload(url);
                            } else {
                                ensureWebViewFragment(url, mDocFeedId, mRemindBinder);
                            }
                        } else {
                            Log.logInfo(TAG, "DocActivity.accept: 274 create doc fail");
                        }
                    }
                }, e -> Log.logError(TAG, "create offline doc failed", e));
    }

    @Override
    public void onObjTokenChange(String objToken) {
        Log.logInfo(TAG, "onObjTokenChange: objToken=" + objToken);
        mDocObjToken = objToken;
        OfflineUtils.setCurrentDocToken(mDocObjToken);

        Flowable.just(new Object())
                .observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onSetBanner();
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object throwable) throws Exception {
                        logThrowable((Throwable) throwable);
                    }

                    private void logThrowable(Throwable e) throws Exception {
                        Log.logError(TAG, e);
                    }
                });
        // This runs right away, before the scheduled banner update, and reads the mDocObjToken
        // assigned above.
        requestDocPermission();
    }


    @Override
    public void showTitle(final boolean isShown) {
        Log.logDebug(TAG, "showTitle = " + String.valueOf(isShown));

        final ViewWrapper wrapper = new ViewWrapper(mViewsHolder.titleBar);

        final int height = wrapper.getHeight();

        if (smTitleAnimator != null) {
            smTitleAnimator.cancel();
        }
        if (isShown) {
            smTitleAnimator = ObjectAnimator.ofInt(wrapper, "height", height, (int) mTitleOriginHeight);
        } else {
            smTitleAnimator = ObjectAnimator.ofInt(wrapper, "height", height, 0);
        }
        smTitleAnimator.setDuration(200);
        smTitleAnimator.setInterpolator(new DecelerateInterpolator());
        smTitleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Log.logInfo(TAG, "title height = " + wrapper.getHeight());
                smTitleAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log.logInfo(TAG, "title height = " + wrapper.getHeight());
                smTitleAnimator = null;
            }
        });
        smTitleAnimator.start();
    }

    @Override
    public void setTitle(Boolean isExternal, String title) {
        Log.logInfo(TAG, "setTitle: title=" + title);
        title = cleanHtmlTag(title);
        if (isExternal != null) {
            mIsExternal = isExternal;
        }
        if (mIsExternal) {
            // 对外分享的文件要缩小title
            mViewsHolder.titleBar.setTitleMaxEms(3);
        }
        mViewsHolder.titleBar.setTitle(title);
        showExternalTag(isExternal);
        if (mShotPresenter != null) {
            mShotPresenter.setTitle(title);
        }
    }

    /**
     * The badge becomes visible only when isExternal is true and the logged-in account passes
     * ToCUtil.INSTANCE.isToC. An error while finding the account hides it, and false hides it at
     * once.
     */
    private void showExternalTag(Boolean isExternal) {
        if (mExternalTag != null && isExternal != null) {
            if (isExternal) {
                mAccounService.findLoginUser().subscribe(new Consumer<AccountService.Account>() {
                    @Override
                    public void accept(final AccountService.Account account) throws Exception {
                        if (ToCUtil.INSTANCE.isToC(account)) {
                            mExternalTag.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.logDebug(TAG, throwable);
                        mExternalTag.setVisibility(View.GONE);
                    }
                });
            } else {
                mExternalTag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks the text shown when the network is down. A fake token means offline changes will sync
     * later; otherwise sheet actions get the sheet message and everything else gets the doc
     * message. After a sheet create this runs before mDetailAction is cleared, so the sheet text
     * applies.
     */
    public void onSetBanner() {
        if (DocUtil.isFakeDocToken(mDocObjToken)) {
            mViewsHolder.tipsLayout.setNoNetworkTip(getString(R.string.Doc_Facade_SyncedNextOnline));
        } else {
            if ("action_sheet_open".equals(mDetailAction) || "action_sheet_create".equals(mDetailAction)) {
                mViewsHolder.tipsLayout.setNoNetworkTip(getString(R.string.Doc_Facade_SheetNoNetNoEdit));
            } else {
                mViewsHolder.tipsLayout.setNoNetworkTip(getString(R.string.Doc_Facade_DocNoNetNoEdit));
            }
        }
    }

    /**
     * Removes only the literal "<em>" and "</em>" tags, so "<em>Q3</em> plan" becomes "Q3 plan"
     * while other tags stay. Null or empty input is returned as it is.
     */
    private String cleanHtmlTag(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        } else {
            return text.replaceAll("<em>", "").replaceAll("</em>", "");
        }
    }

    /**
     * Builds a title action from the model, and an icon takes priority over text when both exist.
     * Clicking the action forwards the model's id to its MenuCallback.
     */
    private void addDocActionModel(DocActionModel model) {
        if (model == null) {
            return;
        }

        CommonTitleBar.BaseAction action = null;

        if (model.getDrawable() != null) {
            action = new CommonTitleBar.ImageAction(model.getDrawable()) {
                @Override
                public void performAction(View view) {
                    super.performAction(view);
                    onPerformAction(model.getId(), model.getCallback());
                }
            };
        } else if (!TextUtils.isEmpty(model.getText())) {
            action = new CommonTitleBar.TextAction(model.getText(), -1) {
                @Override
                public void performAction(View view) {
                    super.performAction(view);
                    onPerformAction(model.getId(), model.getCallback());
                }
            };
        }

        // Action size and margin are set again on every add, both to the same common dimension.
        int dimens = getResources().getDimensionPixelSize(R.dimen.common_titlebar_action_size);
        mViewsHolder.titleBar.setActionSize(dimens, dimens);
        mViewsHolder.titleBar.setActionMargin(dimens);
        mViewsHolder.titleBar.addAction(action);
    }

    /**
     * A null callback means the click is only logged.
     */
    private void onPerformAction(String actionType, MenuCallback menuCallback) {
        Log.logInfo(TAG, "onPerformAction : " + actionType);

        if (menuCallback != null) {
            menuCallback.onMenuClick(actionType);
        }
    }

    @Override
    public void onBackPressed() {
        boolean goBack = mShotPresenter.handleBackPressed();
        if (goBack) {
            Log.logInfo(TAG, "onBackPressed()...onBackPressed = " + goBack);
            return;
        }

        if (mWebViewFragment == null || !mWebViewFragment.onBackPressed()) {
            // 退出的时候隐藏键盘
            KeyBoardUtils.hideKeyboard(getWindow().getDecorView());
            super.onBackPressed();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (OnActivityResultObserver observer : mActivityResultObservers) {
            observer.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onScreenShotReady(boolean success) {
        Log.logDebug(TAG, "docShotReady()... success =" + success);
        KeyBoardUtils.hideKeyboard((Context) this);
        if (mShotPresenter != null) {
            mShotPresenter.onScreenShotReady(success);
        }
    }

    @Override
    public void onDocShot() {
        Log.logInfo(TAG, "onDocShot()... ");
        if (mWebViewFragment != null) {
            mShotPresenter.startShot(mDocObjToken, mScreenShotStub, mWebViewFragment.getWebViewContainer(), mRootView);
        }
    }

    @Override
    public void onPermissionChanged(int permissionLevel) {
        if (mDocMorePresenter.getDocInfo() != null) {
            mDocMorePresenter.getDocInfo().getDocInfo().setPermission(permissionLevel);
        }
    }


    @SuppressLint("CheckResult")
    public Flowable<Boolean> isCanCopy() {
        //判断是否能复制，再回调
        return Flowable.create((FlowableEmitter<Boolean> e) -> {
            getService(AccountService.class).findLoginUser().subscribe(account -> {
                if (account != null) {

                    String permissionApi = account.tenantId + "_" + account.userId + "_/api/suite/permission.v2/user/";

                    ResourceData permissionData = OfflineDataManager.getInstance().getResource(permissionApi,
                            mDocObjToken);

                    JSONObject permissionDataJson = new JSONObject(permissionData.getData());

                    JSONObject permissionDataBody = new JSONObject(permissionDataJson.optString("data"));

                    int permissionInt = permissionDataBody.optInt("permissions");
                    int copyInt = permissionDataBody.optInt("copy");

                    if (copyInt == 1) {
                        //有copy权限，再判断可阅读

                        e.onNext(isCanRead(permissionInt));
                    } else {
                        //无copy权限，再判断可编辑

                        e.onNext(isCanEdit(permissionInt));
                    }
                } else {
                    Log.logDebug(TAG, "isCanCopy(), account is null");
                    e.onNext(false);
                }

            }, throwable -> {
                Log.logInfo(TAG, "is CanCopy(), error:" + throwable.getMessage());
                // Errors from the account lookup are passed on to this Flowable's subscriber.
                e.onError(throwable);
            });
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(BearSchedulers.getDefaultScheduler());

    }


    /**
     * True if the permission bits allow either export or view.
     */
    private boolean isCanRead(int permission) {
        return UserInfo.PermissionHelper.canExport(permission)
                || UserInfo.PermissionHelper.canView(permission);

    }

    /**
     * True if the permission bits allow either print or edit.
     */
    private boolean isCanEdit(int permission) {
        return UserInfo.PermissionHelper.canPrint(permission)
                || UserInfo.PermissionHelper.canEdit(permission);

    }


    /**
     * Returns false until DocInfo has loaded, and after that returns the loaded hasViewPermission
     * value.
     */
    public boolean isCanEdit() {
        boolean hasViewPermission = false;
        DocInfoData docInfoData = mDocMorePresenter.getDocInfo();
        if (docInfoData != null) {
            hasViewPermission = docInfoData.hasViewPermission();
        }

        return hasViewPermission;
    }

    @Override
    public void onDocGoBack(String url) {
        onObjTokenChange(getService(DomainService.class).parseUrl(url).token);
    }

    @Override
    public void registerActivityResultObserver(OnActivityResultObserver observer) {
        mActivityResultObservers.add(observer);
    }

    @Override
    public void unregisterActivityResultObserver(OnActivityResultObserver observer) {
        mActivityResultObservers.remove(observer);
    }

    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long interval = 1500;
        if (Math.abs(time - mLastClickTime) < interval) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    @Override
    public boolean enableTitleJsControl() {
        return true;
    }


    public CommonTitleBar getTitleBar() {
        return mViewsHolder.titleBar;
    }

    @Override
    public void showTips(@NotNull String tips, @org.jetbrains.annotations.Nullable CallBackFunction
            callBack) {
        mViewsHolder.setViewVisible(mViewsHolder.tipsLayout, true);
        mViewsHolder.tipsLayout.showTips(tips, callBack);
    }

    @Override
    public void hideTips() {
        mViewsHolder.tipsLayout.hideTips();
    }


    /**
     * Finds the main views under the given root once, when it is constructed, and hides the title
     * divider.
     */
    static final class ViewsHolder {
        CommonTitleBar titleBar;
        DocTipsLayout tipsLayout;
        LinearLayout errorTip;
        TextView errorTipText;
        View webViewContainer;
        View root;

        ViewsHolder(View root) {
            this.root = root;
            findViews();
        }

        private void findViews() {
            titleBar = root.findViewById(R.id.doc_main_title);
            titleBar.setDividerVisible(false);
            tipsLayout = root.findViewById(R.id.doc_main_tips_layout);
            errorTip = root.findViewById(R.id.doc_main_error_tip);
            webViewContainer = root.findViewById(R.id.doc_webview_fragment);
            errorTipText = root.findViewById(R.id.doc_main_error_tip_text);
        }

        /**
         * Null-safe. Hiding uses GONE, so the view also gives up its layout space.
         */
        void setViewVisible(View view, boolean isVisible) {
            if (view != null) {
                view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }
    }


    /**
     * Handles automatic permission requests. The weak reference keeps a pending request from
     * holding the activity alive, and results are dropped once the activity is gone or inactive.
     */
    static class PermissionRequestCallback implements DocMorePresenter.IPermissionCallback {
        private WeakReference<DocActivity> activityRef;

        PermissionRequestCallback(DocActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted(DocInfoData docInfoData) {
            Log.logInfo("PermissionRequestCallba", "IPermissionCallback: onSuccess");
            DocActivity activity = activityRef.get();
            if (activity != null && activity.isActive()) {
                // A "space_id" extra, when present, overrides the space id in the returned
                // DocInfo.
                String spaceId = activity.getIntent().getStringExtra("space_id");
                Log.logDebug("PermissionRequestCallba", "space id = " + spaceId);
                if (!TextUtils.isEmpty(spaceId)) {
                    docInfoData.getDocInfo().setSpaceId(spaceId);
                }

                activity.onPermissionObtain();
                activity.mIsPermissionRequesting = false;
                activity.editViewModel.updateDocInfoData(docInfoData);
                // Routes to the more page only if forwardMore was called while this request was
                // pending.
                if (activity.mIsFromUserClick) {
                    activity.routeToMore(docInfoData);
                }
            }
        }

        @Override
        public void onDenied() {
            Log.logInfo("PermissionRequestCallba", "IPermissionCallback: onFailure");
            DocActivity activity = activityRef.get();
            if (activity != null && activity.isActive()) {
                activity.mIsPermissionRequesting = false;
            }
        }

    }

    /**
     * Handles the request that forwardMore starts. A grant always routes to the more page; a
     * denial shows a network-error toast.
     */
    static class PermissionRetryCallback implements DocMorePresenter.IPermissionCallback {
        private WeakReference<DocActivity> activityRef;

        PermissionRetryCallback(DocActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGranted(DocInfoData docInfoData) {
            Log.logInfo("PermissionRetryCallback", "IPermissionCallback: onSuccess");
            DocActivity activity = activityRef.get();
            if (activity != null && activity.isActive()) {
                String spaceId = activity.getIntent().getStringExtra("space_id");
                Log.logDebug("PermissionRetryCallback", "space id = " + spaceId);
                if (!TextUtils.isEmpty(spaceId)) {
                    docInfoData.getDocInfo().setSpaceId(spaceId);
                }

                activity.editViewModel.updateDocInfoData(docInfoData);
                activity.routeToMore(docInfoData);
                activity.mIsPermissionRequesting = false;
            }
        }

        @Override
        public void onDenied() {
            Log.logInfo("PermissionRetryCallback", "IPermissionCallback: onFailure");
            DocActivity activity = activityRef.get();
            if (activity != null && activity.isActive()) {
                Toast.showFailureText(activity, activity.getString(R.string.Doc_Doc_NetException), 0);
                activity.mIsPermissionRequesting = false;
            }
        }
    }

    /**
     * Binder callback that copies pin and star changes into the cached DocInfo. It closes the
     * activity when the current document is deleted and updates the title when it is renamed. Add,
     * move, refresh and folder-item events are ignored.
     */
    static class DocDataListener extends BinderListDataChangeCallback.Stub {
        private WeakReference<DocActivity> mDocRef;

        public DocDataListener(DocActivity docActivity) {
            mDocRef = new WeakReference<>(docActivity);
        }

        @Override
        public void onPin(String token) {
            Log.logInfo(TAG, "DocDataListener.onPin() token  = " + token);
            if (mDocRef != null && mDocRef.get() != null) {
                DocInfoData infoData = mDocRef.get().mDocMorePresenter.getDocInfo();
                if (infoData != null) {
                    infoData.getDocInfo().setPinned(true);
                }
            }
        }

        @Override
        public void onStar(String token) {
            Log.logInfo(TAG, "DocDataListener.onStar() token  = " + token);
            if (mDocRef != null && mDocRef.get() != null) {
                DocInfoData infoData = mDocRef.get().mDocMorePresenter.getDocInfo();
                if (infoData != null) {
                    infoData.getDocInfo().setStarred(true);
                }
            }
        }

        @Override
        public void onUnpin(String token) {
            Log.logInfo(TAG, "DocDataListener.onUnpin() token  = " + token);
            if (mDocRef != null && mDocRef.get() != null) {
                DocInfoData infoData = mDocRef.get().mDocMorePresenter.getDocInfo();
                if (infoData != null) {
                    infoData.getDocInfo().setPinned(false);
                }
            }
        }

        @Override
        public void onUnstar(String token) {
            Log.logInfo(TAG, "DocDataListener.onUnstar() token  = " + token);
            if (mDocRef != null && mDocRef.get() != null) {
                DocInfoData infoData = mDocRef.get().mDocMorePresenter.getDocInfo();
                if (infoData != null) {
                    infoData.getDocInfo().setStarred(false);
                }
            }
        }

        @Override
        public void onDelete(String folderToken, String objToken) {
            Log.logInfo(TAG, "DocDataListener.onDelete() ojbToken = " + objToken);
            // Skips the work when the activity is already finishing, and then finishes it only if
            // the deleted token is the one currently shown.
            if (mDocRef != null && mDocRef.get() != null && !mDocRef.get().isFinishing()) {
                Log.logInfo(TAG, "DocDataListener.onDelete() ojbToken = " + objToken + ", " +
                        "mDocObjToken = " + mDocRef.get().mDocObjToken);

                if (TextUtils.equals(objToken, (mDocRef.get()).mDocObjToken)) {
                    mDocRef.get().finish();
                }
            }
        }

        @SuppressLint("CheckResult")
        @Override
        public void onRename(String token, final String newTitle) {
            Log.logInfo(TAG, "DocDataListener.onRename() newTitle = " + newTitle);
            if (mDocRef != null && mDocRef.get() != null && !mDocRef.get().isFinishing()) {
                if (TextUtils.equals(token, (mDocRef.get()).mDocObjToken)) {
                    // Moves onto BearSchedulers' default scheduler before changing the title bar
                    // and presenter, because the binder call may arrive on another thread.
                    Flowable.just("").observeOn(BearSchedulers.getDefaultScheduler()).subscribe(ignored -> {
                        DocActivity activity = mDocRef.get();
                        activity.mViewsHolder.titleBar.setTitle(newTitle);
                        activity.mShotPresenter.setTitle(newTitle);

                        if (activity.mDocMorePresenter.getDocInfo() != null) {
                            activity.mDocMorePresenter.getDocInfo().getDocInfo().setTitle(newTitle);
                        }
                    }, e -> {
                        Log.logError(TAG, "onRename", e);
                    });
                }
            } else {
                Log.logInfo(TAG, "DocActivity has finished");
            }
        }

        @Override
        public void onAdd() {

        }

        @Override
        public void onMove(List<String> tokens, String newFolder) {

        }

        @Override
        public void onRefreshHome() {

        }

        @Override
        public void updateDocFolderItem(ShareDocInfo shareDocInfo) {

        }
    }

    /**
     * Automatic request that does not come from a click. It uses the fragment's current URL, or
     * mOriginUrl if there is no fragment yet.
     */
    protected void requestDocPermission() {
        mIsFromUserClick = false;
        String currentUrl = mWebViewFragment != null ? mWebViewFragment.getUrl() : mOriginUrl;
        requestDocPermission(currentUrl, new PermissionRequestCallback(this));
    }

    /**
     * Returns early for an empty URL, a URL outside the DomainService white list, or a fake
     * offline token. Otherwise it sets the requesting flag and asks the presenter, passing a type
     * code derived from the URL.
     */
    private void requestDocPermission(String docUrl, DocMorePresenter.IPermissionCallback callback) {
        if (TextUtils.isEmpty(docUrl)) {
            Log.logInfo(TAG, "requestDocPermission : url is empty");
            return;
        }
        DomainService domainService = getService(DomainService.class);
        if (domainService.isInWhiteList(docUrl)) {
            int docType = DocUtil.getDocTypeCode(getService(DomainService.class), docUrl);
            if (DocUtil.isFakeDocToken(mDocObjToken)) {
                Log.logInfo(TAG, "requestDocPermission : url illegal , url = " + docUrl);
                return;
            }
            Log.logDebug(TAG, "requestDocPermission()... type = " + docType + "，objToken = " + mDocObjToken);
            mIsPermissionRequesting = true;
            mDocMorePresenter.requestPermission(docType, mDocObjToken, callback);
        } else {
            Log.logInfo(TAG, "requestDocPermission : url illegal , url = " + docUrl);
        }
    }

    /**
     * Routes at once when DocInfo is cached. Otherwise it marks a user click and starts a retry
     * request, unless one is already pending; in that case the pending request's callback will
     * route when it is granted.
     */
    public void forwardMore() {
        if (mDocMorePresenter.getDocInfo() != null) {
            routeToMore(mDocMorePresenter.getDocInfo());
        } else {
            mIsFromUserClick = true;
            if (!mIsPermissionRequesting) {
                requestDocPermission(mWebViewFragment.getUrl(), new PermissionRetryCallback(this));
            } else {
                Log.logWarn(TAG, "forwardMore: permission requesting");
                Toast.showWarningText(this, getString(R.string.Doc_Doc_FetchPermissionLoading), 0);
            }
        }
    }

    public void onPermissionObtain() {

    }

    /**
     * Records the click, then opens "/doc/more/activity" with the DocInfoData as a parcelable
     * extra.
     */
    private void routeToMore(DocInfoData docInfoData) {
        mDocMorePresenter.trackMoreClick();
        getService(RouteService.class)
                .createPostCard("/doc/more/activity")
                .withParcelable("more_doc_info", docInfoData)
                .navigate();
    }

    /**
     * Returns the fragment's live URL when there is a fragment; otherwise returns the
     * host-rewritten intent URL.
     */
    public String getUrl() {
        if (mWebViewFragment != null) {
            return mWebViewFragment.getUrl();
        }
        return mOriginUrl;
    }
}
