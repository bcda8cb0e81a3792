package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;

/**
 * The binders of a secret (burn after reading) chat: the message kinds such a chat sends (text,
 * rich text, image, file, voice, sticker, video) and recalled messages; cards, shared chats and
 * the other kinds a secret chat does not carry fall back to text, as unknown types do.
 */
public class SecretChatDataBinderFactory extends MessageContentDataBinderFactory {
    public SecretChatDataBinderFactory(Context context) {
        super(context);
    }

    @Override
    protected void registerBinders() {
        binders.put(2, new TextMessageBinder(context));
        binders.put(5, new PostMessageBinder(context));
        binders.put(1, new ImageMessageBinder(context));
        binders.put(4, new FileMessageBinder(context));
        binders.put(7, new AudioMessageBinder(context));
        binders.put(13, new StickerMessageBinder(context));
        binders.put(23, new MediaMessageBinder(context));
        binders.put(24, new RecallMessageBinder(context));

        binders.put(-1, new TextMessageBinder(context));
    }
}
