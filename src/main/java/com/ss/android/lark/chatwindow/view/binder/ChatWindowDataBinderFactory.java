/*
 * Fills the binders map inherited from MessageContentDataBinderFactory with the chat window's
 * binders, keyed by the integer codes labelled in the comments below. registerBinders overrides
 * the parent's hook. Later puts to an existing key would replace it, but no key is repeated here.
 */
package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;

public class ChatWindowDataBinderFactory extends MessageContentDataBinderFactory {
    public ChatWindowDataBinderFactory(Context context) {
        super(context);
    }

    @Override
    protected void registerBinders() {
        // 文本消息
        this.binders.put(2, new TextMessageBinder(context));
        // 富文本消息
        this.binders.put(5, new PostMessageBinder(context));
        // 图片消息
        this.binders.put(1, new ImageMessageBinder(context));
        // 文件消息
        this.binders.put(4, new FileMessageBinder(context));
        // 音频消息
        this.binders.put(7, new AudioMessageBinder(context));

        // 系统通知消息
        NoticeMessageBinder noticeBinder = new NoticeMessageBinder(context);
        this.binders.put(11, noticeBinder);
        this.binders.put(19, noticeBinder);
        this.binders.put(18, noticeBinder);
        //分享群聊
        this.binders.put(12, new ShareGroupChatMessageBinder(context));
        // 表情消息
        this.binders.put(13, new StickerMessageBinder(context));
        // 媒体
        this.binders.put(23, new MediaMessageBinder(context));

        this.binders.put(15, new CalendarMessageBinder(context));
        // 合并转发
        this.binders.put(16, new MergeForwardMessageBinder(context));
        // 卡片消息
        CardMessageBinder cardMessageBinder = new CardMessageBinder(context);
        this.binders.put(17, cardMessageBinder);
        this.binders.put(20, cardMessageBinder);
        this.binders.put(22, cardMessageBinder);
        //分享日程
        this.binders.put(21, new ShareCalendarEventMessageBinder(context));
        //红包消息
        this.binders.put(25, new RedPacketMessageBinder(context));
        // 未知消息
        this.binders.put(-1, new TextMessageBinder(context));
        // 撤回消息
        this.binders.put(24, new RecallMessageBinder(context));
    }
}
