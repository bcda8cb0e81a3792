/*
 * Adapts a web page's window requests to the Android view hierarchy: popups opened by script,
 * fullscreen custom views such as video, window close, and file choosing. A popup is hosted as the
 * only child of the container FrameLayout. Its first navigation is handed to OpenLinkHandler, and
 * then the popup is destroyed. Fullscreen attaches a black, touch-absorbing FullscreenHolder to
 * the activity's decor view and hides the main web view; leaving fullscreen removes the holder and
 * notifies the saved callback. The activity comes from the container's context, so fullscreen and
 * navigation-bar handling only work when that context is an Activity.
 */
package com.ss.android.lark.larkweb.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ss.android.lark.larkweb.handlers.util.OpenLinkHandler;
import com.ss.android.lark.openapi.jsapi.entity.LinkItem;
import com.ss.android.lark.openapi.webcore.LarkWebView;

/**
 * Description: 管理window
 */
public class WindowController implements IWindowController {
    /**
     * Static layout parameters that make each fullscreen custom view fill its FullscreenHolder;
     * every holder reuses this one instance.
     */
    protected static final FrameLayout.LayoutParams fullscreenLayoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    private LarkWebView webView;
    private IFileChooseHandler fileChooseHandler;
    private FrameLayout container;
    /**
     * Blocks reentry into onCreateWindow: it is set while a popup is being set up and cleared only
     * when that popup's first URL load is intercepted.
     */
    private boolean creatingWindow = false;

    /**
     * Null when the container's context is not an Activity, in which case enterFullscreen returns
     * without doing anything.
     */
    private Activity activity;
    /**
     * Passed through to OpenLinkHandler when a popup's first URL is opened.
     */
    private boolean openInNewTab;
    
    /**
     * 系统栏管理
     */
    private SystemBarTintManager tintManager;
    /**
     * 进入全屏前的系统UI状态
     */
    private int originalSystemUiVisibility;
    /**
     * 进入全屏前
     */
    private int originalOrientation;
    /**
     * Wrapper added to the decor view while fullscreen is showing, kept so that exitFullscreen can
     * remove it.
     */
    private FullscreenHolder fullscreenHolder;

    /**
     * Non-null exactly while a custom view is showing; exitFullscreen checks it to decide whether
     * there is anything to undo, and enterFullscreen checks it to refuse a second view.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * frameLayout , 针对页面刷新需要时刻拿到当前的window
     */
    public WindowController(LarkWebView webView, FrameLayout frameLayout, boolean openInNewTab) {
        this.webView = webView;
        this.container = frameLayout;
        this.openInNewTab = openInNewTab;

        // The activity and the system bar manager both come from the container, so a non-Activity
        // context leaves both null.
        Context context = this.container.getContext();
        if (context instanceof Activity) {
            this.activity = (Activity) context;
            this.tintManager = new SystemBarTintManager((Activity) context);
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        // A second request while a popup is still pending returns true without touching resultMsg,
        // so no WebView is delivered for that request.
        if (creatingWindow) {
            return true;
        }
        creatingWindow = true;
        // Reuses the container's first child if there is one, otherwise creates a new WebView;
        // only a view with no parent gets the redirecting client and is installed in the
        // container.
        WebView newTab = getOrCreateWebView();
        if (newTab.getParent() == null) {
            newTab.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            newTab.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The popup's first navigation ends it: the URL is opened as a new-tab link,
                    // the popup is torn down, and the guard is reset so later popups are allowed.
                    creatingWindow = false;
                    //destroy this window
                    LinkItem linkItem = new LinkItem();
                    linkItem.setUrl(url);
                    linkItem.setNewTab(true);
                    OpenLinkHandler.openLink(view.getContext(), linkItem,openInNewTab);
                    destroyWebView();
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            setWebView(newTab);
        }

        // Hands the popup WebView back to the engine through the transport carried in resultMsg;
        // sending the message completes the window creation.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newTab);
        resultMsg.sendToTarget();

        return true;
    }


    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Uses sensor landscape when the page asks for fullscreen without giving an orientation.
        onShowCustomViewWithOrientation(view, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, callback);
    }

    @Override
    public void onShowCustomViewWithOrientation(View view, int screenOrientation, WebChromeClient.CustomViewCallback callback) {
        enterFullscreen(view, screenOrientation, callback);
    }

    @Override
    public void onHideCustomView() {
        exitFullscreen();
    }

