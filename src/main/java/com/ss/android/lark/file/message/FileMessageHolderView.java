/*
 * Renders a chat message that carries a file as one item in a multi-type RecyclerView list.
 * onCreateViewHolder delegates to the holder factory. onBindViewHolder casts the generic holder
 * and data, then hands them to bindMessage. bindMessage styles the bubble, binds the FileChatView
 * to the message with the secret flag set at construction, and wires the download, click and
 * long-click callbacks. hasReaction decides the icon corners and whether the bottom line shows.
 */
package com.ss.android.lark.file.message;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.chat.entity.reaction.ReactionInfo;
import com.ss.android.lark.chatcommon.FileChatView;
import com.ss.android.lark.event.FileStateChangeEvent;
import com.ss.android.lark.module.R;
import com.ss.android.lark.widget.recyclerview.MultiTypeItemHolderView;
import com.ss.android.util.UIUtils;

public class FileMessageHolderView extends MultiTypeItemHolderView {

    /**
     * Set once by the constructor and passed to every FileChatView bind, so all items this
     * instance renders share the same flag.
     */
    private boolean secret;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, Object data) {
        // These casts assume only FileMessageViewHolder holders and MessageInfo data are routed
        // here; any other type throws ClassCastException.
        FileMessageViewHolder typedHolder = (FileMessageViewHolder) holder;
        MessageInfo messageInfo = (MessageInfo) data;
        bindMessage(typedHolder, position, messageInfo);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public FileMessageHolderView(Context context, boolean isSecret) {
        super(context);
        secret = isSecret;
    }

    public FileMessageViewHolder createViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        return FileMessageViewHolder.Factory.create(inflater, parent);
    }

    public void bindMessage(@NonNull FileMessageViewHolder holder, int position, MessageInfo messageInfo) {
        // 10dp converted to pixels for the current density, for example 30px at a density of 3.0;
        // the same value is used on all four sides below.
        int paddingPixel = UIUtils.dp2px(context, 10.0F);
        // The bottom corner of the icon stays square when reactions are shown below the file card
        if(hasReaction(messageInfo)){
            holder.chatFileView.mBottomLine.setVisibility(View.VISIBLE);
            holder.chatFileView.mFileIcon.setCornerRadiusDP(10,0,0,0);
        } else{
            holder.chatFileView.mBottomLine.setVisibility(View.GONE);
            holder.chatFileView.mFileIcon.setCornerRadiusDP(10,0,0,10);
        }

        holder.itemView.setPadding(paddingPixel, paddingPixel, paddingPixel, paddingPixel);
        holder.itemView.setBackgroundResource(R.drawable.chat_bubble_bg);
        // The view is re-tagged with the message's cId on every bind, so a recycled view always
        // carries the id of the message it currently shows.
        holder.chatFileView.setTag(messageInfo.getMessage().getcId());
        holder.chatFileView.bindMessage(messageInfo.getMessage(), secret);
        // Listeners are replaced on every bind because holders are recycled. A download request is
        // broadcast as a FileStateChangeEvent keyed by the content's key, and shouldIntercept
        // always answers false.
        holder.chatFileView.setINotify(new FileChatView.INotify() {
            @Override
            public void onDownloadRequest(FileContent content) {
                EventBus.getDefault().trigger(new FileStateChangeEvent(content.getKey()));
            }

            @Override
            public boolean shouldIntercept(FileContent content) {
                return false;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.chatFileView.openFile();
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // position and messageInfo are captured when the holder is bound, so a long click
                // reports the values from the latest bind of this holder.
                return FileMessageHolderView.this.onItemLongClick(v, position, messageInfo);
            }
        });
    }

    /**
     * Returns true as soon as any reaction has a count above zero. A null list, an empty list, or
     * a list whose counts are all zero gives false. For counts [0, 2], the loop returns true at
     * the second entry.
     */
    private boolean hasReaction(MessageInfo messageInfo) {
        if (messageInfo.getReactionInfos() != null) {
            for (ReactionInfo reactionInfo : messageInfo.getReactionInfos()) {
                if (reactionInfo.getReaction().getCount() > 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
