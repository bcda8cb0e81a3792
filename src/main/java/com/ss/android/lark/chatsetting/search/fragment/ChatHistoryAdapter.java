/*
 * Adapter for a chat history result list that draws each row with the binder registered for that
 * item's type. getItemViewType reads the type from the item. That type then chooses the binder
 * both when creating and when binding a holder. Each binder receives the same click listener.
 */
package com.ss.android.lark.chatsetting.search.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ss.android.lark.base.adapter.LarkRecyclerViewBaseAdapter;
import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryDocItem;
import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryItem;
import com.ss.android.lark.chatsetting.search.fragment.binder.ChatHistoryDocBinder;
import com.ss.android.lark.chatsetting.search.fragment.binder.ChatHistoryFileBinder;
import com.ss.android.lark.chatsetting.search.fragment.binder.ChatHistoryMessageBinder;
import com.ss.android.lark.chatsetting.search.fragment.binder.IChatHistoryBinder;

import java.util.HashMap;
import java.util.Map;

public class ChatHistoryAdapter extends LarkRecyclerViewBaseAdapter<RecyclerView.ViewHolder, ChatHistoryItem> {
    private OnItemClickListener itemClickListener;

    /**
     * Keys match the values returned by ChatHistoryItem.getType; a type with no entry here has no
     * binder, and get returns null.
     */
    Map<Integer, IChatHistoryBinder> binders = new HashMap<>();

    public ChatHistoryAdapter(Context context, OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        registerBinders(context);
    }

    // keys are the item view types: 1 message, 2 file, 3 doc
    private void registerBinders(Context context) {
        binders.put(1, new ChatHistoryMessageBinder(context, itemClickListener));
        binders.put(2, new ChatHistoryFileBinder(context, itemClickListener));
        binders.put(3, new ChatHistoryDocBinder(context, itemClickListener));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return binders.get(viewType).onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int viewType) {
        // The second parameter holds the adapter position; it is turned into the item's type to
        // pick the binder and then passed on unchanged as the position.
        final int viewType1 = getItemViewType(viewType);
        binders.get(viewType1).bind(holder, getItem(viewType), viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    /**
     * Doc rows have their own callback carrying the typed ChatHistoryDocItem; other rows use
     * onItemClick.
     */
    public interface OnItemClickListener {
        void onItemClick(ChatHistoryItem item);

        void onDocItemClick(ChatHistoryDocItem item);
    }
}
