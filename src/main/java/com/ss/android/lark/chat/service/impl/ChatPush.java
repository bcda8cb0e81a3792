package com.ss.android.lark.chat.service.impl;

/**
 * The chat service's push handling: on the first sync it starts listening to the SDK's pushes of
 * the chat part (chatter and channel nickname updates, handled by {@link ChatterPush}; new and changed
 * messages, by {@link MessagePush}; notices, handed to the push service by {@link NoticePush}).
 */
public class ChatPush {
    private boolean registered;

    public synchronized void init() {
        if (registered) {
            return;
        }
        new ChatterPush().registerPushListeners();
        new MessagePush().registerPushListeners();
        new NoticePush().register();
        registered = true;
    }
}
