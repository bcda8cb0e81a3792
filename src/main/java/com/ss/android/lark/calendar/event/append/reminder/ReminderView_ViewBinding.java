/*
 * Binds the two views that ReminderView declares with @BindView: it looks up the title bar and
 * list view by id in the source view and assigns them to the target's fields. unbind clears those
 * fields and drops the target. A second unbind throws, because the target is already null.
 */
package com.ss.android.lark.calendar.event.append.reminder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;

public class ReminderView_ViewBinding<T extends ReminderView> implements Unbinder {
  protected T target;

  @UiThread
  public ReminderView_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType fails with an exception naming the field if the id is
    // missing or the view has another type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.reminder_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
    target.mLvReminderTimes = Utils.findRequiredViewAsType(source, R.id.lv_reminder_times, "field 'mLvReminderTimes'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so calling it twice is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTitleBar = null;
    target.mLvReminderTimes = null;

    this.target = null;
  }
}
