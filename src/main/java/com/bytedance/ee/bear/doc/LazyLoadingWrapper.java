package com.bytedance.ee.bear.doc;

import android.view.ViewGroup;

import com.bytedance.ee.bear.doc.loading.LoadingLayout;

/**
 * Adds the loading view over the document only when it is first shown. The retry listener and
 * the failure info set before then are handed to it when it is made.
 */
public class LazyLoadingWrapper {

    private final ViewGroup parent;
    private LoadingLayout loadingLayout;
    private LoadingLayout.OnRetryListener onRetryListener;
    private int failCode;
    private String failMessage = "";

    public LazyLoadingWrapper(ViewGroup parent) {
        this.parent = parent;
    }

    public void setOnRetryListener(LoadingLayout.OnRetryListener listener) {
        onRetryListener = listener;
        if (loadingLayout != null) {
            loadingLayout.setOnRetryListener(listener);
        }
    }

    public void setFailInfo(int code, String message) {
        failCode = code;
        failMessage = message;
        if (loadingLayout != null) {
            loadingLayout.setFailInfo(code, message);
        }
    }

    public void showLoading() {
        ensureLayout().showLoading();
    }

    public void showFail() {
        ensureLayout().showFail();
    }

    /**
     * Nothing to hide before the view exists.
     */
    public void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.hideLoading();
        }
    }

    public void reset() {
        failCode = 0;
        failMessage = "";
        if (loadingLayout != null) {
            loadingLayout.reset();
        }
    }

    private LoadingLayout ensureLayout() {
        if (loadingLayout == null) {
            loadingLayout = new LoadingLayout(parent.getContext());
            loadingLayout.setOnRetryListener(onRetryListener);
            loadingLayout.setFailInfo(failCode, failMessage);
            parent.addView(loadingLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return loadingLayout;
    }
}
