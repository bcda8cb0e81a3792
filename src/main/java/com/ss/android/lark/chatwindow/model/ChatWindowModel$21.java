/*
 * Passes the read-state flag from the fetch action's listener straight to the model's
 * setShouldSetRead.
 */
package com.ss.android.lark.chatwindow.model;

/**
 * 设置消息已读
 */
class ChatWindowModel$21 implements FetchChatMessageAction.OnSetReadMessageListener {
    ChatWindowModel model;

    @Override
    public void notifyReadState(boolean shouldReadMessage) {
        model.setShouldSetRead(shouldReadMessage);
    }

}
