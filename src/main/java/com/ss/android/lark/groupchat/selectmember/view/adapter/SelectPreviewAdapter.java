/*
 * Shows the selected members as a row of avatars. Each item's avatar key is loaded through the
 * image module, tapping an avatar hands its SelectBean to the registered listener, and recycled
 * holders have their image cleared. The Context used for loading is captured when a holder is
 * created.
 */
package com.ss.android.lark.groupchat.selectmember.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.base.adapter.LarkRecyclerViewBaseAdapter;
import com.ss.android.lark.groupchat.selectmember.bean.SelectBean;
import com.ss.android.lark.groupchat.selectmember.bean.SelectChatterInfo;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;

public class SelectPreviewAdapter extends LarkRecyclerViewBaseAdapter<RecyclerView.ViewHolder, SelectBean> {

    private Context context;
    private OnItemClickListener itemClickListener;

    public static class GroupChatSelectPreviewViewHolder extends RecyclerView.ViewHolder {

        /**
         * mAvatar is package-private so the binding class in the same package can assign it.
         */
        @BindView(R.id.preview_avatar)
        SelectableRoundedImageView mAvatar;

        GroupChatSelectPreviewViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View previewItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_group_chat_select_preview_item, parent, false);
        return new GroupChatSelectPreviewViewHolder(previewItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SelectBean bean = getItem(position);
        // Each bean shown here needs chatter info, whose avatar key is loaded at a requested 40 by
        // 40 size.
        SelectChatterInfo info = bean.getChatterInfo();

        LarkModuleManager.getModule(IImageModule.class).loadImage(context, info.getAvatarKey(),
                ((GroupChatSelectPreviewViewHolder)holder).mAvatar, 40, 40);

        // A new listener on each bind captures this row's bean. With no listener registered, taps
        // do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Clears the avatar before the holder is reused for another member.
        ImageLoader.clearImage(((GroupChatSelectPreviewViewHolder) holder).mAvatar);
        super.onViewRecycled(holder);
    }

    /**
     * Can be set at any time, because the listener is read when a tap happens, not at bind.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(SelectBean selectBean);
    }
}
