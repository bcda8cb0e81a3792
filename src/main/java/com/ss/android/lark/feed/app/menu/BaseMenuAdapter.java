/*
 * The base RecyclerView adapter for the feed drawer menu. It holds the item list, menu type and
 * item click listener, and subclasses create and bind the view holders. setIcon and setLabel map a
 * MenuType to a drawable and a string resource, with separate assets for the checked and unchecked
 * state of each type. The shared click handler reads the adapter position from the clicked view's
 * tag, so subclasses must tag each item view with an Integer before it can be clicked.
 */
package com.ss.android.lark.feed.app.menu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.feed.app.menu.entity.MenuItem;
import com.ss.android.lark.feedimpl.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;

    /**
     * Starts empty, so getItemCount returns 0 before setItems is called.
     */
    protected List<MenuItem> items = new ArrayList<>();

    protected MenuItem.MenuType menuType;

    protected OnRecyclerViewItemClickListener itemClickListener;

    /**
     * One handler is shared by all items; the view's tag tells them apart.
     */
    protected View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // The tag must be an Integer; a null tag fails on unboxing and any other type
                // fails the cast.
                int position = (Integer) view.getTag();
                itemClickListener.onItemClick(view, position);
            }
        }
    };

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<MenuItem> items) {
        // Stores the given list itself and sends no change notification, so the caller must notify
        // the adapter.
        this.items = items;
    }

    public void setMenuType(MenuItem.MenuType menuType) {
        this.menuType = menuType;
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }

    protected void setIcon(MenuViewHolder holder, MenuItem.MenuType menuType, boolean isChecked) {
        // Types not listed in the switch leave -1 here.
        int iconId = -1;

        switch (menuType) {
            case INBOX:
                // Inbox and Done switch between two fixed assets, while the filter types use a
                // selector drawable when unchecked.
                iconId = isChecked ? R.drawable.feed_drawer_inbox_checked : R.drawable.feed_drawer_inbox_normal;
                break;
            case DONE:
                iconId = isChecked ? R.drawable.feed_drawer_done_checked : R.drawable.feed_drawer_done_normal;
                break;
            case FILTER_ALL:
                iconId = isChecked ? R.drawable.ic_svg_feed_drawer_all_checked : R.drawable.feed_drawer_icon_all_bg_selector;
                break;
            case FILTER_MESSAGE:
                iconId = isChecked ? R.drawable.ic_svg_feed_drawer_message_checked : R.drawable.feed_drawer_icon_message_bg_selector;
                break;
            case FILTER_DOC:
                iconId = isChecked ? R.drawable.ic_svg_feed_drawer_doc_checked : R.drawable.feed_drawer_icon_doc_bg_selector;
                break;
            case FILTER_SECRET:
                iconId = isChecked ? R.drawable.ic_svg_feed_drawer_secret_checked : R.drawable.feed_drawer_icon_secret_bg_selector;
                break;
            case FILTER_CROSS_TENANT:
                iconId = isChecked ? R.drawable.ic_svg_feed_drawer_cross_tenant_checked : R.drawable.feed_drawer_icon_cross_tenant_bg_selector;
                break;
            default:
                break;
        }

        holder.mIconIV.setImageResource(iconId);
    }

    protected void setLabel(MenuViewHolder holder, MenuItem.MenuType menuType) {
        int labelId;

        switch (menuType) {
            case INBOX:
                labelId = R.string.Lark_Legacy_FeedDrawerInboxLabel;
                break;
            case DONE:
                labelId = R.string.Lark_Legacy_FeedDrawerDoneLabel;
                break;
            case FILTER_ALL:
                labelId = R.string.Lark_Legacy_SidebarFilterAll;
                break;
            case FILTER_MESSAGE:
                labelId = R.string.Lark_Legacy_SidebarFilterChat;
                break;
            case FILTER_DOC:
                labelId = R.string.Lark_Legacy_FeedDrawerDocLabel;
                break;
            case FILTER_SECRET:
                labelId = R.string.Lark_Legacy_SecretChatLabel;
                break;
            case FILTER_CROSS_TENANT:
                labelId = R.string.Lark_Legacy_SidebarFilterExternal;
                break;
            default:
                // Any type not listed falls back to the unknown-drawer label.
                labelId = R.string.Lark_Legacy_UnknownDrawer;
                break;
        }

        holder.mLabelTV.setText(labelId);
    }


    public static class MenuViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.icon)
        public ImageView mIconIV;
        @BindView(R.id.label)
        public TextView mLabelTV;

        MenuViewHolder(View itemView) {
            super(itemView);
            // Runs the generated binding, which fills mIconIV and mLabelTV from the item view.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

}
