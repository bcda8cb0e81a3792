/*
 * Wires each public view field of a PostReplyViewHolder to its view in the given source and undoes
 * that wiring on unbind. The constructor keeps the target and looks up all twenty-one views by
 * resource id with ButterKnife's required lookups. A missing id or a view of the wrong class fails
 * at once, with the field named in the message. Unbind clears every field and drops the target,
 * and it can run only once.
 */
package com.ss.android.lark.chatthread.view.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chatwindow.view.ReactionDetailView;
import com.ss.android.lark.chatwindow.view.burn.CountDownView;
import com.ss.android.lark.widget.linked_emojicon.base.EmojiconTextView;

public class PostReplyViewHolder_ViewBinding<T extends PostReplyViewHolder> implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks bindings that are already cleared.
   */
  protected T target;

  @UiThread
  public PostReplyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup names its field in the failure message, so a layout missing that id is easy to
    // trace.
    target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.avator, "field 'mAvatarIV'", ImageView.class);
    target.mNamebarView = Utils.findRequiredView(source, R.id.name_bar, "field 'mNamebarView'");
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTV'", TextView.class);
    target.mDateTV = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'mDateTV'", TextView.class);
    target.mMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", ImageView.class);
    target.mContentStatus = Utils.findRequiredView(source, R.id.content_status, "field 'mContentStatus'");
    target.mSendingStatus = Utils.findRequiredViewAsType(source, R.id.sending_status, "field 'mSendingStatus'", ProgressBar.class);
    target.mSendFailStatus = Utils.findRequiredViewAsType(source, R.id.sending_fail_status, "field 'mSendFailStatus'", ImageView.class);
    target.mPostTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_post_title, "field 'mPostTitleTV'", EmojiconTextView.class);
    target.mReplyCountTV = Utils.findRequiredViewAsType(source, R.id.tv_reply_num, "field 'mReplyCountTV'", TextView.class);
    target.mReactionDetailView = Utils.findRequiredViewAsType(source, R.id.view_reaction_detail, "field 'mReactionDetailView'", ReactionDetailView.class);
    target.mDingView = Utils.findRequiredView(source, R.id.view_ding, "field 'mDingView'");
    target.mDeletedStateTV = Utils.findRequiredViewAsType(source, R.id.deleted_state, "field 'mDeletedStateTV'", TextView.class);
    // Plain findRequiredView is used here, as for mNamebarView, mContentStatus, mDingView and
    // mMsgContentLayout, because the field type is View and no cast is needed.
    target.vLayoutTranslate = Utils.findRequiredView(source, R.id.layout_translate, "field 'vLayoutTranslate'");
    target.vImageTranslate = Utils.findRequiredViewAsType(source, R.id.image_translate, "field 'vImageTranslate'", ImageView.class);
    target.vTextTranslate = Utils.findRequiredViewAsType(source, R.id.tv_translate, "field 'vTextTranslate'", TextView.class);
    target.mContentViewContainer = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentViewContainer'", ViewGroup.class);
    target.mCountDownView = Utils.findRequiredViewAsType(source, R.id.tv_burn_time, "field 'mCountDownView'", CountDownView.class);
    target.mBurnCover = Utils.findRequiredViewAsType(source, R.id.burn_cover, "field 'mBurnCover'", ImageView.class);
    target.mMsgContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'mMsgContentLayout'");
    target.mPinDesc = Utils.findRequiredViewAsType(source, R.id.chat_message_pin_desc, "field 'mPinDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the holder's references to the bound views.
    target.mAvatarIV = null;
    target.mNamebarView = null;
    target.mNameTV = null;
    target.mDateTV = null;
    target.mMore = null;
    target.mContentStatus = null;
    target.mSendingStatus = null;
    target.mSendFailStatus = null;
    target.mPostTitleTV = null;
    target.mReplyCountTV = null;
    target.mReactionDetailView = null;
    target.mDingView = null;
    target.mDeletedStateTV = null;
    target.vLayoutTranslate = null;
    target.vImageTranslate = null;
    target.vTextTranslate = null;
    target.mContentViewContainer = null;
    target.mCountDownView = null;
    target.mBurnCover = null;
    target.mMsgContentLayout = null;
    target.mPinDesc = null;

    // The target is cleared last, so the null check above catches any later call.
    this.target = null;
  }
}
