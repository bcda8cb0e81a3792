package com.ss.android.lark.chatsetting;

import android.app.Activity;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;

/**
 * Opens the one-to-one chat's settings (route /chat/p2p/setting) for the other chatter and the chat,
 * for a result under requestCode (the chat window learns from it that the chat was left).
 */
public class P2pSettingLauncher {

    public static final String KEY_CHATTER = "chatter";
    public static final String KEY_CHAT = "chat";

    public static void launch(Activity activity, Chatter chatter, Chat chat, int requestCode) {
        EasyRouter.build("/chat/p2p/setting")
                .withSerializable(KEY_CHATTER, chatter)
                .withSerializable(KEY_CHAT, chat)
                .openForResult(activity, requestCode);
    }
}
