/*
 * Runs a mini game inside a host activity that it wraps as a proxy, driving the launch from intent
 * check to first frame. onCreate checks the launch intent, makes the window fullscreen, starts the
 * V8 runtime and a DoraPlatform renderer, builds the view tree and asks the presenter for app
 * info. Presenter callbacks carry the launch forward: app info triggers download and install, and
 * a finished install sets the install path and runs the core script and game.js on the platform
 * queue. The first-paint callback then fades out the loading layout and tells JS the app launched.
 * Banner and video ad requests from JS are checked against the app's ad list, and their outcomes
 * go back to JS as state-change messages.
 */
package com.tt.miniapp.game;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eclipsesource.v8.V8;
import com.he.DoraGameView;
import com.he.DoraPlatform;
import com.ss.android.excitingvideo.BannerAdView;
import com.ss.android.excitingvideo.ExcitingVideoAd;
import com.ss.android.excitingvideo.ExcitingVideoListener;
import com.ss.android.excitingvideo.sdk.IFragmentCloseListener;
import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.GlobalBox;
import com.tt.frontendapiinterface.IJsBridge;
import com.tt.miniapp.AcrossProcessBridge;
import com.tt.miniapp.AppbrandApplication;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.AppbrandConstant;
import com.tt.miniapp.BaseActivityProxy;
import com.tt.miniapp.DebugWebViewManager;
import com.tt.miniapp.JSDispatch;
import com.tt.miniapp.R;
import com.tt.miniapp.V8Runtime;
import com.tt.miniapp.VConsoleManager;
import com.tt.miniapp.ad.AdVideoFragment;
import com.tt.miniapp.chooser.utils.ScreenUtils;
import com.tt.miniapp.entity.LaunchInfo;
import com.tt.miniapp.gameRecord.GameRecordManager;
import com.tt.miniapp.monitor.FpsMonitorTask;
import com.tt.miniapp.monitor.MonitorHandler;
import com.tt.miniapp.mvp.TTAppbrandPresenter;
import com.tt.miniapp.preload.PreloadManager;
import com.tt.miniapp.util.AppInfoManager;
import com.tt.miniapp.util.AppbrandEventUtils;
import com.tt.miniapp.util.DevicesUtil;
import com.tt.miniapp.util.FixAndroidWebviewKeyBoard;
import com.tt.miniapp.util.InputMethodUtil;
import com.tt.miniapp.util.JsonBuilder;
import com.tt.miniapp.util.NativeDimenUtil;
import com.tt.miniapp.util.NavBarUtils;
import com.tt.miniapp.util.NetUtil;
import com.tt.miniapp.util.SystemInfoUtil;
import com.tt.miniapp.util.UIUtils;
import com.tt.miniapp.v8bridge.ApiPermissionManager;
import com.tt.miniapp.view.keyboard.KeyboardInputView;
import com.tt.miniapp.view.keyboard.KeyboardLayout;
import com.tt.miniapp.view.loading.NewLoadingView;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppInfo;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.GlobalData;
import com.tt.miniapphost.ModeManager;
import com.tt.miniapphost.NativeModule;
import com.tt.miniapphost.host.HostDependManager;
import com.tt.miniapphost.permission.BrandPermissionUtils;
import com.tt.miniapphost.permission.PermissionsManager;
import com.tt.miniapphost.util.BaseNavBarUtils;
import com.tt.miniapphost.util.FileUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

 /**
  * Also serves as the title bar click callback, as the video fragment's close listener and as the
  * root-view provider registered with SystemInfoUtil in onCreate.
  */
 public class TTAppbrandGameActivity extends BaseActivityProxy implements IFragmentCloseListener, AppbrandGameTitleBar.IClickCallBack, SystemInfoUtil.IActivityRootView  {
    private static final String TAG = "tma_" + TTAppbrandGameActivity.class.getSimpleName();
    /**
     * True only when the host channel matches one specific value; it turns on script inspection,
     * lets a debug tmg-core.js be loaded, and holds game start until the start button is pressed.
     */
    private boolean mDebugMode = false;

    private DoraPlatform mDoraPlatform;
    private TTAppbrandPresenter mTTAppbrandPresenter;

    private KeyboardLayout mRootLayout;
    private DoraGameView mDoraView;
    private Button mStartGameBtn;
    private TextView mGameDownloadProgressTv;
    private ImageView mGameIconImg;
    private TextView mGameNameTv;
    private View mGameLoadingLayout;
    private NewLoadingView mLoadingView;
    private KeyboardInputView mKeyboardInputView;
    private WebView mDebugWebview;
    private ImageView mVConsoleBtn;
    /**
     * Volume stream in effect before the game took over, captured in initVars and restored in
     * onPause.
     */
    private int mDefaultStreamType;
    /**
     * Set at the end of initKeyBoardInputView; a banner created before that waits on
     * iRenderListener until this becomes true.
     */
    private boolean mIsRootViewRenderComplete = false;
    private AppbrandGameTitleBar mAppbrandGameTitleBar;
    /**
     * Banner views keyed by ad unit id; update and operate calls look views up here, and an entry
     * is never removed.
     */
    private HashMap<String, BannerAdView> bannerAdMap;
    private AdVideoFragment mVideoFragment;
    private int mBannerWidth;
    /**
     * Once a banner has been added, later onCreateBannerView calls still create and map a view but
     * skip adding it to the root.
     */
    private boolean mIsAddBannerToRoot = false;
    /**
     * Holds the add-banner callback from the latest onCreateBannerView, so initKeyBoardInputView
     * can run it once the root view is ready.
     */
    private IRootViewRenderCompleteListener iRenderListener;

    /**
     * One show/hide flag shared by all banners; it controls whether a() or b() is called on a show
     * or hide request.
     */
    private boolean mIsBannerShow = false;
    /**
     * Error message built by checkAdUnitId on rejection; onCreateBannerView and onCreateVideoAd
     * send it to JS and then clear it.
     */
    private JSONObject mJsonObject;

    /**
     * Stops a second fade-out from starting while one is already running on the keyboard input
     * view.
     */
    private boolean mIsRunningKeyboardInputViewAnimation = false;

    public final static String AD_TYPE_BANNER = "banner";
    public final static String AD_TYPE_VIDEO  = "video";

    public final static String TYPE_HIDE = "hide";
    public final static String TYPE_SHOW = "show";
    public final static String TYPE_DESTORY = "destroy";
    public final static String TYPE_LOAD = "load";

    /**
     * Position and width of the most recently created or updated banner, shared by all banners and
     * read by addBannerViewToRoot and the resize messages.
     */
    private int mBannerX;
    private int mBannerY;
    /**
     * Orientation requested for the game, recorded after updateScreenOrientation so it can be
     * restored after a video ad forces portrait.
     */
    private int mActivityOrientation;
    /**
     * Debug mode is fixed here, before onCreate, because initStartGameView and initDoraPlatform
     * read it.
     */
    public TTAppbrandGameActivity(FragmentActivity activity) {
        super(activity);
        if (TextUtils.equals(AppbrandContext.getInst().getInitParams().getChannel()
                , "feature_beta_tmg_cp")) {
            mDebugMode = true;
        }
        AppBrandLogger.d(TAG, "TTAppbrandGameActivity() ");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without the "microapp_url" extra there is nothing to launch; super.onCreate is still
        // called first, as Android requires, and then the activity finishes.
        if (mActivity.getIntent() == null || !mActivity.getIntent().hasExtra("microapp_url")) {
            super.onCreate(savedInstanceState);
            AppBrandLogger.e(TAG, "onCreate fail, intent == " + mActivity.getIntent());
            mActivity.finish();
            return;
        }
        super.onCreate(savedInstanceState);
        // Window features and fullscreen flags must be set before setContentView; requesting a
        // window feature after content has been added throws.
        initFullScreenBeforeSetConentView();
        AppbrandContext.getInst().setGame(true);
        // A loading view prepared earlier by PreloadManager is reused if one exists; otherwise the
        // normal root layout is inflated. In both cases the later view lookups expect
        // R.id.minigame_root to exist.
        View preContentView = PreloadManager.getInst().getPreloadedLoadingView(mActivity, 2);
        if (preContentView == null) {
            mActivity.setContentView(R.layout.minigame_root_layout);
        } else {
            mActivity.setContentView(preContentView);
        }
        SystemInfoUtil.setActivityRootViewCallBack(this);
        bannerAdMap = new HashMap<>();
        // initVars has to come before initViews: the views read mAppInfo and mDoraPlatform, and
        // initDoraGameView needs the runtime created by initV8.
        initVars();
        checkAndSetNeedAsync();
        initViews();
        registerListeners();
        // Starts the app-info request last, so every view the presenter callbacks touch already
        // exists.
        requestData();
        AppbrandEventUtils.mpLoadStart(mAppInfo.appId, isGame());
    }

    /**
     * Results come back through requestAppInfoSuccess, which then starts the download and install.
     */
    void requestData() {
        if (mTTAppbrandPresenter != null) {
            mTTAppbrandPresenter.requestAppInfo(mActivity, mAppInfo, mSchema);
        }
    }

    @Override
    public void checkNotchInScreen() {
        if (DevicesUtil.hasNotchInScreen(mActivity)) {
            DevicesUtil.setFullScreenWindowLayoutInDisplayCutout(mActivity.getWindow());
        }
    }

    private void initFullScreenBeforeSetConentView() {
        // No title bar, fullscreen, and adjust-resize for the soft keyboard, so that
        // KeyboardLayout is resized and can report the keyboard height.
        mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initVars() {

        AppBrandLogger.d(TAG, "TTAppbrandGameActivity initVars mAppUrl ");
        // App info from the intent comes first, because initV8 builds its launch info and the
        // VConsole switch from mAppInfo.
        initIntentVars();
        initV8();
        initDoraPlatform();
        mTTAppbrandPresenter = new TTAppbrandPresenter(this);
        // Recorded before onResume switches the activity to the music stream.
        mDefaultStreamType = mActivity.getVolumeControlStream();
    }

    private void initIntentVars() {
        initAppInfo(mActivity.getIntent());
    }

    private void initDoraPlatform() {

        // The platform is created with an empty second argument; its queue later runs the game
        // scripts and every JS dispatch.
        mDoraPlatform = new TTGamePlatform(mActivity, "");
        // Runs once the game draws its first frame. It ends the loading state, starts native
        // modules, tells the other process the app has started, logs render and launch timings
        // from the loading-view timer, and then fires onAppLaunch and onShow on the JS bridge if
        // one exists.
        mDoraPlatform.setFirstPaintListener(new Runnable() {
            @Override
            public void run() {
                AppBrandLogger.i(TAG, "Dora First Paint");
                removeLoadingLayout();
                startModule();
                AcrossProcessBridge.onAppbrandStart(mAppInfo, isGame(), mAppConfig);
                AppbrandEventUtils.mpRenderResult("success", mLoadingViewShowTimes.getTime(), "");
                AppbrandEventUtils.mpLaunchEvent(mAppInfo.appId, mAppInfo.launchFrom, isGame(), mLoadingViewShowTimes.getTime());
                IJsBridge jsBridge = AppbrandApplication.getInst().getV8JsBridge();
                if (jsBridge != null) {
                    jsBridge.onAppLaunch();
                    jsBridge.onShow();
                }
            }
        });

        // A script error is logged as a render failure only while the loading view is still
        // showing, so errors after the first paint do not count against launch. Every error is
        // also forwarded to JS as "_error" with the message in "message".
        TTGamePlatform.setUncaughtExceptionHandler(new DoraPlatform.ScriptErrorHandler() {
            public void handle(String msg) {
                AppBrandLogger.e(TAG, "uncaughtExceptionHandler " + msg);
                JSONObject error = new JSONObject();
                if (isShowingLoadingView) {
                    AppbrandEventUtils.mpRenderResult("fail", mLoadingViewShowTimes.getTime(), msg);
                }
                try {
                    error.put("message", msg);
                    AppbrandApplication.getInst().getV8JsBridge().sendMsgToJsCore("_error", error.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Script inspection is on only in debug logging or debug-channel mode.
        mDoraPlatform.enable_inspect = (AppBrandLogger.debug() || mDebugMode);
        // Every JS dispatch is queued on the platform queue, so JS work runs in order with the
        // game scripts rather than on the caller's thread.
        AppbrandApplicationImpl.getInst().setJSDispatch(new JSDispatch() {
                                                            @Override
                                                            public void dispatch(Runnable r) {
                                                                mDoraPlatform.queue.enqueue(r);
                                                            }
                                                        }
        );

        // GameRecordManager uses the same platform instance as the game.
        GameRecordManager.getInst().setDoraPlatform(mDoraPlatform);

    }

    /**
     * isShowingLoadingView is cleared before the fade starts, so onAppLaunch and the script error
     * handler treat the game as loaded from this point on.
     */
    private void removeLoadingLayout() {
        AppBrandLogger.d(TAG, "removeLoadingLayout");
        isShowingLoadingView = false;
        if (mGameLoadingLayout != null) {
            // Posted to the UI thread so that the first-paint callback can call this from any
            // thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                    alphaAnimation.setDuration(100);
                    // Fill-after keeps the layout transparent between the end of the 100 ms fade
                    // and the moment it is set to GONE in onAnimationEnd.
                    alphaAnimation.setFillAfter(true);
                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            UIUtils.setViewVisibility(mGameLoadingLayout, View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    mGameLoadingLayout.startAnimation(alphaAnimation);
                    // The title bar menu is enabled only once the loading layout goes away.
                    mAppbrandGameTitleBar.setMenuBtnEnable(true);
                    if (mLoadingView != null) {
                        mLoadingView.stop();
                    }
                }
            });
        }
    }

    private void initV8() {
        // The second argument, 2, matches the value passed to getPreloadedLoadingView in onCreate;
        // VConsole support is enabled at V8 start only when its switch is on.
        AppbrandApplicationImpl.getInst().initV8(this.getLaunchInfo(), 2, null, isVConsoleSwitchOn());
    }

    /**
     * Order of additions sets z-order: the title bar and loading layout are added first, but the
     * Dora view is inserted at index 0 so it sits below everything else.
     */
    private void initViews() {
        mRootLayout = mActivity.findViewById(R.id.minigame_root);

        initTitleBar();
        initLoadingLayout();
        initStartGameView();
        initDoraGameView();
        initKeyBoardInputView();
        updateScreenOrientation();
    }

    /**
     * 根据appinfo的参数调整显示的方向
     */
    private void updateScreenOrientation() {
        // mAppInfo is read again here, so calling this after install picks up an orientation that
        // arrived with the fetched app info.
        if (mAppInfo.isLandScape) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mActivityOrientation = mActivity.getRequestedOrientation();
        updateGameLayoutParams(mGameLoadingLayout);
    }

    private void initTitleBar() {
        AppBrandLogger.d(TAG, "initTitleBar ");
        mAppbrandGameTitleBar = new AppbrandGameTitleBar(mActivity);
        mAppbrandGameTitleBar.setIsLandscape(mAppInfo.isLandScape);
        mAppbrandGameTitleBar.setOnClickCallBack(this);
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // The title bar is pinned to the top-right corner above the game view.
        localLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        mRootLayout.addView(mAppbrandGameTitleBar, localLayoutParams);
        mActivity.setTitle(mAppInfo.appName);
    }

    private void initLoadingLayout() {
        AppBrandLogger.d(TAG, "initLoadingLayout ");
        // Inflated with a null parent, so the layout params from its XML root are not applied;
        // addView uses the root's defaults.
        mGameLoadingLayout = LayoutInflater.from(mActivity).inflate(R.layout.appbrand_micro_game_load, null);
        mRootLayout.addView(mGameLoadingLayout);
        mLoadingView = mGameLoadingLayout.findViewById(R.id.loading_view_game);
        mLoadingView.scrollToPlace();
        mLoadingView.start();
        mGameDownloadProgressTv = mGameLoadingLayout.findViewById(R.id.game_download_progress);

        mGameIconImg = mGameLoadingLayout.findViewById(R.id.appbrand_loading_icon);
        mGameNameTv = mGameLoadingLayout.findViewById(R.id.game_name_tv);
        // Name and icon are set only when both are present; updateViews fills them in later from
        // the fetched app info.
        if (mAppInfo != null) {
            if (!TextUtils.isEmpty(mAppInfo.icon) && !TextUtils.isEmpty(mAppInfo.appName)) {
                mGameNameTv.setText(mAppInfo.appName);
                HostDependManager.getInst().loadImage(mActivity, mGameIconImg, Uri.parse(mAppInfo.icon));
            }
        }
    }

    /**
     * The margins are in dp. Landscape uses 115 dp above the game info block and 12 dp above the
     * menu buttons, portrait uses 215 and 26. The value held in leftMargin is passed as the top
     * margin of the info block.
     */
    private void updateGameLayoutParams(View mGameLoadingLayout) {
        int leftMargin = 0;
        int topMargin = 0;
        if (mAppInfo.isLandScape) {
            // 设置横版横竖版标识
            mAppbrandGameTitleBar.setIsLandscape(true);
            leftMargin = 115;
            topMargin = 12;
        } else {
            leftMargin = 215;
            topMargin = 26;
        }
        // 调整游戏信息布局顶边距
        RelativeLayout gameInfoLayout = mGameLoadingLayout.findViewById(R.id.tt_game_linearlayout);
        ViewGroup.MarginLayoutParams gameInfoLayoutParams = (RelativeLayout.LayoutParams) gameInfoLayout.getLayoutParams();
        gameInfoLayoutParams.setMargins(0, NativeDimenUtil.dip2px(mActivity, leftMargin), 0, 0);
        // 调整菜单按钮布局顶边距
        LinearLayout menuBtnLayout = mGameLoadingLayout.findViewById(R.id.feture_btns);
        RelativeLayout.LayoutParams menuBtnLayoutLayoutParams = (RelativeLayout.LayoutParams) menuBtnLayout.getLayoutParams();
        // The existing right margin of the menu buttons is kept; only their top margin changes.
        menuBtnLayoutLayoutParams.setMargins(0, NativeDimenUtil.dip2px(mActivity, topMargin), menuBtnLayoutLayoutParams.rightMargin, 0);

    }

    private void initStartGameView() {
        AppBrandLogger.d(TAG, "initStartGameView ");
        // The start button exists only in debug-channel mode; it stays hidden until
        // miniAppDownloadInstallSuccess shows it, and pressing it runs the game and hides it
        // again.
        if (mDebugMode) {
            mStartGameBtn = new Button(mActivity);
            mStartGameBtn.setText(R.string.tma_start_game);
            mStartGameBtn.setBackgroundResource(R.drawable.minigame_start_game_bg);
            mStartGameBtn.setTextColor(Color.parseColor("#FFFFFF"));
            mStartGameBtn.setVisibility(View.GONE);

            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fl.gravity = Gravity.CENTER;
            mRootLayout.addView(mStartGameBtn, fl);

            mStartGameBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    executeSmallGame();
                    mStartGameBtn.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * Called on the main handler after the game scripts run, so the console views are stacked
     * above everything added in initViews.
     */
    private void initDebugViews() {
        initDebugWebView();
        initDebugButton();
    }

    private void initDebugButton() {
        // The button toggles the debug WebView; it does nothing if initDebugWebView created no
        // WebView.
        if (isVConsoleSwitchOn()) {
            mVConsoleBtn = new ImageView(mActivity);
            mVConsoleBtn.setImageResource(R.drawable.tma_vconsole);
            mVConsoleBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mVConsoleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDebugWebview == null) {
                        return;
                    }
                    if (mDebugWebview.getVisibility() == View.VISIBLE) {
                        mDebugWebview.setVisibility(View.GONE);
                    } else {
                        mDebugWebview.setVisibility(View.VISIBLE);
                    }
                }
            });
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                    NativeDimenUtil.dip2px(mActivity, 102.0F),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            fl.gravity = Gravity.END | Gravity.BOTTOM;
            fl.rightMargin = NativeDimenUtil.dip2px(mActivity, 10.0F);
            fl.bottomMargin = NativeDimenUtil.dip2px(mActivity, 15.0F);
            mRootLayout.addView(mVConsoleBtn, fl);
        }
    }

    /**
     * v console开关是否开启
     */
    private boolean isVConsoleSwitchOn() {
        // False when there is no app info yet; otherwise VConsoleManager decides by app id and
        // whether this is a local test.
        return mAppInfo != null && VConsoleManager.isVConsoleSwitchOn(mActivity, mAppInfo.appId, mAppInfo.isLocalTest);
    }

    private void initDebugWebView() {

        if (isVConsoleSwitchOn()) {
            mDebugWebview = new WebView(mActivity);
            DebugWebViewManager.getInst().initDebugWebview(mDebugWebview);
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRootLayout.addView(mDebugWebview, fl);
            // Gives the full-screen debug WebView its own keyboard handling, separate from the
            // game's KeyboardLayout.
            FixAndroidWebviewKeyBoard.assistActivity(mActivity, mDebugWebview);
        }
    }

    private boolean isShowingDebugWebview() {
        return mDebugWebview != null && mDebugWebview.getVisibility() == View.VISIBLE;
    }

    private void initDoraGameView() {
        AppBrandLogger.d(TAG, "initDoraGameView ");
        // The Dora view gets the root layout as well as the platform, and is inserted at index 0
        // so the title bar, loading layout and input view draw over it.
        mDoraView = new DoraGameView(mActivity, mDoraPlatform, mRootLayout);
        mRootLayout.addView(mDoraView, 0);

        V8Runtime runtime = (V8Runtime) AppbrandApplication.getInst().getRuntime();
        V8 v8 = runtime.getV8();
        // Uses the V8 instance created by initV8; a runtime that is not a V8Runtime would make
        // this cast throw.
        mDoraView.start(v8);

    }


    /**
     * Needs mAppInstallPath, so it runs only after miniAppDownloadInstallSuccess, either directly
     * or from the debug start button.
     */
    private void executeSmallGame() {
        AppBrandLogger.d(TAG, "executeSmallGame ");
        // The canvas size is sent first, so it is queued ahead of the script run.
        updateDoraViewSize();
        mDoraPlatform.queue.enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    String mGameServiceJsContent;
                    String mGameJsContent;
                    File dir = AppbrandContext.getInst().getApplicationContext().getExternalCacheDir();
                    // A tmg-core.js in the external cache directory is used only in debug logging
                    // or debug-channel mode and only when the file exists and can be read; in
                    // every other case the copy in the app service directory is read.
                    if (dir == null || !(AppBrandLogger.debug() || mDebugMode)) {
                        mGameServiceJsContent = FileUtil.readString(GlobalData.getAppServiceDir(AppbrandContext.getInst().getApplicationContext()).getAbsolutePath() + "/tmg-core.js", "utf-8");
                    } else {
                        File tmgFile = new File(dir.getAbsolutePath() + "/tmg-core.js");
                        if (tmgFile.exists()) {
                            byte[] tmgBytes = FileUtil.readBytes(tmgFile.getAbsolutePath());
                            if (tmgBytes != null) {
                                mGameServiceJsContent = new String(tmgBytes);
                            } else {
                                mGameServiceJsContent = FileUtil.readString(GlobalData.getAppServiceDir(AppbrandContext.getInst().getApplicationContext()).getAbsolutePath() + "/tmg-core.js", "utf-8");
                            }
                        } else {
                            mGameServiceJsContent = FileUtil.readString(GlobalData.getAppServiceDir(AppbrandContext.getInst().getApplicationContext()).getAbsolutePath() + "/tmg-core.js", "utf-8");
                        }
                    }
                    // game.js comes from the installed package at mAppInstallPath.
                    mGameJsContent = FileUtil.readString(mAppInstallPath + "/game.js", "utf-8");
                    // If either script is empty, the runnable returns at once, so neither the FPS
                    // monitor nor the debug views are set up.
                    if (TextUtils.isEmpty(mGameServiceJsContent) || TextUtils.isEmpty(mGameJsContent)) {
                        AppBrandLogger.d(TAG, "TTAppbrandGameActivity executeSmallGame return ");
                        // The core script is executed before game.js, so the game code runs in an
                        // environment the core has already prepared.
                        return;
                    }
                    ((V8Runtime) AppbrandApplication.getInst().getRuntime()).getV8().executeVoidScript(mGameServiceJsContent, "/tmg-core.js", 0);
                    ((V8Runtime) AppbrandApplication.getInst().getRuntime()).getV8().executeVoidScript(mGameJsContent, "/game.js", 0);
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Any failure, including a JS exception thrown from V8, is reported as a
                    // failed render with the full stack trace and forwarded to JS as "_error".
                    String stackTraceString = Log.getStackTraceString(e);
                    AppbrandEventUtils.mpRenderResult("fail", mLoadingViewShowTimes.getTime(), stackTraceString);
                    AppBrandLogger.d(TAG, "TTAppbrandGameActivity executeSmallGame mAppUrl " + stackTraceString);
                    JSONObject error = new JSONObject();
                    try {
                        error.put("message", stackTraceString);
                        AppbrandApplication.getInst().getV8JsBridge().sendMsgToJsCore("_error", error.toString());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                // FPS monitoring is added after the scripts have run, including when the run
                // threw.
                MonitorHandler monitorHandler = AppbrandApplicationImpl.getInst().getMonitorHandler();
                if (monitorHandler != null) {
                    monitorHandler.addTask(new FpsMonitorTask(Choreographer.getInstance()));
                }
                // The debug views are created on the main thread because this runnable runs on the
                // platform queue.
                AppbrandContext.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        initDebugViews();
                    }
                });

            }
        });
    }


    /**
     * Does nothing until the root layout, the platform queue and app info all exist; before layout
     * the measured sizes are 0.
     */
    private void updateDoraViewSize() {
        if (mRootLayout == null || mDoraPlatform == null || mDoraPlatform.queue == null || mAppInfo == null) {
            return;
        }
        // 按横竖屏确定画布宽高
        int measuredWidth = mRootLayout.getMeasuredWidth();
        int measuredHeight = mRootLayout.getMeasuredHeight();
        int w;
        int h;
        // Orientation decides which side is longer, not the current measurement. A 1080x1920 root
        // for a landscape game gives w=1920 and h=1080.
        if (mAppInfo.isLandScape) {
            w = Math.max(measuredWidth, measuredHeight);
            h = Math.min(measuredWidth, measuredHeight);
        } else {
            w = Math.min(measuredWidth, measuredHeight);
            h = Math.max(measuredWidth, measuredHeight);
        }
        mDoraPlatform.queue.resize(w, h);
    }

    /**
     * The input view spans the screen width, sits at the bottom and stays hidden until the
     * keyboard opens.
     */
    private void initKeyBoardInputView() {
        AppBrandLogger.d(TAG, "initKeyBoardInputView ");
        mKeyboardInputView = new KeyboardInputView(mActivity);
        FrameLayout.LayoutParams fl = new FrameLayout
                .LayoutParams(ScreenUtils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
        fl.gravity = Gravity.BOTTOM;
        mKeyboardInputView.setVisibility(View.GONE);
        mRootLayout.addView(mKeyboardInputView, fl);
        // While the debug WebView is visible, the keyboard belongs to it: only the console button
        // is hidden or shown, and the game input view is left alone.
        mRootLayout.setKeyboardLayoutListener(new KeyboardLayout.KeyboardLayoutListener() {
            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                AppBrandLogger.i(TAG, "onKeyboardStateChanged + " + isActive + "," + keyboardHeight);
                if (isShowingDebugWebview()) {
                    mVConsoleBtn.setVisibility(isActive ? View.GONE : View.VISIBLE);
                    return;
                }
                // The keyboard height becomes the input view's bottom margin, so the view sits
                // just above the keyboard.
                if (isActive) {
                    showKeyboardInputView(keyboardHeight);
                } else {
                    // On close the view fades out, the soft keyboard is hidden and the navigation
                    // bar is hidden again to keep the game fullscreen.
                    hideKeyboardInputViewWithAnimation();
                    InputMethodUtil.hideSoftKeyboard(mKeyboardInputView.keyboardEt, mActivity);
                    BaseNavBarUtils.hideNavigation(mActivity);
                }
            }
        });

        mKeyboardInputView.getEditText().addTextChangedListener(getTextWatcher());
        // This is the point where a banner created early can be added, through iRenderListener.
        mIsRootViewRenderComplete = true;
        if (iRenderListener != null)
            iRenderListener.setRootViewRenderStatus(mIsRootViewRenderComplete);
    }

    @NonNull
    private TextWatcher getTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text changes are sent only while the keyboard is open, so changes made while it
                // is closed never reach JS as "onKeyboardInput".
                if (!mRootLayout.isKeyboardActive()) {
                    return;
                }
                JSONObject data = new JSONObject();
                try {
                    data.put("value", mKeyboardInputView.keyboardEt.getText());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // JS gets the whole current text in "value", not the changed range.
                AppbrandApplication.getInst().getV8JsBridge().sendMsgToJsCore("onKeyboardInput", data.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * The bottom margin is the keyboard height from KeyboardLayout; the width is refreshed because
     * the screen width may have changed with orientation.
     */
    private void showKeyboardInputView(int bottomMargin) {
        AppBrandLogger.d(TAG, "showKeyboardInputView " + bottomMargin);
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) mKeyboardInputView.getLayoutParams();
        if (fl != null) {
            fl.width = ScreenUtils.getScreenWidth(mActivity);
            fl.bottomMargin = bottomMargin;
            mKeyboardInputView.setLayoutParams(fl);
        }
        // Focus is given before the view is made visible.
        mKeyboardInputView.keyboardEdFocus();
        mKeyboardInputView.setVisibility(View.VISIBLE);

    }

    private void hideKeyboardInputViewWithAnimation() {
        // Returns if a fade is already running or the view is already hidden, so quick repeated
        // close events start only one fade.
        if (mIsRunningKeyboardInputViewAnimation
                || mKeyboardInputView == null
                || mKeyboardInputView.getVisibility() == View.GONE) {
            return;
        }
        // Cleared in onAnimationEnd; until then further hide calls are ignored.
        mIsRunningKeyboardInputViewAnimation = true;
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setFillBefore(true);
        alphaAnimation.setDuration(200);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The actual hiding, and the "onKeyboardComplete" message, happen only after the
                // 200 ms fade.
                mIsRunningKeyboardInputViewAnimation = false;
                hideKeyboardInputWithoutAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mKeyboardInputView.startAnimation(alphaAnimation);
    }

    private void hideKeyboardInputWithoutAnimation() {
        // Acts only while the view is visible, so "onKeyboardComplete" is sent once per showing
        // even though onPause and onResume also call this.
        if (mKeyboardInputView != null && mKeyboardInputView.getVisibility() != View.GONE) {
            InputMethodUtil.hideSoftKeyboard(mKeyboardInputView.keyboardEt, mActivity);
            mKeyboardInputView.setVisibility(View.GONE);
            AppBrandLogger.i(TAG, "keyboardInputView不为空");
            JSONObject data = new JSONObject();
            try {
                data.put("value", mKeyboardInputView.keyboardEt.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // JS gets the final text as a string in "value".
            AppbrandApplication.getInst().getV8JsBridge().sendMsgToJsCore("onKeyboardComplete", data.toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppBrandLogger.d(TAG, "onPause ");
        // The platform is paused before the input view is closed.
        mDoraPlatform.pause();
        // Gives the volume keys back their stream from before the game.
        mActivity.setVolumeControlStream(mDefaultStreamType);
        hideKeyboardInputWithoutAnimation();
    }

    @Override
    public void onStart() {
        super.onStart();
        AppBrandLogger.d(TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppBrandLogger.d(TAG, "onResume");
        mDoraPlatform.resume();
        // While the game is in front, the volume keys control the music stream.
        mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        hideKeyboardInputWithoutAnimation();
        // Hides the navigation bar again on each resume so the game stays fullscreen.
        BaseNavBarUtils.hideNavigation(mActivity);
        if (isVConsoleSwitchOn() && mVConsoleBtn != null) {
            mVConsoleBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // A showing video ad takes the back press first, and the game is left alone.
        if (mVideoFragment != null) {    //有视频组件，优先关闭
            mVideoFragment.onBackPressed();
            return;
        }
        AppbrandApplicationImpl.getInst().setStopReason("backpress");
        // The task is only moved to the back, and the activity keeps running.
        mActivity.moveTaskToBack(true);
        // Leaving while the loading layout is still visible is logged as a cancelled load, with
        // the time since load start.
        if (UIUtils.isViewVisible(mGameLoadingLayout)) {
            if (mAppInfo != null) {
                AppBrandLogger.d(TAG, "onBackPressed cancel");
                AppbrandEventUtils.mpLoadResult(mAppInfo.appId, System.currentTimeMillis() - mLoadStartTime,
                        mAppInfo.launchFrom, "cancel", isGame(), "cancel");
            }
        }
    }

    @Override
    public void onDestroy() {
        // After the base teardown the whole process is killed, so no code after this point runs
        // and all in-process state is lost.
        super.onDestroy();
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result handlers are tried in order: native modules, then the permission-change result,
        // then every activity-result API handler.
        boolean handled = false;
        AppBrandLogger.d(TAG, "onActivityResult " + requestCode + " " + requestCode);
        final Map<String, NativeModule> moduleMap = ModeManager.getInst().getModules();
        // The first module that reports the result as handled ends the dispatch.
        if (moduleMap != null) {
            for (NativeModule module : moduleMap.values()) {
                if (module.onActivityResult(requestCode, resultCode, data)) {
                    return true;
                }
            }
        }
        // Request 5 with result 51 carries a map of permission ids to granted flags, and each
        // entry is written through BrandPermissionUtils.
        if (requestCode == 5 && resultCode == 51 && data != null) {
            Map<Integer, Boolean> tempMap = (Map<Integer, Boolean>) data.getSerializableExtra("extra_change_permission_map");
            for (Map.Entry<Integer, Boolean> entry : tempMap.entrySet()) {
                BrandPermissionUtils.setPermission(entry.getKey(), entry.getValue());
            }
            AppBrandLogger.d(TAG, "change permission");
            return true;
        }
        // Unlike the module loop, every API handler is called; the result is true if any of them
        // handled it.
        for (ApiHandler handler : GlobalBox.getInst().getActivityResultApiHandler()) {
            if (handler.onActivityResult(requestCode, resultCode, data)) {
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The upper 16 bits of the request code select the module. For example, 0x00010005 gives
        // module 1 and is ignored here, while 5 gives module 0 and is passed to
        // PermissionsManager.
        int module = (requestCode >> 16) & 0xFFFF;
        if (module == 0) {
            // builtin module permission
            PermissionsManager.getInstance().notifyPermissionsChange(mActivity, permissions, grantResults);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent goes through the same "microapp_url" check as onCreate; an invalid one is
        // logged and ignored.
        if (intent == null || !intent.hasExtra("microapp_url")) {
            AppBrandLogger.e(TAG, "onNewIntent fail, intent == " + intent);
            return;
        }
        AppBrandLogger.d(TAG, "onNewIntent ");
        updateAppInfo(intent);
        // The app info is updated before JS is told of the new launch.
        onAppLaunch();
    }

    private void onAppLaunch() {
        // While the loading view still shows, nothing is sent here, because the first-paint
        // callback will send onAppLaunch itself.
        if (!isShowingLoadingView) {
            IJsBridge jsBridge = AppbrandApplication.getInst().getV8JsBridge();
            if (jsBridge != null) {
                jsBridge.onAppLaunch();
            }
        }
    }

    @Override
    public boolean onCreateBannerView(final String adUnitId, int left, int top, int width) {
        // On rejection, the error checkAdUnitId prepared in mJsonObject is sent to JS as
        // "onBannerAdStateChange" and false is returned.
        if (checkAdUnitId(adUnitId, AD_TYPE_BANNER)) {
            AppBrandLogger.e(TAG, "onCreateBannerView()");
            final BannerAdView bannerAdView = createBannerView(adUnitId, left, top, width);
            // The listener posts the add to the main handler and acts only on a true status; it is
            // kept in iRenderListener so initKeyBoardInputView can run it later.
            iRenderListener = new IRootViewRenderCompleteListener() {
                @Override
                public void setRootViewRenderStatus(final boolean status) {
                    if (status) {
                        AppbrandContext.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                addBannerViewToRoot(bannerAdView, status);
                            }
                        });
                    }
                }
            };
            // If the root view is not rendered yet, the call passes false and nothing is added
            // until initKeyBoardInputView runs the stored listener.
            if (!mIsAddBannerToRoot) {
                AppBrandLogger.e(TAG, "onCreateBannerView() 内部回调");
                iRenderListener.setRootViewRenderStatus(mIsRootViewRenderComplete);
            }
            return true;
        } else {
            AppBrandLogger.e(TAG, "adUnitId_fail");
            if (mJsonObject != null) {
                AppbrandApplication.getInst().getV8JsBridge().sendMsgToJsCore("onBannerAdStateChange", mJsonObject.toString());
                mJsonObject = null;
            }
            return false;
        }
    }

    @Override
    public boolean onUpdateBannerView(final String adUnitId, int left, int top, int width) {
        // Position and width are stored before the lookup, so they change even if no banner exists
        // for this id.
        if (checkAdUnitId(adUnitId, AD_TYPE_BANNER)) {
            mBannerX = left;
            mBannerY = top;
            mBannerWidth = width;
            AppBrandLogger.e(TAG, "onUpdateBannerView()");

            // An id that never went through onCreateBannerView has no view and gets false.
            final BannerAdView bannerAdView = bannerAdMap.get(adUnitId);
            if (bannerAdView == null) {
                return false;
            }
            // The layout change runs on the UI thread; a banner without layout params, that is one
            // not yet added to the root, is left unchanged.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bannerAdView.getLayoutParams();
                    if (layoutParams == null) {
                        return;
                    }
                    layoutParams.leftMargin = mBannerX;
                    layoutParams.topMargin = mBannerY;
                    bannerAdView.setLayoutParams(layoutParams);
                    bannerAdView.setWidth(mBannerWidth);
                }
            });
            AppBrandLogger.e(TAG, "createBannerView:给js发消息--onBannerAdStateChange--: state = loaded");
            // "data" is sent here as a JSON string holding width and height in dp, and the height
            // is the view's height at the time of the call.
            JSONObject jsonObject = new JsonBuilder()
                    .put("adUnitId", adUnitId)
                    .put("state", "resize")
                    .put("data", new JsonBuilder()
                            .put("width", ScreenUtils.px2dp(mActivity, mBannerWidth))
                            .put("height", ScreenUtils.px2dp(mActivity, bannerAdView.getHeight())).build().toString()
                    )
                    .build();
            AppbrandApplication.getInst().getV8JsBridge().sendMsgToJsCore("onBannerAdStateChange", jsonObject.toString());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onOperateBannerView(final String adUnitId, final String type) {
        if (checkAdUnitId(adUnitId, AD_TYPE_BANNER)) {
            AppBrandLogger.e(TAG, "onOperateBannerView()");
            BannerAdView bannerAdView = bannerAdMap.get(adUnitId);
            // Operations act only on a mapped banner that is attached; after "destroy" removes it
            // from the root, later calls with that id return false.
            if (bannerAdView != null && bannerAdView.getParent() != null) {
                if (TextUtils.equals(type, TYPE_SHOW) && !bannerAdView.isShown()) {
                    // A show request acts only if the view is not already on screen, and a() is
                    // called only when the shared flag says no banner is showing. The hide branch
                    // mirrors this with b().
                    if (!mIsBannerShow) {
                        bannerAdView.a();
                    }
                    mIsBannerShow = true;
                    AppBrandLogger.e(TAG, "onOperateBannerView():bannerAdView.show()");
                } else if (TextUtils.equals(type, TYPE_HIDE) && bannerAdView.isShown()) {
                    if (mIsBannerShow) {
                        bannerAdView.b();
                    }
                    mIsBannerShow = false;
                } else if (TextUtils.equals(type, TYPE_DESTORY)) {
                    // Destroy also clears mIsAddBannerToRoot, so the next onCreateBannerView can
                    // add a banner again.
                    mRootLayout.removeView(bannerAdView);
                    mIsBannerShow = false;
                    mIsAddBannerToRoot = false;
                }
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean onCreateVideoAd(String adUnitId) {
        // On success the unit id goes to ExcitingVideoAd.a before the ad data is requested; on
        // rejection the prepared error is sent as "onVideoAdStateChange".
        if (checkAdUnitId(adUnitId, AD_TYPE_VIDEO)) {
            ExcitingVideoAd.a(adUnitId);
            requestVideoAdData(adUnitId);
            return true;
        } else {
            if (mJsonObject != null) {
                AppbrandApplication.getInst().getV8JsBridge().sendMsgToJsCore("onVideoAdStateChange", mJsonObject.toString());
                mJsonObject = null;
            }
            return false;
        }
    }

    @Override
    public boolean onOperateVideoAd(final String adUnitId, final String type) {
        if (checkAdUnitId(adUnitId, AD_TYPE_VIDEO)) {
            // "load" requests ad data again; "show" first adds the hosting fragment and then calls
            // a with the activity. Other types are accepted and do nothing.
            if (TextUtils.equals(type, TYPE_LOAD)) {
                AppBrandLogger.e(TAG, "ExcitingVideoAd.requestExcitingVideo()");
                requestVideoAdData(adUnitId);
            } else if (TextUtils.equals(type, TYPE_SHOW)) {
                addExcitingVideoFragmentToRoot();
                ExcitingVideoAd.a(mActivity);
            }
            return true;
        } else {
            return false;
        }
    }



    private void addExcitingVideoFragmentToRoot() {
        // The new fragment is kept in mVideoFragment, so back presses reach it until closeFragment
        // removes it.
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        mVideoFragment = new AdVideoFragment();
        mVideoFragment.setFragmentCloseListener(this);
        // The fragment replaces the content of the root layout's container.
        fragmentManager.beginTransaction().replace(mRootLayout.getId(), mVideoFragment).commit();
        AppBrandLogger.e(TAG, "mActivity.getRequestedOrientation()" + mActivity.getRequestedOrientation());
        // A landscape game is switched to portrait while the video shows;
        // removeExcitingVideoFragmentFromRoot switches it back.
        if (mActivityOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {       //如果当前为横屏，强制竖屏
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void removeExcitingVideoFragmentFromRoot() {
        if (mVideoFragment != null) {
            FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
            fragmentManager.beginTransaction().remove(mVideoFragment).commit();
            mVideoFragment = null;
        }
        // The game orientation is restored even when no fragment was present.
        if (mActivity.getRequestedOrientation() != mActivityOrientation) {
            mActivity.setRequestedOrientation(mActivityOrientation);
        }
    }

    private void requestVideoAdData(final String adUnitId) {
        // The ad is requested with the app's ttId; completion, error and success reach JS as the
        // states "close", "error" and "loaded", each tagged with the unit id.
        ExcitingVideoAd.a(mAppInfo.ttId, new ExcitingVideoListener() {
            @Override
            public void onComplete(int watchedTime, int effectiveTime, int duration) {
                AppBrandLogger.e(TAG, "onOperateVideoAd:给js发消息--onVideoAdStateChange--: state = close");
                JSONObject jsonObject = new JsonBuilder()
                        .put("adUnitId", adUnitId)
                        .put("state", "close")
                        .put("data", new JsonBuilder()
                                        .put("watchedTime", watchedTime)
                                        .put("effectiveTime", effectiveTime)
                                        .put("duration", duration)
                                        .build()
                        )
                        .build();
                AppbrandApplication.getInst().getV8JsBridge().sendMsgToJsCore("onVideoAdStateChange", jsonObject.toString());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                AppBrandLogger.e(TAG, "onOperateVideoAd:给js发消息--onVideoAdStateChange--: state = error");
                JSONObject jsonObject = new JsonBuilder()
                        .put("adUnitId", adUnitId)
                        .put("state", "error")
                        .put("data", new JsonBuilder()
                                .put("errMsg", errorMsg)
                                .put("errCode", errorCode).build()
                        )
                        .build();
                AppbrandApplication.getInst().getV8JsBridge().sendMsgToJsCore("onVideoAdStateChange", jsonObject.toString());
            }

            public void onSuccess() {
                AppBrandLogger.e(TAG, "onOperateVideoAd:给js发消息--onVideoAdStateChange--: state = loaded");
                JSONObject jsonObject = new JsonBuilder()
                        .put("adUnitId", adUnitId)
                        .put("state", "loaded")
                        .put("data", new JsonBuilder().build())
                        .build();
                AppbrandApplication.getInst().getV8JsBridge().sendMsgToJsCore("onVideoAdStateChange", jsonObject.toString());
            }
        });
    }




    /**
     * The view is mapped before the ad loads, so update and operate calls find it at once. It is
     * not added to the root here; onCreateBannerView arranges that.
     */
    private BannerAdView createBannerView(final String adUnitId, int left, int top, int width) {
        BannerAdView bannerAdView = new BannerAdView(mActivity);
        bannerAdMap.put(adUnitId, bannerAdView);
        // The width is capped so the banner does not pass the right screen edge. On a 1080 px
        // screen with left=100, width=1200 becomes 980, while width=500 stays 500.
        int adWidth = width > (DevicesUtil.getScreenWidth(mActivity) - left) ? DevicesUtil.getScreenWidth(mActivity) - left : width;
        mBannerX = left;
        mBannerY = top;
        mBannerWidth = adWidth;
        bannerAdView.a(mAppInfo.ttId, new BannerAdView.BannerAdListener() {
            public void success(int adWidth, int adHeight) {
                AppBrandLogger.e(TAG, "createBannerView:给js发消息--onBannerAdStateChange--: state = loaded");
                JSONObject jsonObject = new JsonBuilder()
                        .put("adUnitId", adUnitId)
                        .put("state", "loaded")
                        .put("data", new JsonBuilder().build())
                        .build();
                AppbrandApplication.getInst().getV8JsBridge().sendMsgToJsCore("onBannerAdStateChange", jsonObject.toString());
                AppBrandLogger.e(TAG, "createBannerView:给js发消息--onBannerAdStateChange--: state = resize");
                // After "loaded", a "resize" follows with the stored width and the view's current
                // height in dp, "data" being a JSON string as in onUpdateBannerView.
                JSONObject resizeObject = new JsonBuilder()
                        .put("adUnitId", adUnitId)
                        .put("state", "resize")
                        .put("data", new JsonBuilder()
                                .put("width", ScreenUtils.px2dp(mActivity, mBannerWidth))
                                .put("height", ScreenUtils.px2dp(mActivity, bannerAdView.getHeight())).build().toString())
                        .build();
                AppbrandApplication.getInst().getV8JsBridge().sendMsgToJsCore("onBannerAdStateChange", resizeObject.toString());
            }

            public void error(int errCode, String errMsg) {
                AppBrandLogger.e(TAG, "createBannerView:给js发消息--onBannerAdStateChange--: state = error");
                AppBrandLogger.e(TAG, "AD:errorCode: " + errCode + "/errorMsg:" + errMsg);
                JSONObject jsonObject = new JsonBuilder()
                        .put("adUnitId", adUnitId)
                        .put("state", "error")
                        .put("data", new JsonBuilder()
                                        .put("errMsg", errMsg)
                                        .put("errCode", errCode).build()
                        )
                        .build();
                AppbrandApplication.getInst().getV8JsBridge().sendMsgToJsCore("onBannerAdStateChange", jsonObject.toString());
            }
        });
        return bannerAdView;
    }

    /**
     * The flag is set first, so the banner counts as added even when status is false.
     */
    private void addBannerViewToRoot(BannerAdView bannerAdView, boolean status) {
        mIsAddBannerToRoot = true;
        AppBrandLogger.e(TAG, "addBannerViewToRoot 回调_x =" + mBannerX + "_y=" + mBannerY + "_width = " + mBannerWidth);
        if (status) {
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            fl.leftMargin = mBannerX;
            fl.topMargin = mBannerY;
            bannerAdView.setLayoutParams(fl);
            bannerAdView.setWidth(mBannerWidth);
            mRootLayout.addView(bannerAdView);
        }
    }

    /**
     * Returns true only for a known, open unit of the given type. Every rejection leaves an error
     * message in mJsonObject: 1001 for an empty id, 1000 for a missing or empty ad list, 1008 for
     * a closed unit, 1002 for a wrong id, and 1003 when nothing decided.
     */
    private boolean checkAdUnitId(String adUnitId, String adType) {
        if (TextUtils.isEmpty(adUnitId)) {
            AppBrandLogger.e(TAG, "adUnitId = null");
            mJsonObject = new JsonBuilder()
                    .put("adUnitId", adUnitId)
                    .put("state", "error")
                    .put("data", new JsonBuilder()
                            .put("errMsg", "adUnitId = null")
                            .put("errCode", 1001)
                            .build()
                    ).build();
            return false;
        }
        // The ad list comes from the current app info, which can change after the app-info
        // request.
        ArrayList<TTAppbrandPresenter.Ad> adList = mAppInfo.adlist;
        if (adList == null) {
            AppBrandLogger.e(TAG, "adlist = null");
            mJsonObject = new JsonBuilder()
                    .put("adUnitId", adUnitId)
                    .put("state", "error")
                    .put("data", new JsonBuilder()
                            .put("errMsg", "后端接口调用失败")
                            .put("errCode", 1000)
                            .build()
                    ).build();
            return false;
        }
        int adListSize = adList.size();
        if (adListSize == 0) {
            AppBrandLogger.e(TAG, "adlist.size() = 0");
            mJsonObject = new JsonBuilder()
                    .put("adUnitId", adUnitId)
                    .put("state", "error")
                    .put("data", new JsonBuilder()
                            .put("errMsg", "后端接口调用失败")
                            .put("errCode", 1000)
                            .build()
                    ).build();
            return false;
        } else {
            try {
                // The first entry of the matching type decides, and entries of other types or null
                // entries are skipped. A matching entry with the same id but a status other than 0
                // or 1 decides nothing, so the loop goes on.
                for (int i = 0; i < adListSize; i++) {
                    TTAppbrandPresenter.Ad ad = adList.get(i);
                    if (ad == null) {
                        AppBrandLogger.e(TAG, "ad == null");
                    } else if (TextUtils.equals(adType, ad.type)) {
                        if (ad.status == 0) {
                            AppBrandLogger.e(TAG, "ad.status == 0");
                            mJsonObject = new JsonBuilder()
                                    .put("adUnitId", adUnitId)
                                    .put("state", "error")
                                    .put("data", new JsonBuilder()
                                            .put("errMsg", "广告单元已关闭")
                                            .put("errCode", 1008).build()
                                    ).build();
                            return false;
                        } else if (TextUtils.equals(adUnitId, ad.adid) && ad.status == 1) {
                            return true;
                        } else if (!TextUtils.equals(adUnitId, ad.adid)) {
                            AppBrandLogger.e(TAG, "adid不合法，adUnitId=" + adUnitId + "ad.adid=" + ad.adid);
                            mJsonObject = new JsonBuilder()
                                    .put("adUnitId", adUnitId)
                                    .put("state", "error")
                                    .put("data", new JsonBuilder()
                                            .put("errMsg", "广告单元无效")
                                            .put("errCode", 1002)
                                            .build()
                                    ).build();
                            return false;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when no entry decided or the loop threw; it is reported as an internal parse
            // error.
            mJsonObject = new JsonBuilder()
                    .put("adUnitId", adUnitId)
                    .put("state", "error")
                    .put("data", new JsonBuilder()
                            .put("errMsg", "内部错误,解析失败")
                            .put("errCode", 1003)
                            .build()
                    ).build();
            return false;
        }
    }

    /**
     * Splits the start page into path and query. For example "page/index?a=b c" gives path
     * "page/index" and query {a: "b+c"}; a start page without '?' becomes the path with an empty
     * query.
     */
    private LaunchInfo getLaunchInfo() {
        String startPage = getStartPage();
        String path = "";
        Map<String, String> query = new HashMap<>();
        if (!TextUtils.isEmpty(startPage)) {
            int index = startPage.indexOf("?");
            if (index != -1) {
                path = startPage.substring(0, index);
                Uri uri = Uri.parse("http://" + startPage);
                if (uri != null) {
                    Set<String> set = uri.getQueryParameterNames();
                    if (set != null) {
                        for (String key : set) {
                            String value = uri.getQueryParameter(key);
                            try {
                                // Uri returns decoded values, and each one is encoded again with
                                // URLEncoder, so a space becomes '+'.
                                query.put(key, URLEncoder.encode(value, "utf-8"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                path = startPage;
            }
        }
        if (AppBrandLogger.debug()) {
            AppBrandLogger.d(TAG, "startPage " + startPage + " path " + path + " query " + query.toString());
        }
        // The scene comes from the application, not from the start page.
        LaunchInfo launchInfo = new LaunchInfo(path, query, AppbrandApplication.getInst().getScene());
        return launchInfo;
    }

    /**
     * The original start page is preferred when its part before '?' matches that of startPage. For
     * example startPage "main?x=1" and oriStartPage "main?y=2" give "main?y=2". Any loaded app
     * config replaces the result with its entry path.
     */
    private String getStartPage() {
        String startpage = "";
        if (mAppInfo != null && !TextUtils.isEmpty(mAppInfo.startPage) && !TextUtils.isEmpty(mAppInfo.oriStartPage)) {
            int index = mAppInfo.startPage.indexOf('?');
            // If '?' is missing or is the first character, the whole string is compared.
            if (index <= 0) {
                index = mAppInfo.startPage.length();
            }
            int oriIndex = mAppInfo.oriStartPage.indexOf('?');
            if (oriIndex <= 0) {
                oriIndex = mAppInfo.oriStartPage.length();
            }
            if (mAppInfo.oriStartPage != null && mAppInfo.startPage.substring(0, index).equals(mAppInfo.oriStartPage.substring(0, oriIndex))) {
                startpage = mAppInfo.oriStartPage;
            } else {
                startpage = mAppInfo.startPage;
            }
        }

        // Before initAppConfig has run this is null, and the app-info choice above is kept.
        if (mAppConfig != null) {
            startpage = mAppConfig.mEntryPath;
        }
        return startpage;
    }

    private void registerListeners() {
        // The network listener is registered before requestData starts network work.
        NetUtil.registerListener();
    }

    /**
     * Tells a waiting banner whether the root view has finished building; only onCreateBannerView
     * creates one.
     */
    interface IRootViewRenderCompleteListener {
        void setRootViewRenderStatus(boolean isViewRenderComplete);
    }

    /**
     * The content frame is returned, not the game root layout.
     */
    @Override
    public View getActivityRootView() {
        return mActivity.findViewById(android.R.id.content);
    }

    @Override
    public void onPreloadEnd(boolean success) {
    }

    @Override
    public String getCurrentPage() {
        // Every call reports the same page name, "game".
        return "game";
    }

    @Override
    public void onTitleClick(int positionInScreen) {

    }

    @Override
    public void onDismiss() {
        // Hides the navigation bar again when the dismiss callback fires, keeping the game
        // fullscreen.
        NavBarUtils.hideNavigation(mActivity);
    }

    @Override
    public void closeFragment() {
        removeExcitingVideoFragmentFromRoot();
    }

    @Override
    protected boolean isGame() {
        return true;
    }

    /**
     * The order matters: app info is merged and API lists set before the views refresh and the
     * download starts with the merged info.
     */
    @Override
    public void requestAppInfoSuccess(@NonNull AppInfo appInfo) {
        updateAppInfo(appInfo);
        updateViews(appInfo);
        mTTAppbrandPresenter.downloadInstallMiniApp(mActivity, mAppInfo);
    }

    /**
     * Icon and name are changed only when the fetched info has them, so values set from the intent
     * are not cleared.
     */
    private void updateViews(@NonNull AppInfo appInfo) {
        setActivityTaskDescription();

        if (!TextUtils.isEmpty(appInfo.icon)) {
            HostDependManager.getInst().loadImage(mActivity, mGameIconImg, Uri.parse(appInfo.icon));
        }

        if (!TextUtils.isEmpty(appInfo.appName)) {
            mGameNameTv.setText(appInfo.appName);
        }
    }

    /**
     * The merged info replaces mAppInfo and is published to the application. The white and black
     * lists come from the fetched info.
     */
    private void updateAppInfo(@NonNull AppInfo appInfo) {
        mAppInfo = AppInfoManager.updateAppInfoAfterRequest(appInfo, mAppInfo);
        initApiWhiteList(appInfo.ttSafeCode);
        initApiBlackList(appInfo.ttBlackCode);
        ApiPermissionManager.initHostMethodWhiteList(appInfo);
        AppbrandApplication.getInst().setAppInfo(mAppInfo);
    }

    /**
     * Runs once the package is installed: the install path and config come first because
     * executeSmallGame reads them, then the orientation is applied again from the final app info.
     */
    @Override
    public void miniAppDownloadInstallSuccess() {
        AppBrandLogger.d(TAG, "miniAppDownloadInstallSuccess " + (System.currentTimeMillis() - mLoadStartTime));
        initInstallAppDir(mAppInfo);
        initAppConfig();
        updateScreenOrientation();
        updateGameDownloadProgressTv(View.GONE, 0);
        // Outside debug-channel mode the game starts at once; in that mode it waits for the start
        // button.
        if (!mDebugMode) {
            executeSmallGame();
        } else {
            if (mStartGameBtn != null) {
                mStartGameBtn.setVisibility(View.VISIBLE);
            }
        }
        AppbrandEventUtils.mpLoadResult(mAppInfo.appId, System.currentTimeMillis() - mLoadStartTime,
                mAppInfo.launchFrom, "success", true, "");
        AcrossProcessBridge.setTmaLaunchFlag(mAppInfo.appId);

        // The presenter preloads only when checkAndSetNeedAsync asked for it in onCreate.
        if (needAsync) {
            mTTAppbrandPresenter.preloadApp(mActivity, mAppInfo);
        }
    }



    /**
     * Posted to the view so download callbacks may call it from any thread; a progress of 37 shows
     * "37%".
     */
    private void updateGameDownloadProgressTv(final int visible, final int progress) {
        if (mGameDownloadProgressTv != null) {
            mGameDownloadProgressTv.post(new Runnable() {
                @Override
                public void run() {
                    mGameDownloadProgressTv.setVisibility(visible);
                    String text = progress + "%";
                    mGameDownloadProgressTv.setText(text);
                }
            });
        }
    }

    @Override
    public void miniAppDownloadInstallProgress(int progress) {
        updateGameDownloadProgressTv(View.VISIBLE, progress);
    }

    @Override
    public void miniAppDownloadInstallFail(String msg) {
        // The base handles the failure first, and then the progress text is hidden.
        super.miniAppDownloadInstallFail(msg);
        updateGameDownloadProgressTv(View.GONE, 0);
    }

    /**
     * Only the root directory is created here; the per-app subdirectories are not.
     */
    private void initInstallAppDir(@NonNull AppInfo appInfo) {
        File rootFile = AppbrandConstant.getAppbrandFilesDir(mActivity);
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        // The install path is root/appId/version, for example appId "abc" and version "1.2" give
        // root/abc/1.2, and game.js is read from there.
        mAppInstallPath = new File(rootFile, appInfo.appId + File.separator + appInfo.version).getAbsolutePath();
        AppbrandApplication.getInst().setAppInstallPath(mAppInstallPath);
    }
}
