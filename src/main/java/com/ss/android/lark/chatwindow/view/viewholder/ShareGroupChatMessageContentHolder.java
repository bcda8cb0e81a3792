/*
 * Holds the views of a shared group chat card: create inflates share_group_chat_content_item into
 * the parent, and the constructor looks up the avatar, title, description, join button and two
 * container views by id.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.chat.impl.R;

/**
 * 分享群聊消息的ViewHolder
 */

public class ShareGroupChatMessageContentHolder extends RecyclerView.ViewHolder {

    public SelectableRoundedImageView avatarImage;
    public TextView groupTitle;
    public TextView groupDescription;
    public TextView joinButton;
    public View contentUp;
    public View contentRoot;

    public ShareGroupChatMessageContentHolder(View itemView) {
        super(itemView);

        // These findViewById results are only checked by the cast implied by each assignment, so
        // an id naming a view of another class fails with ClassCastException, while a missing id
        // leaves the field null.
        avatarImage = itemView.findViewById(R.id.iv_avator);
        groupTitle = itemView.findViewById(R.id.tv_group_chat_title);
        groupDescription = itemView.findViewById(R.id.tv_group_chat_description);
        joinButton = itemView.findViewById(R.id.bt_group_chat_join);

        contentUp = itemView.findViewById(R.id.group_chat_content_up);
        contentRoot = itemView.findViewById(R.id.group_chat_content_root);
    }

    public static ShareGroupChatMessageContentHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.share_group_chat_content_item, parent, true);
        return new ShareGroupChatMessageContentHolder(view);
    }
}
