package com.ss.android.lark.chat.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.MessageSdkHandlers;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.dto.message.TextMessageParams;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.TextContent;
import com.ss.android.lark.chat.service.IInnerMessageService;
import com.ss.android.lark.chat.service.dto.message.ChatMessageResponse;
import com.ss.android.lark.chatwindow.model.ListData;
import com.ss.android.lark.chatwindow.model.fetcher.ChatMessageFetcher;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.parser.internal.ModuleParserRichText;
import com.ss.android.lark.push.service.IPushListener;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.widget.richtext.RichTextCreator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** The chat window's message jobs through the chat module's message service and the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatMessagesTest {
    private static int runs;
    /** A chat of its own for each test (the SDK stand-in's store outlives a test). */
    private static String CHAT;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        CommonConstants.setAppContext(app);
        SpInit.init(app);
        LoginInfo info = new LoginInfo();
        info.setUserId("u_msgs_me");
        info.setSession("session");
        info.setTenantId("1");
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().saveLoginInfo(info);
        CHAT = "c_msgs_" + (++runs);
        MessageSdkHandlers.clear();
        MessageSdkHandlers.signIn("u_msgs_me");
        ChatSdkHandlers.keepChatter(chatter("u_msgs_bob", "Bob"));
        ChatSdkHandlers.keepChatter(chatter("u_msgs_me", "Me"));
        for (int i = 0; i < 20; i++) {
            keepText(CHAT + "_m" + i, i, i == 19 ? "u_msgs_me" : "u_msgs_bob", "hello " + i);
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

    private static Chat chat() {
        Chat chat = new Chat();
        chat.setId(CHAT);
        return chat;
    }

    private static List<Integer> positions(ListData page) {
        List<Integer> positions = new ArrayList<>();
        for (MessageInfo info : page.messageInfos) {
            positions.add(info.getMessage().getPosition());
        }
        return positions;
    }

    /** The window opens on the newest page; scrolling up loads the page before its oldest message. */
    @Test
    public void chatOpensOnItsNewestMessagesAndOlderOnesLoad() {
        ChatMessageFetcher fetcher = new ChatMessageFetcher();
        ListData first = fetcher.getFirstScreenMessages(chat(), "");
        assertEquals(15, first.messageInfos.size());
        assertEquals(5, (int) positions(first).get(0));
        assertEquals(19, (int) positions(first).get(14));
        assertEquals("hello 19", ((TextContent) first.messageInfos.get(14).getMessage().getMessageContent()).getRichText().getInnerText().trim());
        assertTrue(first.messageInfos.get(14).getMessage().isFromMe());

        // FetchPrePageMessageAction asks for the page below the smallest loaded position
        ListData older = fetcher.getPreviousPage(CHAT, 5 - 1);
        assertEquals(java.util.Arrays.asList(0, 1, 2, 3, 4), positions(older));
        assertTrue(fetcher.getPreviousPage(CHAT, 0 - 1).messageInfos.isEmpty());
    }

    /** Text sent as the window sends it is kept by the server, pushed to the screens and read back. */
    @Test
    public void sentTextIsKeptPushedAndReadBack() throws Exception {
        final List<MessageInfo> pushed = new CopyOnWriteArrayList<>();
        IPushListener listener = new IPushListener() {
            @Override
            public void onPush(JSONObject message) {
                pushed.add((MessageInfo) message.get("params_message_info"));
            }
        };
        LarkModuleManager.getModule(IPushModule.class).getPushService().addListener("pushMessage", listener);
        final CompletableFuture<MessageInfo> sent = new CompletableFuture<>();
        MessageService.getInstance().sendMessage(TextMessageParams.builder().withChatId(CHAT)
                .setContent(RichTextCreator.createFromText("typed text")).build(), new MonitorMessageSendCallback() {
            @Override
            public void onSendSuccess(MessageInfo messageInfo) {
                sent.complete(messageInfo);
            }

            @Override
            public void onSendFailed(ErrorResult errorResult, Message message) {
                sent.completeExceptionally(new AssertionError(errorResult.getErrorMsg()));
            }
        });
        Message message = sent.get(5, TimeUnit.SECONDS).getMessage();
        // the push goes out on the push dispatch's own thread: it may come just after the answer
        for (int i = 0; i < 250 && pushed.isEmpty(); i++) {
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        LarkModuleManager.getModule(IPushModule.class).getPushService().removeListener("pushMessage", listener);
        assertEquals(20, message.getPosition());
        assertTrue(message.isFromMe());
        assertFalse(pushed.isEmpty());
        assertEquals(message.getId(), pushed.get(pushed.size() - 1).getMessage().getId());

        ListData page = new ChatMessageFetcher().getFirstScreenMessages(chat(), "");
        Message newest = page.messageInfos.get(page.messageInfos.size() - 1).getMessage();
        assertEquals(message.getId(), newest.getId());
        assertEquals("typed text", ((TextContent) newest.getMessageContent()).getRichText().getInnerText().trim());
    }

    /** A recalled message reads back recalled; a deleted one leaves the page, its position unseen. */
    @Test
    public void recalledMessageReadsBackRecalledAndDeletedOneLeavesThePage() throws Exception {
        IMessageService messages = LarkModuleManager.getModule(IChatModule.class).getMessageService();
        final CompletableFuture<String> recalled = new CompletableFuture<>();
        messages.recallMessage(CHAT + "_m19", new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                recalled.complete(data);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                recalled.completeExceptionally(new AssertionError(errorResult.getErrorMsg()));
            }
        });
        assertEquals(CHAT + "_m19", recalled.get(5, TimeUnit.SECONDS));
        messages.deleteMessage(CHAT + "_m18");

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
        Message last = page.messageInfoList.get(page.messageInfoList.size() - 1).getMessage();
        assertEquals(CHAT + "_m19", last.getId());
        assertTrue(last.isRecalled());
        // one's own recall names no recaller (the row then reads "This message was recalled")
        assertTrue(android.text.TextUtils.isEmpty(last.getRecallerId()));
    }

    /** A reaction added to a message reads back with who reacted, and is gone once taken back. */
    @Test
    public void reactionIsAddedAndTakenBack() {
        String id = CHAT + "_m3";
        ReactionService.getInstance().addReaction(id, "THUMBSUP").blockingFirst();
        MessageInfo info = LarkModuleManager.getModule(IChatModule.class).getMessageService().getMessageInfo(id);
        assertEquals(1, info.getReactionInfos().size());
        assertEquals("THUMBSUP", info.getReactionInfos().get(0).getReaction().getType());
        assertTrue(info.getReactionInfos().get(0).getReactionChatters().containsKey("u_msgs_me"));

        ReactionService.getInstance().removeReaction(id, "THUMBSUP").blockingFirst();
        info = LarkModuleManager.getModule(IChatModule.class).getMessageService().getMessageInfo(id);
        assertTrue(info.getReactionInfos().isEmpty());
    }
}
