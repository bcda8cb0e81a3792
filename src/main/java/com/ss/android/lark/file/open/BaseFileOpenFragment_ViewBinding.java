/*
 * Binds and unbinds the two views of BaseFileOpenFragment's shared frame. The constructor looks up
 * the content container and the title bar in the given root view and writes them into the
 * fragment's fields, throwing when a required view is missing or of the wrong type. unbind clears
 * both fields and can run only once.
 */
package com.ss.android.lark.file.open;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;

/**
 * ButterKnife's binding of BaseFileOpenFragment (as its annotation processor writes it): the content
 * container and the title bar of the shared frame.
 */
public class BaseFileOpenFragment_ViewBinding<T extends BaseFileOpenFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BaseFileOpenFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", FrameLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.file_preview_container_tilebar, "field 'mTitleBar'", CommonTitleBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so the bindings are cleared at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentContainer = null;
    target.mTitleBar = null;

    // Dropping the target reference is what makes a later unbind fail.
    this.target = null;
  }
}
