package com.ss.android.lark.pin.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.SendStatus;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.pin.IPinModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinModuleTest {

    /**
     * The pin module the chat window and the thread ask: a sent message of a chat may be pinned;
     * not in a secret chat, not a message still sending, recalled, or a system message.
     */
    @Test
    public void onlyStandingMessagesOutsideSecretChatsArePinnable() {
        IPinModule pins = LarkModuleManager.getModule(IPinModule.class);
        Chat chat = new Chat();
        chat.setId("chat_pin_1");
        Message text = message(Message.Type.TEXT, SendStatus.SUCCESS);

        assertTrue(pins.canPinMessage(chat, null));
        assertTrue(pins.canPinMessage(chat, text));
        assertFalse(pins.canPinMessage(chat, message(Message.Type.SYSTEM, SendStatus.SUCCESS)));
        assertFalse(pins.canPinMessage(chat, message(Message.Type.TEXT, SendStatus.SENDING)));
        text.setStatus(Message.Status.DELETED);
        assertFalse(pins.canPinMessage(chat, text));
        chat.setSecret(true);
        assertFalse(pins.canPinMessage(chat, null));
    }

    private static Message message(Message.Type type, SendStatus status) {
        Message message = new Message();
        message.setId("m_" + type + status);
        message.setType(type);
        message.setSendStatus(status);
        return message;
    }
}
