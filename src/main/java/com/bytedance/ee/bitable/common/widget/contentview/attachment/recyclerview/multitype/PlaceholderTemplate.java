/*
 * Supplies a fallback row that takes no space: it creates a Space view and, on bind, sets the row
 * to GONE. MultiTypeAdapter uses placeholderType as the view type for items that no registered
 * template claims. This template also claims items whose key is Object.class.
 */
package com.bytedance.ee.bitable.common.widget.contentview.attachment.recyclerview.multitype;

import android.support.annotation.NonNull;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 占位模板，绑定时隐藏条目
 */
public class PlaceholderTemplate<DATA> extends BaseTemplate {

    /**
     * Assigned once when the class is initialized, so every instance shares one id, drawn from the
     * same counter as other templates.
     */
    protected static int placeholderType = typeIdCounter.incrementAndGet();

    static class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        PlaceholderViewHolder(View itemview) {
            super(itemview);
        }
    }

    @NonNull
    @Override
    public Object getDataType() {
        return Object.class;
    }

    @Override
    public int getViewType() {
        return placeholderType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {

        return createPlaceholderViewHolder(inflater, parent, viewType);
    }

    @NonNull
    public PlaceholderViewHolder createPlaceholderViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // Space draws nothing, so this holder needs no layout inflation.
        return new PlaceholderViewHolder(new Space(inflater.getContext()));
    }

    @Override
    public void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object object, int position) {
        bindPlaceholder((PlaceholderViewHolder) holder, (DATA) object, position);
    }

    public void bindPlaceholder(@NonNull PlaceholderViewHolder holder, @NonNull DATA object, int position) {
        // Binding ignores the data. Nothing here makes the view visible again, so a recycled
        // placeholder view stays GONE.
        setVisibilityIfAllowed(holder.itemView, View.GONE);
    }

    private void setVisibilityIfAllowed(View itemView, int visibility) {
        // Skips null views, an unchanged visibility, and any value other than VISIBLE, INVISIBLE
        // or GONE, so setVisibility is only called for a real change.
        if (itemView == null || itemView.getVisibility() == visibility || !isValidVisibility(visibility)) {
            return;
        }
        itemView.setVisibility(visibility);
    }

    private static boolean isValidVisibility(int visibility) {
        return visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE;
    }
}
