/*
 * Hosts a web page inside a lazily loaded fragment and lets page script call native features
 * through named handlers registered on an OpenApiManager. onCreate reads the fragment arguments
 * and builds the config and controller. getContentView inflates the layout, and
 * onContentViewCreated then runs initView, which sets up the title bar and calls initWebView to
 * wire the clients and register every handler, before initData loads the URL. Lifecycle callbacks
 * pause, resume and destroy the WebView and its timers. Photo-picker and permission results come
 * back through fields set by the handlers that started them.
 */
package com.ss.android.lark.larkweb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.base.fragment.LazyLoadFragment;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.jsbridge.BridgeWebView;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.larkweb.download.LarkWebDownloader;
import com.ss.android.lark.larkweb.handlers.ConfigHandler;
import com.ss.android.lark.larkweb.handlers.GelocationPermissionHandler;
import com.ss.android.lark.larkweb.handlers.ICloseable;
import com.ss.android.lark.larkweb.handlers.IWebLoadProgressListener;
import com.ss.android.lark.larkweb.handlers.IWebStatusListener;
import com.ss.android.lark.larkweb.handlers.IWebTitleListener;
import com.ss.android.lark.larkweb.handlers.TitleMoreHandler;
import com.ss.android.lark.larkweb.handlers.WindowController;
import com.ss.android.lark.larkweb.handlers.appcenter.PutAppRecentHandler;
import com.ss.android.lark.larkweb.handlers.chat.ConversationHandler;
import com.ss.android.lark.larkweb.handlers.chat.P2pChatHandler;
import com.ss.android.lark.larkweb.handlers.device.base.ConnWifiInfoHandler;
import com.ss.android.lark.larkweb.handlers.device.base.GetDeviceInfoHandler;
import com.ss.android.lark.larkweb.handlers.device.base.GetWifiListHandler;
import com.ss.android.lark.larkweb.handlers.device.base.NetworkTypeHandler;
import com.ss.android.lark.larkweb.handlers.device.base.WifiStatusHandler;
import com.ss.android.lark.larkweb.handlers.device.connection.BluetoothDeviceStateHandler;
import com.ss.android.lark.larkweb.handlers.device.connection.ConnectBluetoothDeviceHandler;
import com.ss.android.lark.larkweb.handlers.device.connection.ScanBluetoothHandler;
import com.ss.android.lark.larkweb.handlers.geolocation.GeoLocationApi;
import com.ss.android.lark.larkweb.handlers.geolocation.GeoLocationPermissionCallback;
import com.ss.android.lark.larkweb.handlers.navigation.CloseHandler;
import com.ss.android.lark.larkweb.handlers.navigation.GoBackHandler;
import com.ss.android.lark.larkweb.handlers.navigation.SetMenuHandler;
import com.ss.android.lark.larkweb.handlers.navigation.SetRightHandler;
import com.ss.android.lark.larkweb.handlers.navigation.SetTitleHandler;
import com.ss.android.lark.larkweb.handlers.notification.ActionSheetHandler;
import com.ss.android.lark.larkweb.handlers.notification.AlertHandler;
import com.ss.android.lark.larkweb.handlers.notification.ConfirmHandler;
import com.ss.android.lark.larkweb.handlers.notification.HidePreloaderHandler;
import com.ss.android.lark.larkweb.handlers.notification.PromptHandler;
import com.ss.android.lark.larkweb.handlers.notification.ShowPreloaderHandler;
import com.ss.android.lark.larkweb.handlers.notification.ToastHandler;
import com.ss.android.lark.larkweb.handlers.notification.VibrateHandler;
import com.ss.android.lark.larkweb.handlers.reporter.SendEventHandler;
import com.ss.android.lark.larkweb.handlers.sdkconfig.SDKConfigHandler;
import com.ss.android.lark.larkweb.handlers.util.CopyTextHandler;
import com.ss.android.lark.larkweb.handlers.util.DatePickerHandler;
import com.ss.android.lark.larkweb.handlers.util.GetAppLanguageHandler;
import com.ss.android.lark.larkweb.handlers.util.MultiSelectHandler;
import com.ss.android.lark.larkweb.handlers.util.OpenLinkHandler;
import com.ss.android.lark.larkweb.handlers.util.PreviewImageHandler;
import com.ss.android.lark.larkweb.handlers.util.ScanQcodeHandler;
import com.ss.android.lark.larkweb.handlers.util.ShareHandler;
import com.ss.android.lark.larkweb.handlers.util.TimePickerHandler;
import com.ss.android.lark.larkweb.handlers.util.UploadImageHandler;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.main.IMainLauncher;
import com.ss.android.lark.main.IMainModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.R2;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.openapi.jsapi.OpenApiManager;
import com.ss.android.lark.openapi.jsapi.entity.UploadImages;
import com.ss.android.lark.openapi.jsapi.entity.response.UploadedImages;
import com.ss.android.lark.openapi.permission.PermissionCallback;
import com.ss.android.lark.openapi.permission.http.verify.VerifyParams;
import com.ss.android.lark.openapi.permission.http.verify.VerifyResponse;
import com.ss.android.lark.openapi.webcore.LarkWebView;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.ui.CommonLoadingManager;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.IActionTitlebar;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.BuildUtils;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.photo_picker.PhotoPicker;
import com.ss.android.util.DeviceUtils;
import com.ss.android.util.KeyboardUtils;
import com.ss.android.util.NavigationUtils;
import com.ss.android.util.UIUtils;
import com.ss.android.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The IWebTitleListener callbacks below are driven by the web view client and chrome client, which
 * both receive this fragment as their listener in initWebView.
 */
