/*
 * Acts as the activity proxy that runs a mini app inside a host activity. onCreate builds a
 * vertical layout (a title bar with state text and a more button, a page container that fills the
 * remaining height, and a bottom tab container) and then calls openFromIntent. openFromIntent
 * reads the schema and stores the app info, schema and scene on the app singleton, then picks one
 * of three routes: run the installed package, download the package, or request the app meta first.
 * The routes that end in an installed package reach showApp, which loads app-config.json, starts
 * the V8 JS core, sets up or removes the tab bar and opens the start page through openPage. Status
 * text always goes through showState, which posts to the main handler, and the lifecycle callbacks
 * forward show and hide to the JS bridge.
 */
package com.tt.miniapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.frontendapiinterface.IJsBridge;
import com.tt.miniapp.titlemenu.AppbrandTitleMenuDialog;
import com.tt.miniapp.util.AppInfoManager;
import com.tt.miniapp.v8bridge.V8JsBridge;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppInfo;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.IActivityProxy;
import com.tt.miniapphost.MiniappHostBase;
import com.tt.miniapphost.MiniappOpenTool;
import com.tt.miniapphost.util.FileUtil;

import org.json.JSONObject;

import java.io.File;

/**
 * The screen of a mini app: reads the app from the schema it was opened with, makes sure its
 * package is installed (asking for its meta and downloading it when not), then shows its pages
 * from the package (each page an AppbrandFragment), with the tab bar its app config lists, under a
 * title with the app's menu.
 */
public class TTAppbrandTabUI implements IActivityProxy {
    private static final String TAG = "tma_TTAppbrandTabUI";
    /**
     * Read from the root of the installed package directory.
     */
    private static final String APP_CONFIG = "app-config.json";

    private final MiniappHostBase mActivity;
    private AppInfo mAppInfo;
    private FrameLayout mPageContainer;
    /**
     * The fragment in front; each openPage replaces it.
     */
    private AppbrandFragment mPage;
    private TextView mStateView;
    private FrameLayout mTabContainer;
    private TabFragment mTabFragment;
    /**
     * The page path with the query and the html suffix cut off; the menu compares it with the
     * entry path.
     */
    private String mCurrentPage;
    /**
     * Null until showApp runs; openPage refuses every page while it is null.
     */
    private File mAppDir;

