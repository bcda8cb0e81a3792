package com.ss.android.lark.chat.service.impl;

import static org.junit.Assert.assertEquals;

import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.MessageSdkHandlers;
import com.ss.android.lark.app.SignedIn;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.service.IInnerMessageService;
import com.ss.android.lark.chat.service.dto.message.ChatMessageResponse;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.parser.internal.ModuleParserRichText;
import com.ss.android.lark.widget.richtext.RichTextCreator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat module's message service on the SDK stand-in, where no chat window test goes: a message deleted
 * for the user leaves the chat's page (the window's newest, sent, recalled and reacted messages are
 * ChatWindowTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessagesTest {
    private static final String ME = "3204";
    private static int runs;
    /** A chat of its own for each test (the SDK stand-in's store outlives a test). */
    private static String CHAT;

    @Before
    public void setUp() throws Exception {
        SignedIn.as(ME, "Me");
        CHAT = "c_msgs_" + (++runs);
        MessageSdkHandlers.clear();
        ChatSdkHandlers.keepChatter(chatter("u_msgs_bob", "Bob"));
        ChatSdkHandlers.keepChatter(chatter(ME, "Me"));
        for (int i = 0; i < 20; i++) {
            keepText(CHAT + "_m" + i, i, i == 19 ? ME : "u_msgs_bob", "hello " + i);
        }
        LarkModuleManager.getModule(IChatModule.class).getChatService().syncAll();
    }

    static void keepText(String id, int position, String from, String text) {
        ChatSdkHandlers.keepMessage(new com.bytedance.lark.pb.Message.Builder().id(id).chat_id(CHAT).position(position)
                .from_id(from).type(com.bytedance.lark.pb.Message.Type.TEXT).create_time(1000L + position)
                .content(new com.bytedance.lark.pb.Content.Builder()
                        .rich_text(ModuleParserRichText.buildPbRichText(RichTextCreator.createFromText(text))).build())
                .build());
    }

    static com.bytedance.lark.pb.Chatter chatter(String id, String name) {
        return new com.bytedance.lark.pb.Chatter.Builder().id(id).name(name).en_us_name(name).localized_name(name).alias("")
                .avatar_key("").update_time(1L).name_pinyin(name).creator_id("").type(com.bytedance.lark.pb.Chatter.Type.USER)
                .is_registered(true).is_resigned(false).with_bot_tag("").in_contacts(true).can_join_group(true).tenant_id("1")
                .profile_enabled(true).build();
    }

    /** A message deleted for the user leaves the page, its position unseen; the messages around it stay. */
    @Test
    public void deletedMessageLeavesThePage() throws Exception {
        LarkModuleManager.getModule(IChatModule.class).getMessageService().deleteMessage(CHAT + "_m18");

        ChatMessageResponse page = null;
        for (int i = 0; i < 500; i++) {
            page = MessageService.getInstance().fetchChatMessages(CHAT, IInnerMessageService.FetchScene.FIRST_SCREEN, 0, 15, 0, "");
            if (page.invisiblePositions.contains(18)) {
                break;
            }
            Thread.sleep(20);
        }
        assertEquals(java.util.Collections.singletonList(18), page.invisiblePositions);
        assertEquals(14, page.messageInfoList.size());
        assertEquals(CHAT + "_m19", page.messageInfoList.get(page.messageInfoList.size() - 1).getMessage().getId());
    }
}
