/*
 * Fills the binder table used for merge-forward messages. Text and post types map to the Full
 * binders, which drop the show-more button and bind post content through FullPostMessageBinder.
 * The other keys map to the regular binders, and the audio binder receives true as its second
 * argument.
 */
package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;

public class MergeForwardDataBinderFactory extends MessageContentDataBinderFactory {
    public MergeForwardDataBinderFactory(Context context) {
        super(context);
    }

    @Override
    protected void registerBinders() {
        // Keys must match the values returned by
        // LarkChatWindowMsgListAdapter.getItemTypeForMessage. A type with no entry here falls back
        // to -1.
        binders.put(2, new FullTextMessageBinder(context));
        binders.put(24, new RecallMessageBinder(context));
        binders.put(5, new FullPostMessageBinder(context));
        binders.put(1, new ImageMessageBinder(context));
        binders.put(4, new FileMessageBinder(context));
        binders.put(7, new AudioMessageBinder(context, true));
        binders.put(12, new ShareGroupChatMessageBinder(context));
        binders.put(13, new StickerMessageBinder(context));
        binders.put(23, new MediaMessageBinder(context));

        // 未知类型按文本绑定
        binders.put(-1, new FullTextMessageBinder(context));
    }
}
