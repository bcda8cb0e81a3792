/*
 * RecyclerView adapter that lists ChatterViewData search results for selection. Each row is
 * inflated from a shared item layout and shows the name with highlighted matches, an optional
 * external tag and a checkbox for the selected state. Clicking the row or its checkbox flips the
 * item's selected flag and reports the new state to a listener. Items that are not selectable show
 * as checked but disabled, and clicks on them are ignored. After the adapter's own binding,
 * ChatterViewDataBinder binds each row, so anything it sets on the holder replaces what was set
 * before.
 */
package com.ss.android.lark.groupchat.inside;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.base.adapter.LarkRecyclerViewBaseAdapter;
import com.ss.android.lark.create.groupchat.impl.R;
import com.ss.android.lark.groupchat.selectstructure.view.adapter.SelectItemViewHolder;
import com.ss.android.lark.utils.TextUtil;
import com.ss.android.util.UIUtils;

public class SelectSearchAdapter extends LarkRecyclerViewBaseAdapter {

    /**
     * Second binding pass, run for every row after bindChatterData.
     */
    private ChatterViewDataBinder dataBinder;
    public interface OnChatSelectChangeListener {
        void onChatterSelectChanged(ChatterViewData data, boolean isSelect);
    }

    private OnChatSelectChangeListener selectChangeListener;
    private String keyword;
    private int highlightColor;
    private Context context;
    /**
     * When false, the external tag stays hidden on every row whatever the data says.
     */
    private boolean showCrossTenantTag;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because every holder comes from createItemViewHolder.
        bindItemViewHolder((SelectItemViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public SelectSearchAdapter(Context context) {
        this.context = context;
        // Colour for highlighted name ranges, read once here.
        highlightColor = this.context.getResources().getColor(com.ss.android.lark.create.groupchat.impl.R.color.lkui_blue_6);
        dataBinder = new ChatterViewDataBinder(context);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setShowCrossTenantTag(boolean showCrossTenantTag) {
        this.showCrossTenantTag = showCrossTenantTag;
    }

    @Override
    public long getItemId(int position) {
        ChatterViewData data = (ChatterViewData) getItem(position);
        // Item ids come from parsing the chatter id string, so a non-numeric id throws
        // NumberFormatException.
        return Long.parseLong(data.getId());
    }

    public SelectItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View v = LayoutInflater.from(context).inflate(com.ss.android.lark.create.groupchat.impl.R.layout.activity_group_select_structure_item, parent, false);
        return new SelectItemViewHolder(v);
    }

    public void bindItemViewHolder(SelectItemViewHolder holder, int position) {
        ChatterViewData data = (ChatterViewData)getItem(position);
        bindChatterData(holder, data);
        dataBinder.bind(holder, data);
    }

    private void bindChatterData(SelectItemViewHolder holder, ChatterViewData data) {


        // Text and colour are set on every bind because holders are recycled between rows.
        holder.mNameTV.setText(TextUtil.highColorText(data.getName(), data.getNameHighLights(), highlightColor));
        holder.mNameTV.setTextColor(context.getResources().getColor(com.ss.android.lark.create.groupchat.impl.R.color.lkui_grey_8));

        // Both branches set visibility, so a recycled holder never keeps a tag from an earlier
        // row.
        if (showCrossTenantTag && data.isCrossTenant()) {
            holder.mTagTV.setText(R.string.Lark_Legacy_External);
            holder.mTagTV.setVisibility(View.VISIBLE);
            holder.mTagTV.setBackgroundResource(com.ss.android.lark.create.groupchat.impl.R.drawable.red_tag_bg);
            holder.mTagTV.setTextColor(UIUtils.getColor(context, com.ss.android.lark.create.groupchat.impl.R.color.tag_text_color_orange_6));
        } else {
            holder.mTagTV.setVisibility(View.GONE);
        }

        holder.mSelectedCB.setVisibility(View.VISIBLE);
        // Non-selectable rows show as checked and cannot be toggled; selectable rows mirror the
        // item's selected flag.
        if (!data.isSelectable()) {
            holder.mSelectedCB.setChecked(true);
            holder.mSelectedCB.setEnabled(false);
        } else {
            holder.mSelectedCB.setEnabled(true);
            holder.mSelectedCB.setChecked(data.isSelected());
        }

        // One listener serves both the row and the checkbox, so a tap on either toggles selection.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectChangeListener == null) {
                    return;
                }
                if (!data.isSelectable()) {
                    return;
                }
                // Checkbox and data are both set to the inverse of the old state. Example:
                // selected false gives a checked box, selected true, and a listener call with
                // true.
                holder.mSelectedCB.setChecked(!data.isSelected());
                data.setSelected(!data.isSelected());
                selectChangeListener.onChatterSelectChanged(data, data.isSelected());
            }
        };
        holder.itemView.setOnClickListener(clickListener);
        holder.mSelectedCB.setOnClickListener(clickListener);
    }

    public void setSelectChangeListener(OnChatSelectChangeListener selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }
}
