/*
 * Binds WebTitleBar's two title fields to the TextViews with ids main_title and back_title found
 * under a source view, and nulls them again on unbind.
 */
package com.ss.android.lark.larkweb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;

public class WebTitleBar_ViewBinding<T extends WebTitleBar> implements Unbinder {
  protected T target;

  @UiThread
  public WebTitleBar_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or is not a TextView, so the layout must
    // contain both.
    target.mMainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mMainTitle'", TextView.class);
    target.mBackTitle = Utils.findRequiredViewAsType(source, R.id.back_title, "field 'mBackTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMainTitle = null;
    target.mBackTitle = null;

    this.target = null;
  }
}
