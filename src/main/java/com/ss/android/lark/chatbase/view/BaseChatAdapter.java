/*
 * Abstract list adapter base that holds the chat's item list. The list is swapped in on the main
 * thread and, for a PagedList, wired so its own updates refresh the adapter. Readers get a copy
 * rather than the live list.
 */
package com.ss.android.lark.chatbase.view;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.widget.recyclerview.AdapterListUpdateCallback;
import com.ss.android.lark.widget.recyclerview.MultiTypeAdapter;
import com.ss.android.lark.widget.recyclerview.PagedList;
import com.ss.android.thread.CoreThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract public class BaseChatAdapter<Value> extends MultiTypeAdapter<Value> {
    private Chat chat;
    protected List<Value> items;

    public BaseChatAdapter(Chat chat) {
        this.chat = chat;
    }

    /**
     * setItems
     *
     * @param items
     */
    public void setItems(final List<Value> items) {
        // The swap and the refresh both run later on the main executor, so getItemCount called
        // straight after setItems may still report the old list.
        CoreThreadPool.getInstance().getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                BaseChatAdapter.this.items = items;
                // A PagedList gets a callback that forwards its changes into this adapter, also
                // delivered on the main executor.
                if (items instanceof PagedList) {
                    ((PagedList) items).setUpdateCallback(new AdapterListUpdateCallback(BaseChatAdapter.this), CoreThreadPool.getInstance().getMainThreadExecutor());
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取列表副本
     * @return 列表副本
     */
    public List<Value> getItems() {
        if (items instanceof PagedList) {
            return ((PagedList) items).snapshot();
        }
        // A null list yields an empty copy; the copy keeps callers' edits from touching the
        // adapter's list.
        return new ArrayList<>(items != null ? items : Collections.emptyList());
    }

    @Override
    public Value getItem(int index) {
        // No null or bounds check here; index must be below getItemCount.
        return items.get(index);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

}
