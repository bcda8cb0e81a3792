/*
 * Hosts a web page in a single BrowserFragment, opened through the "/web" route. onCreate reads
 * the source and url from the routed intent's extras and gives UrlIntercepter the first chance to
 * handle the url and close the activity. Otherwise it inflates a container, places the fragment
 * there with the same bundle, and colours the status bar from the url's lark_nav_bgcolor query
 * parameter. Activity results for request codes 12 and 13, and teardown in onDestroy, go to the
 * fragment's file chooser handler. Back presses go first to the fragment, and finish starts the
 * main activity when the page was opened from the splash screen.
 */
package com.ss.android.lark.larkweb;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.jaeger.library.StatusBarUtil;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.easyrouter.annotation.Routes;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.larkweb.handlers.WindowController;
import com.ss.android.lark.main.IMainLauncher;
import com.ss.android.lark.main.IMainModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;

/**
 * 浏览器窗口的Activity
 */
@Routes({
        // Registered both as the plain "/web" path and as "/web" under the "client" host, so
        // either route form reaches this activity.
        @Route("/web"),
        @Route(host = "client", value = "/web")
})
public class BrowserActivity extends BaseFragmentActivity {
    public static final String TAG = "BrowserActivity";

    // Created in onCreate only when the url is not intercepted; it stays null otherwise, which
    // onDestroy checks.
    private BrowserFragment mFragment;
    // Where the page was opened from, read from the "source" extra (default 1); finish uses it to
    // decide whether to start the main activity.
    private INavigatorModule.Source mSource = null;
    // Target url from the "url" extra; it stays empty rather than null when the intent carries
    // none, so the interception check never receives null.
    private String mUrl = "";

    // Resolved when the activity object is constructed, so it is ready when finish runs, even
    // after onCreate returns early.
    IMainLauncher mMainLauncher = LarkModuleManager.getModule(IMainModule.class).getMainLauncher();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate; the real status bar colour is set later in initStatusBar.
        disableBlackStatusBarBeforeOnCreate();

        super.onCreate(savedInstanceState);

        // Creates the CookieSyncManager singleton for this context before any web content is
        // loaded.
        CookieSyncManager.createInstance(this);

        Bundle bundle = parseArguments(this.getIntent());
        if (bundle != null) {
            mSource = INavigatorModule.Source.getSource(bundle.getInt("source", 1));
            mUrl = bundle.getString("url", "");
        }

        // If intercept handles the url, the activity closes before any layout is set. If
        // canIntercept is true but intercept returns false, the url falls through and loads in the
        // browser as usual.
        if (UrlIntercepter.canIntercept(mUrl)) {
            if (UrlIntercepter.intercept(this, mUrl)) {
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_toutiao_group);
        // The fragment receives the same bundle, so it sees the url and the flags read here.
        mFragment = (BrowserFragment) Fragment.instantiate(this, BrowserFragment.class.getName(), bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mFragment).commit();

        //状态栏初始化
        initStatusBar(bundle);
    }

    @Override
    protected void onDestroy() {
        // mFragment is null when onCreate finished early after interception, so there is no file
        // chooser to cancel.
        if (mFragment == null) {
            super.onDestroy();
            return;
        }

        WindowController windowController = mFragment.getWindowController();
        if (windowController != null && windowController.getFileChooseHandler() != null) {
            // Cancels any pending file chooser so its callback is not left waiting after the
            // activity is gone.
            windowController.getFileChooseHandler().cancel();
        }
        super.onDestroy();
    }

    /**
     * 设置状态栏颜色
     */
    private void initStatusBar(Bundle bundle) {
        // Example: a url ending in ?lark_nav_bgcolor=3366FF with titlebg true paints the status
        // bar #3366FF. A missing parameter, titlebg false or no bundle each fall back to
        // setStatusBarBlackOnColor(WHITE). A value Color.parseColor rejects is swallowed and
        // leaves the bar unchanged.
        if (bundle != null) {
            String url = bundle.getString("url", "");
            boolean showTitleBar = bundle.getBoolean("titlebg", true);
            if (showTitleBar) {
                try {
                    Uri uri = Uri.parse(url);
                    String color = uri.getQueryParameter("lark_nav_bgcolor");
                    if (!TextUtils.isEmpty(color)) {
                        StatusBarUtil.a(this, Color.parseColor("#" + color));
                    } else {
                        //纯白色主题
                        setStatusBarBlackOnColor(Color.WHITE);
                    }
                } catch (Throwable throwable) {
                    //颜色解析失败时忽略
                }
            } else {
                setStatusBarBlackOnColor(Color.WHITE);
            }
        } else {
            setStatusBarBlackOnColor(Color.WHITE);
        }
    }

    /**
     * 文件选择窗口的结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 12 and 13 are passed to the fragment's file chooser handler; every
        // other code is ignored here.
        switch (requestCode) {
            case 12:
            case 13:
                WindowController windowController = mFragment.getWindowController();
                if (windowController != null && windowController.getFileChooseHandler() != null) {
                    windowController.getFileChooseHandler().onActivityResult(requestCode, resultCode, data);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the fragment reports that it handled the back press, the activity stays open.
        if (mFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // This runs on every finish, including the early one from interception in onCreate, so a
        // page launched from the splash screen still leads into the main activity.
        if (mSource != null) {
            switch (mSource) {
                case SPLASH:
                    //开屏冷启动打开:finish时触发mainactivity
                    mMainLauncher.startMainActivity(this, null, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取参数
     */
    private Bundle parseArguments(Intent intent) {
        // a link opened from outside a route (lark://client/web?url=…) carries its url as a query parameter
        return intent == null ? null : EasyRouter.parseIntent(intent).getExtras();
    }
}
