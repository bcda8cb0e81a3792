/*
 * Fills the seven view fields of a LarkChatWindowTimeViewHolder from source, and in unbind nulls
 * all of them and then target; each instance binds once and clears once.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.chat.impl.R;

public class LarkChatWindowTimeViewHolder_ViewBinding<T extends LarkChatWindowTimeViewHolder> implements Unbinder {
  protected T target;

  /**
   * Must run on the main thread. The date, time and day labels must be TextViews, while the tip,
   * dividers and check label may be any View. A missing id or a wrong type throws
   * IllegalStateException with the field name and leaves the later fields unset.
   */
  @UiThread
  public LarkChatWindowTimeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mNewDayTipView = Utils.findRequiredView(source, R.id.new_day_tip, "field 'mNewDayTipView'");
    target.mDateLabelTV = Utils.findRequiredViewAsType(source, R.id.date_label, "field 'mDateLabelTV'", TextView.class);
    target.mTimeLabelTV = Utils.findRequiredViewAsType(source, R.id.time_label, "field 'mTimeLabelTV'", TextView.class);
    target.mNewMsgDividerView = Utils.findRequiredView(source, R.id.new_message_divider, "field 'mNewMsgDividerView'");
    target.mNewMsgAddNewDayDividerView = Utils.findRequiredView(source, R.id.new_message_add_new_day, "field 'mNewMsgAddNewDayDividerView'");
    target.mDayLabelTV = Utils.findRequiredViewAsType(source, R.id.day_label, "field 'mDayLabelTV'", TextView.class);
    target.mTimeCheckLabel = Utils.findRequiredView(source, R.id.time_check_label, "field 'mTimeCheckLabel'");
  }

  /**
   * The null check makes a second unbind throw instead of quietly succeeding, and subclasses that
   * override it must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNewDayTipView = null;
    target.mDateLabelTV = null;
    target.mTimeLabelTV = null;
    target.mNewMsgDividerView = null;
    target.mNewMsgAddNewDayDividerView = null;
    target.mDayLabelTV = null;
    target.mTimeCheckLabel = null;

    this.target = null;
  }
}
