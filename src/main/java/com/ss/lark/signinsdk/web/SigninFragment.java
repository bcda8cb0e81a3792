/*
 * Shows a sign-in web page in a LarkWebView and attaches it to an OpenApiManager bridge that
 * routes the page's biz.account.* calls to registered handlers. onCreate reads the arguments and
 * builds the bridge, onCreateView inflates the layout and configures the web view, and
 * onViewCreated starts the first load. The view and chrome clients report progress, errors and
 * titles back through mStatusListener and this fragment's title callbacks. Back navigation needs
 * both the page's consent, stored in mCanGoBack, and real web history; otherwise the activity is
 * finished.
 */
package com.ss.lark.signinsdk.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import android.widget.Toast;

import com.ss.android.lark.openapi.jsapi.OpenApiManager;
import com.ss.android.lark.openapi.webcore.LarkWebView;
import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.SigninManager;
import com.ss.lark.signinsdk.base.widget.CommonTitleBar;
import com.ss.lark.signinsdk.entity.HostPathEnv;
import com.ss.lark.signinsdk.util.KeyboardUtils;
import com.ss.lark.signinsdk.util.NavigationUtils;
import com.ss.lark.signinsdk.util.URIDispatcher;
import com.ss.lark.signinsdk.util.UrlUtils;
import com.ss.lark.signinsdk.web.download.SuiteWebDownloader;
import com.ss.lark.signinsdk.web.handlers.IWebStatusListener;
import com.ss.lark.signinsdk.web.handlers.IWebTitleListener;
import com.ss.lark.signinsdk.web.handlers.WindowController;
import com.ss.lark.signinsdk.web.handlers.signin.GetDeviceIdHandler;
import com.ss.lark.signinsdk.web.handlers.signin.GetLoginInfoHandler;
import com.ss.lark.signinsdk.web.handlers.signin.GetSessionHandler;
import com.ss.lark.signinsdk.web.handlers.signin.GoBackHandler;
import com.ss.lark.signinsdk.web.handlers.signin.LangSettingHandler;
import com.ss.lark.signinsdk.web.handlers.signin.LogHandler;
import com.ss.lark.signinsdk.web.handlers.signin.LoginHandler;
import com.ss.lark.signinsdk.web.handlers.signin.ReLoginHandler;
import com.ss.lark.signinsdk.web.handlers.signin.SessionExpiredHandler;
import com.ss.lark.signinsdk.web.handlers.signin.VerifyHandler;

