/*
 * Wires MeetingRoomBuildingView's annotated fields to the views of an inflated layout. The
 * constructor looks up each id in source and assigns it to the target field, and unbind sets them
 * all back to null. Every lookup is required, so a missing id or a view of the wrong type throws
 * during construction, and the exception message names the field.
 */
package com.ss.android.lark.calendar.event.append.meetingroom.building;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.calendarView.widget.SearchBar;
import com.ss.android.lark.calendar.event.append.widget.CalendarLoadingView;
import com.ss.android.lark.calendar.event.append.widget.SwitchView;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;

public class MeetingRoomBuildingView_ViewBinding<T extends MeetingRoomBuildingView> implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public MeetingRoomBuildingView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup also checks that the view can be cast to the field's type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.boardroom_building_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
    target.mSwitchViewUsable = Utils.findRequiredViewAsType(source, R.id.switch_view_usable_boardroom, "field 'mSwitchViewUsable'", SwitchView.class);
    target.mKeywordSearchRecycler = Utils.findRequiredViewAsType(source, R.id.recyclerView_keyword_search_result, "field 'mKeywordSearchRecycler'", RecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingContianer = Utils.findRequiredViewAsType(source, R.id.ll_loading_container, "field 'mLoadingContianer'", ViewGroup.class);
    target.mSearchContainer = Utils.findRequiredViewAsType(source, R.id.ll_search_container, "field 'mSearchContainer'", ViewGroup.class);
    target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchBar'", SearchBar.class);
    target.mLoadStatusBar = Utils.findRequiredViewAsType(source, R.id.load_status_bar, "field 'mLoadStatusBar'", FrameLayout.class);
    target.mBuildingLoadingContainer = Utils.findRequiredViewAsType(source, R.id.building_loading_container, "field 'mBuildingLoadingContainer'", RelativeLayout.class);
    target.mFetchFailedTip = Utils.findRequiredViewAsType(source, R.id.fetch_failed, "field 'mFetchFailedTip'", TextView.class);
    target.mCalendarLoadingView = Utils.findRequiredViewAsType(source, R.id.calendar_loading_view, "field 'mCalendarLoadingView'", CalendarLoadingView.class);
    // Uses the plain lookup because the field is declared as View, so no cast is needed.
    target.mTitleDivider = Utils.findRequiredView(source, R.id.title_divider, "field 'mTitleDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mSwitchViewUsable = null;
    target.mKeywordSearchRecycler = null;
    target.mRecyclerView = null;
    target.mLoadingContianer = null;
    target.mSearchContainer = null;
    target.mSearchBar = null;
    target.mLoadStatusBar = null;
    target.mBuildingLoadingContainer = null;
    target.mFetchFailedTip = null;
    target.mCalendarLoadingView = null;
    target.mTitleDivider = null;

    // Dropping the reference marks this binding as used up and no longer holds on to the view.
    this.target = null;
  }
}
