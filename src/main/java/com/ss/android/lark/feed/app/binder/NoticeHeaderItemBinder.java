/*
 * Builds each notice row in code as one full-width TextView, with no layout file, and on bind puts
 * the NoticeHeaderPreview's text into it. The binder is raw, so the list must hand it only
 * NoticeHeaderPreview items, or the cast on bind throws.
 */
package com.ss.android.lark.feed.app.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.feed.app.entity.NoticeHeaderPreview;
import com.ss.android.lark.feedimpl.R;
import com.ss.android.lark.utils.UIHelper;

/**
 * Binds the notice row above the list: its text on a grey band.
 */
public class NoticeHeaderItemBinder implements ItemViewBinder {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        // 12 dp on the sides and half of that, 6 dp, above and below; dp2px turns the dp into
        // pixels for the screen.
        int padding = UIHelper.dp2px(12);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setBackgroundColor(UIHelper.getColor(R.color.lkui_grey_1));
        textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new NoticeHeaderViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @NonNull Object item, @NonNull Object container, int position) {
        ((TextView) viewHolder.itemView).setText(((NoticeHeaderPreview) item).getText());
    }

    /**
     * Holds nothing beyond the TextView, which onBindViewHolder reaches through itemView.
     */
    public static class NoticeHeaderViewHolder extends RecyclerView.ViewHolder {
        public NoticeHeaderViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
