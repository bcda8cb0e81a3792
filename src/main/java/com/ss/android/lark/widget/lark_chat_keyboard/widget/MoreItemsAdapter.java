/*
 * Binds a list of more-panel entries to cells built in code, each a vertical stack of a 48 dp icon
 * over a title. setItems replaces the list and redraws every cell. Each bind sets the icon and
 * title, plus a click handler that runs the entry's listener if it has one.
 */
package com.ss.android.lark.widget.lark_chat_keyboard.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of the keyboard's "more" panel: an icon over a title, a tap running the entry's listener.
 */
public class MoreItemsAdapter extends RecyclerView.Adapter<MoreItemsAdapter.ViewHolder> {

    private final Context context;
    /**
     * Never null: it starts empty, and setItems swaps a null argument for a new empty list.
     */
    private List<KeyBoardMoreItemEntity> items = new ArrayList<>();

    public MoreItemsAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<KeyBoardMoreItemEntity> items) {
        // The given list is kept as is, not copied, so later changes to it show only after another
        // notify.
        this.items = items == null ? new ArrayList<KeyBoardMoreItemEntity>() : items;
        notifyDataSetChanged();
    }

    public List<KeyBoardMoreItemEntity> getItems() {
        return items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        // Sizes are dp times the screen density: at density 3 the padding is 36 px and the icon is
        // 144 px square.
        int padding = (int) (12 * density);
        cell.setPadding(0, padding, 0, padding);
        ImageView icon = new ImageView(context);
        int size = (int) (48 * density);
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        cell.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Full width, so each cell fills its grid column; the height comes from the icon and
        // title.
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(cell, icon, title);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final KeyBoardMoreItemEntity item = items.get(position);
        holder.icon.setImageResource(item.getIconRes());
        holder.title.setText(item.getTitle());
        // A fresh listener on each bind, so a recycled cell runs the entry it now shows and not an
        // earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getListener() != null) {
                    item.getListener().onItemClick(v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so that binding does not have to search the cell's children.
         */
        final ImageView icon;
        final TextView title;

        ViewHolder(View itemView, ImageView icon, TextView title) {
            super(itemView);
            this.icon = icon;
            this.title = title;
        }
    }
}
