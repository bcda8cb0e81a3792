/*
 * Feeds DialogItems to a RecyclerView as icon-and-label cells, each showing an item's iconRes and
 * text. Binding stores the cell's position in its tag, and the click listener attached once per
 * view holder reads that tag back to tell the OnItemClickListener which cell was tapped.
 */
package com.ss.android.lark.widget.menu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.widgets.R;

import java.util.ArrayList;
import java.util.List;

public class GridMenuAdapter extends RecyclerView.Adapter<GridMenuAdapter.MyViewHolder> {
    private OnItemClickListener itemClickListener = null;
    private Context context;
    /**
     * Replaced by the constructor's list, which is kept by reference rather than copied.
     */
    private List<MenuUtils.DialogItem> items = new ArrayList();

    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.global_dialog_icon_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        MenuUtils.DialogItem dialogItem = this.items.get(i);
        myViewHolder.name.setText(dialogItem.text);
        myViewHolder.icon.setImageResource(dialogItem.iconRes);
        // The position is read back by the click listener.
        myViewHolder.itemView.setTag(Integer.valueOf(i));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public GridMenuAdapter(Context context, List<MenuUtils.DialogItem> list) {
        this.context = context;
        this.items = list;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public MyViewHolder(View view) {
            super(view);
            // One listener serves every position the holder is rebound to, because it reads the
            // position from the tag at click time instead of capturing it; with no
            // OnItemClickListener set, taps do nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (GridMenuAdapter.this.itemClickListener != null) {
                        GridMenuAdapter.this.itemClickListener.onItemClick(view, ((Integer) view.getTag()).intValue());
                    }
                }
            });
            this.icon = (ImageView) view.findViewById(R.id.image_icon);
            this.name = (TextView) view.findViewById(R.id.text_icon_name);
        }
    }

    /**
     * May be set after cells exist, since each click looks this field up when it happens.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }
}
