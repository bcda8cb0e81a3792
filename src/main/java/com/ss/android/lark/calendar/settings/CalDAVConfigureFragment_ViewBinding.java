/*
 * Connects CalDAVConfigureFragment's five view fields to views found by id under a root view, and
 * clears them again. The constructor fills every field at once and fails if any required view is
 * absent or of the wrong type. unbind resets those fields and the stored target to null, so it
 * works once per binding.
 */
package com.ss.android.lark.calendar.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;

public class CalDAVConfigureFragment_ViewBinding<T extends CalDAVConfigureFragment> implements Unbinder {
  /**
   * Non-null while bindings are live; null signals that unbind already ran.
   */
  protected T target;

  @UiThread
  public CalDAVConfigureFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is only used in the failure message when the view is missing or
    // mistyped.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", CommonTitleBar.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.tv_caldav_username, "field 'mUsername'", TextView.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.tv_caldav_password, "field 'mPassword'", TextView.class);
    target.mServerLocation = Utils.findRequiredViewAsType(source, R.id.tv_caldav_server_location, "field 'mServerLocation'", TextView.class);
    target.mPort = Utils.findRequiredViewAsType(source, R.id.tv_caldav_port, "field 'mPort'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mUsername = null;
    target.mPassword = null;
    target.mServerLocation = null;
    target.mPort = null;

    this.target = null;
  }
}
