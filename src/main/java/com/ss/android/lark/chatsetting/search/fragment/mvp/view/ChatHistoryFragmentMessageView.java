/*
 * Message variant of the chat-history screen. It raises the keyboard 200 ms after init. A tapped
 * item of type 1 records a view-in-chat event and asks the host to jump to that message's chat and
 * position. An empty query clears the list and shows the search hint instead of reloading.
 */
package com.ss.android.lark.chatsetting.search.fragment.mvp.view;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryItem;
import com.ss.android.lark.chatsetting.search.fragment.bean.ChatHistoryMessageItem;
import com.ss.android.lark.statistics.chathistory.ChatHistoryHitPoint;
import com.ss.android.util.KeyboardUtils;

public class ChatHistoryFragmentMessageView extends ChatHistoryFragmentBaseView {

    public ChatHistoryFragmentMessageView(Context context, ViewDependency dependency) {
        super(context, dependency);
    }

    @Override
    public void init() {
        super.init();
        // 延迟弹出键盘
        mSearchEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(mSearchEt);
            }
        }, 200);
    }

    @Override
    public void showItem(ChatHistoryItem item) {
        // Items of other types are ignored, so the cast below only sees message items.
        if (item.getType() != 1) {
            return;
        }
        ChatHistoryMessageItem messageItem = (ChatHistoryMessageItem) item;
        reportViewInChat();
        // The chat id goes into the base's docId parameter; the host receives it as
        // onJumpRequested(chatId, position).
        showDocPosition(messageItem.getChatId(), messageItem.getPosition());

    }

    @Override
    public void showEmpty(){
        // No request is made here, unlike the doc and file views; the list is cleared and the hint
        // shown.
        adapter.clear();
        showSearchHint();
    }
    private void reportViewInChat() {
        // Analytics flag: "y" when a query is typed, otherwise "n".
        String space = "n";
        if(!TextUtils.isEmpty(mSearchEt.getText().toString())){
            space = "y";
        }
        ChatHistoryHitPoint.Companion.sendActionEvent("message", space,
                "view_in_chat");
    }
}
