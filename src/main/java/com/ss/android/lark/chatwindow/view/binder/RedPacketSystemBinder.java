package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.SystemContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.utils.SystemContentUtil;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.viewholder.RedPacketSystemViewHolder;

/**
 * Binds a red packet system row (a packet grabbed, sent or failed): its system text, and a tap on
 * the row handed to the click listener with the row's message.
 */
public class RedPacketSystemBinder {

    public interface RedPacketSystemClickListener {
        void onRedPacketSystemClick(MessageInfo msgInfo);
    }

    public static void bind(Context context, RedPacketSystemViewHolder holder, MessageUIItem item, int legacy, int check,
                            final RedPacketSystemClickListener listener) {
        // A legacy value of -1 shows the unsupported-message text instead of the content, as for
        // the other system rows.
        if (legacy == -1) {
            holder.mSystemTV.setText(R.string.Lark_Legacy_UnsupportedMessage);
            holder.itemView.setOnClickListener(null);
            return;
        }
        final MessageInfo messageInfo = item.getMessageInfo();
        Message message = messageInfo.getMessage();
        CharSequence systemText = message.getMessageContent() instanceof SystemContent
                ? SystemContentUtil.getSystemContentText(context, (SystemContent) message.getMessageContent(), message.getChatId())
                : null;
        if (TextUtils.isEmpty(systemText)) {
            holder.mSystemTV.setText("");
        } else {
            if (systemText instanceof SpannableStringBuilder) {
                holder.mSystemTV.setMovementMethod(LinkMovementMethod.getInstance());
            }
            holder.mSystemTV.setText(systemText);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRedPacketSystemClick(messageInfo);
                }
            }
        });
    }
}
