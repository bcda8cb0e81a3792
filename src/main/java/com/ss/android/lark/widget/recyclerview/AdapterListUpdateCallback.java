/*
 * Forwards each ListUpdateCallback event, with its arguments unchanged, to the matching notify
 * call of one adapter. The positions it receives must therefore already be that adapter's
 * positions.
 */
package com.ss.android.lark.widget.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.RecyclerView;

/**
 * Passes a list's changes on to a RecyclerView adapter as item notifications.
 */
public class AdapterListUpdateCallback implements ListUpdateCallback {

    @NonNull
    private final RecyclerView.Adapter adapter;

    public AdapterListUpdateCallback(@NonNull RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInserted(int position, int count) {
        adapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        // The payload is passed through as given; a non-null payload reaches the adapter's
        // onBindViewHolder variant that takes payloads, allowing a partial rebind.
        adapter.notifyItemRangeChanged(position, count, payload);
    }
}
