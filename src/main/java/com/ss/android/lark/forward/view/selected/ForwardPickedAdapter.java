/*
 * Horizontal adapter for the strip of chosen chats in the forward flow. Each row loads a small
 * avatar into its holder, sets its margins by position and removes its chat when tapped. Removal
 * goes out through the single OnItemRemoveListener and is not applied here. Item ids come from
 * each bean's target id, so the ids stay stable across updates.
 */
package com.ss.android.lark.forward.view.selected;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.base.adapter.LarkRecyclerViewBaseAdapter;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.util.UIUtils;

/**
 * 转发功能展示选中聊天的RecyclerView的adapter
 */
public class ForwardPickedAdapter extends LarkRecyclerViewBaseAdapter<ForwardPickedAdapter.PickedChatViewHolder, CommonPickBean> {

    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first holder is made
     * and is only read while binding.
     */
    private Context context;
    private OnItemRemoveListener itemRemoveListener;

    public ForwardPickedAdapter() {
        // Stable ids let RecyclerView keep a row tied to its chat when the list is reset with a
        // diff; this needs getItemId to give one id per target.
        setHasStableIds(true);
    }

    @Override
    public PickedChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_forward_chat_select_preview_item, parent, false);
        return new PickedChatViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PickedChatViewHolder holder, int position) {
        final CommonPickBean bean = getItem(position);
        // The avatar is requested at 32 by 32 to match the small preview item layout.
        LarkModuleManager.getModule(IImageModule.class).loadImage(context, bean.getAvatarKey(), holder.mAvatar, 32, 32);
        setItemMargins(holder, bean, position);

        // The listener captures the bound bean, so a tap reports the chat the row was last bound
        // to, not whatever now sits at that position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemRemoveListener == null) {
                    return;
                }

                itemRemoveListener.onItemRemove(bean);
            }
        });
    }

    private void setItemMargins(PickedChatViewHolder holder, CommonPickBean bean, int position) {
        int leftMargin;
        int rightMargin;
        // The first item sits flush left and the others get 2.75dp on both sides, so neighbours
        // end up 5.5dp apart.
        if (position == 0) {
            leftMargin = 0;
            rightMargin = UIUtils.dp2px(context, 2.75f);
        } else {
            leftMargin = UIUtils.dp2px(context, 2.75f);
            rightMargin = UIUtils.dp2px(context, 2.75f);
        }

        // The item's existing params are changed in place; the cast requires that the inflated
        // item sits in a RecyclerView.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        layoutParams.rightMargin = rightMargin;
    }

    public void setOnItemRemoveListener(OnItemRemoveListener listener) {
        itemRemoveListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Target ids must be numeric strings; for any other value, parseLong throws
        // NumberFormatException while the list binds.
        return Long.parseLong(getItem(position).getTargetId());
    }

    public interface OnItemRemoveListener {
        void onItemRemove(CommonPickBean item);
    }

    /**
     * Holder shared with the send dialog adapter; any layout it inflates must contain
     * preview_avatar as a SelectableRoundedImageView.
     */
    public static class PickedChatViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.preview_avatar)
        public SelectableRoundedImageView mAvatar;

        public PickedChatViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
