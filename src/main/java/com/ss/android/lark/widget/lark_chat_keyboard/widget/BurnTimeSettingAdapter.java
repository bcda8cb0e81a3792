/*
 * Draws each BurnTimeItem as a single TextView row. The text, colour and selected state come from
 * the item, and a tap reports the item to the click listener. The adapter only displays. Marking
 * which item is picked is left to the caller, through BurnTimeItem.setSelected, followed by
 * setItems or a notify call.
 */
package com.ss.android.lark.widget.lark_chat_keyboard.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the burn-after-reading time dialog: each time with a mark on the picked one, then the
 * cancel row. A tap tells the item click listener.
 */
public class BurnTimeSettingAdapter extends RecyclerView.Adapter<BurnTimeSettingAdapter.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(BurnTimeItem item);
    }

    private final Context context;
    /**
     * Holds the caller's list itself, not a copy, so getItems returns that same list.
     */
    private List<BurnTimeItem> items = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public BurnTimeSettingAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<BurnTimeItem> items) {
        // Null becomes an empty list, so getItemCount and binding never see null.
        this.items = items == null ? new ArrayList<BurnTimeItem>() : items;
        notifyDataSetChanged();
    }

    public List<BurnTimeItem> getItems() {
        return items;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        // Padding of 16 dp, truncated. For example, density 2.75 gives 44 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final BurnTimeItem item = items.get(position);
        // A picked row gets two spaces and a check mark after its text.
        holder.text.setText(item.isSelected() ? item.getText() + "  \u2713" : item.getText());
        // The cancel row is always grey, even if marked selected. Other rows use the highlight
        // colour when picked and black otherwise.
        holder.text.setTextColor(item.getType() == BurnTimeItem.Type.CANCEL ? Color.GRAY
                : item.isSelected() ? 0xFF3370FF : Color.BLACK);
        holder.text.setSelected(item.isSelected());
        // A new listener is set on every bind, because a recycled holder may have shown a
        // different item. The click listener field is read at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
