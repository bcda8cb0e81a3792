/*
 * Row holder for a merged-forward pin: the shared row frame with the merged-forward content
 * inside, exposing its layout, title and summary views.
 */
package com.ss.android.lark.pin.impl.binder.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.pin.impl.R;

/**
 * A merged-forward pin: the title of the forwarded history and its first lines.
 */
public class MergeForwardViewHolder extends PinViewHolder {
    public View mLayout;
    /**
     * Found by the id pin_merge_forward_title: the title of the forwarded history.
     */
    public TextView mChatIdTV;
    /**
     * Found by the id pin_merge_forward_summary: the summary lines under the title.
     */
    public TextView mMessageIdTV;

    public MergeForwardViewHolder(View itemView) {
        super(itemView);
        mLayout = itemView.findViewById(R.id.pin_merge_forward_layout);
        mChatIdTV = itemView.findViewById(R.id.pin_merge_forward_title);
        mMessageIdTV = itemView.findViewById(R.id.pin_merge_forward_summary);
    }

    public static class Factory {
        public static MergeForwardViewHolder create(LayoutInflater inflater, ViewGroup parent) {
            return new MergeForwardViewHolder(inflate(inflater, parent, R.layout.pin_item_merge_forward_content));
        }
    }
}
