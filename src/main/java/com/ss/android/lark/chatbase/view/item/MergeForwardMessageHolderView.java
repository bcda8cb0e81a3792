/*
 * Renders a merge-forward message row. createViewHolder inflates merge_forward_content_item, and
 * bindViewHolder builds a MergeForwardInfo through the MergeForwardService singleton from the
 * message content. It then fills the title view from that info's chatId field and the content view
 * from its messageId field, styles the row as a self bubble with 12dp padding, and opens the
 * detail screen when the row is tapped.
 */
package com.ss.android.lark.chatbase.view.item;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.chat.dto.mergeforward.MergeForwardInfo;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.service.impl.MergeForwardService;
import com.ss.android.lark.mergeforward.MergeForwardLauncher;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.EllipsizedEmojiconTextView;
import com.ss.android.lark.widget.recyclerview.MultiTypeItemHolderView;

public class MergeForwardMessageHolderView extends MultiTypeItemHolderView<MessageInfo, MergeForwardMessageHolderView.ViewHolder> {
    public MergeForwardMessageHolderView(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View view = inflater.inflate(R.layout.merge_forward_content_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(@NonNull ViewHolder holder, int position, final MessageInfo info) {
        // The cast assumes only MergeForwardContent messages reach this holder view; a null
        // content is allowed and handled below.
        final MergeForwardContent content = (MergeForwardContent) info.getMessage().getMessageContent();
        // With null content only the texts and click listener are cleared, so a recycled row
        // keeps its earlier background.
        if (content != null) {
            MergeForwardInfo mergeForwardInfo = MergeForwardService.getInstance().buildMergeForwardInfo(content);
            holder.titleView.setText(mergeForwardInfo.chatId);
            holder.contentView.setText(mergeForwardInfo.messageId);

            // 12dp is converted to pixels on every bind and applied to all four sides after the
            // background is set.
            int padding = UIHelper.dp2px(12);
            holder.itemView.setBackgroundResource(R.drawable.chat_bubble_self_bg_selector);
            holder.itemView.setPadding(padding, padding, padding, padding);
            // The listener is replaced on every bind and captures this bind's content, so a
            // recycled row opens the message it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MergeForwardLauncher.launchDetail(context, content);
                }
            });
        } else {
            holder.titleView.setText(null);
            holder.contentView.setText(null);
            holder.itemView.setOnClickListener(null);
        }
    }

    /**
     * Inner class whose two text views are looked up once, when the holder is created, and reused
     * on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public EllipsizedEmojiconTextView contentView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.merge_forward_title);
            contentView = itemView.findViewById(R.id.merge_forward_content);
        }
    }
}
