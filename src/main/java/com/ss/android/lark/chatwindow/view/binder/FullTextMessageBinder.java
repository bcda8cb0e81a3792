/*
 * Reuses all of TextMessageBinder's binding except the show-more step, which it overrides with an
 * empty body.
 */
package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder;
import com.ss.android.lark.chatwindow.view.viewholder.TextMessageContentHolder;

/**
 * 昵称：样式：文字样式：时间戳。
 */
public class FullTextMessageBinder extends TextMessageBinder {

    public FullTextMessageBinder(Context context) {
        super(context);
    }

    /**
     * Because super is not called, none of the parent's show-more logic runs, and no more button
     * is bound.
     */
    @Override
    protected void bindShowMore(TextMessageContentHolder textDraweeHolder, ChatWindowCommonHolder holder, Chatter chatter, MessageUIItem messageUIItem) {
        //合并转发不需要显示 更多 按钮
    }

}
