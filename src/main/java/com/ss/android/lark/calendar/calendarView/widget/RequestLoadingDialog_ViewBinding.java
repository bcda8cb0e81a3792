package com.ss.android.lark.calendar.calendarView.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.calendar.impl.R;

/**
 * Binds the request dialog's replying and replied icons and its text (the @BindView fields of
 * RequestLoadingDialog). Construction throws if any id is missing from source or has another type.
 */
public class RequestLoadingDialog_ViewBinding<T extends RequestLoadingDialog> implements Unbinder {
  protected T target;

  @UiThread
  public RequestLoadingDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBotReplying = Utils.findRequiredViewAsType(source, R.id.imgBotReplying, "field 'imgBotReplying'", ImageView.class);
    target.imgBotReply = Utils.findRequiredViewAsType(source, R.id.imgBotReply, "field 'imgBotReply'", ImageView.class);
    target.replyText = Utils.findRequiredViewAsType(source, R.id.replyText, "field 'replyText'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBotReplying = null;
    target.imgBotReply = null;
    target.replyText = null;

    this.target = null;
  }
}
