/*
 * Shows a shared group's card: its name, description and avatar, a join button, and an area whose
 * tap opens the group profile. The holder itself keeps no views. Instead, ButterKnife binds this
 * object's own fields to the row being bound, and those fields are then filled from the message's
 * Chat. Joining and opening the profile are handed to ShareGroupChatHelper along with the message.
 */
package com.ss.android.lark.chatbase.view.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.ShareGroupChatContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.share_group.ShareGroupChatHelper;
import com.ss.android.lark.widget.recyclerview.MultiTypeItemHolderView;

/**
 * Row content of a shared group: its avatar, name and description, and the join (or enter) button;
 * a tap on the card opens the group's profile.
 */
public class ShareGroupChatMessageHolderView extends MultiTypeItemHolderView<MessageInfo, ShareGroupChatMessageHolderView.ViewHolder> {
    /**
     * These fields belong to this object, not to a holder, so one set serves every row it binds.
     * They are read only inside onBindViewHolder, right after binding.
     */
    SelectableRoundedImageView mAvator;
    TextView mGroupChatTitle;
    TextView mGroupChatDescription;
    TextView mGroupChatJoin;
    /**
     * The area passed to setupProfileClick, so a tap on it opens the group profile.
     */
    View mGroupChatcontentUp;
    View mGroupChatcontentRoot;

    public ShareGroupChatMessageHolderView(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.share_group_chat_content_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, Object item) {
        // The fields are this row's views: bound again to the row being shown.
        ButterKnife.bind(this, holder.itemView);
        MessageInfo info = (MessageInfo) item;
        ShareGroupChatContent content = (ShareGroupChatContent) info.getMessage().getMessageContent();
        Chat chat = content == null ? null : content.getChat();
        // Without a chat nothing is set, so a reused row keeps whatever the previous message put
        // in these views.
        if (chat == null) {
            return;
        }
        mGroupChatTitle.setText(chat.getName());
        mGroupChatDescription.setText(chat.getDescription());
        // Requests the avatar at 40 by 40.
        LarkModuleManager.getModule(IImageModule.class).loadAvatar(context, chat.getAvatarKey(), mAvator, 40, 40);
        // The join button's state and tap handling come from the helper, which gets the whole
        // message.
        ShareGroupChatHelper.bindShareGroupChat(context, mGroupChatJoin, info.getMessage(), 0);
        ShareGroupChatHelper.setupProfileClick(context, mGroupChatcontentUp, info.getMessage());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
