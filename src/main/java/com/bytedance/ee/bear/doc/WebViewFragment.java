/*
 * Hosts a document page in a fragment: it builds the web container view, syncs cookies, then asks
 * the container to load the "url" argument. A timed loading screen runs alongside, while render
 * callbacks move a DocStateTracker through its states and each outcome is reported through
 * DocReport. Many callbacks from the doc web service and the comment popup are relayed to the
 * activity after an instanceof check, and silently dropped when the activity lacks that interface.
 * The arguments bundle's "url" entry is the shared current URL, rewritten by loadWebView, reload
 * and back navigation. setOpenConfig must run before the loading view is shown, because
 * showLoadingView reads the timeout from mDocOpenConfig.
 */
package com.bytedance.ee.bear.doc;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.bytedance.ee.bear.atbottombar.IAtBottomBar;
import com.bytedance.ee.bear.attachment.filereader.FileClickModel;
import com.bytedance.ee.bear.attachment.filereader.FileReaderUtil;
import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConfigService;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.DocWebService;
import com.bytedance.ee.bear.contract.ExceptionService;
import com.bytedance.ee.bear.contract.HostService;
import com.bytedance.ee.bear.contract.InfoProvideService;
import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.contract.NetConfigService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.doc.DocUtil;
import com.bytedance.ee.bear.contract.domain.BearUrl;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.contract.offline.OfflineDoc;
import com.bytedance.ee.bear.doc.alert.AlertModel;
import com.bytedance.ee.bear.doc.alert.OopsPopWindow;
import com.bytedance.ee.bear.doc.comment.CardCommentPopUpWindow;
import com.bytedance.ee.bear.doc.comment.CommentCardHandler;
import com.bytedance.ee.bear.doc.comment.CommentPanelViewModel;
import com.bytedance.ee.bear.doc.comment.CommentRecordAdapter;
import com.bytedance.ee.bear.doc.comment.CommentServiceContext;
import com.bytedance.ee.bear.doc.comment.ring.FeedDocInfo;
import com.bytedance.ee.bear.doc.comment.ring.IDocInfoCallback;
import com.bytedance.ee.bear.doc.comment.ring.IFeedReadedListener;
import com.bytedance.ee.bear.doc.comment.ring.IOpenMentionCard;
import com.bytedance.ee.bear.doc.comment.ring.RingAdapter;
import com.bytedance.ee.bear.doc.comment.ring.bean.Card;
import com.bytedance.ee.bear.doc.comment.ring.bean.CommentRecord;
import com.bytedance.ee.bear.doc.comment.ring.bean.ShowCardsJsData;
import com.bytedance.ee.bear.doc.create.NavigationCreate;
import com.bytedance.ee.bear.doc.fail.DocException;
import com.bytedance.ee.bear.doc.feed.ShowFeedModle;
import com.bytedance.ee.bear.doc.domain.BearCookieManager;
import com.bytedance.ee.bear.doc.imageviewer.ImageData;
import com.bytedance.ee.bear.doc.loading.LoadingLayout;
import com.bytedance.ee.bear.doc.loadingovertime.LoadingOvertimeModel;
import com.bytedance.ee.bear.doc.offline.OfflineUtils;
import com.bytedance.ee.bear.doc.plugin.ActivityResultObservable;
import com.bytedance.ee.bear.doc.plugin.DocOpenConfig;
import com.bytedance.ee.bear.doc.plugin.EditModeHolder;
import com.bytedance.ee.bear.doc.plugin.FeatureDocHost;
import com.bytedance.ee.bear.doc.plugin.IAtGetChatId;
import com.bytedance.ee.bear.doc.plugin.TitleBarHolder;
import com.bytedance.ee.bear.doc.screenshot.DocShotReadyHandler;
import com.bytedance.ee.bear.doc.tips.TipsHolder;
import com.bytedance.ee.bear.doc.toolbar.DocActionModel;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.facade.common.BaseConsumer;
import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.facade.common.TouchMonitor;
import com.bytedance.ee.bear.facade.common.TouchStartIntercept;
import com.bytedance.ee.bear.facade.common.keyboard.KeyboardHeightObserver;
import com.bytedance.ee.bear.facade.common.keyboard.KeyboardHeightProvider;
import com.bytedance.ee.bear.facade.common.widget.BearLottieView;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.bear.widget.dialog.ConfirmDialog;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.KeyBoardUtils;
import com.bytedance.ee.util.ScreenUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.reactivestreams.Publisher;

/**
 * Implements the callback interfaces so that the doc web service, the comment card popup, the
 * loading layout and the keyboard provider can all call back into this one fragment.
 */
