/*
 * Renders a pinned merge-forward message: after the base bind, the message's MergeForwardContent
 * is turned into a MergeForwardInfo by the chat module's merge-forward service, and its chatId and
 * messageId are written into two text views. The whole layout carries both the click handler,
 * which forwards to the content-click listener, and the base long-click listener for the pin.
 */
package com.ss.android.lark.pin.impl.binder.holderview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.dto.mergeforward.MergeForwardInfo;
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.pin.impl.PinMessageAdapter;
import com.ss.android.lark.pin.impl.binder.viewholder.MergeForwardViewHolder;
import com.ss.android.lark.pin.impl.entity.PinInfo;

public class MergeForwardHolderView extends BaseHolderView<MergeForwardViewHolder,PinInfo> {

    public MergeForwardHolderView(Context context, PinMessageAdapter.OnContentViewClickListener onContentViewClickListener) {
        super(context, onContentViewClickListener);
    }

    @Override
    protected void bindListeners(MergeForwardViewHolder holder, final PinInfo info) {
        // One click listener is built per bind and captures this pin; it does nothing when no
        // listener was supplied.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContentClick(v, info);
                }
            }
        };
        View.OnLongClickListener onLongClickListener = getLongClickListener(info);
        holder.mLayout.setOnClickListener(onClickListener);
        holder.mLayout.setOnLongClickListener(onLongClickListener);
    }

    @Override
    public void bind(@NonNull MergeForwardViewHolder holder, int position, PinInfo info) {
        super.bind(holder, position, info);
        bindForwardInfo(holder, info);
    }

    private void bindForwardInfo(MergeForwardViewHolder holder, PinInfo info) {
        MergeForwardContent mergeForwardContent = (MergeForwardContent) info.getMessage().getMessageContent();
        // With null content the chat id and message id views are not written, so they keep
        // whatever text they had before.
        if (mergeForwardContent != null) {
            // The service is looked up through LarkModuleManager on every bind rather than held in
            // a field.
            MergeForwardInfo forwardInfo = LarkModuleManager
                    .getModule(IChatModule.class)
                    .getMergeForwardService()
                    .buildMergeForwardInfo(mergeForwardContent);
            holder.mChatIdTV.setText(forwardInfo.chatId);
            holder.mMessageIdTV.setText(forwardInfo.messageId);
        }
    }

    @Override
    public MergeForwardViewHolder inflateViewHolder(LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        return MergeForwardViewHolder.Factory.create(layoutInflater, parent);
    }
}
