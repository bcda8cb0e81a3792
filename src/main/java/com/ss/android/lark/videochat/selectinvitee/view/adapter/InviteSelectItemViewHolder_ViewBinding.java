/*
 * Binds InviteSelectItemViewHolder to its row layout. The constructor looks up each of the twelve
 * row views by id and assigns it to the holder's field of the same name. unbind() sets all twelve
 * fields back to null and drops the target. A binding instance can therefore be unbound only once:
 * a second unbind() throws.
 */
package com.ss.android.lark.videochat.selectinvitee.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.videochat.service.impl.R;
import com.ss.android.lark.widget.status.UserStatusLinearLayout;

public class InviteSelectItemViewHolder_ViewBinding<T extends InviteSelectItemViewHolder> implements Unbinder {
  protected T target;

  /**
   * Marked to run on the UI thread, because it reads from the view tree of source.
   */
  @UiThread
  public InviteSelectItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception that names the field if the id is missing from source or
    // the view has another type. The quoted field text exists only for that message.
    target.mSelectedCB = Utils.findRequiredViewAsType(source, R.id.select_box, "field 'mSelectedCB'", CheckBox.class);
    target.mSelectAllLayout = Utils.findRequiredViewAsType(source, R.id.select_all_layout, "field 'mSelectAllLayout'", FrameLayout.class);
    target.mChatNameTV = Utils.findRequiredViewAsType(source, R.id.chat_name, "field 'mChatNameTV'", TextView.class);
    target.mSelectMemberLayout = Utils.findRequiredViewAsType(source, R.id.select_member_layout, "field 'mSelectMemberLayout'", LinearLayout.class);
    target.mSingleAvatarIV = Utils.findRequiredViewAsType(source, R.id.single_avatar, "field 'mSingleAvatarIV'", SelectableRoundedImageView.class);
    target.mVideoingLayout = Utils.findRequiredViewAsType(source, R.id.videoing_layout, "field 'mVideoingLayout'", FrameLayout.class);
    target.mVideoingIV = Utils.findRequiredViewAsType(source, R.id.videoing_image, "field 'mVideoingIV'", ImageView.class);
    target.mMemberNameTV = Utils.findRequiredViewAsType(source, R.id.member_name, "field 'mMemberNameTV'", TextView.class);
    target.mUserStatus = Utils.findRequiredViewAsType(source, R.id.user_status, "field 'mUserStatus'", UserStatusLinearLayout.class);
    target.mDescriptionTV = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescriptionTV'", TextView.class);
    target.mUnregisteredFlagIV = Utils.findRequiredViewAsType(source, R.id.unregister_flag, "field 'mUnregisteredFlagIV'", ImageView.class);
    target.mBotTagIV = Utils.findRequiredViewAsType(source, R.id.bot_tag, "field 'mBotTagIV'", ImageView.class);
  }

  /**
   * Subclasses that override unbind() must call this implementation, or the holder's fields and
   * target stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind(), so a repeated call lands here and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSelectedCB = null;
    target.mSelectAllLayout = null;
    target.mChatNameTV = null;
    target.mSelectMemberLayout = null;
    target.mSingleAvatarIV = null;
    target.mVideoingLayout = null;
    target.mVideoingIV = null;
    target.mMemberNameTV = null;
    target.mUserStatus = null;
    target.mDescriptionTV = null;
    target.mUnregisteredFlagIV = null;
    target.mBotTagIV = null;

    // Clearing target last makes this instance single-use and lets the check above catch a second
    // unbind().
    this.target = null;
  }
}
