/*
 * Fills the four bound widget fields of an EditAttendeeView from a root view and clears them again
 * on unbind. Each lookup is required, so a layout lacking any of the four ids fails at bind time
 * rather than later.
 */
package com.ss.android.lark.calendar.event.append.editattendee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;

public class EditAttendeeView_ViewBinding<T extends EditAttendeeView> implements Unbinder {
  protected T target;

  @UiThread
  public EditAttendeeView_ViewBinding(T target, View source) {
    this.target = target;

    // Each field gets the view with the matching id under source, cast to the field's type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.edit_attendee_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
    target.mVirtualStatusBar = Utils.findRequiredView(source, R.id.virtual_status_bar, "field 'mVirtualStatusBar'");
    target.mEditAttendeeListView = Utils.findRequiredViewAsType(source, R.id.lv_edit_attendee, "field 'mEditAttendeeListView'", ListView.class);
    target.mAttendeeNumTextView = Utils.findRequiredViewAsType(source, R.id.text_attendee_numbers, "field 'mAttendeeNumTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mVirtualStatusBar = null;
    target.mEditAttendeeListView = null;
    target.mAttendeeNumTextView = null;

    this.target = null;
  }
}
