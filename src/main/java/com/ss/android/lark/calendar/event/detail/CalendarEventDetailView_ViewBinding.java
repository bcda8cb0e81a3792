/*
 * Binds the nine widget fields of CalendarEventDetailView to views found by id under a source
 * view, and clears them again on unbind. This follows the ButterKnife Unbinder pattern, so the
 * binding object has to be kept and unbound once when the view is torn down.
 */
package com.ss.android.lark.calendar.event.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.event.append.widget.CalendarLoadingView;
import com.ss.android.lark.calendar.event.detail.widget.DetailNavigatorLayout;
import com.ss.android.lark.calendar.event.detail.widget.EnterMeetingView;
import com.ss.android.lark.calendar.event.detail.widget.FooterJoinView;
import com.ss.android.lark.calendar.event.detail.widget.FooterSelectView;
import com.ss.android.lark.calendar.event.detail.widget.HeaderPanel;
import com.ss.android.lark.calendar.event.detail.widget.HeaderPanelBackground;
import com.ss.android.lark.calendar.event.detail.widget.TitleBarPanel;
import com.ss.android.lark.calendar.impl.R;

/**
 * The type parameter lets the same binding fill fields on any subclass of CalendarEventDetailView.
 */
public class CalendarEventDetailView_ViewBinding<T extends CalendarEventDetailView> implements Unbinder {
  protected T target;

  @UiThread
  public CalendarEventDetailView_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has a different type, and the
    // error message names the field that failed.
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingView'", CalendarLoadingView.class);
    target.mTitleBarPanel = Utils.findRequiredViewAsType(source, R.id.top_title_bar, "field 'mTitleBarPanel'", TitleBarPanel.class);
    target.mHeaderPanel = Utils.findRequiredViewAsType(source, R.id.header_panel_panel, "field 'mHeaderPanel'", HeaderPanel.class);
    target.mHeaderPanelBackground = Utils.findRequiredViewAsType(source, R.id.header_panel_bg, "field 'mHeaderPanelBackground'", HeaderPanelBackground.class);
    target.mEnterMeeting = Utils.findRequiredViewAsType(source, R.id.enter_meeting, "field 'mEnterMeeting'", EnterMeetingView.class);
    // mContainer is looked up without a type, so it is held as a plain View.
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mMeetingNavigatorLayout = Utils.findRequiredViewAsType(source, R.id.navigator_layout, "field 'mMeetingNavigatorLayout'", DetailNavigatorLayout.class);
    target.mFooterJoinZone = Utils.findRequiredViewAsType(source, R.id.footer_join_zone, "field 'mFooterJoinZone'", FooterJoinView.class);
    target.mFooterZone = Utils.findRequiredViewAsType(source, R.id.footer_zone, "field 'mFooterZone'", FooterSelectView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field stops the target from keeping the views referenced after unbinding.
    target.mLoadingView = null;
    target.mTitleBarPanel = null;
    target.mHeaderPanel = null;
    target.mHeaderPanelBackground = null;
    target.mEnterMeeting = null;
    target.mContainer = null;
    target.mMeetingNavigatorLayout = null;
    target.mFooterJoinZone = null;
    target.mFooterZone = null;

    this.target = null;
  }
}
