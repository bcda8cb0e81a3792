/*
 * View binding for ShareGroupChatMessageHolderView. The constructor looks up six views by id in
 * the source view and assigns them to the target's fields, using ButterKnife Utils lookups that
 * throw if a required view is missing or has the wrong type. unbind() nulls those fields and drops
 * the target reference, so each binding can be released exactly once.
 */
package com.ss.android.lark.chatbase.view.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.chat.impl.R;

public class ShareGroupChatMessageHolderView_ViewBinding<T extends ShareGroupChatMessageHolderView> implements Unbinder {
  protected T target;

  @UiThread
  public ShareGroupChatMessageHolderView_ViewBinding(T target, View source) {
    this.target = target;

    target.mAvator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'mAvator'", SelectableRoundedImageView.class);
    target.mGroupChatTitle = Utils.findRequiredViewAsType(source, R.id.tv_group_chat_title, "field 'mGroupChatTitle'", TextView.class);
    target.mGroupChatDescription = Utils.findRequiredViewAsType(source, R.id.tv_group_chat_description, "field 'mGroupChatDescription'", TextView.class);
    target.mGroupChatJoin = Utils.findRequiredViewAsType(source, R.id.bt_group_chat_join, "field 'mGroupChatJoin'", TextView.class);
    target.mGroupChatcontentUp = Utils.findRequiredView(source, R.id.group_chat_content_up, "field 'mGroupChatcontentUp'");
    target.mGroupChatcontentRoot = Utils.findRequiredView(source, R.id.group_chat_content_root, "field 'mGroupChatcontentRoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvator = null;
    target.mGroupChatTitle = null;
    target.mGroupChatDescription = null;
    target.mGroupChatJoin = null;
    target.mGroupChatcontentUp = null;
    target.mGroupChatcontentRoot = null;

    // Clearing the reference last is what makes any later unbind() call throw.
    this.target = null;
  }
}
