/*
 * Shows toolbar actions as a row of icon buttons in a RecyclerView. updateItems swaps in a new
 * list of DocActionModel, and each model is bound to a fixed-size ImageView whose background is
 * the model's drawable. A tap forwards the model's id to its ToolbarCallback.
 */
package com.bytedance.ee.bear.doceditor.toolbar;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ToolbarAdapter extends RecyclerView.Adapter {
    /**
     * The adapter owns this list; updateItems copies into it rather than keeping the caller's
     * list.
     */
    private List<DocActionModel> items;

    public ToolbarAdapter() {
        this.items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((MyViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        ImageView img = new ImageView(parent.getContext());
        // Icons are 24dp square; for example, at density 2.75 this is (int) 66.0, which is 66 px.
        final int targetPx = (int) (24 * density);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(targetPx, targetPx);
        img.setLayoutParams(layoutParams);
        return new MyViewHolder(img);
    }

    public void bindItemView(final MyViewHolder holder, final int position) {
        Drawable drawable = items.get(position).getDrawable();
        // The drawable is set as the background so a StateListDrawable can switch to its pressed
        // look.
        holder.itemView.setBackground(drawable);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, because it
                // can shift after updates. NO_POSITION, or an index past the end of the list,
                // means the item is gone, so the tap is ignored.
                int clickedPosition = holder.getAdapterPosition();
                if (clickedPosition == RecyclerView.NO_POSITION || clickedPosition >= items.size()) {
                    return;
                }
                DocActionModel docActionModel = items.get(clickedPosition);
                if (docActionModel != null && docActionModel.getToolbarCallback() != null) {
                    docActionModel.getToolbarCallback().handleCallback(docActionModel.getId());
                }
            }
        });
    }

    public void updateItems(List<DocActionModel> actionModels) {
        items.clear();
        items.addAll(actionModels);
        // A full refresh rebinds every holder, so each one gets its drawable and listener from the
        // new list.
        notifyDataSetChanged();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
