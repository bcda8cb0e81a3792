/*
 * Binds card messages by handing each row to a CardMessageContentBinderFactory, which picks a
 * binder by the card's type. Also declares the listener interfaces for vote-card and card-action
 * clicks.
 */
package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;

import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder;

import java.util.Map;

public class CardMessageBinder implements DataBinder<ChatWindowCommonHolder, MessageUIItem> {

    /**
     * Created once per binder, so its per-type binders are shared by every row this binder binds.
     */
    private CardMessageContentBinderFactory binderFactory;

    public CardMessageBinder(Context context) {
        binderFactory = new CardMessageContentBinderFactory(context);
    }

    @Override
    public void bind(ChatWindowCommonHolder holder, int position, MessageUIItem item) {
        binderFactory.bind(holder, position, item);
    }

    public interface OnVoteCardClickListener {
        void onVoteCardClick(String messageId, String value, Map<String, String> actionInfoMap);
    }

    //用于点击响应事件
    public interface OnCardActionListener {
        /**
         * actionInfoMap carries extra key-value data; CardMessageContentBinder passes an empty
         * map.
         */
        void onCardAction(String messageId, String actionUrl, Map<String, String> actionInfoMap);
    }
}
