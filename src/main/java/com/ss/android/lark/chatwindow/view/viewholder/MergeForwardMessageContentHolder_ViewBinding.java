/*
 * Generated ButterKnife binding that fills MergeForwardMessageContentHolder's two view fields from
 * a source view and clears them again in unbind; ButterKnife.bind in the holder's constructor
 * creates it.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.widget.EllipsizedEmojiconTextView;

public class MergeForwardMessageContentHolder_ViewBinding<T extends MergeForwardMessageContentHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MergeForwardMessageContentHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view, or one of another class, makes this throw with the quoted field description
    // in the message, so a layout change to these ids fails at bind time.
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.merge_forward_title, "field 'mTitleTV'", TextView.class);
    target.mContentTV = Utils.findRequiredViewAsType(source, R.id.merge_forward_content, "field 'mContentTV'", EllipsizedEmojiconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbind works once: target is nulled at the end, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTV = null;
    target.mContentTV = null;

    this.target = null;
  }
}
