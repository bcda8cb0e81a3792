package com.bytedance.ee.bear.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ee.bear.facade.common.widget.CustomTitleView;
import com.bytedance.ee.bear.facade.common.widget.recyclerview.SwipeMenuLayout;

/**
 * The views every document row of the lists has: the swipe row, its clickable layout and content,
 * the type icon, the title, the owner and the time line.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public SwipeMenuLayout swipeMenuLayout;
    public View itemLayout;
    public View itemContent;
    public ImageView iconView;
    public CustomTitleView titleView;
    public TextView ownerView;
    public TextView timeView;
    public View extraView;

    public BaseViewHolder(View view) {
        super(view);
        swipeMenuLayout = (SwipeMenuLayout) view.findViewById(R.id.list_item_swipe_layout);
        itemLayout = view.findViewById(R.id.item_content);
        itemContent = view.findViewById(R.id.list_item_content);
        iconView = (ImageView) view.findViewById(R.id.item_icon);
        titleView = (CustomTitleView) view.findViewById(R.id.item_name);
        ownerView = (TextView) view.findViewById(R.id.item_owner);
        timeView = (TextView) view.findViewById(R.id.update_time);
        extraView = view.findViewById(R.id.list_item_extra);
    }
}