    public TTAppbrandTabUI(@NonNull MiniappHostBase activity) {
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        mStateView = new TextView(mActivity);
        LinearLayout titleBar = new LinearLayout(mActivity);
        // Zero width with weight 1 lets the state text take all the width the more button leaves.
        titleBar.addView(mStateView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView more = new TextView(mActivity);
        more.setText(R.string.Lark_Legacy_MoreTipLabel);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the app's menu: settings, back to the start page (from another page), about
                AppConfig config = AppbrandApplicationImpl.getInst().getAppConfig();
                // The flag passed is true only when a config exists, a page is open and that page
                // differs from the entry path with its html suffix cut. For example,
                // "pages/detail" against an entry of "pages/index.html" gives true.
                if (mAppInfo != null) {
                    AppbrandTitleMenuDialog.showTitleMenuDialog(mActivity, null, config != null && mCurrentPage != null
                            && !TextUtils.equals(mCurrentPage, AppConfig.cutHtmlSuffix(config.mEntryPath)));
                }
            }
        });
        titleBar.addView(more);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPageContainer = new FrameLayout(mActivity);
        // Generated ids let the fragment transactions in showApp and openPage target these
        // containers.
        mPageContainer.setId(View.generateViewId());
        // Zero height with weight 1 makes the page container fill the space between the title bar
        // and the tab bar.
        root.addView(mPageContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mTabContainer = new FrameLayout(mActivity);
        mTabContainer.setId(View.generateViewId());
        root.addView(mTabContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mActivity.setContentView(root);
        openFromIntent(mActivity.getIntent());
    }

    private void openFromIntent(Intent intent) {
        String schema = intent.getStringExtra("microapp_url");
        // A missing or empty schema stops here: nothing is stored on the singleton and no page
        // opens.
        if (TextUtils.isEmpty(schema)) {
            showState("no app");
            return;
        }
        Uri uri = Uri.parse(schema);
        mAppInfo = AppInfoManager.generateInitAppInfo(intent, uri);
        AppbrandApplication.getInst().setAppInfo(mAppInfo);
        AppbrandApplication.getInst().setSchema(schema);
        AppbrandApplication.getInst().setScene(intent.getIntExtra("extra_scene", 0));
        showState(mAppInfo.appName != null ? mAppInfo.appName : mAppInfo.appId);
        // For example, version "1.0" with its run directory present runs at once. A known version
        // with an appUrl but no directory downloads. In every other case, including a version with
        // no URL and no directory, the meta is requested first.
        if (!TextUtils.isEmpty(mAppInfo.version) && installedDir(mAppInfo).exists()) {
            showApp(installedDir(mAppInfo));
        } else if (!TextUtils.isEmpty(mAppInfo.version) && !TextUtils.isEmpty(mAppInfo.appUrl)) {
            install(mAppInfo);
        } else {
            requestMeta(mAppInfo);
        }
    }

    private File installedDir(AppInfo appInfo) {
        // The run directory is keyed by both app id and version, so each version of an app is
        // looked up in its own directory.
        return AppbrandConstant.getAppRunDir(mActivity, appInfo.appId, appInfo.version);
    }

    private void requestMeta(final AppInfo appInfo) {
        AppInfoManager.requestAppInfo(mActivity, appInfo.appId, appInfo.isGame(), AppbrandApplication.getInst().getSchema(),
                AppInfoManager.REQUEST_APP_INFO_FROM_USER, new AppInfoManager.AppInfoRequestListener() {
                    @Override
                    public void onAppInfoInvalid(@NonNull AppInfo info, int invalidType) {
                        showState("app unavailable: " + invalidType);
                    }

                    @Override
                    public void requestAppInfoFail(String errorMsg) {
                        showState("app info failed: " + errorMsg);
                    }

                    @Override
                    public void requestAppInfoSuccess(@NonNull AppInfo info) {
                        // Merges the fetched info into the info the request started from, and the
                        // result replaces mAppInfo and the singleton's copy.
                        mAppInfo = AppInfoManager.updateAppInfoAfterRequest(appInfo, info);
                        AppbrandApplication.getInst().setAppInfo(mAppInfo);
                        // The fetched version may already be installed, in which case the download
                        // is skipped.
                        if (installedDir(mAppInfo).exists()) {
                            showApp(installedDir(mAppInfo));
                        } else {
                            install(mAppInfo);
                        }
                    }
                });
    }

    private void install(final AppInfo appInfo) {
        MiniappOpenTool.downloadInstallApp(mActivity, appInfo, new MiniappOpenTool.AppbrandDownloadInstallListener() {
            @Override
            public void onMiniAppDownloading(int percent) {
                showState(percent + "%");
            }

            @Override
            public void onMiniAppDownloadInstallFail(String errString) {
                showState("install failed: " + errString);
            }

            @Override
            public void onMiniAppDownloadInstallSuccess() {
                // Posting keeps showApp, which commits fragment transactions, on the main thread
                // whatever thread the listener is called on.
                AppbrandContext.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the info handed to install, not the current mAppInfo, to locate the
                        // package directory.
                        showApp(installedDir(appInfo));
                    }
                });
            }
        });
    }

    /** Reads the app config of the installed package and opens its start page. */
    void showApp(File appDir) {
        // Must be set before openPage runs at the end of this method, since openPage rejects pages
        // while mAppDir is null.
        mAppDir = appDir;
        AppbrandApplication.getInst().setAppInstallPath(appDir.getAbsolutePath());
        AppConfig config;
        try {
            String text = FileUtil.readString(new File(appDir, APP_CONFIG).getAbsolutePath(), "utf-8");
            // A missing file read as null, or a parse error, both yield AppConfig(null), so a
            // config object is always stored.
            config = new AppConfig(text != null ? new JSONObject(text) : null);
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "bad app config", e);
            config = new AppConfig(null);
        }
        // Stored before the JS core starts and before any page opens, so the menu and the runtime
        // see this app's config.
        AppbrandApplicationImpl.getInst().setAppConfig(config);
        startJsCore(appDir);
        // With a tab bar a new fragment replaces any old one; without one, an old tab fragment
        // left from an earlier intent is removed.
        if (config.getTabBar() != null) {
            mTabFragment = TabFragment.newInstance(config.getTabBar());
            mTabFragment.setOnTabSelectedListener(new TabFragment.OnTabSelectedListener() {
                @Override
                public void onTabSelected(int index, String pagePath) {
                    openPage(pagePath);
                }
            });
            // commitNow makes the tab bar exist when this method returns; the state-loss variant
            // avoids an exception if the activity state was already saved.
            mActivity.getSupportFragmentManager().beginTransaction().replace(mTabContainer.getId(), mTabFragment).commitNowAllowingStateLoss();
        } else if (mTabFragment != null) {
            mActivity.getSupportFragmentManager().beginTransaction().remove(mTabFragment).commitNowAllowingStateLoss();
            mTabFragment = null;
        }
        // A start page given in the schema's app info wins over the config's entry path.
        String start = !TextUtils.isEmpty(mAppInfo.startPage) ? mAppInfo.startPage : config.mEntryPath;
        openPage(start);
    }

    /** The app's service code runs in a new V8 runtime whose "ttJSCore" is the bridge. */
    private void startJsCore(final File appDir) {
        final V8Runtime runtime = new V8Runtime();
        V8JsBridge bridge = new V8JsBridge(runtime);
        runtime.addBridge(bridge);
        // The runtime and bridge are stored on the singleton before the script runs, so code that
        // asks the singleton for the bridge finds it.
        AppbrandApplication.getInst().setRuntime(runtime, bridge);
        // The service script runs on the JS thread, not the main thread.
        AppbrandApplication.getInst().executeInJsThread(new Runnable() {
            @Override
            public void run() {
                runtime.loadScript(new File(appDir, AppbrandConstant.AppPackage.APP_SERVICE_NAME));
            }
        });
    }

    private void openPage(String page) {
        // An empty page, or a call made before showApp, only shows "no page".
        if (TextUtils.isEmpty(page) || mAppDir == null) {
            showState("no page");
            return;
        }
        // Strips the query, so "pages/detail?id=3" becomes "pages/detail".
        String path = page.contains("?") ? page.substring(0, page.indexOf('?')) : page;
        mCurrentPage = AppConfig.cutHtmlSuffix(path);
        AppbrandApplication.getInst().setCurrentPagePath(mCurrentPage);
        // For example, "pages/detail" becomes the file URI of <appDir>/pages/detail.html.
        File html = new File(mAppDir, mCurrentPage + ".html");
        mPage = AppbrandFragment.newInstance(Uri.fromFile(html).toString());
        // Replacing the fragment ends the old page's view, whose onDestroyView unregisters it from
        // the web view manager.
        mActivity.getSupportFragmentManager().beginTransaction().replace(mPageContainer.getId(), mPage).commitNowAllowingStateLoss();
        showState(mAppInfo.appName != null ? mAppInfo.appName : mCurrentPage);
    }

    private void showState(final String text) {
        // Posted so listener callbacks from any thread can update the title safely through the
        // main thread.
        AppbrandContext.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                mStateView.setText(text);
            }
        });
    }

    /** Closes the pages and opens the page of the JSON {"url": ...}. */
    public void reLaunch(String json, boolean fromMenu) {
        try {
            // A JSON without "url" gives an empty string, which openPage reports as "no page";
            // invalid JSON is only logged.
            openPage(new JSONObject(json).optString("url"));
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "reLaunch", e);
        }
    }

    public TabFragment getTabFragment() {
        return mTabFragment;
    }

    public String getCurrentPage() {
        return mCurrentPage;
    }

    /** The web view of the page in front, null before the first page opens. */
    public WebView getWebView() {
        return mPage != null ? mPage.getWebView() : null;
    }

    @Override
    public void onResume() {
        AppbrandApplicationImpl.getInst().setBackground(false);
        // The bridge is null until startJsCore has run, so show and hide events before that are
        // dropped.
        IJsBridge bridge = AppbrandApplication.getInst().getV8JsBridge();
        if (bridge != null) {
            bridge.onShow();
        }
    }

    @Override
    public void onPause() {
        AppbrandApplicationImpl.getInst().setBackground(true);
        IJsBridge bridge = AppbrandApplication.getInst().getV8JsBridge();
        if (bridge != null) {
            bridge.onHide();
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new intent runs the whole open flow again, replacing the stored app info and the page.
        openFromIntent(intent);
    }

    @Override
    public boolean onBackPressed() {
        // Back first walks the front web view's history; returning false leaves the press to the
        // host.
        WebView webView = getWebView();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
