package com.ss.android.lark.chatsetting.p2p;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ss.android.lark.app.SignedIn;
import com.bytedance.lark.pb.Chat;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.ss.android.lark.chatsetting.group.info.edit.GroupInfoEditTest;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.parser.internal.ModelParserChat;
import com.ss.android.lark.parser.internal.ModelParserChatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class P2pSettingTest {

    /**
     * The one-to-one chat's settings open from the chat window's way in (IOldAppModule.openP2pSetting,
     * route /chat/p2p/setting) and show the other user with the chat's options and "create group".
     */
    @Test
    public void theSettingsShowTheOtherUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        View root = openSettings("u_p2p_dora", "Dora Diaz", "7901");

        assertEquals(View.VISIBLE, root.findViewById(R.id.create_group_wrapper).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.p2p_chat_setting_option_wrapper).getVisibility());
        assertEquals("", ((TextView) root.findViewById(R.id.user_email_tv)).getText().toString());

        // the notify switch starts as the chat is and turns the chat's notifications off at the server
        android.widget.CompoundButton notify = root.findViewById(R.id.sw_notify);
        assertEquals(true, notify.isChecked());
        notify.performClick();
        for (int i = 0; i < 200 && com.bytedance.lark.sdk.GroupSdkHandlers.keptChat("7901").is_remind; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(false, com.bytedance.lark.sdk.GroupSdkHandlers.keptChat("7901").is_remind);
    }

    /**
     * Turning on auto-translate in the one-to-one chat's settings keeps the switch on once the
     * updated chat is back.
     */
    @Test
    public void autoTranslateStaysOnOnceTurnedOn() throws Exception {
        View root = openSettings("u_p2p_eve", "Eve Evans", "7902");
        android.widget.CompoundButton autoTranslate = root.findViewById(R.id.sw_auto_translate);
        assertEquals(false, autoTranslate.isChecked());

        autoTranslate.performClick();
        com.bytedance.lark.sdk.LocalSdkServer.Sent sent = null;
        for (int i = 0; i < 200 && sent == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            com.bytedance.lark.sdk.LocalSdkServer.Sent last = com.bytedance.lark.sdk.LocalSdkServer.getInstance()
                    .lastSent(com.bytedance.lark.pb.Command.UPDATE_CHAT);
            if (last != null && "7902".equals(last.decode(com.bytedance.lark.pb.UpdateChatRequest.class).chat_id)) {
                sent = last;
            }
            Thread.sleep(20);
        }
        org.junit.Assert.assertNotNull(sent);
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(true, autoTranslate.isChecked());
    }

    /**
     * Signs in, keeps the other user and the one-to-one chat (reminding on) at the server, and opens the
     * chat's settings as the chat window does; waits until they show the other user's name.
     */
    private static View openSettings(String chatterId, String name, String chatId) throws Exception {
        SignedIn.as("u_p2p_me", "Me");
        com.bytedance.lark.pb.Chatter other = ContactsHomeTest.chatter(chatterId, name);
        ChatSdkHandlers.keepChatter(other);
        Chat chat = GroupInfoEditTest.chat(chatId, name, "").newBuilder().type(Chat.Type.P2P)
                .chatter_id(chatterId).is_remind(true).build();
        com.bytedance.lark.sdk.GroupSdkHandlers.keepChat(chat);

        FragmentActivity chatWindow = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LarkModuleManager.getModule(IOldAppModule.class).openP2pSetting(chatWindow,
                ModelParserChatter.parseChatter(other), ModelParserChat.parseChat(chat), 8);
        LarkP2pSettingActivity page = Robolectric.buildActivity(LarkP2pSettingActivity.class,
                shadowOf(chatWindow).getNextStartedActivityForResult().intent).setup().get();
        View root = page.getWindow().getDecorView();
        assertEquals(root.findViewById(R.id.user_name_tv), ContactsHomeTest.waitForText(root, name));
        return root;
    }
}
