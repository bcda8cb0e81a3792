package com.ss.android.lark.favorite.common.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.chat.impl.R;

/**
 * A favourite row: the message's own views (its content holder, inflated into the content area),
 * and under them the time it was saved and where it came from (hidden on the detail screen).
 */
public class ItemListCommonHolder extends RecyclerView.ViewHolder {
    public FavoriteItemAdapter adapter;
    /** The row's root (a LinearLayout). */
    public ViewGroup mRootLayout;
    /** The card holding the content and the time/source bar. */
    public ViewGroup containerView;
    /** Where the content holder inflates the message's views. */
    public ViewGroup mContentViewGroup;
    public ViewGroup mBottomInfoViewGroup;
    public TextView mTimeTv;
    public TextView mFromTv;

    private final BaseContentHolder contentHolder;

    public ItemListCommonHolder(View itemView, LayoutInflater inflater, FavoriteItemAdapter adapter, BaseContentHolder contentHolder) {
        super(itemView);
        this.adapter = adapter;
        this.contentHolder = contentHolder;
        mRootLayout = (ViewGroup) itemView;
        containerView = itemView.findViewById(R.id.save_item_container);
        mContentViewGroup = itemView.findViewById(R.id.save_item_content);
        mBottomInfoViewGroup = itemView.findViewById(R.id.save_item_bottom_info);
        mTimeTv = itemView.findViewById(R.id.save_item_time);
        mFromTv = itemView.findViewById(R.id.save_item_from);
        contentHolder.inflateContent(inflater, mContentViewGroup);
    }

    public BaseContentHolder getContentHolder() {
        return contentHolder;
    }
}
