/*
 * Holds the title and content text views of a merge-forward message's content layout: create
 * inflates that layout into a parent, attaching it there, and the constructor has ButterKnife fill
 * the two annotated fields.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.widget.EllipsizedEmojiconTextView;

/**
 * 合并转发消息的ViewHolder
 */

public class MergeForwardMessageContentHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.merge_forward_title)
    public TextView mTitleTV;//标题
    @BindView(R.id.merge_forward_content)
    public EllipsizedEmojiconTextView mContentTV;//内容

    public MergeForwardMessageContentHolder(View itemView) {
        super(itemView);
        // This must run before either field is read; until it does, mTitleTV and mContentTV are
        // null.
        ButterKnife.bind(this, itemView);
    }

    public static MergeForwardMessageContentHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.merge_forward_content_item, parent, true);
        return new MergeForwardMessageContentHolder(view);
    }
}