    @Override
    public void onCloseWindow(WebView window) {
        Context context = window.getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Returns false when no custom view is showing, so the caller can fall back to its own
     * handling.
     */
    public boolean exitFullscreenIfShowing() {
        return exitFullscreen();
    }

    /**
     * 进入全屏
     */
    private void enterFullscreen(View view, int screenOrientation, WebChromeClient.CustomViewCallback callback) {
        if (activity == null) {
            return;
        }

        // Refuses a second custom view, or one requested while the window is inactive, and tells
        // the page at once that the view was hidden.
        if (customView != null || !activity.getWindow().isActive()) {
            callback.onCustomViewHidden();
            return;
        }

        //保存原来的方向
        originalOrientation = activity.getRequestedOrientation();

        // The decor view is cast to FrameLayout so the holder can be layered over the whole
        // window.
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        originalSystemUiVisibility = decor.getSystemUiVisibility();

        // 获取虚拟按键的高度
        int navigationBarHeight = getNavigationBarHeight();
        fullscreenHolder = new FullscreenHolder(view.getContext());
        fullscreenHolder.addFullscreenView(view);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        decor.addView(fullscreenHolder, layoutParams);
        FrameLayout.LayoutParams rootLayout = (FrameLayout.LayoutParams) fullscreenHolder.getLayoutParams();
        // The bottom margin equals the navigation bar height, or 0 without a bar; for a 144-pixel
        // bar, the holder ends 144 pixels above the bottom of the window.
        rootLayout.setMargins(0, 0, 0, navigationBarHeight);
        // The main web view is hidden while the custom view covers the window.
        webView.setVisibility(View.GONE);
        customView = view;
        customViewCallback = callback;
    }

    /**
     * 退出全屏
     */
    private boolean exitFullscreen() {
        if (customView == null) {
            return false;
        }

        webView.setVisibility(View.VISIBLE);

        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        decor.removeView(fullscreenHolder);

        customView = null;
        fullscreenHolder = null;
        // A failure in the page's callback is reported through the return value instead of being
        // thrown; the callback reference is cleared in either case, so a later exit cannot call it
        // again.
        boolean callbackSuccess = true;
        try {
            customViewCallback.onCustomViewHidden();
        } catch (Exception exception) {
            callbackSuccess = false;
        } finally {
            customViewCallback = null;
        }
        webView.setVisibility(View.VISIBLE);

        return callbackSuccess;
    }

    /**
     * Black-backed container for the fullscreen view; onTouchEvent returns true, so touches the
     * custom view does not consume never reach the views beneath.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        public void addFullscreenView(View fullscreenView) {
            this.addView(fullscreenView, fullscreenLayoutParams);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    /**
     * 如果有虚拟按键，则获取虚拟按键的高度
     */
    private int getNavigationBarHeight() {
        // Returns zero when there is no tint manager (non-Activity context) or the device has no
        // navigation bar.
        if (tintManager != null && tintManager.hasNavigationBar()) {
            return tintManager.getNavigationBarHeight();
        }
        return 0;
    }

    /**
     * 获取weview
     */
    private WebView getOrCreateWebView() {
        // Creates a new WebView when the container has no children; otherwise the first child is
        // treated as a WebView.
        if (container == null || container.getChildCount() <= 0) {
            return new WebView(container.getContext());
        }

        return (WebView) container.getChildAt(0);
    }

    /**
     * 设置webview
     */
    private void setWebView(WebView webView) {
        // Clears the container so the popup is its only child, which matches the index-0 lookups
        // in getOrCreateWebView and destroyWebView.
        container.removeAllViews();
        container.addView(webView);

    }

    /**
     * 销毁webview
     */
    private void destroyWebView() {
        // getChildAt returns null for an empty container; then the teardown is skipped and only
        // removeAllViews runs.
        WebView webView = (WebView) container.getChildAt(0);
        if (webView != null) {
            // Pauses only this popup; the opening page's JavaScript timers keep running.
            webView.onPause();
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.destroy();
        }
        container.removeAllViews();

    }

    /**
     * 外部获取
     */
    public IFileChooseHandler getFileChooseHandler() {
        return fileChooseHandler;
    }


    //---------------------------------js file choose------------------------------------
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        // Delegates with an empty capture value.
        openFileChooser(uploadMsg, acceptType, "");
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Each request builds a new FileChooseHandler from the activity, replacing the previous
        // one.
        fileChooseHandler = new FileChooseHandler(activity);
        fileChooseHandler.openFileChooser(uploadMsg, acceptType, capture);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        fileChooseHandler = new FileChooseHandler(activity);
        fileChooseHandler.showFileChooser(filePathCallback, fileChooserParams);
        // Returning true tells the WebView that the chooser was taken over, so the handler is
        // responsible for answering filePathCallback.
        return true;
    }
}