public class BrowserFragment extends LazyLoadFragment implements IWebTitleListener {

    protected static final float TITLE_BAR_HEIGHT_IN_DP = 60.5f;
    /**
     * Top margin applied to the web view after each page finishes when the standard title bar is
     * shown, so content starts below that bar.
     */
    private static final float TITLE_BAR_COMMON_HEIGHT_IN_DP = 44f;
    /**
     * Subtracted from the screen height in initWebView to get mContentHeight, the visible height
     * used by the scroll listener.
     */
    private static final int BOTTOM_BAR_HEIGHT_IN_DP = 46;
    /**
     * Scroll distance over which the title bar rate grows from 0 to 1. Rendered content must
     * exceed the visible height by more than this before scrolling changes the bar at all.
     */
    private static final float MAX_TITLE_MOVE_DISTANCE_IN_DP = 120f;
    private static final String ACCEPT_LANG = "Accept-Language";
    public static final String TAG = "BrowserFragment";

    private View mContentView;
    @BindView(R2.id.container)
    FrameLayout mContainer;
    @BindView(R2.id.progress_web)
    ProgressBar mProgressBar;
    @BindView(R2.id.page_error)
    View mErrorView;
    private WebTitleBarAdapter mWebTitleBar;
    @BindView(2131496351)
    protected CommonTitleBar mTitleBar;
    @BindView(R2.id.web_view)
    protected LarkWebView mWebView;

    /**
     * Dispatches named calls from page script to the handlers registered in registConfigHandler
     * and registerHandler. It shares mConfig, whose permission checker is scoped by the config
     * handler.
     */
    protected OpenApiManager mController;
    private OpenApiConfig mConfig;
    private WindowController mWindowController;
    /**
     * URL and title come from the "url" and "title" arguments and stay null when no arguments were
     * given. initData may prefix the URL with a scheme.
     */
    private String mExtraUrl;
    private String mExtraTitle;
    /**
     * When false, onTitleBackgroundChange ignores page colors and only shows the divider.
     */
    private boolean mShowTitleBg = true;
    /**
     * Argument "initback". True selects the CommonTitleBar with the back button and more menu,
     * applies the 44 dp margin and accepts page titles. False selects the WebTitleBar in a dark,
     * transparent style and hides the back button until there is history.
     */
    private boolean mShowInitBack = true;
    private boolean mShowTitle = true;
    private LarkWebDownloader mWebDownloader;
    protected LarkWebViewClient mWebViewClient;
    private LarkWebChromeClient mChromeClient;
    private GelocationPermissionHandler mGelocationHandler;
    /**
     * Visible content height in pixels, set once in initWebView and compared against the rendered
     * page height on every scroll.
     */
    private int mContentHeight;
    private GeoLocationPermissionCallback mPermissionCallback;
    private GeoLocationApi mGeoLocationApi;
    /**
     * Set in initView before initWebView calls registerHandler, so SetMenuHandler receives the
     * final value.
     */
    private boolean mDarkTheme = false;
    private boolean canScroll = false;
    private ScanBluetoothHandler mScanBluetoothHandler;

    /**
     * Both services are looked up through LarkModuleManager when the fragment object is
     * constructed, not when its view is created.
     */
    private IMainLauncher mMainLauncer = LarkModuleManager.getModule(IMainModule.class).getMainLauncher();
    private IAccountManager mAccountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();

    /**
     * Created lazily by getCloseable so that CloseHandler and GoBackHandler share one instance.
     */
    private ICloseable mCloseable;

