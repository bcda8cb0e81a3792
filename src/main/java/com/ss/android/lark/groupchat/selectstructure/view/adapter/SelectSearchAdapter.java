/*
 * Feeds BaseSelectBean items into selection rows for a RecyclerView. Each bind renders the
 * highlighted name, the external tag and the checkbox state, then passes the row to
 * SelectSearchDataBinderFactory. A click on the row or its checkbox flips the bean's selected flag
 * and reports it to the listener. With the checkbox hidden, the adapter acts as single-select and
 * clears other selectable items. Selection state lives on the beans, so rebinding shows the
 * current state.
 */
package com.ss.android.lark.groupchat.selectstructure.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.base.adapter.LarkRecyclerViewBaseAdapter;
import com.ss.android.lark.groupchat.bean.BaseSelectBean;
import com.ss.android.lark.module.R;
import com.ss.android.lark.utils.TextUtil;
import com.ss.android.util.UIUtils;

public class SelectSearchAdapter extends LarkRecyclerViewBaseAdapter<RecyclerView.ViewHolder, BaseSelectBean> {

    private Context context;

    /**
     * True gives multi-select. False hides the checkboxes and makes a click clear the other
     * selections.
     */
    private boolean checkboxVisible = true;

    private int highlightColor;

    private String searchKeyword;

    private boolean ignoreCrossTenantTag;

    private SelectSearchDataBinderFactory binderFactory;

    private OnChatSelectChangeListener selectChangeListener;

    public SelectSearchAdapter(Context context) {
        this.context = context;
        highlightColor = this.context.getResources().getColor(R.color.lkui_blue_6);
        binderFactory = new SelectSearchDataBinderFactory(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts every holder to SelectItemViewHolder. createItemViewHolder builds only that type,
        // whatever the view type.
        bindItemViewHolder((SelectItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createItemViewHolder(parent, type);
    }

    public void setCheckboxVisible(boolean checkboxVisible) {
        this.checkboxVisible = checkboxVisible;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setIgnoreCrossTenantTag(boolean isIgnore){
        ignoreCrossTenantTag = isIgnore;
    }

    @Override
    public long getItemId(int position) {
        // Ids must be numeric strings. For example, "123" gives 123, and a non-numeric id makes
        // Long.parseLong throw NumberFormatException.
        return Long.parseLong(((BaseSelectBean) this.getItem(position)).getId());
    }

    public SelectItemViewHolder createItemViewHolder(ViewGroup parent, int type) {
        // attachToRoot is false because the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_group_select_structure_item, parent, false);

        return new SelectItemViewHolder(view);
    }

    public void bindItemViewHolder(SelectItemViewHolder holder, int position) {
        BaseSelectBean bean = (BaseSelectBean) getItem(position);

        renderItem(holder, bean);

        // Common parts are rendered first, then the factory applies the type-specific binding.
        binderFactory.bindView(holder, bean);
    }

    private void renderItem(SelectItemViewHolder holder, BaseSelectBean bean) {
        holder.mNameTV.setText(TextUtil.highColorText(bean.getName(), bean.getNameHighLights(), highlightColor));
        holder.mNameTV.setTextColor(context.getResources().getColor(R.color.lkui_grey_8));

        // The external tag shows only for cross-tenant beans, and only when ignoreCrossTenantTag
        // is false.
        if (!ignoreCrossTenantTag && bean.isCrossTenant()) {
            holder.mTagTV.setText(R.string.Lark_Legacy_External);
            holder.mTagTV.setVisibility(View.VISIBLE);
            holder.mTagTV.setBackgroundResource(R.drawable.red_tag_bg);
            holder.mTagTV.setTextColor(UIUtils.getColor(context, R.color.tag_text_color_orange_6));
        } else {
            holder.mTagTV.setVisibility(View.GONE);
        }

        holder.mSelectedCB.setVisibility(checkboxVisible ? View.VISIBLE : View.GONE);

        // The click listener below also returns early for these beans, so they can never be
        // toggled.
        if (!bean.isSelectable()){
            //不可选中的直接为已选中状态
            holder.mSelectedCB.setChecked(true);
            holder.mSelectedCB.setEnabled(false);
        }else{
            holder.mSelectedCB.setEnabled(true);
            holder.mSelectedCB.setChecked(bean.isSelected());
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, clicks do nothing at all, not even toggling the box.
                if (selectChangeListener == null) {
                    return;
                }

                if (!bean.isSelectable()){
                    return;
                }

                // The box is set from the old flag negated, which overrides the checkbox's own
                // toggle when the box itself was tapped. Example: flag false, so the box is
                // checked, the flag becomes true, and the listener receives true.
                holder.mSelectedCB.setChecked(!bean.isSelected());
                bean.setSelected(!bean.isSelected());

                selectChangeListener.onSelectChanged(bean, bean.isSelected());

                // Single-select mode.
                if (!checkboxVisible) {
                    clearOtherSelections(bean);
                }
            }
        };

        holder.itemView.setOnClickListener(listener);
        holder.mSelectedCB.setOnClickListener(listener);
    }

    private void clearOtherSelections(BaseSelectBean item) {
        // Deselecting an item leaves the others unchanged.
        if (!item.isSelected()) {
            return;
        }

        for (BaseSelectBean bean : getItems()) {
            // Matches by id and skips non-selectable beans, which stay shown as checked.
            // notifyDataSetChanged then rebinds every row from the updated flags.
            if (!bean.getId().equals(item.getId()) && bean.isSelectable()) {
                bean.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnChatSelectChangeListener(OnChatSelectChangeListener selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }

    public interface OnChatSelectChangeListener {
        void onSelectChanged(BaseSelectBean selectChat, boolean isSelected);
    }

}
