/*
 * Binds an audio message into a chat row. It hands the reply holder's audio view to
 * AudioMessageUICardController, along with callbacks that expose the message, long-press handling
 * and the neighbouring messages in the list adapter. It then picks the bubble background and
 * padding, and shows or hides the unread tip. The row's reply holder must be an
 * AudioMessageContentHolder.
 */
package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chatbase.view.AudioMessageUICardController;
import com.ss.android.lark.chatwindow.view.bean.AbsUIItem;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.viewholder.AudioMessageContentHolder;
import com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder;
import com.ss.android.lark.utils.UIHelper;

/******************************************
 * 音频类型消息绑定到viewHolder上
 ***************************************/
public class AudioMessageBinder implements DataBinder<ChatWindowCommonHolder, MessageUIItem> {
    private final Context context;
    /**
     * When true, the unread tip is hidden for every message; the one-argument constructor passes
     * false.
     */
    private final boolean hideReadStatus;

    public AudioMessageBinder(Context context) {
        this(context, false);
    }

    public AudioMessageBinder(Context context, boolean hideReadStatus) {
        this.context = context;
        this.hideReadStatus = hideReadStatus;
    }

    @Override
    public void bind(ChatWindowCommonHolder holder, int position, MessageUIItem item) {

        // The cast throws ClassCastException if the row's reply holder is of another type, so this
        // binder only works for rows built with an audio content holder.
        AudioMessageContentHolder audioHolder = (AudioMessageContentHolder) holder.getReplyHolder();
        final MessageInfo info = item.getMessageInfo();
        final Message message = item.getMessage();
        // Each callback reads the holder when it is called, not at bind time, so positions and
        // counts reflect the adapter as it is at that moment.
        AudioMessageUICardController.bindAudioCard(audioHolder.audioView, new AudioMessageUICardController.IAudioCardDepency() {
            @Override
            public Message getCurrentMessage() {
                return message;
            }

            @Override
            public boolean onViewLongClick(View view) {
                return ChatWindowMessageBinder.handleLongClick(holder.itemView, holder);
            }

            @Override
            public int getStartIndex() {
                // The controller gets this row's current adapter position here and the adapter's
                // total item count from getEndIndex.
                return holder.getAdapterPosition();
            }

            @Override
            public int getEndIndex() {
                return holder.msgListAdapter.getItemCount();
            }

            @Nullable
            @Override
            public Message getMessageAt(int position) {
                // Rows that are not MessageUIItem yield null, so the controller must handle null
                // for those positions.
                AbsUIItem uiItem = (AbsUIItem) holder.msgListAdapter.getItem(position);
                if (uiItem instanceof MessageUIItem) {
                    return ((MessageUIItem) uiItem).getMessage();
                } else {
                    return null;
                }
            }
        });


        boolean isFromMe = message.isFromMe();

        //如果话题和Reaction都不存在时候才调用背景
        if (TextUtils.isEmpty(message.getRootId()) && !ChatWindowMessageBinder.hasReactions(info)) {
            if (isFromMe) {
                audioHolder.audioView.setBackgroundResource(R.drawable.chat_bubble_self_bg_selector);
            } else {
                audioHolder.audioView.setBackgroundResource(R.drawable.chat_bubble_other_bg_selector);
            }
            audioHolder.audioView.setPadding(UIHelper.dp2px(12f), UIHelper.dp2px(8f), UIHelper.dp2px(12f), UIHelper.dp2px(8f));
        } else {
            audioHolder.audioView.setBackgroundResource(R.drawable.chat_bubble_alpha_black_bg);
            audioHolder.audioView.setPadding(UIHelper.dp2px(10f), UIHelper.dp2px(8f), UIHelper.dp2px(10f), UIHelper.dp2px(8f));
        }

        // The tip is hidden when the binder was built with hideReadStatus, for the user's own
        // messages, or when getMeReadType() is 2 or more. For example, a received message with
        // read type 1 shows the tip.
        if (this.hideReadStatus || message.isFromMe() || message.getMeReadType() >= 2)
            audioHolder.unreadTip.setVisibility(View.GONE);
        else
            audioHolder.unreadTip.setVisibility(View.VISIBLE);
    }
}
