/*
 * Builds one mini-app page as a FrameLayout. The frame holds a SwipeRefreshLayout that wraps a
 * JavaScript-enabled WebView, with a second frame for native views stacked on top of it.
 * onCreateView records the page start time, registers the fragment with the app-wide
 * WebViewManager as both a render and the current render, then loads the URL taken from its
 * arguments. onResume marks the page current again and tells page-life listeners it is shown, and
 * onPause tells them it is hidden. onDestroyView unregisters the page and destroys its web view,
 * while the load callbacks keep the document-ready flag, the load timing and the refresh spinner
 * up to date.
 */
package com.tt.miniapp;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.tt.miniapp.component.nativeview.NativeViewManager;
import com.tt.miniapp.component.nativeview.web.IFileChooseHandler;
import com.tt.miniapp.msg.monitor.PagePerformanceInfo;
import com.tt.miniapp.msg.monitor.PerformanceKeyConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a mini app: its web view (with pull-down refresh and the native views laid over it),
 * registered with the app's web view manager under its web view id while it lives, and its
 * timings.
 */
public class AppbrandFragment extends Fragment implements WebViewManager.IRender {
    /**
     * Argument key for the page URL: newInstance writes it and onCreateView reads it back.
     */
    private static final String ARG_URL = "url";

    /**
     * Drawn once per fragment object from the process-wide counter, so the id stays the same when
     * the view is recreated and the manager keeps finding this render by it.
     */
    private final int mWebViewId = WebviewIdCreator.createWebviewId();
    private final PagePerformanceInfo mPagePerformanceInfo = new PagePerformanceInfo();
    private final List<IKeyBoardStateChange> mKeyBoardListeners = new ArrayList<>();
    private final List<IPageLife> mPageLifes = new ArrayList<>();
    private SwipeRefreshLayout mRefreshLayout;
    private WebView mWebView;
    private NativeViewManager mNativeViewManager;
    /**
     * True only after a load finished with success; each new page start clears it, so a reload
     * reports not ready until that load ends.
     */
    private boolean mDocumentReady;

    public static AppbrandFragment newInstance(String url) {
        AppbrandFragment fragment = new AppbrandFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // PAGE_START is stamped before any view work, so the later PAGE_WEBVIEW_LOAD stamp minus
        // this one covers view building plus the web load.
        mPagePerformanceInfo.setTiming(PerformanceKeyConstant.PAGE_START, System.currentTimeMillis());
        FrameLayout root = new FrameLayout(inflater.getContext());
        mRefreshLayout = new SwipeRefreshLayout(inflater.getContext());
        // Starts disabled so a user swipe cannot trigger a refresh; only onStartPullDownRefresh
        // turns it on.
        mRefreshLayout.setEnabled(false);
        mWebView = new WebView(inflater.getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A finished load is sent through onNativeWebViewPageFinished(true), so the ready flag,
        // the timing and the spinner are all handled in that one method.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mDocumentReady = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onNativeWebViewPageFinished(true);
            }
        });
        mRefreshLayout.addView(mWebView);
        root.addView(mRefreshLayout);
        FrameLayout nativeViews = new FrameLayout(inflater.getContext());
        // Added after the refresh layout, so the FrameLayout draws the native views above the web
        // view.
        root.addView(nativeViews);
        mNativeViewManager = new NativeViewManager(nativeViews);
        // Registered before the URL loads, so calls from the page can already find this render
        // through the manager while it is loading.
        AppbrandApplicationImpl.getInst().getWebViewManager().addRender(this);
        AppbrandApplicationImpl.getInst().getWebViewManager().setCurrentRender(this);
        // With no arguments or no URL, nothing is loaded and the web view stays blank.
        String url = getArguments() != null ? getArguments().getString(ARG_URL) : null;
        if (url != null) {
            mWebView.loadUrl(url);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this page current again when it returns to the front, for example after another
        // page was shown over it.
        AppbrandApplicationImpl.getInst().getWebViewManager().setCurrentRender(this);
        for (IPageLife pageLife : mPageLifes) {
            pageLife.onPageShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (IPageLife pageLife : mPageLifes) {
            pageLife.onPageHide();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the web view is destroyed, so the manager never hands out a
        // destroyed web view.
        AppbrandApplicationImpl.getInst().getWebViewManager().removeRender(this);
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroyView();
    }

    public PagePerformanceInfo getPagePerformanceInfo() {
        return mPagePerformanceInfo;
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public int getWebViewId() {
        return mWebViewId;
    }

    @Override
    public void onStartPullDownRefresh() {
        // Null until onCreateView runs, so refresh calls made before the view exists do nothing.
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(true);
            // Enabling is needed because the layout was disabled when it was created.
            mRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onStopPullDownRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void reloadWebUrl(boolean isShowLoading) {
        if (mWebView != null) {
            // The spinner shows only on request; the reload's finish callback hides it again.
            if (isShowLoading && mRefreshLayout != null) {
                mRefreshLayout.setRefreshing(true);
            }
            mWebView.reload();
        }
    }

    @Override
    public void registerKeyBoardStateChange(IKeyBoardStateChange keyBoardStateChange) {
        mKeyBoardListeners.add(keyBoardStateChange);
    }

    @Override
    public void registerPageLife(IPageLife iPageLife) {
        mPageLifes.add(iPageLife);
    }

    @Override
    public void onNativeWebViewPageFinished(boolean success) {
        // A false value marks the document as not ready, even though the load timing is still
        // recorded.
        mDocumentReady = success;
        mPagePerformanceInfo.setTiming(PerformanceKeyConstant.PAGE_WEBVIEW_LOAD, System.currentTimeMillis());
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public boolean onDocumentReady() {
        return mDocumentReady;
    }

    @Override
    public NativeViewManager getNativeViewManager() {
        return mNativeViewManager;
    }

    @Override
    public IFileChooseHandler getFileChooseHandler() {
        return null;
    }
}
