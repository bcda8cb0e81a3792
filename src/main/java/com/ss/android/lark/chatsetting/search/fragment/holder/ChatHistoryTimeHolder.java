/*
 * Holds a single time TextView for a RecyclerView row. The constructor is protected, so only
 * subclasses or this package can create it.
 */
package com.ss.android.lark.chatsetting.search.fragment.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.module.R;

public class ChatHistoryTimeHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.time)
    public TextView timeTV;

    protected ChatHistoryTimeHolder(View itemView) {
        super(itemView);
    }
}
