package com.ss.android.lark.pin.impl.binder.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.pin.impl.R;

/**
 * A row of the pin list: who sent the message and when, the message's own views (the content
 * layout of each kind of pin, inflated into the content area), and who pinned it.
 */
public class PinViewHolder extends RecyclerView.ViewHolder {
    public TextView mNameTV;
    public TextView mTimeTV;
    public ViewGroup mContentLayout;
    public TextView mPinDescTV;

    public PinViewHolder(View itemView) {
        super(itemView);
        mNameTV = itemView.findViewById(R.id.pin_item_name);
        mTimeTV = itemView.findViewById(R.id.pin_item_time);
        mContentLayout = itemView.findViewById(R.id.pin_item_content);
        mPinDescTV = itemView.findViewById(R.id.pin_item_desc);
    }

    /** The row's layout with the given content layout inside. */
    static View inflate(LayoutInflater inflater, ViewGroup parent, int contentLayout) {
        View itemView = inflater.inflate(R.layout.pin_item_layout, parent, false);
        inflater.inflate(contentLayout, (ViewGroup) itemView.findViewById(R.id.pin_item_content), true);
        return itemView;
    }
}
