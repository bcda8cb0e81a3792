/*
 * Binds five views of a BrowserFragment layout to its fields by id. Utils.findRequiredView* fails
 * when a view is missing or, for typed lookups, of the wrong type. unbind clears the fields again.
 * The constructor needs the fragment's inflated view, and unbind may run only once: a second call
 * throws IllegalStateException because target is already null.
 */
package com.ss.android.lark.larkweb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;
import com.ss.android.lark.openapi.webcore.LarkWebView;
import com.ss.android.lark.ui.CommonTitleBar;

public class BrowserFragment_ViewBinding<T extends BrowserFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BrowserFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", CommonTitleBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", LarkWebView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    // mErrorView is bound as a plain View, so no type check applies to it.
    target.mErrorView = Utils.findRequiredView(source, R.id.error_page, "field 'mErrorView'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.web_load_progressbar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mWebView = null;
    target.mContainer = null;
    target.mErrorView = null;
    target.mProgressBar = null;

    // Dropping the target reference is what makes a repeated unbind throw.
    this.target = null;
  }
}
