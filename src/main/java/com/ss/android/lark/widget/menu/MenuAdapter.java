/*
 * Adapts a list of DialogItems for a ListView: each item builds its own row view, then the adapter
 * picks a selector background from the row's position and from whether a title is set.
 */
package com.ss.android.lark.widget.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ss.android.lark.widgets.R;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor keeps the caller's list itself, so setItems later clears and refills that
     * same list object.
     */
    private List<MenuUtils.DialogItem> items = new ArrayList();
    private boolean titled;

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public Object getItem(int i) {
        return getDialogItem(i);
    }

    public MenuAdapter(Context context, List<MenuUtils.DialogItem> list) {
        this.context = context;
        this.items = list;
    }

    public void setTitled(boolean titled) {
        this.titled = titled;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    public void setItems(List<MenuUtils.DialogItem> list) {
        // The copy is taken before clear() so that passing the adapter's own list, as getItems()
        // returns it, does not empty the source before it is re-added.
        ArrayList copy = new ArrayList(list);
        this.items.clear();
        if (!CollectionUtils.isEmpty(copy)) {
            this.items.addAll(copy);
        }
        notifyDataSetChanged();
    }

    public List<MenuUtils.DialogItem> getItems() {
        return this.items;
    }

    public MenuUtils.DialogItem getDialogItem(int i) {
        return this.items.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View itemView = getDialogItem(i).getView(this, this.context, i, view, viewGroup);
        // With a title above the list, the first row is not the top of the card.
        if (this.titled) {
            // Titled: a lone row is a bottom row; otherwise the first and middle rows get the
            // center selector and the last gets the bottom one. With 3 rows: center, center,
            // bottom.
            if (getCount() == 1) {
                itemView.setBackground(this.context.getResources().getDrawable(R.drawable.dialog_list_bottom_item_selector));
            } else if (i == 0) {
                itemView.setBackground(this.context.getResources().getDrawable(R.drawable.dialog_list_center_item_selector));
            } else if (getCount() - 1 == i) {
                itemView.setBackground(this.context.getResources().getDrawable(R.drawable.dialog_list_bottom_item_selector));
            } else {
                itemView.setBackground(this.context.getResources().getDrawable(R.drawable.dialog_list_center_item_selector));
            }
        } else if (getCount() == 1) {
            itemView.setBackground(this.context.getResources().getDrawable(R.drawable.dialog_list_onlyone_item_selector));
        } else if (i == 0) {
            itemView.setBackground(this.context.getResources().getDrawable(R.drawable.dialog_list_top_item_selector));
        } else if (getCount() - 1 == i) {
            itemView.setBackground(this.context.getResources().getDrawable(R.drawable.dialog_list_bottom_item_selector));
        } else {
            itemView.setBackground(this.context.getResources().getDrawable(R.drawable.dialog_list_center_item_selector));
        }
        return itemView;
    }
}