public class SigninFragment extends Fragment implements IBackStateListener, IWebTitleListener {
    public static final String TAG = "SigninFragment";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    /**
     * Read by SigninActivity, where it defaults to true.
     */
    public static final String EXTRA_SHOW_TITLE_BG = "titlebg";
    /**
     * When false, a failed web view setup shows an inline tip in place of the page instead of a
     * toast and closing.
     */
    public static final String EXTRA_SHOW_INIT_BACK = "initback";
    CommonTitleBar mTitleBar;
    ProgressBar mProgressBar;
    LarkWebView mWebView;
    FrameLayout mContainer;
    View mErrorView;
    private boolean mShowInitBack = true;
    /**
     * Starts false, so back closes the screen until the page allows web history through
     * backStateChanged.
     */
    private boolean mCanGoBack = false;
    private View mRootView;
    private SuiteWebChromeClient mChromeClient;
    private SuiteWebViewClient mWebViewClient;
    private SuiteWebDownloader mWebDownloader;
    private OpenApiManager mController;
    private String mExtraUrl;
    /**
     * Goes back in web history when canGoBack allows it, otherwise finishes the activity; the
     * keyboard is hidden first in both cases.
     */
    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideKeyboard();
            if (canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    };
    private View.OnClickListener mCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideKeyboard();
            finish();
        }
    };
    /**
     * Built in initView before initWebView, because the chrome client is constructed with it.
     */
    private WindowController mWindowController;
    /**
     * Passed to SuiteWebViewClient; the progress bar shows while a page loads and is hidden when
     * it finishes or fails.
     */
    private IWebStatusListener mStatusListener = new IWebStatusListener() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onError(WebView view, int errorCode, String description, String failingUrl) {
            mProgressBar.setVisibility(View.GONE);
            // The error view stays until reload hides it; tapping it calls loadUrl to retry.
            showErrorPage();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before any view exists, so that onCreateView can consult
        // mShowInitBack if setup fails.
        parseArguments();
        mController = new OpenApiManager(new OpenApiConfig());
    }

    @Override
    @android.support.annotation.Nullable
    public View onCreateView(final LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container,
                             @android.support.annotation.Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // initView and initWebView run inside this try, so an exception from them also takes the
        // tip path below.
        try {
            CookieSyncManager.createInstance(context);
            mRootView = inflater.inflate(R.layout.signin_sdk_web_fragment, container, false);
            mTitleBar = (CommonTitleBar) mRootView.findViewById(R.id.login_web_titlebar);
            mProgressBar = (ProgressBar) mRootView.findViewById(R.id.log_web_progressbar);
            mWebView = (LarkWebView) mRootView.findViewById(R.id.webview);
            mContainer = (FrameLayout) mRootView.findViewById(R.id.container);
            mErrorView = mRootView.findViewById(R.id.error_page);
            initView();
        } catch (Exception e) {//防止初始化的时候未有 webview/chrome，无人管理
            // The tip is shown only above API 25 and while attached; otherwise mRootView is
            // returned as it stands, which is null if inflation itself failed.
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 && isActive()) {
                String chromeTip = context.getString(R.string.Lark_Login_EnableChrome);
                // Without an initial back, the tip becomes the fragment's whole view; with it, a
                // long toast is shown and the activity finishes.
                if (!mShowInitBack) {
                    TextView textView = new TextView(getActivity());
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(chromeTip);
                    textView.setBackgroundColor(getResources().getColor(R.color.grey_1));
                    return textView;
                } else {
                    Toast.makeText(SigninManager.getInstance().getContext(), chromeTip, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null when view setup failed, so there is no web view to load into.
        if (mRootView == null) {
            return;
        }
        // An empty or null URL loads nothing.
        if (!TextUtils.isEmpty(mExtraUrl)) {
            // Download URLs open in the external browser, and the web view stays blank.
            if (URIDispatcher.isDownloadURL(mExtraUrl)) {
                NavigationUtils.startWebBrowser(view.getContext(), mExtraUrl);
            } else {
                loadUrl();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mWebView is null if setup failed before it was found.
        if (mWebView != null) {
            mWebView.onResume();
            // resumeTimers and pauseTimers act on all web views in the process, not only this one.
            mWebView.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.pauseTimers();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // Destroyed with the view; the fields still point at it afterwards, so later calls
            // must not reach it.
            mWebView.destroy();
        }
        super.onDestroyView();
    }

    /**
     * Shows the progress bar, hides the error page and reapplies the user agent from the sign-in
     * config before reloading the current page.
     */
    public void reload() {
        if (!isActive()) {
            return;
        }
        if (null == mWebView) {
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        initUA();
        mWebView.reload();
    }

    /**
     * Returns early when inflation failed; otherwise it wires the title bar, the error retry and
     * the web view, in that order.
     */
    private void initView() {
        if (mRootView == null) {
            return;
        }
        // The left title icon always finishes the activity; it does not go back in web history.
        mTitleBar.setTitleClickListener(new CommonTitleBar.onTitleLeftIconClickListener() {
            @Override
            public void onClickLeftIcon() {
                if (!isActive()) {
                    return;
                }
                SigninFragment.this.getActivity().finish();
            }
        });

        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl();
            }
        });
        mWindowController = new WindowController(mContainer);
        initWebView();
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        // All file access is turned off, so pages cannot load or read local file URLs.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowFileAccess(false);
        // This fragment is the title listener and receives load progress from the chrome client.
        mChromeClient = new SuiteWebChromeClient(mWindowController, this);
        mWebViewClient = new SuiteWebViewClient(this);
        mWebViewClient.setStatusListener(mStatusListener);

        mWebDownloader = new SuiteWebDownloader(getActivity().getApplicationContext());
        mWebView.setLarkWebViewClient(mWebViewClient);
        mWebView.setLarkWebChromeClient(mChromeClient);
        mWebView.setDownloadListener(mWebDownloader);
        // Compatibility mode lets https pages load some http subresources, as a browser would.
        mWebView.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // The bridge gets the web view before handlers are registered, and the user agent is set
        // before any load.
        mController.setWebView(mWebView);
        initUA();
        registerHandler();
    }

    private void initUA() {
        if (!isActive() || mWebView == null) {
            return;
        }
        WebSettings settings = mWebView.getSettings();
        String userAgent = SigninManager.getInstance().getSignInConfig().getAppInfo().getUserAgent();
        settings.setUserAgentString(userAgent);
    }

    public boolean canGoBack() {
        if (!isActive()) {
            return false;
        }
        // Both conditions are needed; for example, mCanGoBack true with a single history entry
        // still gives false.
        return mCanGoBack && mWebView != null ? mWebView.canGoBack() : false;
    }

    @Override
    public void onProgressChange(int progress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
    }

    @Override
    public void onTitleChange(String title) {
    }

    @Override
    public void onTitleBackgroundChange(String color) {

    }

    private void hideKeyboard() {
        if (!isActive()) {
            return;
        }
        KeyboardUtils.hideKeyboard(getActivity());
    }

    private void finish() {
        // The same test as isActive; finishing is skipped once the fragment is detached.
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
    }

    /**
     * A guard used before touching the activity or the web view, because getActivity is null after
     * detach.
     */
    public boolean isActive() {
        return isAdded() && getActivity() != null;
    }

    private void parseArguments() {
        Bundle arguments = getArguments();
        // Null arguments leave mExtraUrl null, so onViewCreated loads nothing and only the toast
        // appears.
        if (arguments == null) {
            Context context = SigninManager.getInstance().getContext();
            Toast.makeText(context, context.getString(R.string.Lark_Login_WebUrlLoadTip), Toast.LENGTH_SHORT).show();
            return;
        }
        // The defaults are an empty URL, which loads nothing, and an initial back that is shown.
        mExtraUrl = arguments.getString(EXTRA_URL, "");
        mShowInitBack = arguments.getBoolean(EXTRA_SHOW_INIT_BACK, true);
    }

    /**
     * Called by SigninActivity; true means the web view went back and the activity stays.
     */
    public boolean onBackPressed() {
        if (canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Each name is the JS API the page calls; the page reaches the handler only through the
     * matching string.
     */
    private void registerHandler() {
        Context context = getContext();
        mController.registerHandler("biz.account.setLanguage", new LangSettingHandler(context));
        mController.registerHandler("biz.account.verify", new VerifyHandler());
        mController.registerHandler("biz.account.login", new LoginHandler(getActivity()));
        mController.registerHandler("biz.account.getLoginInfo", new GetLoginInfoHandler(context));
        mController.registerHandler("biz.account.sessionExpired", new SessionExpiredHandler());
        // GoBackHandler gets this fragment, which implements IBackStateListener, so the page can
        // set mCanGoBack.
        mController.registerHandler("biz.account.enableBack", new GoBackHandler(this));
        mController.registerHandler("biz.account.getSession", new GetSessionHandler(context));
        mController.registerHandler("biz.account.log", new LogHandler());
        mController.registerHandler("biz.account.getDeviceId", new GetDeviceIdHandler());
        mController.registerHandler("biz.account.reLogin", new ReLoginHandler(context));
    }

    @Override
    public void backStateChanged(boolean canGoBack) {
        mCanGoBack = canGoBack;
    }

    /**
     * Adds the sign-in server base URL as a host query parameter, encoded by Uri.Builder; for
     * example, a query a=1 becomes a=1&host= followed by the encoded base URL.
     */
    private String getLoginUrl() {
        HostPathEnv pathEnv = SigninManager.getInstance().getSignInConfig().getHostPathEnv();
        return Uri.parse(mExtraUrl).buildUpon().appendQueryParameter("host", pathEnv.getBaseUrl()).toString();
    }

    private void loadUrl() {
        // An empty current URL means nothing has loaded yet, so the first full load runs;
        // otherwise the current page is reloaded.
        if (TextUtils.isEmpty(mWebView.getUrl())) {
            if (!UrlUtils.isValidSchema(mExtraUrl)) {
                mExtraUrl = "http://" + mExtraUrl;
            }
            // Cookies are synced for the target before the request starts, and the web view loads
            // getLoginUrl rather than mExtraUrl itself.
            mWebViewClient.syncCookie(mExtraUrl);
            mWebView.loadUrl(getLoginUrl());
        } else {
            reload();
        }
    }

    private void showErrorPage() {
        // Null when view setup failed.
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }
}