public class WebViewFragment extends BaseFragment implements DocWebService.RenderCallback,
        OnDocBackCallback, CommentRecordAdapter.CopyOnLongClickListener.IsCanCopyCallback, IDocInfoCallback,
        IFeedReadedListener, IOpenMentionCard, LoadingLayout.OnRetryListener, FeatureDocHost, KeyboardHeightObserver,
        CardCommentPopUpWindow.OnPopUpStatusListener {

    private static final String TAG = "WebViewFragment";

    /**
     * Created in onCreate. It receives every open, wait-preload, render, cancel, fail and overtime
     * report for the document.
     */
    private DocReport mDocReport;

    private AnalyticService mAnalyticService;

    /**
     * Found by id in initWithView, so it stays null until onCreateView runs; getUrl and closeMenu
     * check for that.
     */
    private IWebView mWebViewContainer;
    /**
     * Assigned only through setOpenConfig. Its timeout is the delay used for
     * loadingOvertimeRunnable.
     */
    private DocOpenConfig mDocOpenConfig;

    /**
     * Partial-loading overlay over the page. It is released in onDetach.
     */
    private LoadingObsuration mLoadingObsuration;

    private LazyCardWindowWrapper mCardCommentPopUpWindow;

    private LazyAtBottomBarWrapper mAtBottomBar;

    private CommentCardHandler mCommentCardHandler;
    /**
     * Starts as "direct" and is replaced by the tag passed to onRendering. It is attached to the
     * cancel, success, fail and overtime reports.
     */
    private String mRenderTag = "direct";
    private LazyLoadingWrapper mLoadingView;
    private LoadingOvertimeModel mLoadingOvertimeModel;
    /**
     * Becomes true once reportOvertime has sent a report with a non-null overtime model, which
     * stops any further overtime reports.
     */
    private boolean hasUpload;
    /**
     * Set by the overtime runnable. reportOvertime sends nothing while it is false.
     */
    private boolean isLoadingOvertime;
    private DocStateTracker mDocStateTracker;
    private ConnectionService mConnectionService;
    /**
     * Posts to the main looper, so the overtime runnable runs on the UI thread. onDestroy clears
     * every pending message on it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the account lookup started by onFileClick. It is disposed in onDestroy, so a lookup
     * that finishes late does not reach a dead fragment.
     */
    private CompositeDisposable mCompositeDisposable;
    private KeyboardHeightProvider mKeyboardHeightProvider;

    /**
     * The proxies exist from construction, so callers never need a null check. Their delegate is
     * the activity, set in onAttach and cleared in onDetach; calls made while no delegate is set
     * are dropped.
     */
    private OnSetToolbarListenerProxy mOnSetToolbarListenerProxy = new OnSetToolbarListenerProxy();
    private ScreenShotReadyProxy mScreenShotReadyProxy = new ScreenShotReadyProxy();
    private OopsPopWindow mOopsView;
    /**
     * Scoped to the activity rather than the fragment, so its active state is shared with anything
     * else in that activity that uses the same view model.
     */
    private AtPanelViewModel atPanel;

    /**
     * Registered with the activity in initAt and unregistered in onDestroyView. While the @ panel
     * is active, a touch that starts outside the bottom bar hides the bar and returns true,
     * consuming the touch start; otherwise the touch passes through.
     */
    private TouchStartIntercept closeAtTouchIntercept = new TouchStartIntercept() {
        @Override
        public boolean intercept(MotionEvent ev) {
            if (atPanel.isActive() && !ScreenUtil.isTouchInView(mAtBottomBar.getAtBottomBar(), ev)) {
                mAtBottomBar.hide(false);
                return true;
            }
            return false;
        }
    };

    /**
     * Only onPageStarted and onReceivedHttpError do anything. The other error and finish callbacks
     * are accepted and ignored.
     */
    private IWebStatusListener mWebviewStatusListener = new IWebStatusListener() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Every new page load first dismisses the soft keyboard of the hosting activity.
            KeyBoardUtils.hideKeyboard(getActivity());
        }

        // The version check comes first, so on devices below Lollipop the later calls on
        // errorResponse and request are never reached.
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // an unauthorized response from a docs host logs the user out
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && errorResponse.getStatusCode() == 401
                    && getService(DomainService.class).isInWhiteList(request.getUrl().toString())) {
                Log.i(TAG, "onReceivedHttpError()..account =  "
                        + getService(AccountService.class).findLoginUserBlocked() + ", url "
                        + request.getUrl().toString());
                // The logout result and any error are only written to the log; nothing on screen
                // changes from here.
                getService(AccountService.class).logoutFlow().subscribe(
                        (Consumer<Boolean>) result -> Log.i(TAG, "logout result\uff1a" + result),
                        (Consumer<Throwable>) throwable -> Log.e(TAG, "logout error", throwable));
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        }

        @Override
        public void onReceivedResourceError(WebView view, WebResourceRequest request, WebResourceError error) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    };

    /**
     * A null url is stored as "" so later getString("url") calls return a non-null value. feedId
     * and binder are stored as given and may be null.
     */
    public static WebViewFragment newInstance(String url, String feedId, Bundle binder) {
        if (url == null) {
            url = "";
        }

        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("doc_feed_id", feedId);
        args.putBundle("remind_binder", binder);

        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the current "url" argument, not necessarily the URL passed to newInstance:
     * loadWebView, reload and onBackPressed all overwrite it.
     */
    public String getOriginUrl() {
        return getArguments().getString("url");
    }
    /**
     * Before onCreateView has found the container, this falls back to the argument URL; afterwards
     * it asks the container.
     */
    @Nullable
    @Override
    public String getUrl() {
        if (mWebViewContainer == null) {
            return getOriginUrl();
        }

        return mWebViewContainer.getUrl();
    }

    /**
     * The proxies are wired only when the activity implements the matching interface; otherwise
     * their calls stay no-ops.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i(TAG, "onAttach()..." + this);
        if (context instanceof OnSetToolbarListener) {
            mOnSetToolbarListenerProxy
                    .setDelegate((OnSetToolbarListener) context);
        }
        if (context instanceof DocShotReadyHandler.IScreenShotReadyCallback) {
            mScreenShotReadyProxy.setDelegate((DocShotReadyHandler.IScreenShotReadyCallback) context);
        }
    }

    /**
     * Clears both delegates so that late callbacks do not reach a detached activity, and tears
     * down the partial-loading overlay.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "onDetach()..." + this);
        mOnSetToolbarListenerProxy.setDelegate(null);
        mScreenShotReadyProxy.setDelegate(null);
        if(mLoadingObsuration != null) {
            mLoadingObsuration.release();
        }
    }

    /**
     * Removing callbacks with a null token drops every pending runnable on mHandler, including the
     * overtime timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy().." + this);
        mCompositeDisposable.dispose();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Sets up reporting and state before any view exists. The "start_open" collection gets an
     * elapsed-realtime start time here; onDocStart only fills it in when it is missing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate()...");
        mAnalyticService = getService(AnalyticService.class);
        InfoProvideService infoProvideService = getService(InfoProvideService.class);
        mDocReport = new DocReport(mAnalyticService, infoProvideService, getService(InfoProvideService.class).getVersionType());
        mAnalyticService.beginCollectData("start_open");
        mAnalyticService.collectData("start_open", "start_time", String.valueOf(SystemClock.elapsedRealtime()));
        mDocReport.reportOpenDocStart(getOriginUrl(), "direct");
        mDocReport.reportCreateUIStart(getOriginUrl());
        // Must exist before onActivityCreated, because loadWebView immediately calls onLoadStart
        // on it.
        mDocStateTracker = new DocStateTracker();
        mCompositeDisposable = new CompositeDisposable();
        mConnectionService = getService(ConnectionService.class);

        // Taken from the activity's provider here, because initAt in onCreateView hands it to the
        // bottom bar.
        atPanel = ViewModelProviders.of(getActivity()).get(AtPanelViewModel.class);
    }

    /**
     * Merges new entries into an existing bundle instead of replacing it. For example, existing
     * {url:a, doc_feed_id:f} plus setArguments({url:b}) gives {url:b, doc_feed_id:f}. When either
     * bundle is null, the base class assignment runs instead.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        Bundle arguments = getArguments();
        if (args != null && arguments != null) {
            arguments.putAll(args);
        } else {
            super.setArguments(args);
        }
    }

    /**
     * Loading starts here, after onCreateView, because startLoad uses mWebViewContainer. The
     * keyboard provider is fetched before onResume registers with it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onActivityCreated()..." + this);
        super.onActivityCreated(savedInstanceState);
        loadWebView(getArguments().getString("url"));
        mKeyboardHeightProvider = KeyboardHeightProvider.Companion.getInstance();
    }

    /**
     * Order matters: the view fields are set up, then the fragment registers with DocWebService,
     * and only then is the loading view shown, which also starts the overtime timer.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView in WebViewFragment called." + this);
        RelativeLayout linearLayout = (RelativeLayout) inflater.inflate(R.layout.doc_web_container, container, false);
        initWithView(linearLayout);

        attachWeb();
        mDocReport.reportCreateUI(getArguments().getString("url"));
        Log.i(TAG, "onCreateView()... end");
        showLoadingView();

        return linearLayout;
    }

    /**
     * The container is cast to IWebView straight from findViewById, so the layout's view must
     * implement that interface.
     */
    private void initWithView(RelativeLayout linearLayout) {

        mWebViewContainer = linearLayout.findViewById(R.id.doc_webview_content_container);

        mLoadingView = new LazyLoadingWrapper(linearLayout);
        mLoadingView.setOnRetryListener(this);
        mWebViewContainer.setRenderCallback(this);
        mWebViewContainer.setWebViewStatusListener(mWebviewStatusListener);
        // Only URLs starting with "javascript:render" or "http" bring the loading screen back;
        // other javascript: calls run without it.
        mWebViewContainer.setOnUrlStartListener(url -> {
            if (url.startsWith("javascript:render") || url.startsWith("http")) {
                showLoadingView();
            }
        });

        // When the container detaches, the fragment unregisters itself as the DocWebService host.
        mWebViewContainer.setOnDetachListener(this::detachWeb);
        FragmentActivity activity = getActivity();
        mLoadingObsuration = new LoadingObsuration(linearLayout);
        mOopsView = new OopsPopWindow(activity);
        initAt(linearLayout, activity);
        initCommentCards();
    }

    /**
     * Called from onCreateView, and from onResume when the web view has no back history.
     */
    private void attachWeb() {
        getService(DocWebService.class).attachHost(this);
    }

    /**
     * The bottom bar is wired to the shared at-panel view model. The touch intercept is registered
     * only if the activity implements TouchMonitor.
     */
    private void initAt(RelativeLayout linearLayout, FragmentActivity activity) {
        mAtBottomBar = new LazyAtBottomBarWrapper(linearLayout);
        mAtBottomBar.setBottomBarInteract(atPanel);
        if (activity instanceof TouchMonitor) {
            TouchMonitor touchMonitor = (TouchMonitor) activity;
            touchMonitor.registerTouchStartIntercept(closeAtTouchIntercept);
        }
    }

    /**
     * Comment cards are driven by an activity-scoped CommentPanelViewModel that is observed with
     * this fragment's lifecycle. A request with at least one card shows them; a null request, null
     * cards or an empty list hides them.
     */
    private void initCommentCards() {
        mCardCommentPopUpWindow = new LazyCardWindowWrapper();
        CommentServiceContext commentContext = new CommentServiceContext(getService(AccountService.class),
                getService(AnalyticService.class), getService(NetService.class), getService(ConnectionService.class),
                getService(ExceptionService.class), getService(LocaleService.class), getService(HostService.class),
                getService(RouteService.class), getService(NetConfigService.class), getService(ConfigService.class),
                getService(DomainService.class));
        FragmentActivity activity = getActivity();
        mCardCommentPopUpWindow.init(activity, mWebViewContainer, commentContext, this);
        mCardCommentPopUpWindow.setPopUpStatusListener((CardCommentPopUpWindow.OnPopUpStatusListener) this);
        mCardCommentPopUpWindow.setOpenMentionCard(this);
        mCardCommentPopUpWindow.setFeedReadedListener(this);

        // Must exist before any card callback arrives, because onSwitchPosition, onCardClose and
        // readedMessage use it without a null check.
        mCommentCardHandler = new CommentCardHandler();
        CommentPanelViewModel mCommentPanelViewModel = ViewModelProviders.of(activity).get(CommentPanelViewModel.class);
        mCommentPanelViewModel.getCommentCardsRequest().observe(this, data -> {
            if (data != null && (data.getCards() != null) && data.getCards().size() > 0) {
                showCards(data);
            } else {
                //隐藏卡片
                hideCards();
            }
        });
    }

    /**
     * isAutoPop is true when the feed was not opened by a user action. The title is hidden only if
     * the card popup is not already showing. The show-input flag is set on RingAdapter's
     * companion, so it is shared rather than held per window.
     */
    @Override
    public void showMessage(ShowFeedModle feedModle) {
        Log.i(TAG, "showMessage," + feedModle.toString());
        boolean isAutoPop = !feedModle.isIsUserAction();
        if (!mCardCommentPopUpWindow.isPopUpShowing()) {
            mOnSetToolbarListenerProxy.showTitle(false);
        }
        RingAdapter.Companion.setShowInput(feedModle.isCanComment());
        if (mWebViewContainer != null) {
            DomainService domainService = getService(DomainService.class);
            // The token for the cards comes from parsing the container's current URL. When the
            // view does not exist yet, no card update is made.
            BearUrl bearUrl = domainService.parseUrl(mWebViewContainer.getUrl());
            mCardCommentPopUpWindow.updateCards(false, isAutoPop,bearUrl.token);
        }

    }

    /**
     * The overtime runnable is cancelled first so it cannot show the fail view on a view being
     * torn down. After that the fragment unregisters from DocWebService and the activity's touch
     * monitor.
     */
    @Override
    public void onDestroyView() {
        Log.i(TAG, "onDestroyView in WebViewFragment called." + this);
        mHandler.removeCallbacks(loadingOvertimeRunnable);
        detachWeb();
        FragmentActivity activity = getActivity();
        if (activity instanceof TouchMonitor) {
            TouchMonitor delegate = (TouchMonitor) activity;
            delegate.unregisterTouchStartIntercept(closeAtTouchIntercept);
        }
        super.onDestroyView();
    }

    private void detachWeb() {
        getService(DocWebService.class).detachHost(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart()..." + this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop()..." + this);
    }

    /**
     * Marks a load start, rewrites the host through DomainService and stores the result back as
     * the "url" argument. Loading itself waits for the cookie sync: each item it emits triggers
     * startLoad through LoadConsumer, and an error goes to dealFail through LoadFailConsumer.
     */
    @SuppressLint("CheckResult")
    public void loadWebView(String url) {
        Log.i(TAG, "loadWebView: " + url);
        mDocStateTracker.onLoadStart();
        DomainService service = getService(DomainService.class);
        url = service.replaceHost(url);
        getArguments().putString("url", url);
        BearCookieManager cookieManager = new BearCookieManager(getContext(), serviceContext());
        // Flat-mapping a single true value only makes the cookie sync publisher the source of the
        // chain. The raw Function casts bridge its untyped Publisher.
        Flowable.just(true)
                .flatMap((Function) ((Function<Boolean, Publisher>) ignore -> cookieManager.syncCookies()))
                .subscribe(new LoadConsumer(this),
                        new LoadFailConsumer(this));
    }

    @Override
    public void onScreenShotReady(boolean isReady) {
        if (mScreenShotReadyProxy != null) {
            mScreenShotReadyProxy.onScreenShotReady(isReady);
        }
    }

    /**
     * A height above zero means the keyboard is showing. On Android N and later the selection
     * scroll-end rate follows the keyboard: for height 800 in a 2000-pixel container, v = 1 - 0.4
     * - 0.15 = 0.45. When the keyboard hides, the rate returns to 0.8 and the web view is paused.
     */
    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        Log.d(TAG, "keyboard height = " + height + ", orientation = " + orientation);
        boolean isShow = height > 0;
        // When the keyboard closes, the @ bottom bar is hidden before it receives the new height
        // of 0.
        if (!isShow) {
            mAtBottomBar.hide(true);
        }
        mAtBottomBar.setKeyboardHeight(height);
        // The activity's history button is hidden while the keyboard is up and shown again once it
        // closes.
        if (getActivity() instanceof HandleHistoryBtn) {
            if (isShow) {
                ((HandleHistoryBtn) getActivity()).hideHistoryBtn();
            } else {
                ((HandleHistoryBtn) getActivity()).showHistoryBtn();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            float v = (1 - (float) height / (mWebViewContainer.getHeight())) - 0.15f;
            mWebViewContainer.setSelectionScrollEndRate(isShow ? v : 0.8f);
            if (!isShow) {
                mWebViewContainer.pauseWebView();
            }
        }
    }

    @Override
    public void hideContextMenu() {
        closeMenu();
    }

    /**
     * Reports the base fragment's active state to callers that ask whether this host is alive.
     */
    @Override
    public boolean isAlive() {
        return isActive();
    }

    /**
     * Returns false when the activity is not a TitleBarHolder, so the page does not get title
     * control in that case.
     */
    @Override
    public boolean enableTitleJsControl() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof TitleBarHolder) {
            return ((TitleBarHolder) activity).enableTitleJsControl();
        }
        return false;
    }

    /**
     * These relays to the activity do nothing when it lacks the matching interface.
     */
    @Override
    public void setTitle(Boolean canEdit, String title) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof TitleBarHolder) {
            ((TitleBarHolder) activity).setTitle(canEdit, title);
        }
    }

    @Override
    public void setTitleActions(List<DocActionModel> list) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof TitleBarHolder) {
            ((TitleBarHolder) activity).setTitleActions(list);
        }
    }

    @Override
    public void onEditModeChange(boolean isEditable) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof EditModeHolder) {
            ((EditModeHolder) activity).onEditModeChange(isEditable);
        }
    }

    /**
     * Only a DocActivity decides whether copying is allowed. Any other activity gets a single
     * false.
     */
    @Override
    public Flowable<Boolean> isCanCopy() {

        if (getActivity() instanceof DocActivity) {
            return ((DocActivity) getActivity()).isCanCopy();
        }

        return Flowable.just(false);
    }

    @Override
    public void beginEdit() {
        if (getActivity() instanceof BeginEditListener) {
            ((BeginEditListener) getActivity()).beginEdit();
        }
    }

    /**
     * Must be called before showLoadingView runs, which happens during onCreateView, because that
     * method reads the timeout from this config.
     */
    @Override
    public void setOpenConfig(DocOpenConfig docOpenConfig) {
        mDocOpenConfig = docOpenConfig;
    }

    @Override
    public IWebView getWebViewContainer() {
        return mWebViewContainer;
    }

    /**
     * Both values come straight from the arguments set in newInstance and may be null.
     */
    @Override
    public String getFeedId() {
        return getArguments().getString("doc_feed_id");
    }

    @Override
    public Bundle getReminderBinder() {
        return getArguments().getBundle("remind_binder");
    }

    /**
     * Returns "" when the activity cannot provide a chat id.
     */
    @Override
    public String getChatId() {
        FragmentActivity activity = getActivity();
        if (activity instanceof IAtGetChatId) {
            return ((IAtGetChatId) activity).getChatId();
        }
        return "";
    }

    @Override
    public IAtBottomBar getAtBottomBar() {
        return mAtBottomBar;
    }

    /**
     * Unlike loadWebView, this skips the host rewrite and the cookie sync and goes straight to
     * startLoad with the given URL.
     */
    public void reload(String url) {
        mDocStateTracker.onLoadStart();
        getArguments().putString("url", url);
        startLoad();
    }

    /**
     * Returns true when the web page handled the press. The state tracker records the cancel
     * first, and a cancel report is sent only if it actually moved to CANCELED. A false result
     * leaves the press to the caller.
     */
    public boolean onBackPressed() {
        Log.i(TAG, "onBackPressed()...");
        mDocStateTracker.onCancel();
        if (mDocStateTracker.getState() == DocLoadingState.CANCELED) {
            mDocReport.reportCancelDoc(getArguments().getString("url"), mDocStateTracker.isPreloaded(), mRenderTag);
        }
        WebBackForwardList historyList = mWebViewContainer.getBackForwardList();
        if (historyList == null) {
            Log.i(TAG, "web history is empty");
            return false;
        }

        // Indexes 0 and 1 both end here, so the first history entry is never reached by going
        // back. For example, history [blank, doc] at index 1 returns false.
        int currentIndex = historyList.getCurrentIndex();
        if (currentIndex <= 1) {
            Log.i(TAG, "is already the last history");
            return false;
        }

        WebHistoryItem backHistoryItem = historyList.getItemAtIndex(currentIndex - 1);

        if(backHistoryItem == null) {
            Log.i(TAG, "no back history");
            return false;
        }

        DomainService domainService = getService(DomainService.class);
        BearUrl bearUrl = domainService.parseUrl(backHistoryItem.getOriginalUrl());

        // Goes back only when the current page has finished loading and the previous entry does
        // not parse to type "blank".
        if (mWebViewContainer.isPageLoaded()
                && !TextUtils.equals(bearUrl.type, "blank")) {

            Log.i(TAG, "web go back");
            // When the keyboard is up, a press only clears the selection and hides the keyboard,
            // still returning true; the next press navigates.
            if(KeyBoardUtils.isKeyboardShown(getActivity())) {
                mWebViewContainer.clearSelection();
                KeyBoardUtils.hideKeyboard(getActivity());
            } else {
                // The argument is updated before goBack so that later reports and retries use the
                // previous entry's URL.
                getArguments().putString("url", backHistoryItem.getOriginalUrl());
                mWebViewContainer.getWebView().goBack();
                mDocStateTracker.onGoBack();
            }
            return true;
        }

        Log.i(TAG, "last url is blank or template");

        return false;
    }

    @Override
    public void onDocGoBack(String docToken) {
        FragmentActivity activity = getActivity();
        if (activity instanceof OnDocBackCallback) {
            ((OnDocBackCallback) activity).onDocGoBack(docToken);
        }
    }

    /**
     * Re-registers with DocWebService only while the web view has no back history. The cache is
     * cleared on each resume, and the keyboard observer added here is removed in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume()..." + this);
        if (!mWebViewContainer.canGoBack()) {
            attachWeb();
        }
        mWebViewContainer.clearCache();
        mKeyboardHeightProvider.addObserver(this);

    }

    /**
     * Reads the URL from the arguments and needs the view, since it destroys the container's
     * current web view before posting the URL to it.
     */
    private void startLoad() {
        String url = getArguments().getString("url");

        Log.i(TAG, "startLoad()...8 start url = " + url);
        mWebViewContainer.destroyWebView();
        mWebViewContainer.postJsMessage(url);
    }

    /**
     * The offline doc's object token is passed on to the activity through the toolbar proxy.
     */
    @Override
    public void handleSyncedDoc(OfflineDoc offlineDoc) {
        if (mOnSetToolbarListenerProxy != null) {
            mOnSetToolbarListenerProxy.onObjTokenChange(offlineDoc.getObj_token());
        }
    }

    /**
     * Tips are shown and hidden only when the activity is a TipsHolder.
     */
    @Override
    public void showTips(@NonNull String path, @Nullable CallBackFunction callback) {
        FragmentActivity activity = getActivity();
        if (activity instanceof TipsHolder) {
            ((TipsHolder) activity).showTips(path, callback);
        }
    }

    @Override
    public void hideTips() {
        FragmentActivity activity = getActivity();
        if (activity instanceof TipsHolder) {
            ((TipsHolder) activity).hideTips();
        }
    }

    /**
     * Only a DocActivity handles the "more" action; anything else ignores it.
     */
    @Override
    public void showMore() {
        if (getActivity() instanceof DocActivity) {
            DocActivity activity = (DocActivity) getActivity();
            activity.forwardMore();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause()...");
        mKeyboardHeightProvider.removeObserver(this);
    }

    /**
     * Cancels the overtime timer. If the activity is a DocActivity and the current URL passes the
     * domain white list with a valid token, that token is reported to the activity.
     */
    @Override
    public void hideLoadingView() {
        Log.i(TAG, "hideLoadingView " + " isLoadingOvertime: " + isLoadingOvertime);
        mHandler.removeCallbacks(loadingOvertimeRunnable);
        if (mLoadingView != null) {
            mLoadingView.hideLoading();
        }

        if (getActivity() != null && getActivity() instanceof DocActivity) {
            DocActivity activity = (DocActivity) getActivity();
            String url = mWebViewContainer.getUrl();
            if (!TextUtils.isEmpty(url)) {
                DomainService domainService = getService(DomainService.class);
                if (domainService.isInWhiteList(url)) {
                    BearUrl bearUrl = domainService.parseUrl(url);
                    if (!DocUtil.isInvalidToken(bearUrl.token)) {
                        activity.onObjTokenChange(bearUrl.token);
                    }
                }
            }
        }
    }

    /**
     * Does nothing before onCreateView creates mLoadingView. Removing the runnable before posting
     * keeps at most one pending, so each call restarts the countdown with the configured timeout.
     */
    public void showLoadingView() {
        Log.i(TAG, "showLoadingView");
        if (mLoadingView != null) {
            mLoadingView.reset();
            mLoadingView.showLoading();
            mHandler.removeCallbacks(loadingOvertimeRunnable);
            mHandler.postDelayed(loadingOvertimeRunnable, mDocOpenConfig.getTimeout());
        }
    }

    /**
     * Stores the page's overtime details. They are reported only if the timer has already fired;
     * otherwise they wait for the runnable.
     */
    @Override
    public void loadingOvertime(LoadingOvertimeModel loadingOvertimeModel) {
        Log.i(TAG, "loadingOvertime data: " + loadingOvertimeModel);
        mLoadingOvertimeModel = loadingOvertimeModel;
        reportOvertime();
    }

    /**
     * Timer first: the runnable reports with a null model, leaving hasUpload false, and a later
     * model is reported once more and sets hasUpload. Model first: the call returns early and the
     * runnable later reports with the model. After hasUpload is set, every call returns at once.
     */
    private void reportOvertime() {
        if (hasUpload || !isLoadingOvertime) {
            return;
        }
        if (mLoadingOvertimeModel != null) {
            hasUpload = true;
        }
        mDocReport.reportLoadingOvertime(mWebViewContainer, mLoadingOvertimeModel, getArguments().getString("url"), mDocStateTracker.isPreloaded());
    }

    @Override
    public void onJsReady() {
    }

    @Override
    public void onStageStart(String stage) {
    }

    /**
     * A null navigation or a missing token is passed on to the activity as an empty token.
     */
    @Override
    public void create(NavigationCreate navigationCreate) {
        Log.i(TAG, "create token " + navigationCreate);
        if (navigationCreate != null && navigationCreate.getToken() != null) {
            mOnSetToolbarListenerProxy.onCreateDoc(navigationCreate.getToken());
        }else{
            mOnSetToolbarListenerProxy.onCreateDoc("");
        }
    }

    /**
     * The state is read before onOvertime so the stage names where loading stalled: INIT gives
     * "create_ui", WAITING_PRELOAD gives "wait_preload", and RENDERING gives "js_ready_late" when
     * no stage is recorded and the doc is preloaded, else "render_init". Any other earlier state
     * leaves the stage "". The report and the -50 fail view happen only if the tracker actually
     * moves to OVERTIME.
     */
    Runnable loadingOvertimeRunnable = new Runnable() {

        @Override
        public void run() {
            Log.i(TAG, "loadingOvertimeRunnable.run()... ");
            isLoadingOvertime = true;
            reportOvertime();

            DocLoadingState docLoadingState = mDocStateTracker.getState();
            mDocStateTracker.onOvertime();

            if (mDocStateTracker.getState() == DocLoadingState.OVERTIME) {
                String stage = "";
                if (docLoadingState == DocLoadingState.INIT) {
                    stage = "create_ui";
                } else if (docLoadingState == DocLoadingState.WAITING_PRELOAD) {
                    stage = "wait_preload";
                } else if (docLoadingState == DocLoadingState.RENDERING) {
                    if (TextUtils.isEmpty(mDocStateTracker.getStage()) && mDocStateTracker.isPreloaded()) {
                        stage = "js_ready_late";
                    } else {
                        stage = "render_init";
                    }
                }

                mDocReport.reportOpenDocOvertime(getArguments().getString("url"), stage, mDocStateTracker.isPreloaded(), mRenderTag);

                if (mLoadingView != null) {
                    mLoadingView.setFailInfo(-50, "");
                    mLoadingView.showFail();
                }

            }
        }
    };

    /**
     * The title is hidden only when the popup is not already up. Each call installs a dismiss
     * listener that resets the view model's card request, so a later show needs a fresh request.
     */
    private void showCards(ShowCardsJsData showCardsJsData) {
        Log.i(TAG, "showCards()... isLoadingOvertime = " + isLoadingOvertime);

        if (!mCardCommentPopUpWindow.isPopUpShowing()) {
            mOnSetToolbarListenerProxy.showTitle(false);
        }

        mCardCommentPopUpWindow.showCards(showCardsJsData);
        mCardCommentPopUpWindow.setDismissListener(() -> {
            CommentPanelViewModel mCommentPanelViewModel = ViewModelProviders.of(getActivity()).get(CommentPanelViewModel.class);
            mCommentPanelViewModel.resetCommentCards();
        });

    }

    /**
     * Dismisses only a popup that is showing, so repeated hide requests are harmless.
     */
    private void hideCards() {
        Log.i(TAG, "js call hide cards");
        if (mCardCommentPopUpWindow != null && mCardCommentPopUpWindow.isPopUpShowing()) {
            mCardCommentPopUpWindow.dismissCard();
        }
    }

    /**
     * A null card is ignored; otherwise the page is told to move to that card's comment id.
     */
    @Override
    public void onSwitchPosition(Card card) {
        if (card == null) {
            return;
        }
        mCommentCardHandler.switchCard(mWebViewContainer, card.getCommentId());
    }

    /**
     * Closing restores the title and cancels the active card in the page. onCancel below only
     * cancels and leaves the title alone.
     */
    @Override
    public void onCardClose() {
        mOnSetToolbarListenerProxy.showTitle(true);
        mCommentCardHandler.cancelCard(mWebViewContainer);
    }

    @Override
    public void onCancel() {
        mCommentCardHandler.cancelCard(mWebViewContainer);
    }
    /**
     * Opens the image viewer route with the image data and an enter animation.
     */
    @Override
    public void openImage(ImageData imageData) {
        RouteService routeService = getService(RouteService.class);

        routeService.createPostCard("doc/detail/image/activity")
                .withSerializable("extra_image", imageData)
                .withTransition(R.anim.image_pager_enter_animation, 0)
                .navigate();
    }

    /**
     * The cast requires the activity to be a BaseActivity.
     */
    @Override
    public BaseActivity getHostActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Activity-result observers are registered and removed only when the activity supports them.
     */
    @Override
    public void registerActivityResultObserver(ActivityResultObservable.OnActivityResultObserver observer) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ActivityResultObservable) {
            ((ActivityResultObservable) activity).registerActivityResultObserver(observer);
        }
    }

    @Override
    public void unregisterActivityResultObserver(ActivityResultObservable.OnActivityResultObserver observer) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ActivityResultObservable) {
            ((ActivityResultObservable) activity).unregisterActivityResultObserver(observer);
        }
    }

    /**
     * Retries the whole loadWebView path, including the host rewrite and cookie sync, with the
     * current "url" argument.
     */
    @Override
    public void onFailedRetry() {
        Log.d(TAG, "onFailedRetry: ");
        loadWebView(getArguments().getString("url"));
    }

    /**
     * The result code is shown on the fail view; the result key is only logged.
     */
    @Override
    public void onShowFailTip(String resultKey, int resultCode) {
        Log.d(TAG, "onShowFailTip: result key = " + resultKey + ", result code = " + resultCode);
        if (mLoadingView != null) {
            mLoadingView.setFailInfo(resultCode, "");
            mLoadingView.showFail();
        }
    }

    /**
     * The tracker decides whether a render finish counts. The success report is sent only if its
     * state is now SUCCESS.
     */
    @Override
    public void onRenderSuccess(Map<String, String> performance) {
        mDocStateTracker.onRenderFinish(true);
        if (mDocStateTracker.getState() == DocLoadingState.SUCCESS) {
            mDocReport.reportOpenDocSuccess(getArguments().getString("url"), performance,mDocStateTracker.isPreloaded(), mRenderTag);
        }
    }

    /**
     * A "direct" render clears the activity intent's "space_id" extra to "". Because onCreate
     * already reported the open start as "direct", a "redirect" render adds a second open-start
     * report carrying its own URL.
     */
    @Override
    public void onDocStart(String url, String renderTag, boolean shouldRetry) {
        if ("direct".equals(renderTag) && getActivity() != null) {
            getActivity().getIntent().putExtra("space_id", "");
        }
        if (mAnalyticService.getCollectedData("start_open", "start_time") == null) {
            mAnalyticService.collectData("start_open", "start_time", String.valueOf(SystemClock.elapsedRealtime()));
        }
        if (TextUtils.equals(renderTag, "redirect")) {
            mDocReport.reportOpenDocStart(url, "redirect");
        }
        mDocReport.reportLoadUrlStart(url, renderTag);
    }

    /**
     * The wait start time is collected before the tracker moves. The start report is sent only if
     * the tracker accepted the move to WAITING_PRELOAD.
     */
    @Override
    public void onWaitPreloading() {
        mAnalyticService.collectData("wait_preload", "start_time", String.valueOf(SystemClock.elapsedRealtime()));
        mDocReport.collectWaitPreloadData(getArguments().getString("url"));
        mDocStateTracker.onWaitPreload();
        if (mDocStateTracker.getState() == DocLoadingState.WAITING_PRELOAD) {
            mDocReport.reportWaitPreloadStart(getArguments().getString("url"));
        }
    }

    /**
     * The wait-preload stage report must be checked before onRenderStart, which moves the tracker
     * out of WAITING_PRELOAD.
     */
    @Override
    public void onRendering(String renderTag) {
        mRenderTag = renderTag;

        if (mDocStateTracker.getState() == DocLoadingState.WAITING_PRELOAD) {
            mDocReport.reportWaitPreloadStage(getArguments().getString("url"));
        }
        mDocReport.collectRenderData(getArguments().getString("url"));
        mDocStateTracker.onRenderStart();
    }

    /**
     * The failure is logged by message and handled by dealFail together with the page's
     * performance data.
     */
    @Override
    public void onRenderFail(Throwable e, Map<String, String> performance) {
        Log.i(TAG, e.getMessage());
        dealFail(e, performance);
    }

    /**
     * Records and reports the click, then looks up the logged-in account on the executor scheduler
     * and continues on the default scheduler; the seed value "" is ignored. A cached file opens at
     * once. Otherwise a network of type 1 opens it directly, any other connected type asks for
     * confirmation first, and no connection shows a toast.
     */
    @Override
    public void onFileClick(FileClickModel fileClick) {
        if (fileClick == null) {
            return;
        }

        FileReaderUtil.Companion.recordClick(fileClick, OfflineUtils.isOfflineEnabled());
        FileReaderUtil.Companion.reportEvent("click_attachment_preview", "-1",
                        "0");
        String uid = "";

        mCompositeDisposable.add(Flowable.just(uid)
                .observeOn(BearSchedulers.getExecutorServiceScheduler())
                .map(ignore -> getService(AccountService.class).findLoginUserBlocked())
                .observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe((Consumer<AccountService.Account>) account -> {
                    // A missing or logged-out account ends the flow after logging, with nothing
                    // shown to the user.
                    if (account == null || !account.isLogin()) {
                        Log.e(TAG, "onFileClick account error ");
                        return;
                    }
                    File file = new File(FileReaderUtil.Companion.getCacheDir(getContext())
                            , FileReaderUtil.Companion.getCacheFileName(OfflineUtils.isOfflineEnabled(), fileClick.getFile_id()
                            , fileClick.getFile_name()));
                    if (file.exists()) {
                        FileReaderUtil.Companion.openFile(getService(RouteService.class)
                                , fileClick, OfflineUtils.isOfflineEnabled());
                    } else {
                        if (mConnectionService.getNetworkState().isConnected()) {
                            if(mConnectionService.getNetworkState().getType() == 1) {
                                FileReaderUtil.Companion.openFile(getService(RouteService.class)
                                        , fileClick, OfflineUtils.isOfflineEnabled());
                            } else {
                                new ConfirmDialog.Builder(getContext())
                                        .setMessage(R.string.Doc_Doc_NotInWIFI)
                                        .setConfirmButton(R.string.Doc_Doc_ContinueLook, R.color.facade_btn_enable_color, new ConfirmDialog.OnClickListener() {

                                            @Override
                                            public void onClick(View view) {
                                                FileReaderUtil.Companion.openFile(getService(RouteService.class),
                                                        fileClick, OfflineUtils.isOfflineEnabled());
                                                FileReaderUtil.Companion.reportEvent("client_attachment_alert_goon", "-1", "0");
                                            }
                                        })
                                        .setCancelButton(R.string.Doc_Facade_Cancel, new ConfirmDialog.OnClickListener() {

                                            @Override
                                            public void onClick(View view) {
                                                FileReaderUtil.Companion.reportEvent("client_attachment_alert_cancel", "-1", "0");
                                            }
                                        })
                                        .show();
                                // This alert event is sent as soon as the dialog is shown,
                                // separately from the continue and cancel events sent by its
                                // buttons.
                                FileReaderUtil.Companion.reportEvent("client_attachment_alert", "-1", "0");
                            }
                        } else {
                            Toast.showText(getContext(), getResources().getString(R.string.Doc_Facade_NetworkInterrutedRetry), 0);
                        }
                    }
                }, e -> {
                    Log.e(TAG, "onFileClick ", e);
                }));
    }

    /**
     * Opens the profile only when HostService resolves; otherwise nothing happens.
     */
    @Override
    public void showProfile(String uid) {
        Log.d(TAG, "showProfile()...");
        HostService hostService = getService(HostService.class);
        if(hostService != null) {
            hostService.goToProfileMain(uid);
        }
    }

    /**
     * The code is -52 unless the error is a DocException carrying its own code. A null or empty
     * performance map gets that code with key "native", so a plain RuntimeException is reported as
     * {docs_result_code:"-52", docs_result_key:"native"}. The fail report is sent only if the
     * tracker moves to FAIL.
     */
    private void dealFail(Throwable e, Map<String, String>  performance) {
        if (e != null) {
            Log.e(TAG, "create WebViewHolder error", e);
        }
        int code = -52;
        if (e instanceof DocException) {
            code = ((DocException) e).getCode();
        }

        mDocStateTracker.onRenderFinish(false);

        if (mDocStateTracker.getState() == DocLoadingState.FAIL) {
            if (performance == null) {
                performance = new HashMap<>();
            }
            if (performance.size() <= 0) {
                performance.put("docs_result_code", String.valueOf(code));
                performance.put("docs_result_key", "native");
            }

            mDocReport.reportOpenDocFailed(getArguments().getString("url"), performance, mDocStateTracker.isPreloaded(), mRenderTag);
        }

        // Codes 4 and 1002 are still reported but do not switch the loading view to its fail
        // state.
        if (code != 4
                && code != 1002
                && mLoadingView != null) {
            mLoadingView.setFailInfo(code, "");
            mLoadingView.showFail();
        }
    }

    /**
     * The popup is recreated if it is null and is anchored to this fragment's root view.
     */
    @Override
    public void showOops(@NotNull AlertModel alertModel, @NotNull CallBackFunction responseCallback) {
        if(mOopsView == null) {
            mOopsView = new OopsPopWindow(getActivity());
        }
        mOopsView.showOops(getView(), alertModel, responseCallback);
    }

    /**
     * The ids of read messages are passed to the page through the card handler.
     */
    @Override
    public void readedMessage(@NotNull String[] idList) {
        Log.i(TAG, "readedMessage:" + Arrays.toString(idList));
        mCommentCardHandler.setMessagesRead(mWebViewContainer, idList);
    }

    /**
     * Scrolls the page to the mention's id with the flag false; the action argument is not used
     * here.
     */
    @Override
    public void clickMention(@NotNull CommentRecord mentionData, int action) {
        Log.i(TAG, "clickMention:" + mentionData.toString());
        mCommentCardHandler.scrollToMention(mWebViewContainer, mentionData.getMention_id(), false);
    }

    @Override
    public void getDocInfo(@NotNull FeedDocInfo docInfo) {
        mCardCommentPopUpWindow.setDocInfo(docInfo);
    }

    public interface OnLoadingStatusChangeListener{
        /**
         * 数据加载状态回调
         * @param isShow true: loading, false:finish
         */
        void onStatusChange(boolean isShow);
    }

    /**
     * Overlay covering the page during partial loads. It is an inner class because it uses the
     * fragment's card window and root view. The view is inflated from a ViewStub on first use and
     * made clickable so touches do not reach the page below. show sizes it around the comment card
     * popup; hide and release reverse that.
     */
    public class LoadingObsuration {
        private OnLoadingStatusChangeListener statusListener;

        private ViewGroup parent;

        @Nullable
        private View obscurationView;

        @Nullable
        private BearLottieView lottieView;

        /**
         * Only the fragment creates it, in initWithView, with the inflated root layout as parent.
         */
        private LoadingObsuration(ViewGroup parent) {
            this.parent = parent;
        }

        /**
         * Inflating a ViewStub replaces the stub in the hierarchy, so the inflated view is cached;
         * looking the stub up again afterwards would find nothing.
         */
        @NonNull
        private View ensureView() {
            if (obscurationView != null) {
                return obscurationView;
            }
            ViewStub viewStub = parent.findViewById(R.id.doc_loading_obscuration);
            obscurationView = viewStub.inflate();
            obscurationView.setClickable(true);
            lottieView = obscurationView.findViewById(R.id.doc_loading_lottie);
            return obscurationView;
        }

        /**
         * Triggers inflation if needed, since the Lottie view lives inside the overlay layout.
         */
        @NonNull
        private BearLottieView getLottieView() {
            if (lottieView != null) {
                return lottieView;
            }
            ensureView();
            return lottieView;
        }

        /**
         * A new listener is installed on each show, and notifying true makes the comment cards
         * visible. With the card popup up, the overlay's height is reduced by the card offset;
         * otherwise it fills the space above bottomPanels. Later height changes from the card
         * window keep resizing it.
         */
        private void show() {
            statusListener = new OnLoadingStatusChangeListener() {

                @Override
                public void onStatusChange(boolean isShow) {
                    if (mCardCommentPopUpWindow != null) {
                        mCardCommentPopUpWindow.setCardsVisible(isShow);
                    }
                }
            };
            notifyStatus(true);
            if (mCardCommentPopUpWindow.isPopUpShowing()) {
                // 评论卡片
                int offset = getBottomOffset();
                updateHeight(offset);
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottomPanels);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                ensureView().setLayoutParams(layoutParams);
            }
            mCardCommentPopUpWindow.setHeightChangeListener(new OnHeightChangeListener() {

                @Override
                public void onHeightChange(int height) {
                    // The offset is the reported height minus the card count; height 600 with 2
                    // cards gives 598.
                    int offset = height - mCardCommentPopUpWindow.getCardCount();
                    updateHeight(offset);
                }
            });
            ensureView().setVisibility(View.VISIBLE);
            getLottieView().playAnimation();
        }

        /**
         * Does nothing when the overlay was never inflated.
         */
        private void hide() {
            if (obscurationView == null) {
                Log.i(TAG, "hidePartialLoading: view is null");
                return;
            }
            release();
        }

        /**
         * An offset of zero or less keeps MATCH_PARENT. Otherwise the height is the root height
         * minus the offset: 2000 - 598 = 1402. The new params carry no ABOVE or ALIGN_PARENT_TOP
         * rules.
         */
        private void updateHeight(int bottomOffset) {
            View view = getView();
            if (view == null) {
                return;
            }

            int realHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            if (bottomOffset > 0) {
                realHeight = view.getHeight() - bottomOffset;
            }
            ensureView().setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, realHeight));
        }

        /**
         * Also called from onDetach. Notifying false hides the cards, the animation is cancelled
         * if running, the overlay is set to GONE, and the card window's height listener is
         * detached.
         */
        private void release() {
            if (obscurationView == null) {
                Log.i(TAG, "destroy: view is null");
                return;
            }
            notifyStatus(false);
            BearLottieView lottieView = getLottieView();
            if (lottieView.isAnimating()) {
                lottieView.cancelAnimation();
            }
            if (ensureView().getVisibility() == View.VISIBLE) {
                ensureView().setVisibility(View.GONE);
            }
            if (mCardCommentPopUpWindow != null) {
                mCardCommentPopUpWindow.setHeightChangeListener(null);
            }
        }

        /**
         * Does nothing until show has installed a listener.
         */
        private void notifyStatus(boolean isShow) {
            if (statusListener != null) {
                statusListener.onStatusChange(isShow);
            }
        }

        /**
         * Uses the card height, or the card width when the height is zero or less, and then
         * subtracts the card count. For example, height 0, width 1080 and 3 cards give 1077.
         */
        private int getBottomOffset() {
            int offset = mCardCommentPopUpWindow.getCardHeight();
            if (offset <= 0) {
                offset = mCardCommentPopUpWindow.getCardWidth();
            }
            offset -= mCardCommentPopUpWindow.getCardCount();
            return offset;
        }

        /**
         * True only after inflation and while the overlay is visible.
         */
        private boolean isShowing() {
            return obscurationView != null && obscurationView.getVisibility() == View.VISIBLE;
        }
    }

    /**
     * Partial loading is a no-op before initWithView has created the overlay.
     */
    @Override
    public void showPartialLoading() {
        if(mLoadingObsuration != null) {
            mLoadingObsuration.show();
        }
    }

    @Override
    public void hidePartialLoading() {
        if(mLoadingObsuration != null) {
            mLoadingObsuration.hide();
        }
    }

    @Override
    public boolean isPartialLoading() {
        return (mLoadingObsuration != null && mLoadingObsuration.isShowing());
    }

    /**
     * Hiding the context menu clears the page's text selection. Does nothing before the view exists.
     */
    public void closeMenu() {
        if(mWebViewContainer != null) {
            mWebViewContainer.clearSelection();
        }
    }

    /**
     * Lets plugins reach this fragment through the FeatureDocHost interface.
     */
    @Override
    public BaseFragment getHostFragment() {
        return this;
    }

    /**
     * LoadingObsuration receives this value from the card window and subtracts the card count from
     * it to size the overlay.
     */
    public interface OnHeightChangeListener {
        void onHeightChange(int keyboardHeight);
    }

    /**
     * The emitted account value is ignored; any item from the cookie sync just triggers startLoad
     * on the fragment.
     */
    static final class LoadConsumer extends BaseConsumer<WebViewFragment,
            AccountService.Account> {

        public LoadConsumer(WebViewFragment object) {
            super(object);
        }

        @Override
        protected void consume(WebViewFragment parent,
                               AccountService.Account account) throws Exception {
            parent.startLoad();
        }
    }

    /**
     * A cookie sync error goes through dealFail with an empty map, so it is reported with key
     * "native" and code -52 unless it is a DocException.
     */
    static final class LoadFailConsumer extends BaseConsumer<WebViewFragment,
            Throwable> {

        public LoadFailConsumer(WebViewFragment object) {
            super(object);
        }

        @Override
        protected void consume(WebViewFragment parent, Throwable throwable) throws Exception {
            Log.e(TAG, "set cookie error.", throwable);
            parent.dealFail(throwable, new HashMap<>());
        }
    }

    /**
     * Forwards toolbar events to the activity set in onAttach, and drops them while no delegate is
     * set.
     */
    static class OnSetToolbarListenerProxy implements
            OnSetToolbarListener {
        private OnSetToolbarListener delegate;

        void setDelegate(OnSetToolbarListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onCreateDoc(String objToken) {
            if (delegate != null) {
                delegate.onCreateDoc(objToken);
            }
        }

        @Override
        public void onObjTokenChange(String objToken) {
            if (delegate != null) {
                delegate.onObjTokenChange(objToken);
            }
        }

        @Override
        public void showTitle(boolean show) {
            if (delegate != null) {

                delegate.showTitle(show);

            }
        }
    }

    /**
     * Forwards screenshot readiness to the activity set in onAttach; with no delegate the signal
     * is dropped.
     */
    public static class ScreenShotReadyProxy implements DocShotReadyHandler.IScreenShotReadyCallback {
        private DocShotReadyHandler.IScreenShotReadyCallback delegate;

        @Override
        public void onScreenShotReady(boolean isReady) {
            if (delegate != null) {
                delegate.onScreenShotReady(isReady);
            }
        }

        public void setDelegate(DocShotReadyHandler.IScreenShotReadyCallback delegate) {
            this.delegate = delegate;
        }
    }

    /**
     * Implemented by the activity to hear about document creation, object token changes and title
     * visibility.
     */
    public interface OnSetToolbarListener {
        void onCreateDoc(String objToken);

        void onObjTokenChange(String objToken);

        void showTitle(boolean show);
    }

}
