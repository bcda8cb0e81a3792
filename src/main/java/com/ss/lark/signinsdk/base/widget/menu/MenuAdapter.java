/*
 * Renders a list of menu actions as RecyclerView rows. Each row's text, color, size, background
 * and header divider are taken from the action's menu item, with defaults filled in where values
 * are unset. Row clicks are reported through an optional listener. The background drawable is
 * chosen from the row's position, so the first, last, middle and only rows each get their own
 * selector.
 */
package com.ss.lark.signinsdk.base.widget.menu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.util.UIUtils;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    /**
     * Used when an item's text size is -1; setTextSize treats this value as sp.
     */
    private static int DEFAULT_TEXT_SIZE_IN_SP = 17;
    private static int DEFAULT_TEXT_COLOR_RES = R.color.grey_8;

    private Context context;
    private List<IMenuAction> items;
    private OnItemClickListener clickListener;

    /**
     * Receives the adapter position captured when the row was bound, along with the action shown
     * there.
     */
    interface OnItemClickListener {
        void onItemClick(int position, IMenuAction item);
    }

    public MenuAdapter(Context context, List<IMenuAction> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.signin_sdk_menu_list_item, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, final int position) {
        // Runs before the null check, so rows with no menu item still get the position-based
        // background; a non-default background resource below replaces it.
        setItemBackground(holder, position);
        final IMenuAction item = getItem(position);
        // A recycled holder returned here keeps the text, dividers and click listener from its
        // previous binding.
        if (item.getMenuItem() == null) {
            return;
        }
        holder.mMenuText.setText(item.getMenuItem().getText());
        int textColor = item.getMenuItem().getTextColor();
        // -1 marks an unset value for color, size and background alike.
        if (textColor == -1) {
            textColor = UIUtils.getColor(context, DEFAULT_TEXT_COLOR_RES);
        }
        holder.mMenuText.setTextColor(textColor);
        int textSize = item.getMenuItem().getTextSize();
        if (textSize == -1) {
            textSize = DEFAULT_TEXT_SIZE_IN_SP;
        }
        holder.mMenuText.setTextSize(textSize);
        int backgroundRes = item.getMenuItem().getBackgroundRes();
        if (backgroundRes != -1) {
            holder.mMenuText.setBackgroundResource(backgroundRes);
        }
        // The bottom divider is always hidden; only the header divider depends on the item.
        holder.mDivider.setVisibility(View.GONE);
        boolean separated = item.getMenuItem().isSeparated();
        holder.mHeaderDivider.setVisibility(separated ? View.VISIBLE : View.GONE);
        // Position is fixed at bind time, so a click reports that value until the row is bound
        // again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(position, item);
                }
            }
        });
    }

    private IMenuAction getItem(int position) {
        return items.get(position);
    }

    /**
     * With three items, position 0 gets the top selector, 1 the center selector and 2 the bottom
     * one; a single item always gets the only-one selector.
     */
    private void setItemBackground(MenuViewHolder holder, int position) {
        View menuItemView = holder.mMenuText;
        if (getItemCount() == 1) {
            menuItemView.setBackground(context.getResources().getDrawable(R.drawable.menu_list_onlyone_item_selector));
        } else if (position == 0) {
            menuItemView.setBackground(context.getResources().getDrawable(R.drawable.menu_list_top_item_selector));
        } else if ((getItemCount() - 1) == position) {
            menuItemView.setBackground(context.getResources().getDrawable(R.drawable.menu_list_bottom_item_selector));
        } else {
            menuItemView.setBackground(context.getResources().getDrawable(R.drawable.menu_list_center_item_selector));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's text and divider views once per inflated view so binding can reuse them.
     */
    static class MenuViewHolder extends RecyclerView.ViewHolder {

        TextView mMenuText;
        View mHeaderDivider;
        View mDivider;

        public MenuViewHolder(View itemView) {
            super(itemView);
            mMenuText = (TextView) itemView.findViewById(R.id.text_menu);
            mHeaderDivider = itemView.findViewById(R.id.header_divider);
            mDivider = itemView.findViewById(R.id.divider);
        }
    }
}
