/*
 * Fills ReasonEditView's edit text and send button fields from the views in source, and clears
 * them on unbind; once unbound, a second unbind throws.
 */
package com.ss.android.lark.profile.friend_request;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;

/**
 * Binds ReasonEditView's views, as ButterKnife's processor writes a binding.
 */
public class ReasonEditView_ViewBinding<T extends ReasonEditView> implements Unbinder {
  protected T target;

  @UiThread
  public ReasonEditView_ViewBinding(T target, View source) {
    this.target = target;
    // Both lookups throw if the id is missing from source, and this one also throws if the view is
    // not an EditText.
    target.mReasonEdit = Utils.findRequiredViewAsType(source, R.id.friend_request_reason_edit, "field 'mReasonEdit'", EditText.class);
    target.mSendButton = Utils.findRequiredView(source, R.id.friend_request_send, "field 'mSendButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mReasonEdit = null;
    target.mSendButton = null;
    // Clearing the target is what makes a second unbind fail.
    this.target = null;
  }
}
