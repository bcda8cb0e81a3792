/*
 * Answers a page's new-window request by handing back a child web view held in a container layout.
 * The child's first navigation is then opened as a new sign-in activity. The mOpening flag covers
 * the time from handing out a window to that navigation; requests made during it return true
 * without using their message. When the navigation arrives, its URL opens through UrlOpenHelper,
 * and the child is paused, destroyed and removed from the container.
 */
package com.ss.lark.signinsdk.web.handlers;

import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ss.lark.signinsdk.web.UrlOpenHelper;

public class WindowController implements IWindowController {
    /**
     * Set when a window is handed out and cleared only in the child's shouldOverrideUrlLoading.
     */
    private boolean mOpening = false;
    private FrameLayout mContainer;

    public WindowController(FrameLayout container) {
        mContainer = container;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message message) {
        if (mOpening) {
            return true;
        }
        mOpening = true;
        WebView subWebView = getNewWebView();
        // A reused child is already attached, so it keeps its current client and is not added
        // again.
        if (subWebView.getParent() == null) {
            subWebView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            subWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    mOpening = false;
                    UrlOpenHelper.openUrl(view.getContext(), url);
                    removeNewWindow();
                    return true;
                }
            });
            addNewWindow(subWebView);
        }
        // The child view goes into the message's transport; sending the message lets the platform
        // load the new window's content into it.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) message.obj;
        transport.setWebView(subWebView);
        message.sendToTarget();
        return true;
    }

    private WebView getNewWebView() {
        // Reuses the container's first child if there is one; otherwise creates a new view with
        // the container's context.
        if (mContainer != null && mContainer.getChildCount() > 0) {
            return (WebView) mContainer.getChildAt(0);
        }
        return new WebView(mContainer.getContext());
    }

    private void addNewWindow(WebView newWindow) {
        // Clearing first leaves the new window as the only child, which getNewWebView and
        // removeNewWindow read at index 0.
        mContainer.removeAllViews();
        mContainer.addView(newWindow);
    }

    /**
     * Pauses and destroys the child before detaching everything from the container.
     */
    private void removeNewWindow() {
        WebView newWindow = (WebView) mContainer.getChildAt(0);
        if (newWindow != null) {
            newWindow.onPause();
            newWindow.removeAllViews();
            newWindow.destroyDrawingCache();
            newWindow.destroy();
        }
        mContainer.removeAllViews();
    }
}