    /**
     * Back goes one step through web history when there is any. Otherwise it closes the host
     * activity.
     */
    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hideKeyboard();
            if (canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    };

    /**
     * Close ends the host activity right away, whatever history the web view holds.
     */
    private View.OnClickListener mCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hideKeyboard();
            finish();
        }
    };

    /**
     * Each callback acts only when mProgressBar is bound. The progress bar is shown on start and
     * hidden on finish or error.
     */
    private IWebStatusListener mStatusListener = new IWebStatusListener() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
                // Rate 0 returns the title bar to its unscrolled look whenever a page finishes
                // loading.
                mWebTitleBar.setRate(0.0f);
                if (mShowInitBack) {
                    setWebViewMarginTopInDp(TITLE_BAR_COMMON_HEIGHT_IN_DP);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
                // The error view stays until it is tapped (see initView) or reload() is called,
                // both of which hide it and reload.
                mErrorView.setVisibility(View.VISIBLE);
            }
        }
    };

    // 标题栏随页面滚动变化
    private LarkWebView.OnViewScrollListener mWebViewOnScrollListner = new LarkWebView.OnViewScrollListener() {
        public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        }

        // Only scroll types 0 and 1 are handled. dy is the rendered height (content height times
        // scale) minus mContentHeight. Example at density 3: content 2000 px at scale 1.0 and
        // mContentHeight 1600 give dy 400, which is above 360 px (120 dp), so scrolling counts. A
        // scrollY of 180 then gives a rate of 180/360 = 0.5. The rate is passed on unclamped, so a
        // scrollY of 720 gives 2.0.
        public void onScroll(int scrollX, int scrollY, int type) {
            if (type == 1 || type == 0) {
                int dy = (int) (mWebView.getContentHeight() * mWebView.getScale() - mContentHeight);
                canScroll = dy > UIHelper.dp2px(MAX_TITLE_MOVE_DISTANCE_IN_DP) ? true : false;
                if (!canScroll) {
                    return;
                }
                float rate = (float) scrollY / UIHelper.dp2px(MAX_TITLE_MOVE_DISTANCE_IN_DP);
                mWebTitleBar.setRate(rate);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
        mConfig = new OpenApiConfig();
        mController = new OpenApiManager(mConfig);
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        mContentView = null;
        try {
            CookieSyncManager.createInstance(CommonConstants.getAppContext());
            mContentView = inflater.inflate(R.layout.fragment_toutiao_group, container, false);
        } catch (Exception e) {
            Log.e("LarkWebFragmentonCreateView", e, true);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && isActive()) {
                String notifyMsg = getResources().getString(R.string.Lark_Legacy_EnableChrome);
                if (mShowInitBack) {
                    UIToast.showToast(getContext(), notifyMsg);
                    finish();
                    return null;
                } else {
                    TextView textView = new TextView(getActivity());
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(notifyMsg);
                    textView.setBackgroundColor(getResources().getColor(R.color.lkui_grey_1));
                    return textView;
                }
            }
        }

        return mContentView;
    }

    @Override
    protected void onContentViewCreated(@Nullable View savedInstanceState) {
        initView();
        initData();
    }

    /**
     * mLanguageSettingService is assigned here and must be set before getLanguageInfo runs. URLs
     * that LarkWebUtils treats as APK downloads are handed to NavigationUtils.openUrl instead of
     * the web view.
     */
    protected void initData() {
        if (mContentView == null) {
            return;
        }
        mLanguageSettingService = LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService();

        if (!TextUtils.isEmpty(mExtraUrl)) {
            if (LarkWebUtils.isApkDownloadUrl(mExtraUrl)) {
                NavigationUtils.openUrl(mRootView.getContext(), mExtraUrl);
            } else {
                if (!UrlUtil.hasScheme(mExtraUrl)) {
                    mExtraUrl = "http://" + mExtraUrl;
                }

                Map<String, String> map = new HashMap<>();
                map.put(ACCEPT_LANG, getLanguageInfo());
                // Cookies for the URL are synced before loadUrl so that the first request already
                // carries them. The extra header map holds only Accept-Language.
                mWebViewClient.syncCookies(mExtraUrl);
                mWebView.loadUrl(mExtraUrl, map);
            }
        }
        // The argument title is applied after the load starts and can later be replaced by page
        // titles through onTitleChange.
        if (!TextUtils.isEmpty(mExtraTitle)) {
            setTitle(mExtraTitle);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
        if (isPageShowing() && mWebView != null) {
            mWebView.resumeTimers();
        }
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        if (mWebView != null) {
            mWebView.resumeTimers();
        }
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        if (mWebView != null) {
            mWebView.pauseTimers();
        }
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
        if (isPageShowing() && mWebView != null) {
            mWebView.pauseTimers();
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroyView();
        destoryHandler();
    }

    private void destoryHandler() {
        // Both members were created in registerHandler. They are null-checked because
        // registerHandler never runs when inflation failed.
        destoryGeoLocation();

        if (mScanBluetoothHandler != null) {
            mScanBluetoothHandler.destroy();
        }
    }

    private void destoryGeoLocation() {
        if (mGeoLocationApi != null) {
            mGeoLocationApi.destroy();
        }
    }

    /**
     * Uses the same steps as tapping the error view. It shows progress, hides the error, refreshes
     * the user agent and calls resetPermission on the geolocation handler before reloading.
     */
    public void reload() {
        if (!isActive() || mWebView == null) {
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        initUA();
        if (mGelocationHandler != null) {
            mGelocationHandler.resetPermission();
        }
        mWebView.reload();
    }

    /**
     * Chooses between two title bar widgets and wraps the chosen one in WebTitleBarAdapter so the
     * rest of the class uses a single API.
     */
    private void initView() {
        if (mContentView == null) {
            return;
        }
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressBar.setVisibility(View.VISIBLE);
                mErrorView.setVisibility(View.GONE);
                initUA();
                if (mGelocationHandler != null) {
                    mGelocationHandler.resetPermission();
                }
                mWebView.reload();
            }
        });
        CommonTitleBar titlebar = mRootView.findViewById(R.id.titlebar);

        WebTitleBar webTitleBar = mRootView.findViewById(R.id.toutiao_quan_title);
        if (mShowInitBack) {
            mWebTitleBar = new WebTitleBarAdapter(titlebar);
        } else {
            mWebTitleBar = new WebTitleBarAdapter(webTitleBar);
        }
        boolean isShowRight = true;
        Resources res = getResources();
        String titleBgColor = "";
        // 从页面链接参数读取标题栏配置
        try {
            // The query parameters lark_nav_bgcolor and show_right_button configure the bar. Any
            // Throwable during parsing, for example from a null URL, leaves the defaults: no color
            // and the right button shown.
            Uri pageUri = Uri.parse(mExtraUrl);
            titleBgColor = pageUri.getQueryParameter("lark_nav_bgcolor");
            isShowRight = pageUri.getBooleanQueryParameter("show_right_button", true);
        } catch (Throwable e) {
            //Ignore this cause
        }
        mWebTitleBar.setLeftImageResource(R.drawable.titlebar_back_black_bg_selector);
        // A page color, or the absence of the initial back bar, switches to the dark style: grey
        // title, white back icon and texts, transparent background and no divider. It also sets
        // mDarkTheme for the menu handler.
        if (!TextUtils.isEmpty(titleBgColor) || !mShowInitBack) {
            mDarkTheme = true;
            ColorStateList whiteTextColor = res.getColorStateList(R.color.white_back_text_selector);
            mWebTitleBar.setMainTitleColor(res.getColor(R.color.lkui_grey_1));
            mWebTitleBar.setLeftTextColor(whiteTextColor);
            mWebTitleBar.setSecLeftTextColor(whiteTextColor);
            mWebTitleBar.setBackgroundDrawable(res.getDrawable(R.color.color_transparent));
            mWebTitleBar.setLeftImageResource(R.drawable.titlebar_back_white_bg_selector);
            mWebTitleBar.setDividerVisible(false);
        }
        mWebTitleBar.setLeftText(UIHelper.getString(R.string.Lark_Legacy_LarkBack));
        mWebTitleBar.setSecLeftText(UIHelper.getString(R.string.Lark_Legacy_LarkClose));
        // The second left button (close) starts hidden. changeNavigationButtonStatus shows it once
        // there is history.
        mWebTitleBar.setSecLeftVisible(false);
        mWebTitleBar.setLeftClickListener(mBackListener);
        mWebTitleBar.setSecLeftClickListener(mCloseListener);
        if (mShowInitBack) {
            //更多
            if (isShowRight) {
                int textColorResId;
                // With no page color, the more action gets -1 as its color resource. With a color,
                // it gets the white selector that matches the dark style.
                if (TextUtils.isEmpty(titleBgColor)) {
                    textColorResId = -1;
                } else {
                    textColorResId = R.color.white_back_text_selector;
                }
                mWebTitleBar.createView(new IActionTitlebar.TextAction(UIUtils.getString(getContext(), R.string.Lark_Legacy_MoreTipLabel), textColorResId) {
                    @Override
                    public void bindView(View v) {
                        super.bindView(v);
                        // This override calls TitleMoreHandler.showMoreMenu with the web view's
                        // URL read at that moment, not the initial argument URL.
                        TitleMoreHandler.showMoreMenu(BrowserFragment.this, mWebView.getUrl());
                    }
                });
            }
        } else {
            mWebTitleBar.setLeftVisible(false);

        }
        if (!TextUtils.isEmpty(titleBgColor)) {
            // The query value has no leading '#', so "1a2b3c" is passed on as "#1a2b3c" for
            // Color.parseColor.
            onTitleBackgroundChange("#" + titleBgColor);
        }
        // WindowController must exist before initWebView, because the chrome client created there
        // receives it.
        mWindowController = new WindowController(mWebView, mContainer, !mShowInitBack);
        initWebView();

        mWebTitleBar.setDoubleTapListener(new CommonTitleBar.OnDoubleTapListener() {
            @Override
            public void onDoubleTap(View v) {
                if (mWebView != null) {
                    // A double tap on the title bar calls the page's "topTapped" handler with
                    // empty data and no response callback.
                    mWebView.callHandler("topTapped", "", null);
                }
            }
        });
    }

    /**
     * NOTE: All the web view need initialize here.
     */

    private void initWebView() {
        // Example: a 1920 px screen, a 72 px status bar and 46 dp at density 3 (138 px) give
        // mContentHeight = 1920 - 72 - 138 = 1710.
        mContentHeight = DeviceUtils.getScreenHeight(getContext()) - DeviceUtils.getStatusBarHeight(getContext()) - UIHelper.dp2px(BOTTOM_BAR_HEIGHT_IN_DP);

        IWebLoadProgressListener progressListener = new IWebLoadProgressListener() {
            @Override
            public void onProgressChanged(int progress) {
                if (mProgressBar != null) {
                    mProgressBar.setProgress(progress);
                }
            }
        };

        mGelocationHandler = new GelocationPermissionHandler(BrowserFragment.this);
        mChromeClient = new LarkWebChromeClient(mWindowController, this, progressListener, mGelocationHandler);
        // mWebViewClient is created here, and initData relies on it for syncCookies, so initView
        // must run before initData.
        mWebViewClient = createWebViewClient(this);
        mWebViewClient.setWebStatusListener(mStatusListener);
        mWebView.setOnViewScrollListener(mWebViewOnScrollListner);
        mWebView.setBackgroundColor(getContext().getResources().getColor(R.color.lkui_grey_1));
        mWebDownloader = new LarkWebDownloader(getActivity().getApplicationContext());

        mWebView.setLarkWebViewClient(mWebViewClient);
        mWebView.setLarkWebChromeClient(mChromeClient);
        mWebView.setDownloadListener(mWebDownloader);
        // Compatibility mode lets some mixed HTTP content load on HTTPS pages instead of blocking
        // all of it.
        mWebView.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mController.setWebView(mWebView);
        // The "lark.config" and "getSDKConfig" handlers are registered before the feature
        // handlers. The user agent is set before any URL is loaded.
        this.registConfigHandler(mController, mWebView);
        initUA();
        registerHandler();
    }

    /**
     * Subclasses can override this to supply their own client. The callback passed here receives
     * title, background and navigation updates.
     */
    protected LarkWebViewClient createWebViewClient(IWebTitleListener callback){
        return new LarkWebViewClient(callback);
    }

    /**
     * The new user agent is built from whatever string the settings hold at call time, both at
     * setup and on every reload.
     */
    protected void initUA() {
        if (!isActive() || mWebView == null) {
            return;
        }
        WebSettings webSettings = mWebView.getSettings();
        String oldUA = webSettings.getUserAgentString();
        String newUserAgent = BuildUtils.getLarkUserAgent(mWebView.getContext(), oldUA);
        webSettings.setUserAgentString(newUserAgent);
    }

    /**
     * The dp value is converted to pixels. The cast requires the web view to sit directly in a
     * FrameLayout.
     */
    protected void setWebViewMarginTopInDp(float topDp) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
        lp.topMargin = UIHelper.dp2px(topDp);
        mWebView.setLayoutParams(lp);
    }

    /**
     * Returns false when the fragment is detached or the web view is missing, so back and
     * navigation logic then treats the page as having no history.
     */
    public boolean canGoBack() {
        if (!isActive()) {
            return false;
        }
        return mWebView != null ? mWebView.canGoBack() : false;
    }

    @Override
    public void onNavigationChange() {
        changeNavigationButtonStatus();
    }

    @Override
    public void onTitleChange(String title) {
        if (mShowInitBack) {
            setTitle(title);
        }
    }

    @Override
    public void onTitleBackgroundChange(String color) {
        if (!mShowTitleBg || !isActive()) {
            mWebTitleBar.setDividerVisible(true);
            return;
        }
        try {
            int newColor = Color.parseColor(color);
            mWebTitleBar.setDividerVisible(false);
            mWebTitleBar.setBackgroundColor(newColor);
        } catch (Exception e) {
            // 色值无法解析时保持原样
        }
    }

    /**
     * Both branches set the title the same way. Only mShowTitle false suppresses titles, including
     * the one from the arguments.
     */
    public void setTitle(String title) {
        if (!mShowTitle) {
            return;
        }
        if (mShowInitBack) {
            mWebTitleBar.setTitle(title);
        } else {
            //如果不显示标题栏,依然显示标题
            mWebTitleBar.setTitle(title);
        }
    }

    /**
     * With history, the close button is shown unless the host is the main activity. Without the
     * initial back bar, the back button's visibility follows whether history exists.
     */
    private void changeNavigationButtonStatus() {
        if (!isActive()) {
            return;
        }
        if (canGoBack()) {
            boolean showIcon = !mMainLauncer.isMainActivity(getActivity());
            mWebTitleBar.setSecLeftVisible(showIcon);
            if (!mShowInitBack) {
                mWebTitleBar.setLeftVisible(true);
            }
        } else {
            mWebTitleBar.setSecLeftVisible(false);
            if (!mShowInitBack) {
                mWebTitleBar.setLeftVisible(false);
            }
        }
    }

    public WindowController getWindowController() {
        return mWindowController;
    }

    private void hideKeyboard() {
        if (!isActive()) {
            return;
        }
        KeyboardUtils.hideKeyboard((Context) getActivity());
    }

    /**
     * Ends the host activity only while the fragment is attached, so late callbacks after detach
     * do nothing.
     */
    private void finish() {
        if (isAdded() && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 233) {
            ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                uploadSelectedImages(selectedPhotos);
            }
        }
    }

    @Override
    public boolean isActive() {
        return isAdded() && getActivity() != null;
    }

    private ScanQcodeHandler scanQcodeHandler;
    /**
     * Set by mUploadImageListener when the page asks for an upload. It receives the outcome once
     * the picked files have been uploaded.
     */
    private UploadImageHandler.ImageUploadedListener mUploadListener;

    /**
     * Upload results are delivered through UIGetDataCallback. A success copies the image URLs into
     * UploadedImages, and an error forwards its code and message to the page's listener.
     */
    private void uploadSelectedImages(List<String> selectedPaths) {
        UIGetDataCallback<Image> callback = new UIGetDataCallback<>(new IGetDataCallback<Image>() {
            @Override
            public void onSuccess(Image result) {
                UploadedImages uploadedImages = new UploadedImages();
                uploadedImages.setUrls(result.getUrls());
                mUploadListener.onSuccess(uploadedImages);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                mUploadListener.onFailed(errorResult.getErrorCode(), errorResult.getErrorMsg());
            }
        });
        UploadImageHandler.uploadImages(getActivity(), selectedPaths, callback);
    }


    /**
     * Without arguments, a toast is shown and every field keeps its default: URL and title null,
     * and all flags true. A missing key falls back to an empty string or true.
     */
    private void parseArguments() {
        Bundle args = getArguments();
        if (args == null) {
            UIToast.showToast(getContext(), UIUtils.getString(getContext(), R.string.Lark_Legacy_WebUrlLoadTip));
            return;
        }
        mExtraUrl = args.getString("url", "");
        mExtraTitle = args.getString("title", "");
        mShowTitleBg = args.getBoolean("titlebg", true);
        mShowInitBack = args.getBoolean("initback", true);
        mShowTitle = args.getBoolean("showTitle", true);
    }

    /**
     * Exiting web fullscreen takes priority, then web history. Returning false tells the caller
     * that nothing was consumed, so the caller can leave the page.
     */
    public boolean onBackPressed() {
        // 优先退出web view全屏, 然后在返回上一级页面
        if (mWindowController != null && mWindowController.exitFullscreenIfShowing()) {
            return true;
        }
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Each string is the API name page script calls, mapped to the handler that serves it. context
     * can be null if this runs while detached.
     */
    private void registerHandler() {
        Context context = getContext();
        // 设置标题栏菜单
        mController.registerHandler("biz.navigation.setMenu", new SetMenuHandler(mWebTitleBar, mRootView, mDarkTheme));
        // 设置标题栏右侧文本或图标
        mController.registerHandler("biz.navigation.setRight", new SetRightHandler(mWebTitleBar));
        // 设置标题栏标题
        mController.registerHandler("biz.navigation.setTitle", new SetTitleHandler(mWebTitleBar));
        // 弹出提示框
        mController.registerHandler("device.notification.alert", new AlertHandler(context));
        // 弹出二级确认框
        mController.registerHandler("device.notification.confirm", new ConfirmHandler(context));
        // 显示loading框
        CommonLoadingManager commonLoading = new CommonLoadingManager(context);
        // One CommonLoadingManager is shared, so the hide handler dismisses the same loader the
        // show handler displayed.
        mController.registerHandler("device.notification.showPreloader", new ShowPreloaderHandler(commonLoading));
        // 关闭loading框
        mController.registerHandler("device.notification.hidePreloader", new HidePreloaderHandler(commonLoading));
        // 弹出输入框
        mController.registerHandler("device.notification.prompt", new PromptHandler(context));
        // 弹出自动消失toast提示
        mController.registerHandler("device.notification.toast", new ToastHandler());
        // 弹出actionSheet提示框
        mController.registerHandler("device.notification.actionSheet", new ActionSheetHandler(context));
        // 复制文本到剪贴板
        mController.registerHandler("biz.util.copyText", new CopyTextHandler(context));
        // 使用客户端打开链接
        mController.registerHandler("biz.util.openLink", new OpenLinkHandler(context, !mShowInitBack));
        // 预览图片
        mController.registerHandler("biz.util.previewImage", new PreviewImageHandler(mWebView));
        // 分享信息
        mController.registerHandler("biz.util.share", new ShareHandler());
        // 上传图片
        mController.registerHandler("biz.util.uploadImage", new UploadImageHandler(context, mUploadImageListener));
        // 日期选择
        mController.registerHandler("biz.util.datePicker", new DatePickerHandler(context));
        // 时间选择
        mController.registerHandler("biz.util.timePicker", new TimePickerHandler(context));
        // 多选
        mController.registerHandler("biz.util.multiSelect", new MultiSelectHandler(context));
        // 获取应用语言
        mController.registerHandler("biz.util.getAppLanguage", new GetAppLanguageHandler());
        // 添加至最近使用应用
        mController.registerHandler("appCenter.putAppRecent", new PutAppRecentHandler(null));
        // 埋点上报
        mController.registerHandler("biz.reporter.sendEvent", new SendEventHandler());
        // 当前地理位置
        mPermissionCallback = new GeoLocationPermissionCallback(BrowserFragment.this);
        // One GeoLocationApi supplies the get, start and stop handlers, so they share state. It is
        // destroyed in destoryGeoLocation. Its permission callback also receives
        // onRequestPermissionsResult.
        mGeoLocationApi = new GeoLocationApi(context, mPermissionCallback);
        // 获取当前地理位置
        mController.registerHandler("device.geolocation.get", mGeoLocationApi.getOnceHandler());
        // 开启持续定位
        mController.registerHandler("device.geolocation.start", mGeoLocationApi.getStartHandler());
        // 关闭持续定位
        mController.registerHandler("device.geolocation.stop", mGeoLocationApi.getStopHandler());
        // to conversation
        mController.registerHandler("biz.chat.toConversation", new ConversationHandler(BrowserFragment.this));
        // to profile
        mController.registerHandler("biz.chat.openSingleChat", new P2pChatHandler(BrowserFragment.this));
        // close webapp
        mController.registerHandler("biz.navigation.close", new CloseHandler(getCloseable()));
        // vibrate
        mController.registerHandler("device.notification.vibrate", new VibrateHandler());
        //　scan qcode
        scanQcodeHandler = new ScanQcodeHandler(BrowserFragment.this);
        // The scan handler is kept in a field, separate from the controller's registration.
        mController.registerHandler("biz.util.scan", scanQcodeHandler);
        // 返回,如果h5中没有导航栏返回上一页会关闭webView
        mController.registerHandler("biz.navigation.goBack", new GoBackHandler(mWebView, getCloseable()));
        // 获取网络状态
        mController.registerHandler("device.connection.getNetworkType", new NetworkTypeHandler());
        // 获取当前连接wifi信息
        mController.registerHandler("device.base.getInterface", new ConnWifiInfoHandler());
        // 获取wifi开启状态
        mController.registerHandler("device.base.getWifiStatus", new WifiStatusHandler());
        // 获取可用wifi列表
        mController.registerHandler("device.base.getWifiList", new GetWifiListHandler(BrowserFragment.this));

        // 获取设备信息
        mController.registerHandler("device.base.getDeviceInfo", new GetDeviceInfoHandler(mContext));
        // 获取蓝牙状态和状态监听
        mController.registerHandler("device.connection.getBluetoothDeviceState", new BluetoothDeviceStateHandler());
        // 扫描蓝牙
        mScanBluetoothHandler = new ScanBluetoothHandler(getActivity());
        // The Bluetooth scanner is kept in a field so destoryHandler can stop it when the view is
        // destroyed.
        mController.registerHandler("device.connection.scanBluetoothDevice", mScanBluetoothHandler);
        // 连接蓝牙
        mController.registerHandler("device.connection.connectBluetoothDevice", new ConnectBluetoothDeviceHandler());
    }

    @NonNull
    private ICloseable getCloseable() {
        if (mCloseable == null) {
            mCloseable = new ICloseable() {
                @Override
                public void close() {
                    finish();
                }
            };
        }
        return mCloseable;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != mPermissionCallback) {
            mPermissionCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private ILanguageSettingService mLanguageSettingService;

    /**
     * The permission scope is reset before the "lark.config" handler is registered. The handler
     * verifies the page with the current tenant id, or an empty id when there is no login info.
     */
    public void registConfigHandler(OpenApiManager controller, BridgeWebView webView) {
        PermissionChecker checker = (PermissionChecker) (this.mConfig.getPermissionChecker());
        checker.setPermissionScope("");
        LoginInfo loginInfo = mAccountManager.getLoginInfo();
        String currentTenantId = (loginInfo == null ? "" : loginInfo.getTenantId());
        controller.registerHandler("lark.config", new ConfigHandler(webView,
                currentTenantId, new PermissionCallback() {
                    @Override
                    public void onSuccess(VerifyParams verifyParams, VerifyResponse verifyResponse) {
                        // On successful verification, the scope becomes the verified app id. The
                        // granted API list is written into a JSON object only for the debug log.
                        PermissionChecker checker = (PermissionChecker) (mConfig.getPermissionChecker());
                        checker.setPermissionScope(verifyParams.getAppId());

                        List<String> apiList = verifyParams.getJsApiList();
                        JSONObject object = new JSONObject();
                        if (apiList != null && !apiList.isEmpty()) {
                            try {
                                object.put("apis", apiList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.d(TAG, "Config permission success appId:" + verifyParams.getAppId() + ", " + object.toString());
                    }

                    @Override
                    public void onFailed(VerifyParams verifyParams, String s) {
                        Log.d(TAG, "Config permission failed appId:" + verifyParams.getAppId() + ", error:" + s);
                    }
                }));

        // The SDK config handler is registered alongside the config handler, on the same web view.
        controller.registerHandler("getSDKConfig", new SDKConfigHandler(webView));
    }

    private String getLanguageInfo() {
        // Depends on initData having assigned mLanguageSettingService before this runs.
        Locale local = mLanguageSettingService.getCurrentLocale();
        if (local != null) {
            // The Accept-Language value is language, "_", upper-case country, ",", language. The
            // zh/CN locale gives "zh_CN,zh". With no locale, "en_US,en" is sent.
            return local.getLanguage() + "_" + local.getCountry().toUpperCase() +
                    "," + local.getLanguage();
        } else {
            return "en_US,en";
        }
    }

    /**
     * Handles upload requests from page script. It stores the page's listener in mUploadListener
     * and opens the photo picker. The result returns through onActivityResult.
     */
    private UploadImageHandler.UploadImageListener mUploadImageListener = new UploadImageHandler.UploadImageListener() {
        @Override
        public void upload(final UploadImages uploadImages, UploadImageHandler.ImageUploadedListener listener) {
            if (!isActive() || uploadImages == null) {
                return;
            }
            mUploadListener = listener;
            // A missing or non-positive max becomes 3, and single-select forces 1. Max 0 with
            // multiple gives 3, max 5 with multiple gives 5, and max 5 without multiple gives 1.
            int maxCount = uploadImages.getMax() <= 0 ? 3 : uploadImages.getMax();
            // 不支持多选时最大限制为1
            if (!uploadImages.isMultiple()) {
                maxCount = 1;
            }
            // The picker shows a camera entry, 2 columns and previews. It reports back to this
            // fragment's onActivityResult with request code 233.
            PhotoPicker.builder()
                    .setPhotoCount(maxCount)
                    .setShowCamera(true)
                    .setGridColumnCount(2)
                    .setPreviewEnabled(true)
                    .start(getActivity(), BrowserFragment.this, 233);

        }
    };
}
