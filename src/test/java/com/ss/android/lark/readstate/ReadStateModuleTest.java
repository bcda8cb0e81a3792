package com.ss.android.lark.readstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReadStateModuleTest {

    /**
     * The read state of a message (the read status of a message row) opens the read-state screen's
     * route with the message, its chat, the chatters it @s and whether it was urgent, under the keys
     * that screen reads.
     */
    @Test
    public void showReadStateOpensTheReadStateScreenWithTheMessage() {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<String> atIds = new ArrayList<>(Arrays.asList("u_2", "u_3"));

        LarkModuleManager.getModule(IReadStateModule.class).showReadState(app, ReadStateBundle.newBuilder()
                .setChatId("chat_1").setMessageId("msg_9").setMessageType(Message.Type.TEXT)
                .setAtChatterIds(atIds).setDing(true).build());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ss.android.lark.readstate.impl.detail.MessageReadStateActivity",
                started.getComponent().getClassName());
        assertEquals("chat_1", started.getStringExtra("params_chats"));
        assertEquals("msg_9", started.getStringExtra("params_message"));
        assertEquals(Message.Type.TEXT, started.getSerializableExtra("params_message_type"));
        assertEquals(atIds, started.getStringArrayListExtra("params_all_at_chatterids"));
        assertTrue(started.getBooleanExtra("extra.is.ding", false));
    }
}
