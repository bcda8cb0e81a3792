/*
 * Fills the feed list with a blank spacer row whose height comes from the entity. createViewHolder
 * builds a bare View that starts at zero height and keeps the parent's context. bind then paints
 * the view grey and sets its height. bind depends on that context, so this instance must create at
 * least one holder before any bind call.
 */
package com.ss.android.lark.feed.app.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.feed.app.entity.ExtraHeaderPreview;
import com.ss.android.lark.feedimpl.R;

public class ExtraHeaderItemBinder implements ItemViewBinder {

    /**
     * Set only in createViewHolder; it stays null until the first holder is created.
     */
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @NonNull Object item, @NonNull Object container, int position) {
        // The container argument is not used by this binder.
        bind((ExtraHeaderViewHolder) viewHolder, (ExtraHeaderPreview) item, (Object) container, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public ExtraHeaderViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        this.context = parent.getContext();
        View itemView = new View(parent.getContext());
        // Zero height keeps the placeholder from taking space before bind sets the real height.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return new ExtraHeaderViewHolder(itemView);
    }

    public void bind(@NonNull final ExtraHeaderViewHolder holder, @NonNull ExtraHeaderPreview entity, Object container, final int position) {
        final View itemView = holder.itemView;
        // Replacing the layout params on every bind lets a recycled holder take the height of the
        // entity now bound, for example 0 to 48 px.
        itemView.setBackgroundColor(context.getResources().getColor(R.color.lkui_grey_1));
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, entity.getHeight()));
    }

    public static class ExtraHeaderViewHolder extends RecyclerView.ViewHolder {

        public ExtraHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
