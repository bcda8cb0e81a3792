/*
 * Holds the text and arrow views of an expandable row in a RecyclerView, filled in by ButterKnife
 * as soon as the holder is constructed.
 */
package com.ss.android.lark.forward.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 处理展开类型的item
 */
public class ForwardExpandItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(2131494514) public TextView mTextView;
    @BindView(2131493020) public ImageView mArrow;

    public ForwardExpandItemViewHolder(View view) {
        super(view);
        // Binding here means both public fields are set before any adapter code can read them.
        ButterKnife.bind(this, view);
    }
}
