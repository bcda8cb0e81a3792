/*
 * Generated binder for VoteCardMessageContentHolder: the constructor fills its five view fields
 * from the source view in declaration order, and unbind nulls them and the target so the holder no
 * longer references the views.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;

public class VoteCardMessageContentHolder_ViewBinding<T extends VoteCardMessageContentHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VoteCardMessageContentHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", LinkEmojiTextView.class);
    // The view under options_rv must be the support-library RecyclerView imported here; a view of
    // another class fails this lookup with an exception.
    target.mOptionsRv = Utils.findRequiredViewAsType(source, R.id.options_rv, "field 'mOptionsRv'", RecyclerView.class);
    target.mNumberOfParticipantsTv = Utils.findRequiredViewAsType(source, R.id.number_of_participants_tv, "field 'mNumberOfParticipantsTv'", TextView.class);
    target.mActualParticipantNumberTv = Utils.findRequiredViewAsType(source, R.id.actual_participant_number_tv, "field 'mActualParticipantNumberTv'", TextView.class);
    target.mActionBtn = Utils.findRequiredViewAsType(source, R.id.action_btn, "field 'mActionBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, the holder's IVoteCardView getters return null.
    target.mTitleTv = null;
    target.mOptionsRv = null;
    target.mNumberOfParticipantsTv = null;
    target.mActualParticipantNumberTv = null;
    target.mActionBtn = null;

    this.target = null;
  }
}
