/*
 * Connects LocationView's six annotated view fields to the views with matching ids under a source
 * view, and releases them when unbinding.
 */
package com.ss.android.lark.calendar.event.append.location;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.calendarView.widget.SearchBar;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;

public class LocationView_ViewBinding<T extends LocationView> implements Unbinder {
  protected T target;

  /**
   * Each lookup requires the view to exist with the given type. The field-name strings are used
   * only in the error raised when a lookup fails.
   */
  @UiThread
  public LocationView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.location_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
    target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchBar'", SearchBar.class);
    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mContainerLayout'", LinearLayout.class);
    target.mIvLocationIcon = Utils.findRequiredViewAsType(source, R.id.iv_location_icon, "field 'mIvLocationIcon'", ImageView.class);
    target.mNearByListView = Utils.findRequiredViewAsType(source, R.id.lv_nearby, "field 'mNearByListView'", ListView.class);
    target.mRecommendListView = Utils.findRequiredViewAsType(source, R.id.lv_recommend, "field 'mRecommendListView'", ListView.class);
  }

  /**
   * Nulls every bound field and then the target. A second unbind therefore throws, and subclasses
   * must call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mSearchBar = null;
    target.mContainerLayout = null;
    target.mIvLocationIcon = null;
    target.mNearByListView = null;
    target.mRecommendListView = null;

    this.target = null;
  }
}
