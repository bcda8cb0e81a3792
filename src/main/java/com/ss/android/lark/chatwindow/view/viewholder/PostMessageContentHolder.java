/*
 * Wraps the post content layout: create inflates it into the parent, attaching it there, and the
 * constructor looks up the PostChatView and exposes it as a public field.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chatbase.view.post.PostChatView;

import java.util.ArrayList;
import java.util.List;

/**
 * Post消息的ViewHolder
 */

public class PostMessageContentHolder extends RecyclerView.ViewHolder {

    public PostChatView postChatView;
    private List<String> textList = new ArrayList<>();

    public PostMessageContentHolder(View itemView) {
        super(itemView);
        // findViewById returns null when the inflated view has no chat_post id, so callers see a
        // null postChatView rather than an error.
        postChatView = itemView.findViewById(R.id.chat_post);
    }

    public static PostMessageContentHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.post_content_item, parent, true);
        return new PostMessageContentHolder(view);
    }
}
