/*
 * Binds EventMeetingroomContainer's single ViewGroup field to ll_boardrooms in source and clears
 * it in unbind. A second unbind throws IllegalStateException because the target is already null.
 */
package com.ss.android.lark.calendar.event.append;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;

public class EventMeetingroomContainer_ViewBinding<T extends EventMeetingroomContainer> implements Unbinder {
  protected T target;

  @UiThread
  public EventMeetingroomContainer_ViewBinding(T target, View source) {
    this.target = target;

    target.mBoardroomContainer = Utils.findRequiredViewAsType(source, R.id.ll_boardrooms, "field 'mBoardroomContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBoardroomContainer = null;

    this.target = null;
  }
}
