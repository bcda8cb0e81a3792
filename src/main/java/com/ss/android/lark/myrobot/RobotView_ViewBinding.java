/*
 * Fills RobotView's list, empty, more and loading fields from a source view by id. unbind sets
 * them to null and clears the target, so a second unbind throws IllegalStateException. A lookup
 * that finds no view, or a view of the wrong type, fails at once.
 */
package com.ss.android.lark.myrobot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.contact.impl.R;

/**
 * Binds RobotView's views, as ButterKnife's processor writes a binding.
 */
public class RobotView_ViewBinding<T extends RobotView> implements Unbinder {
  protected T target;

  @UiThread
  public RobotView_ViewBinding(T target, View source) {
    this.target = target;
    target.mRobotList = Utils.findRequiredViewAsType(source, R.id.robot_list, "field 'mRobotList'", LinearLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.robot_empty, "field 'mEmptyView'", TextView.class);
    target.mMoreView = Utils.findRequiredViewAsType(source, R.id.robot_more, "field 'mMoreView'", TextView.class);
    // The loading field is a plain View, so it is found without a type check.
    target.mLoadingView = Utils.findRequiredView(source, R.id.robot_loading, "field 'mLoadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRobotList = null;
    target.mEmptyView = null;
    target.mMoreView = null;
    target.mLoadingView = null;
    this.target = null;
  }
}
