package com.ss.android.lark.chatsetting.search.fragment.binder;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryItem;

/**
 * Makes and fills the rows of one item type of the chat history list.
 */
public interface IChatHistoryBinder {
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    void bind(RecyclerView.ViewHolder holder, ChatHistoryItem item, int position);
}
