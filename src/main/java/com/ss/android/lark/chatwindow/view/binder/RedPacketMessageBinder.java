/*
 * Binds red-packet messages in the chat list. bind picks the packet image from its clicked and
 * expired state, shows the subject, and decides whether to show the receive label. The bubble tap
 * is forwarded to the adapter's redPacketClickListener with the message info, and a long press
 * goes to the shared long-press handling.
 */
package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;
import android.view.View;

import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.RedPacketContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder;
import com.ss.android.lark.chatwindow.view.viewholder.RedPacketContentHolder;
import com.ss.android.lark.widget.listener.OnSingleClickListener;

public class RedPacketMessageBinder implements DataBinder<ChatWindowCommonHolder, MessageUIItem> {

    /**
     * Set by the constructor; bind does not read it.
     */
    private Context context;

    public RedPacketMessageBinder(Context context) {
        this.context = context;
    }

    @Override
    public void bind(final ChatWindowCommonHolder holder, int position, final MessageUIItem item) {

        RedPacketContentHolder redPacketHolder = (RedPacketContentHolder) holder.getReplyHolder();
        // Read through getMessageInfo().getMessage(), while the label check below uses
        // item.getMessage().
        RedPacketContent content = (RedPacketContent) item.getMessageInfo().getMessage().getMessageContent();
        // Null content clears the previous item's image, text and click listener before returning.
        if (content == null) {
            redPacketHolder.mRedPacketIV.setImageDrawable(null);
            redPacketHolder.mSubjectTV.setText(null);
            holder.bubble.setOnClickListener(null);
            return;
        }
        // A packet that is clicked or expired shows the received background; only an untouched,
        // unexpired packet shows the selector image.
        if (content.isClicked() || content.isExpired()) {
            redPacketHolder.mRedPacketIV.setImageResource(R.drawable.red_packet_content_received_bg);
        } else {
            redPacketHolder.mRedPacketIV.setImageResource(R.drawable.red_packet_content_selector);
        }
        redPacketHolder.mSubjectTV.setText(content.getSubject());
        // The receive label is hidden for a P2P packet the user sent, or for any clicked packet.
        // Example: a group packet from me that nobody has clicked keeps the label visible.
        if ((content.getType() == RedPacketContent.Type.P2P && item.getMessage().isFromMe()) || content.isClicked()) {
            redPacketHolder.mReceiveTV.setVisibility(View.GONE);
        } else {
            redPacketHolder.mReceiveTV.setVisibility(View.VISIBLE);
        }

        // OnSingleClickListener is used for the tap, which guards against rapid repeat taps; the
        // adapter listener is read at tap time and may be null.
        holder.bubble.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (holder.msgListAdapter.redPacketClickListener != null) {
                    holder.msgListAdapter.redPacketClickListener.onRedPacketClick(v, item.getMessageInfo());
                }
            }
        });

        holder.bubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return ChatWindowMessageBinder.handleLongClick(v, holder);
            }
        });
    }

    /**
     * Implemented by the adapter's redPacketClickListener; it receives the tapped view and the
     * message info.
     */
    public interface OnRedPacketClickListener {

        void onRedPacketClick(View view, MessageInfo item);

    }

}
