/*
 * Finds the web view, title bar and loading view of an OpenTextFileView inside a root view and
 * assigns them to its fields, then nulls them again on unbind.
 */
package com.ss.android.lark.file.open.textfile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.LoadingView;

public class OpenTextFileView_ViewBinding<T extends OpenTextFileView> implements Unbinder {
    protected T target;

    @UiThread
    public OpenTextFileView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, and the
        // message names the field.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mWebView = null;
        target.mTitleBar = null;
        target.mLoadingView = null;

        this.target = null;
    }
}
