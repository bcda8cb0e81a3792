/*
 * ButterKnife binding for AppendView that finds and casts the title bars, detail form, fragment
 * container and content layout by id, throwing if any are missing. unbind clears them once.
 */
package com.ss.android.lark.calendar.event.append;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.event.append.widget.ControlChildViewClickableLayout;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;

public class AppendView_ViewBinding<T extends AppendView> implements Unbinder {
  protected T target;

  @UiThread
  public AppendView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", CommonTitleBar.class);
    // A second title bar under its own id, bound the same way as the main one.
    target.mFakeTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_fake, "field 'mFakeTitleBar'", CommonTitleBar.class);
    target.mDetailView = Utils.findRequiredViewAsType(source, R.id.append_event_detail_view, "field 'mDetailView'", AppendEventDetailView.class);
    target.mFragmentContainer = Utils.findRequiredViewAsType(source, R.id.event_feature_fragment_container, "field 'mFragmentContainer'", FrameLayout.class);
    // Must be a ControlChildViewClickableLayout in the layout, or the typed lookup throws.
    target.mEventContentContainer = Utils.findRequiredViewAsType(source, R.id.ll_event_content, "field 'mEventContentContainer'", ControlChildViewClickableLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the target is nulled after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mFakeTitleBar = null;
    target.mDetailView = null;
    target.mFragmentContainer = null;
    target.mEventContentContainer = null;

    this.target = null;
  }
}
