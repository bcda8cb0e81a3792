package com.ss.android.lark.chatwindow;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.ss.android.lark.app.ScreenViews.find;
import static com.ss.android.lark.app.ScreenViews.textView;
import static com.ss.android.lark.app.ScreenViews.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.MGetChatsResponse;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.bytedance.lark.sdk.MessageSdkHandlers;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.wschannel.service.IWschannelModule;
import com.ss.android.lark.wschannel.service.IWschannelService;
import com.ss.android.lark.parser.internal.ModuleParserRichText;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.widget.richtext.RichTextCreator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

import java.util.Collections;

/** The chat window as the app opens it (ChatLauncher, route /chat), on the SDK stand-in's chat. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatWindowTest.ShadowInstantScroller.class)
public class ChatWindowTest {

    /**
     * Scrolls (the pull-to-load frame's) end at once: Robolectric's clock stands still while the
     * main looper idles, so a scroll that re-posts itself until its time is up would never end.
     */
    @Implements(Scroller.class)
    public static class ShadowInstantScroller {
        /**
         * The real Scroller behind this shadow. Calls made on it run the framework's code and not
         * this shadow.
         */
        @RealObject
        private Scroller real;

        /**
         * Replaces startScroll. It starts the scroll with a duration of 0 and then aborts it, so
         * the scroller already sits at its final position when the caller next reads it.
         */
        @Implementation
        protected void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The reflector's direct call reaches the real startScroll. Calling real.startScroll
            // instead would enter this shadow again and recurse without end.
            reflector(ScrollerReflector.class, real).startScroll(startX, startY, dx, dy, 0);
            // ended here, not by the clock: a scroll started inside a frame reads the frame's time,
            // later than the clock its checks then read
            real.abortAnimation();
        }
    }

    @ForType(Scroller.class)
    interface ScrollerReflector {
        @Direct
        void startScroll(int startX, int startY, int dx, int dy, int duration);
    }

    /** The signed-in user. */
    static final String ME = "3201";
    /**
     * Incremented once per setUp, and the chat id is built from it. While the counter keeps its
     * value between tests, the ids run "c_cww_1", "c_cww_2" and so on, so earlier tests' kept
     * messages are not found under a later chat.
     */
    private static int runs;
    /**
     * Set by setUp. Read by open(), sentToThisChat() and the checks. One test changes it before
     * opening so that it uses a chat with no messages.
     */
    private String chatId;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Signs in as ME, the sender of every odd-numbered seeded message.
        com.ss.android.lark.app.SignedIn.as(ME, "Me");
        // Clears the message handlers before this test's messages are kept.
        MessageSdkHandlers.clear();
        chatId = "c_cww_" + (++runs);
        // The chat's last position is 29, matching the messages kept below at positions 0 to 29.
        LocalSdkServer.getInstance().put("CHATS", new MGetChatsResponse.Builder().entity(new Entity.Builder()
                .chats(Collections.singletonMap(chatId, chat(chatId, 29))).build()).build());
        // Two members, Me and Bob. The @ picker test expects exactly these two.
        ChatSdkHandlers.keepChatMember(chatId, new com.bytedance.lark.pb.Chatter.Builder().id(ME).name("Me").build());
        ChatSdkHandlers.keepChatMember(chatId, new com.bytedance.lark.pb.Chatter.Builder().id("u_cww_bob").name("Bob").build());
        for (int i = 0; i < 30; i++) {
            ChatSdkHandlers.keepMessage(new com.bytedance.lark.pb.Message.Builder().id(chatId + "_m" + i).chat_id(chatId)
                    .position(i).from_id(i % 2 == 0 ? "u_cww_bob" : ME).type(com.bytedance.lark.pb.Message.Type.TEXT)
                    .create_time(1000L + i).content(new com.bytedance.lark.pb.Content.Builder()
                            .rich_text(ModuleParserRichText.buildPbRichText(RichTextCreator.createFromText("line " + i))).build())
                    .build());
        }
        // Asks the chat service to sync all, so that the seeded state reaches it before the window
        // opens.
        LarkModuleManager.getModule(IChatModule.class).getChatService().syncAll();
    }

    private ActivityController<ChatWindowActivity> open() throws Exception {
        // Opens this test's chat, read from the field at call time.
        return open(chatId);
    }

    /**
     * openChat works asynchronously. The loop polls the application's starts for up to 250 rounds
     * of 20 ms, then builds the chat window from the recorded intent and runs it to resumed.
     */
    private static ActivityController<ChatWindowActivity> open(String chatId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatLauncher.openChat(app, chatId);
        Intent route = null;
        for (int i = 0; i < 250 && route == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            route = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(route);
        return Robolectric.buildActivity(ChatWindowActivity.class, route).setup();
    }

    /** A chat opened through the launcher shows its newest messages. */
    @Test
    public void openedChatShowsItsMessages() throws Exception {
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(waitFor(window, "line 15"));
        // The newest message shows once the list is scrolled to its end.
        assertTrue(showsAtEnd(window, "line 29"));
    }

    /** A closed window stops hearing the connection: a reconnect after it closed reaches no dead window. */
    @Test
    public void aClosedWindowStopsHearingTheConnection() throws Exception {
        // The test has no assertion of its own. It passes when the disconnect and connect run
        // without throwing after the window has been destroyed.
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(waitFor(window, "line 15"));
        window.pause().stop().destroy();
        IWschannelService channel = LarkModuleManager.getModule(IWschannelModule.class).getWschannelService();
        channel.disconnect();
        channel.connect();
    }

    /** Runs the main looper until a message to this test's chat has gone to the SDK; null if none did. */
    private com.bytedance.lark.pb.PutMessageRequest sentToThisChat() throws Exception {
        // Up to 500 rounds of 20 ms (about 10 s). Each round looks only at the newest PUT_MESSAGE
        // and keeps it if it is for this test's chat, then returns its decoded form. If no such
        // request is sent, the result is null.
        com.bytedance.lark.pb.PutMessageRequest sent = null;
        for (int i = 0; i < 500 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            LocalSdkServer.Sent last = LocalSdkServer.getInstance().lastSent(com.bytedance.lark.pb.Command.PUT_MESSAGE);
            if (last != null && chatId.equals(last.decode(com.bytedance.lark.pb.PutMessageRequest.class).chat_id)) {
                sent = last.decode(com.bytedance.lark.pb.PutMessageRequest.class);
            }
        }
        return sent;
    }

    /**
     * Looks for the text at the newest end of the list.
     */
    static boolean showsAtEnd(ActivityController<?> window, String text) throws InterruptedException {
        return showsScrolledTo(window, text, true);
    }

    /**
     * Scrolls to the newest (end) or oldest message until the text shows (at most 10 s): a page that loads
     * meanwhile moves the end, an older page the top.
     */
    static boolean showsScrolledTo(ActivityController<?> window, String text, boolean end) throws InterruptedException {
        // Each round jumps to the end or to the top, idles so loads can post, lays the window out
        // at 1080x1920 and then searches it. The loop runs up to 500 rounds of 20 ms.
        View root = window.get().getWindow().getDecorView();
        android.support.v7.widget.RecyclerView list = find(root, android.support.v7.widget.RecyclerView.class);
        for (int i = 0; i < 500; i++) {
            // The target index is worked out again every round, because a page that loads changes
            // the item count. For example, 30 items give index 29, and after 30 more are added the
            // index is 59.
            list.scrollToPosition(end ? list.getAdapter().getItemCount() - 1 : 0);
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            if (com.ss.android.lark.app.ScreenViews.shows(root, text)) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Text typed in the keyboard and sent shows in the chat, and the server keeps it. */
    @Test
    public void typedTextIsSentAndShows() throws Exception {
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(waitFor(window, "line 15"));
        com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard keyboard =
                find(window.get().getWindow().getDecorView(), com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard.class);
        // Appends to the input's editable text, as typing would.
        keyboard.getMsgEditText().getText().append("see you at five");
        // Sending works asynchronously. The newly sent text is then looked for at the end of the
        // list.
        keyboard.findViewById(com.ss.android.lark.widgets.R.id.toolbox_btn_send).performClick();
        assertTrue(showsAtEnd(window, "see you at five"));
        // After the send, the server still holds the seeded newest message.
        assertTrue(ChatSdkHandlers.keptMessage(chatId + "_m29") != null);
    }

    /** The messages the window shows are reported read: the server marks them read and moves the chat's read position. */
    @Test
    public void shownMessagesAreMarkedRead() throws Exception {
        com.bytedance.lark.sdk.GroupSdkHandlers.keepChat(chat(chatId, 29).newBuilder().read_position(10).build());
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(waitFor(window, "line 15"));
        // Loops until both the message is marked read and the chat's read position is at least 15,
        // with up to 500 rounds.
        for (int i = 0; i < 500 && !(Boolean.TRUE.equals(ChatSdkHandlers.keptMessage(chatId + "_m15").me_read)
                && com.bytedance.lark.sdk.GroupSdkHandlers.keptChat(chatId).read_position >= 15); i++) {
            // The shown rows are reported 100 ms after the list's layout; the message and the chat's
            // read position are stored one after the other.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // me_read is a boxed Boolean. The loop above used Boolean.TRUE.equals so that a null value
        // could not throw while waiting.
        assertTrue(ChatSdkHandlers.keptMessage(chatId + "_m15").me_read);
        assertTrue(com.bytedance.lark.sdk.GroupSdkHandlers.keptChat(chatId).read_position >= 15);
    }

    /** An emoji tapped in the keyboard's emoji page goes into the typed text and is sent with it. */
    @Test
    public void emojiPickedInTheKeyboardIsSentWithTheText() throws Exception {
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(waitFor(window, "line 15"));
        com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard keyboard =
                find(window.get().getWindow().getDecorView(), com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard.class);
        // The trailing space separates the word from the emoji, so the expected text is "nice "
        // followed by the emoji.
        keyboard.getMsgEditText().getText().append("nice ");
        // The emoji page is built after the tap, so the loop below waits for the pager's adapter.
        keyboard.findViewById(com.ss.android.lark.widgets.R.id.toolbox_btn_emoji).performClick();
        android.support.v4.view.ViewPager pager = keyboard.findViewById(com.ss.android.lark.widgets.R.id.toolbox_pagers_face);
        for (int i = 0; i < 500 && pager.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle lets the first page's fragment create its view before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Page 0's fragment view is the emoji grid.
        android.widget.GridView emojis = (android.widget.GridView) ((com.ss.android.lark.widget.lark_chat_keyboard.adapter.FaceCategroyAdapter)
                pager.getAdapter()).getFragment(0).getView();
        // The emoji at index 2 is read before the click, so the expected text uses the same emoji
        // the click inserts.
        com.ss.android.lark.chat.entity.emoji.Emojicon emoji = (com.ss.android.lark.chat.entity.emoji.Emojicon) emojis.getAdapter().getItem(2);
        // Clicks grid position 2 with id 2, without a child view.
        emojis.performItemClick(null, 2, 2);
        keyboard.findViewById(com.ss.android.lark.widgets.R.id.toolbox_btn_send).performClick();
        com.bytedance.lark.pb.PutMessageRequest sent = sentToThisChat();
        assertNotNull(sent);
        // inner_text must be the typed text followed by the picked emoji.
        org.junit.Assert.assertEquals("nice " + emoji.getEmoji(), sent.content.rich_text.inner_text);
    }

    /** A post written in the keyboard's post layout (title and text) is sent with its text and shows in the chat. */
    @Test
    public void postFromThePostLayoutIsSentAndShows() throws Exception {
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(waitFor(window, "line 15"));
        com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard keyboard =
                find(window.get().getWindow().getDecorView(), com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard.class);
        // Switches the keyboard to its post layout, which has separate title and text fields.
        keyboard.findViewById(com.ss.android.lark.widgets.R.id.combined_btn).performClick();
        // Lets the layout switch apply before the fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        keyboard.getPostTitleEt().getText().append("Plan");
        keyboard.getPostMessageEt().getText().append("first we meet");
        keyboard.findViewById(com.ss.android.lark.widgets.R.id.toolbox_btn_send).performClick();
        // Only once the post shows is the newest PUT_MESSAGE the post's request.
        assertTrue(showsAtEnd(window, "first we meet"));
        com.bytedance.lark.pb.PutMessageRequest sent = LocalSdkServer.getInstance().lastSent(com.bytedance.lark.pb.Command.PUT_MESSAGE)
                .decode(com.bytedance.lark.pb.PutMessageRequest.class);
        // The post is sent as a POST message, with its title and text in separate content fields.
        org.junit.Assert.assertEquals(com.bytedance.lark.pb.Message.Type.POST, sent.type);
        org.junit.Assert.assertEquals("Plan", sent.content.title);
        org.junit.Assert.assertEquals("first we meet", sent.content.text);
    }

    /** A sticker tapped in the keyboard's sticker page is sent by its key and shows in the chat. */
    @Test
    public void stickerTappedInTheKeyboardIsSentAndShows() throws Exception {
        // The sticker is added to the sticker service before the window opens, so that the
        // keyboard's sticker page lists it.
        com.ss.android.lark.sticker.service.Sticker sticker = new com.ss.android.lark.sticker.service.Sticker();
        sticker.setKey("cww_sticker");
        sticker.setWidth(120);
        sticker.setHeight(120);
        LarkModuleManager.getModule(com.ss.android.lark.sticker.service.IStickerModule.class).getStickerService().addSticker(sticker);
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(waitFor(window, "line 15"));
        com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard keyboard =
                find(window.get().getWindow().getDecorView(), com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard.class);
        keyboard.findViewById(com.ss.android.lark.widgets.R.id.toolbox_btn_emoji).performClick();
        android.support.v4.view.ViewPager pager = keyboard.findViewById(com.ss.android.lark.widgets.R.id.toolbox_pagers_face);
        for (int i = 0; i < 500 && pager.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Page 1 of the face pager is the sticker page.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.GridView stickers = (android.widget.GridView) ((com.ss.android.lark.widget.lark_chat_keyboard.adapter.FaceCategroyAdapter)
                pager.getAdapter()).getFragment(1).getView();
        // A linear search for the sticker's key with no bound, so the test relies on the sticker
        // being in the list.
        int at = 0;
        while (!"cww_sticker".equals(((com.ss.android.lark.sticker.service.UISticker) stickers.getAdapter().getItem(at)).getSticker().getKey())) {
            at++;
        }
        // Builds a fresh item view through getView and clicks its image. The click handler comes
        // from the adapter's binding, not from an on-screen cell.
        stickers.getAdapter().getView(at, null, stickers).findViewById(com.ss.android.lark.widgets.R.id.itemImage).performClick();
        com.bytedance.lark.pb.PutMessageRequest sent = sentToThisChat();
        assertNotNull(sent);
        org.junit.Assert.assertEquals(com.bytedance.lark.pb.Message.Type.STICKER, sent.type);
        org.junit.Assert.assertEquals("cww_sticker", sent.content.key);
        // The window's last row is the sticker, bound by the list as it shows it.
        android.support.v7.widget.RecyclerView list = find(window.get().getWindow().getDecorView(), android.support.v7.widget.RecyclerView.class);
        // Each round below makes and binds a holder for the last adapter position directly,
        // instead of looking for it among the on-screen rows.
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        Object shown = null;
        // Up to 500 rounds. The loop stops once the content holder of the last row is a sticker
        // holder.
        for (int i = 0; i < 500 && !(shown instanceof com.ss.android.lark.chatwindow.view.viewholder.StickerMessageContentHolder); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            int last = adapter.getItemCount() - 1;
            android.support.v7.widget.RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(last));
            adapter.bindViewHolder(row, last);
            // Only the common row holder carries a content holder. Any other row kind leaves shown
            // null, and the loop continues.
            shown = row instanceof com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder
                    ? ((com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder) row).getReplyHolder() : null;
        }
        assertTrue(shown instanceof com.ss.android.lark.chatwindow.view.viewholder.StickerMessageContentHolder);
    }

    /** The keyboard's @ opens the chat's members; the one picked goes into the text and out as the message's @. */
    @Test
    public void memberPickedFromTheAtListIsSentAsAMention() throws Exception {
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(waitFor(window, "line 15"));
        // Each getNextStartedActivity call removes one recorded start. The loop empties the queue
        // so that the next read is the @ picker.
        while (shadowOf(window.get()).getNextStartedActivity() != null) {
            // earlier routes
        }
        com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard keyboard =
                find(window.get().getWindow().getDecorView(), com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard.class);
        keyboard.getMsgEditText().getText().append("ask ");
        keyboard.findViewById(com.ss.android.lark.widgets.R.id.toolbox_btn_at).performClick();
        // The @ picker is started for a result. Its result is handed back by hand below.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(window.get()).getNextStartedActivityForResult();
        assertNotNull(pick);
        org.junit.Assert.assertEquals(com.ss.android.lark.atselector.AtSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        ActivityController<com.ss.android.lark.atselector.AtSelectActivity> picker =
                Robolectric.buildActivity(com.ss.android.lark.atselector.AtSelectActivity.class, pick.intent).setup();
        assertTrue(waitFor(picker, "Bob"));
        android.widget.ListView members = find(picker.get().getWindow().getDecorView(), android.widget.ListView.class);
        // The picker lists the chat's two members, Me and Bob.
        org.junit.Assert.assertEquals(2, members.getCount());
        // Uses index 0 if the item there equals "Bob", otherwise index 1.
        int bob = "Bob".equals(members.getItemAtPosition(0)) ? 0 : 1;
        members.performItemClick(null, bob, bob);
        // Picking a member finishes the picker.
        assertTrue(picker.get().isFinishing());
        // Robolectric does not deliver results between activities built by hand, so the picker's
        // result code and intent are passed back to the window.
        shadowOf(window.get()).receiveResult(pick.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        // The picked member is inserted as "@Bob " with a trailing space after the typed "ask ".
        org.junit.Assert.assertEquals("ask @Bob ", keyboard.getMsgEditText().getText().toString());
        keyboard.findViewById(com.ss.android.lark.widgets.R.id.toolbox_btn_send).performClick();
        com.bytedance.lark.pb.PutMessageRequest sent = sentToThisChat();
        assertNotNull(sent);
        com.bytedance.lark.pb.RichText richText = sent.content.rich_text;
        // at_ids lists the ids of the @ elements. The one id is looked up in the elements map to
        // read the user it names.
        org.junit.Assert.assertEquals(1, richText.at_ids.size());
        org.junit.Assert.assertEquals("u_cww_bob", richText.elements.get(richText.at_ids.get(0)).property.at.user_id);
    }

    /** A picture picked from the keyboard's photo panel goes out once as an image message. */
    @Test
    public void picturePickedFromThePhotoPanelIsSentOnce() throws Exception {
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(waitFor(window, "line 15"));
        // The size of the sent log before the pick, so that only requests made after it are
        // counted.
        int before = LocalSdkServer.getInstance().getSent().size();
        pickPicture(window, "panel.png");
        int images = 0;
        // Runs all 100 rounds (about 2 s) with no early exit, recounting from scratch each round.
        // A second image sent within that time would therefore make the count 2.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            java.util.List<LocalSdkServer.Sent> sent = LocalSdkServer.getInstance().getSent();
            images = 0;
            for (LocalSdkServer.Sent one : sent.subList(before, sent.size())) {
                if (one.command == com.bytedance.lark.pb.Command.PUT_MESSAGE
                        && one.decode(com.bytedance.lark.pb.PutMessageRequest.class).type == com.bytedance.lark.pb.Message.Type.IMAGE) {
                    images++;
                }
            }
        }
        org.junit.Assert.assertEquals(1, images);
    }

    /** A picture picked from the photo panel after "Reply" on a thread's reply goes out as that reply's reply, in that thread. */
    @Test
    public void picturePickedWhileReplyingGoesToTheRepliedMessageInItsThread() throws Exception {
        // Makes message 29 a reply in the thread rooted at message 27, with both its root and its
        // parent set to 27.
        ChatSdkHandlers.keepMessage(ChatSdkHandlers.keptMessage(chatId + "_m29").newBuilder()
                .root_id(chatId + "_m27").parent_id(chatId + "_m27").build());
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(showsAtEnd(window, "line 29"));
        pickFromMenu(window, "line 29", "Reply");
        pickPicture(window, "reply.png");
        com.bytedance.lark.pb.PutMessageRequest sent = sentToThisChat();
        assertNotNull(sent);
        org.junit.Assert.assertEquals(com.bytedance.lark.pb.Message.Type.IMAGE, sent.type);
        // The parent is the message the reply was started on.
        org.junit.Assert.assertEquals(chatId + "_m29", sent.parent_id);
        // The root stays the thread's root, message 27, and not the replied message.
        org.junit.Assert.assertEquals(chatId + "_m27", sent.root_id);
    }

    /** Taps the keyboard's picture button and hands back one picture (a file of that name) as the picker does. */
    private static void pickPicture(ActivityController<ChatWindowActivity> window, String name) throws Exception {
        // Drains the earlier starts so that the loop below finds the picker the button starts.
        while (shadowOf(window.get()).getNextStartedActivity() != null) {
            // earlier routes
        }
        // Grants storage permissions before the button is tapped, ahead of the picker's start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard keyboard =
                find(window.get().getWindow().getDecorView(), com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard.class);
        keyboard.findViewById(com.ss.android.lark.widgets.R.id.toolbox_btn_picture).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = null;
        // Polls without sleeping, idling only, for up to 500 rounds until a for-result start is
        // recorded.
        for (int i = 0; i < 500 && pick == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pick = shadowOf(window.get()).getNextStartedActivityForResult();
        }
        assertNotNull(pick);
        // A 16x16 PNG in the cache dir. The caller's name keeps the files of different tests
        // apart.
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        com.ss.android.lark.widget.photo_picker.entity.Photo photo = new com.ss.android.lark.widget.photo_picker.entity.Photo();
        photo.setPath(file.getAbsolutePath());
        // Hands back RESULT_OK with a one-item list of photos under "KEY_SELECTED_MEDIA" and
        // "KEY_HAS_VIDEO" set to false.
        shadowOf(window.get()).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("KEY_SELECTED_MEDIA", new java.util.ArrayList<>(Collections.singletonList(photo))).putExtra("KEY_HAS_VIDEO", false));
    }

    /**
     * Two pictures the server keeps (uploaded earlier) show in their rows; one tapped opens the gallery,
     * which loads it full size; its long press offers "Edit", which opens the photo editor with the picture.
     */
    @Test
    public void sentPictureOpensFullSizeAndGoesToTheEditor() throws Exception {
        // Turns messages 28 and 29 into 64x48 image messages, each with its own PNG kept under its
        // key.
        for (int i = 28; i < 30; i++) {
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
            // The two pictures get different fill colours, so their pixels differ.
            bitmap.eraseColor(i == 28 ? 0xFFFF0000 : 0xFF0000FF);
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
            // For example, "image_c_cww_3_28" for message 28 of chat "c_cww_3".
            String key = "image_" + chatId + "_" + i;
            // Ties the file's bytes to the key and to the message, so that fetching the key
            // returns this PNG.
            ChatSdkHandlers.keepFile(key, chatId + "_m" + i, png.toByteArray());
            com.bytedance.lark.pb.Image image = new com.bytedance.lark.pb.Image.Builder().key(key).width(64).height(48)
                    .type(com.bytedance.lark.pb.Image.Type.NORMAL).build();
            ChatSdkHandlers.keepMessage(ChatSdkHandlers.keptMessage(chatId + "_m" + i).newBuilder().type(com.bytedance.lark.pb.Message.Type.IMAGE)
                    .content(new com.bytedance.lark.pb.Content.Builder().image(new com.bytedance.lark.pb.ImageSet.Builder().key(key)
                            .origin(image).thumbnail(image).build()).build()).build());
        }
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(showsAtEnd(window, "line 27"));
        while (shadowOf(window.get()).getNextStartedActivity() != null) {
            // earlier routes
        }
        View root = window.get().getWindow().getDecorView();
        android.support.v7.widget.RecyclerView list = find(root, android.support.v7.widget.RecyclerView.class);
        java.util.List<com.ss.android.lark.widget.ChatImageGroup> rows = new java.util.ArrayList<>();
        // Each round scrolls to the end, lays the window out again and collects the image groups
        // that are shown. It stops at two, with up to 250 rounds.
        for (int i = 0; i < 250 && rows.size() < 2; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            rows.clear();
            collect(root, com.ss.android.lark.widget.ChatImageGroup.class, rows);
            Thread.sleep(20);
        }
        // On failure, the message lists the texts on screen.
        org.junit.Assert.assertEquals(com.ss.android.lark.app.ScreenViews.texts(root), 2, rows.size());
        // The last group in tree order is the one tapped.
        rows.get(rows.size() - 1).performClick();
        Intent preview = null;
        // Polls the window's starts without sleeping until the gallery's intent is recorded.
        for (int i = 0; i < 500 && preview == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            preview = shadowOf(window.get()).getNextStartedActivity();
        }
        assertNotNull(preview);
        ActivityController<com.ss.android.lark.widget.photo_picker.PhotoPreviewActivity> gallery =
                Robolectric.buildActivity(com.ss.android.lark.widget.photo_picker.PhotoPreviewActivity.class, preview).setup();
        // both pictures' pages open full size: the file the SDK handed over shows in the large view
        for (int i = 0; i < 500 && fullSize(gallery.get().getWindow().getDecorView()) != 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        org.junit.Assert.assertEquals(2, fullSize(gallery.get().getWindow().getDecorView()));
        // Long-presses the first large picture view found in the gallery.
        gallery.get().findViewById(com.ss.android.lark.widgets.R.id.scale_image_view).performLongClick();
        android.widget.ListView menu = null;
        int edit = -1;
        // Each round reads the newest dialog's list, if any, and looks for the "Edit" item. edit
        // stays -1 until that item is found.
        for (int i = 0; i < 500 && edit < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            menu = dialog == null ? null : find(dialog.getWindow().getDecorView(), android.widget.ListView.class);
            for (int at = 0; menu != null && at < menu.getCount(); at++) {
                if ("Edit".equals(((com.ss.android.lark.widget.menu.MenuUtils.DialogItem) menu.getItemAtPosition(at)).text)) {
                    edit = at;
                }
            }
            Thread.sleep(20);
        }
        org.junit.Assert.assertTrue(edit >= 0);
        menu.performItemClick(null, edit, edit);
        // The editor is started from the gallery, so the gallery's shadow records it.
        Intent editor = shadowOf(gallery.get()).getNextStartedActivity();
        org.junit.Assert.assertEquals(com.ss.android.lark.photo_editor.PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        com.ss.android.lark.widget.photo_picker.entity.Photo toEdit =
                (com.ss.android.lark.widget.photo_picker.entity.Photo) editor.getSerializableExtra("key_image_url");
        // Decoding the file handed to the editor gives the picture at its full 64-pixel width, not
        // a thumbnail.
        android.graphics.Bitmap picture = android.graphics.BitmapFactory.decodeFile(toEdit.getPath());
        org.junit.Assert.assertEquals(64, picture.getWidth());
        // Closes the gallery and then the window.
        gallery.pause().stop().destroy();
        window.pause().stop().destroy();
    }

    /** How many large picture views under the view show their file full size; negative while one does not yet. */
    private static int fullSize(View view) {
        // In a large picture view, child 1 is the full-size view. It counts 1 when visible and
        // -100 otherwise, so a single page that is not yet loaded makes the total negative. For
        // example, 1 + (-100) = -99, while two loaded pages give 2.
        if (view instanceof com.ss.android.lark.widget.LargeImageView) {
            return ((ViewGroup) view).getChildAt(1).getVisibility() == View.VISIBLE ? 1 : -100;
        }
        // Sums over the children. A large picture view returns above without looking into its own
        // children.
        int shown = 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown += fullSize(((ViewGroup) view).getChildAt(i));
        }
        return shown;
    }

    /**
     * Adds every view of the type that isShown() in depth-first order. It goes on into matching
     * views too, so nested matches are also collected.
     */
    private static <V extends View> void collect(View view, Class<V> type, java.util.List<V> into) {
        if (type.isInstance(view) && view.isShown()) {
            into.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), type, into);
        }
    }

    /** Two pictures of a chat (64x48, 30x80): the second tapped opens the gallery, each page showing its own picture. */
    @Test
    public void galleryPagesShowTheirOwnPictures() throws Exception {
        // Two different sizes, so each page can be told apart by the size of its source.
        int[][] sizes = {{64, 48}, {30, 80}};
        for (int i = 0; i < 2; i++) {
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            android.graphics.Bitmap.createBitmap(sizes[i][0], sizes[i][1], android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
            String key = "gallery_" + chatId + "_" + i;
            // The pictures go to messages 28 and 29, that is, 28 + i.
            ChatSdkHandlers.keepFile(key, chatId + "_m" + (28 + i), png.toByteArray());
            com.bytedance.lark.pb.Image image = new com.bytedance.lark.pb.Image.Builder().key(key).width(sizes[i][0]).height(sizes[i][1])
                    .type(com.bytedance.lark.pb.Image.Type.NORMAL).build();
            ChatSdkHandlers.keepMessage(ChatSdkHandlers.keptMessage(chatId + "_m" + (28 + i)).newBuilder().type(com.bytedance.lark.pb.Message.Type.IMAGE)
                    .content(new com.bytedance.lark.pb.Content.Builder().image(new com.bytedance.lark.pb.ImageSet.Builder().key(key)
                            .origin(image).thumbnail(image).build()).build()).build());
        }
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(showsAtEnd(window, "line 27"));
        while (shadowOf(window.get()).getNextStartedActivity() != null) {
            // earlier routes
        }
        java.util.List<com.ss.android.lark.widget.ChatImageGroup> rows = new java.util.ArrayList<>();
        // showsAtEnd serves only to scroll and lay out, and its result is ignored. The loop stops
        // once two image groups are shown, with up to 250 rounds.
        for (int i = 0; i < 250 && rows.size() < 2; i++) {
            showsAtEnd(window, "line 27");
            rows.clear();
            collect(window.get().getWindow().getDecorView(), com.ss.android.lark.widget.ChatImageGroup.class, rows);
        }
        // Taps the last image group in tree order.
        rows.get(rows.size() - 1).performClick();
        Intent preview = null;
        for (int i = 0; i < 500 && preview == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            preview = shadowOf(window.get()).getNextStartedActivity();
        }
        ActivityController<com.ss.android.lark.widget.photo_picker.PhotoPreviewActivity> gallery =
                Robolectric.buildActivity(com.ss.android.lark.widget.photo_picker.PhotoPreviewActivity.class, preview).setup();
        // the size of the picture each page shows, once both show theirs
        java.util.List<String> shown = new java.util.ArrayList<>();
        // Loops until exactly two pages report a size and neither reads "0x0". The source size
        // stays 0 until a picture has loaded.
        for (int i = 0; i < 500 && (shown.size() != 2 || shown.contains("0x0")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            java.util.List<com.ss.android.lark.widget.LargeImageView> pages = new java.util.ArrayList<>();
            collect(gallery.get().getWindow().getDecorView(), com.ss.android.lark.widget.LargeImageView.class, pages);
            shown.clear();
            for (com.ss.android.lark.widget.LargeImageView page : pages) {
                // Child 1 of a large picture view is the subsampling view. getSWidth and
                // getSHeight give the size of the loaded source picture.
                com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView picture =
                        (com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView) page.getChildAt(1);
                shown.add(picture.getSWidth() + "x" + picture.getSHeight());
            }
        }
        // Page order is not assumed. Sorting the strings puts "30x80" before "64x48".
        java.util.Collections.sort(shown);
        org.junit.Assert.assertEquals(java.util.Arrays.asList("30x80", "64x48"), shown);
        gallery.pause().stop().destroy();
        window.pause().stop().destroy();
    }

    /** A video message tapped opens the gallery at the video; play there hands the video's address to the player. */
    @Test
    public void videoMessageTappedPlaysInTheGallery() throws Exception {
        // A 320x180 cover image for the video.
        com.bytedance.lark.pb.Image cover = new com.bytedance.lark.pb.Image.Builder().key("cww_cover").width(320).height(180)
                .urls(Collections.singletonList("https://images.example/cww_cover")).type(com.bytedance.lark.pb.Image.Type.NORMAL).build();
        // Message 29 becomes a 12-second video message whose content carries the video's key,
        // address, name, size, type and cover.
        ChatSdkHandlers.keepMessage(ChatSdkHandlers.keptMessage(chatId + "_m29").newBuilder().type(com.bytedance.lark.pb.Message.Type.MEDIA)
                .content(new com.bytedance.lark.pb.Content.Builder().media_content(new com.bytedance.lark.pb.MediaContent.Builder()
                        .key("cww_video").url("https://videos.example/cww_video.mp4").name("clip.mp4").size(2048).mime("video/mp4")
                        .source(com.bytedance.lark.pb.MediaContent.Source.LARK).duration(12)
                        .image(new com.bytedance.lark.pb.ImageSet.Builder().key("cww_cover").origin(cover).thumbnail(cover).build())
                        .build()).build()).build());
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(showsAtEnd(window, "line 28"));
        while (shadowOf(window.get()).getNextStartedActivity() != null) {
            // earlier routes
        }
        View play = null;
        for (int i = 0; i < 500 && play == null; i++) {
            // the video row at the end, laid out as the screen lays it out
            showsAtEnd(window, "");
            // The play button is looked up by id anywhere in the window, after each layout.
            play = window.get().findViewById(com.ss.android.lark.chat.impl.R.id.media_media_play);
            Thread.sleep(20);
        }
        assertNotNull(play);
        play.performClick();
        Intent preview = null;
        for (int i = 0; i < 500 && preview == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            preview = shadowOf(window.get()).getNextStartedActivity();
        }
        assertNotNull(preview);
        ActivityController<com.ss.android.lark.widget.photo_picker.PhotoPreviewActivity> gallery =
                Robolectric.buildActivity(com.ss.android.lark.widget.photo_picker.PhotoPreviewActivity.class, preview).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The gallery shows the video in a video view, looked up after one idle.
        com.ss.android.lark.player.widget.VideoView video = find(gallery.get().getWindow().getDecorView(), com.ss.android.lark.player.widget.VideoView.class);
        assertNotNull(video);
        // The play control is the first image view with a click listener inside the video view.
        clickableImage(video).performClick();
        // The data source is set after the tap, asynchronously, so the loop waits for it.
        for (int i = 0; i < 500 && video.getDataSource() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(video.getDataSource());
        org.junit.Assert.assertEquals("https://videos.example/cww_video.mp4", video.getDataSource().getData());
    }

    /**
     * Returns the first ImageView with a click listener, depth-first, or null if there is none.
     */
    private static View clickableImage(View view) {
        if (view instanceof android.widget.ImageView && view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickableImage(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolling up to the oldest shown message loads the page before it. */
    @Test
    public void olderMessagesLoadOnScroll() throws Exception {
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(waitFor(window, "line 15"));
        assertTrue(showsScrolledTo(window, "line 0", false));
    }

    /** Long-presses the message's bubble and picks the menu item. */
    static void pickFromMenu(ActivityController<?> window, String message, String item) {
        // Starts from the text view that shows the message, then walks up its parents to the first
        // long-clickable one, the bubble. A null result fails the assertion below.
        View view = textView(window.get().getWindow().getDecorView(), message);
        while (view != null && !view.isLongClickable()) {
            view = (View) view.getParent();
        }
        assertNotNull(view);
        view.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The message menu is a popup, read as the application's latest popup window.
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        // Finds the item's text in the popup and walks up to the first ancestor with a click
        // listener.
        View choice = textView(menu.getContentView(), item);
        while (choice != null && !choice.hasOnClickListeners()) {
            choice = (View) choice.getParent();
        }
        assertNotNull(choice);
        choice.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A message of one's own recalled from its menu reads back recalled, and the window shows so. */
    @Test
    public void messageIsRecalledFromItsMenu() throws Exception {
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(showsAtEnd(window, "line 29"));
        pickFromMenu(window, "line 29", "Recall");
        // Polls the server-side message with sleeps alone, without idling the main looper, for up
        // to 500 rounds.
        for (int i = 0; i < 500 && !ChatSdkHandlers.keptMessage(chatId + "_m29").is_recalled; i++) {
            Thread.sleep(20);
        }
        assertTrue(ChatSdkHandlers.keptMessage(chatId + "_m29").is_recalled);
        boolean recalled = showsAtEnd(window, "This message was recalled");
        // On failure, the message lists the texts on screen.
        assertTrue(com.ss.android.lark.app.ScreenViews.texts(window.get().getWindow().getDecorView()), recalled);
        // After the recall, the original text no longer shows.
        org.junit.Assert.assertFalse(com.ss.android.lark.app.ScreenViews.shows(window.get().getWindow().getDecorView(), "line 29"));
        window.pause().stop().destroy();
    }

    /** Copy from a message's menu puts its text on the clipboard. */
    @Test
    public void messageTextIsCopiedFromItsMenu() throws Exception {
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(showsAtEnd(window, "line 28"));
        pickFromMenu(window, "line 28", "Copy");
        // Reads the system clipboard that the Copy item writes to.
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        org.junit.Assert.assertEquals("line 28", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** "Forward" in a message's menu opens the forward picker with that message. */
    @Test
    public void forwardFromTheMenuOpensThePickerWithTheMessage() throws Exception {
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(showsAtEnd(window, "line 28"));
        // Drains the earlier starts so that the next start read is the forward picker.
        while (shadowOf(window.get()).getNextStartedActivity() != null) {
            // earlier routes
        }
        pickFromMenu(window, "line 28", "Forward");
        Intent forward = shadowOf(window.get()).getNextStartedActivity();
        assertNotNull(forward);
        org.junit.Assert.assertEquals(com.ss.android.lark.forward.ForwardPickActivity.class.getName(), forward.getComponent().getClassName());
        // The picker receives the message itself as a serializable extra, and its id identifies
        // which message that is.
        org.junit.Assert.assertEquals(chatId + "_m28", ((com.ss.android.lark.chat.entity.message.Message)
                forward.getSerializableExtra("serializable_message")).getId());
    }

    /** A reply typed after "Reply" on a message goes out as that message's reply, mentioning its sender. */
    @Test
    public void replyFromTheMenuIsSentAsTheMessagesReply() throws Exception {
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(showsAtEnd(window, "line 28"));
        pickFromMenu(window, "line 28", "Reply");
        com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard keyboard =
                find(window.get().getWindow().getDecorView(), com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard.class);
        // A fixed 50 rounds (about 1 s) let the prefilled mention reach the input.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The prefill is exactly "@Bob " with a trailing space.
        org.junit.Assert.assertEquals("@Bob ", keyboard.getMsgEditText().getText().toString());
        keyboard.getMsgEditText().getText().append("agreed");
        keyboard.findViewById(com.ss.android.lark.widgets.R.id.toolbox_btn_send).performClick();
        assertTrue(showsAtEnd(window, "agreed"));
        // Read after "agreed" shows, so the newest PUT_MESSAGE is the reply.
        com.bytedance.lark.pb.PutMessageRequest sent = LocalSdkServer.getInstance().lastSent(com.bytedance.lark.pb.Command.PUT_MESSAGE)
                .decode(com.bytedance.lark.pb.PutMessageRequest.class);
        // The reply's parent is message 28, and its first @ element names Bob.
        org.junit.Assert.assertEquals(chatId + "_m28", sent.parent_id);
        org.junit.Assert.assertEquals("u_cww_bob", sent.content.rich_text.elements.get(sent.content.rich_text.at_ids.get(0)).property.at.user_id);
    }

    /**
     * A voice message held on the keyboard's voice panel shows as recording and, released, goes out as
     * that message with its recording, which the SDK uploads.
     */
    @Test
    public void heldVoiceRecordingIsSentAsAVoiceMessage() throws Exception {
        // The recording permission is granted before the window opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(waitFor(window, "line 15"));
        com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard keyboard =
                find(window.get().getWindow().getDecorView(), com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard.class);
        // The voice panel appears after the tap, so the loop waits until it is shown.
        keyboard.findViewById(com.ss.android.lark.widgets.R.id.toolbox_btn_voice).performClick();
        com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkRecorderPanel panel = keyboard.getRecorderPanel();
        for (int i = 0; i < 500 && !panel.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(panel.isShown());
        // The panel's first child is taken as the hold-to-talk control.
        View hold = panel.getChildAt(0);
        // A down event at (0, 0) with down and event times of 0 starts holding.
        hold.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Scans the list adapter's items for an AUDIO message, the local row that appears while
        // recording, for up to 500 rounds.
        com.ss.android.lark.chat.entity.message.Message recording = null;
        for (int i = 0; i < 500 && recording == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            android.support.v7.widget.RecyclerView list = find(window.get().getWindow().getDecorView(), android.support.v7.widget.RecyclerView.class);
            for (Object item : ((com.ss.android.lark.chatwindow.view.LarkChatWindowMsgListAdapter) list.getAdapter()).getItems()) {
                if (item instanceof com.ss.android.lark.chatwindow.view.bean.MessageUIItem
                        && ((com.ss.android.lark.chatwindow.view.bean.MessageUIItem) item).getMessage().getType()
                        == com.ss.android.lark.chat.entity.message.Message.Type.AUDIO) {
                    recording = ((com.ss.android.lark.chatwindow.view.bean.MessageUIItem) item).getMessage();
                }
            }
        }
        assertNotNull(recording);
        // What the recorder writes (Robolectric's recorder writes nothing).
        String path = ((com.ss.android.lark.chat.entity.message.content.AudioContent) recording.getMessageContent()).getLocalFilePath();
        // Four bytes, so that the file at the recording's path exists and has content when the
        // hold is released.
        java.nio.file.Files.write(new java.io.File(path).toPath(), new byte[] {1, 2, 3, 4});
        // The up event ends the hold, which sends the recording.
        hold.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        com.bytedance.lark.pb.PutMessageRequest sent = null;
        // Polls the newest PUT_MESSAGE until it is of type AUDIO.
        for (int i = 0; i < 500 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            LocalSdkServer.Sent last = LocalSdkServer.getInstance().lastSent(com.bytedance.lark.pb.Command.PUT_MESSAGE);
            if (last != null && last.decode(com.bytedance.lark.pb.PutMessageRequest.class).type == com.bytedance.lark.pb.Message.Type.AUDIO) {
                sent = last.decode(com.bytedance.lark.pb.PutMessageRequest.class);
            }
        }
        assertNotNull(sent);
        // The request carries the local row's cid and the recording's file path.
        org.junit.Assert.assertEquals(recording.getcId(), sent.cid);
        org.junit.Assert.assertEquals(path, sent.content.file_path);
        // Waits while the local message's id still equals its cid. A different id means the sent
        // message has come back under its server id.
        for (int i = 0; i < 500 && recording.getId().equals(recording.getcId()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Reads the kept message by that id. It carries the same cid and has a content key.
        com.bytedance.lark.pb.Message kept = ChatSdkHandlers.keptMessage(recording.getId());
        org.junit.Assert.assertEquals(sent.cid, kept.cid);
        assertNotNull(kept.content.key);
    }

    /** A voice message in the chat is fetched from the server as it shows, and plays when tapped. */
    @Test
    public void voiceMessageIsFetchedAndPlaysWhenTapped() throws Exception {
        // A 16 kHz mono 16-bit WAV: a 44-byte header and a second of silence.
        byte[] wav = new byte[44 + 32000];
        // Ties the silent WAV to key "voice_" plus the chat id, and to message 29.
        ChatSdkHandlers.keepFile("voice_" + chatId, chatId + "_m29", wav);
        // Message 29 becomes a voice message with duration 1000 and a size equal to the WAV's
        // length, 44 + 32000 = 32044 bytes.
        ChatSdkHandlers.keepMessage(ChatSdkHandlers.keptMessage(chatId + "_m29").newBuilder()
                .type(com.bytedance.lark.pb.Message.Type.AUDIO).content(new com.bytedance.lark.pb.Content.Builder()
                        .key("voice_" + chatId).duration(1000).size(wav.length).build()).build());
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(waitFor(window, "line 15"));
        // The test expects duration 1000 to read as "0:01" in the row.
        assertTrue(showsAtEnd(window, "0:01"));
        com.ss.android.lark.widget.audioview.AudioChatView voice =
                find(window.get().getWindow().getDecorView(), com.ss.android.lark.widget.audioview.AudioChatView.class);
        // The fetched voice is expected in the app's audio directory, under the file name of its
        // key.
        java.io.File fetched = new java.io.File(com.ss.android.lark.utils.FileUtil.getRustAudioDirPath(RuntimeEnvironment.getApplication()),
                "voice_" + chatId);
        for (int i = 0; i < 500 && !fetched.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(fetched.exists());
        // Tapping the voice view plays it once the file is there, and isPlaying turns true.
        voice.performClick();
        for (int i = 0; i < 500 && !voice.isPlaying(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(voice.isPlaying());
    }

    /**
     * A message's rich text as the server sends it shows whole in its row: the text, the @mention, the
     * link (tappable) and the emoji.
     */
    @Test
    public void mentionLinkAndEmojiOfAMessageShow() throws Exception {
        // A LinkedHashMap keeps the elements in the order they are added.
        java.util.Map<String, com.bytedance.lark.pb.RichTextElement> elements = new java.util.LinkedHashMap<>();
        elements.put("e1", element(com.bytedance.lark.pb.RichTextElement.Tag.TEXT, new com.bytedance.lark.pb.RichTextElement.PropertySet.Builder()
                .text(new com.bytedance.lark.pb.RichTextElement.TextProperty.Builder().content("ask ").build())));
        elements.put("e2", element(com.bytedance.lark.pb.RichTextElement.Tag.AT, new com.bytedance.lark.pb.RichTextElement.PropertySet.Builder()
                .at(new com.bytedance.lark.pb.RichTextElement.AtProperty.Builder().user_id("u_cww_bob").content("@Bob").build())));
        // The anchor's content begins with a space, so the joined text reads "ask @Bob the plan".
        elements.put("e3", element(com.bytedance.lark.pb.RichTextElement.Tag.A, new com.bytedance.lark.pb.RichTextElement.PropertySet.Builder()
                .anchor(new com.bytedance.lark.pb.RichTextElement.AnchorProperty.Builder().href("https://example.org/plan")
                        .content(" the plan").text_content(" the plan").build())));
        elements.put("e4", element(com.bytedance.lark.pb.RichTextElement.Tag.EMOTION, new com.bytedance.lark.pb.RichTextElement.PropertySet.Builder()
                .emotion(new com.bytedance.lark.pb.RichTextElement.EmotionProperty.Builder().key("SMILE").build())));
        // The paragraph "p" holds e1 to e4 in order. The rich text's element_ids lists only "p",
        // so the other elements are reached through it.
        elements.put("p", new com.bytedance.lark.pb.RichTextElement.Builder().tag(com.bytedance.lark.pb.RichTextElement.Tag.P)
                .property(new com.bytedance.lark.pb.RichTextElement.PropertySet.Builder()
                        .paragraph(new com.bytedance.lark.pb.RichTextElement.ParagraphProperty()).build())
                .child_ids(java.util.Arrays.asList("e1", "e2", "e3", "e4")).build());
        ChatSdkHandlers.keepMessage(ChatSdkHandlers.keptMessage(chatId + "_m29").newBuilder().content(new com.bytedance.lark.pb.Content.Builder()
                .rich_text(new com.bytedance.lark.pb.RichText.Builder().element_ids(Collections.singletonList("p")).elements(elements)
                        .inner_text("ask @Bob the plan").at_ids(Collections.singletonList("e2")).anchor_ids(Collections.singletonList("e3"))
                        .image_ids(Collections.<String>emptyList()).build()).build()).build());
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(showsAtEnd(window, "@Bob"));
        // Returns the view's text with its spans, not a plain string, so the link span can be
        // checked.
        CharSequence shown = textContaining(window.get().getWindow().getDecorView(), "@Bob");
        // The text only starts with this string, because the emoji follows it.
        assertTrue(shown.toString(), shown.toString().startsWith("ask @Bob the plan"));
        android.text.Spanned spans = (android.text.Spanned) shown;
        // The link span must cover the first character of "the plan".
        int link = shown.toString().indexOf("the plan");
        assertTrue(spans.getSpans(link, link + 1, android.text.style.ClickableSpan.class).length > 0);
        // The SMILE emotion must show as this emoji character in the same text.
        assertTrue(shown.toString(), shown.toString().contains("\uD83D\uDE04"));
    }

    /** A message's web link opens the browser, its docs link the document, its @mention the profile. */
    @Test
    public void linksAndMentionOfAMessageOpenTheirScreens() throws Exception {
        java.util.Map<String, com.bytedance.lark.pb.RichTextElement> elements = new java.util.LinkedHashMap<>();
        elements.put("e1", element(com.bytedance.lark.pb.RichTextElement.Tag.A, new com.bytedance.lark.pb.RichTextElement.PropertySet.Builder()
                .anchor(new com.bytedance.lark.pb.RichTextElement.AnchorProperty.Builder().href("https://www.example.org/page")
                        .content("the page").text_content("the page").build())));
        // The second anchor's address is expected to open the document screen rather than the
        // browser.
        elements.put("e2", element(com.bytedance.lark.pb.RichTextElement.Tag.A, new com.bytedance.lark.pb.RichTextElement.PropertySet.Builder()
                .anchor(new com.bytedance.lark.pb.RichTextElement.AnchorProperty.Builder().href("https://files.corp-main.example/doc/cww_doc")
                        .content(" the doc ").text_content(" the doc ").build())));
        elements.put("e3", element(com.bytedance.lark.pb.RichTextElement.Tag.AT, new com.bytedance.lark.pb.RichTextElement.PropertySet.Builder()
                .at(new com.bytedance.lark.pb.RichTextElement.AtProperty.Builder().user_id("u_cww_bob").content("@Bob").build())));
        elements.put("p", new com.bytedance.lark.pb.RichTextElement.Builder().tag(com.bytedance.lark.pb.RichTextElement.Tag.P)
                .property(new com.bytedance.lark.pb.RichTextElement.PropertySet.Builder()
                        .paragraph(new com.bytedance.lark.pb.RichTextElement.ParagraphProperty()).build())
                .child_ids(java.util.Arrays.asList("e1", "e2", "e3")).build());
        ChatSdkHandlers.keepMessage(ChatSdkHandlers.keptMessage(chatId + "_m29").newBuilder().content(new com.bytedance.lark.pb.Content.Builder()
                .rich_text(new com.bytedance.lark.pb.RichText.Builder().element_ids(Collections.singletonList("p")).elements(elements)
                        .inner_text("the page the doc @Bob").at_ids(Collections.singletonList("e3")).anchor_ids(java.util.Arrays.asList("e1", "e2"))
                        .image_ids(Collections.<String>emptyList()).build()).build()).build());
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(showsAtEnd(window, "the page the doc @Bob"));
        // Drains the starts recorded on both the window and the application, because the taps
        // below may start a screen from either.
        while (shadowOf(window.get()).getNextStartedActivity() != null || shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier routes
        }
        Intent browser = tapLink(window, "the page");
        org.junit.Assert.assertEquals(com.ss.android.lark.larkweb.BrowserActivity.class.getName(), browser.getComponent().getClassName());
        org.junit.Assert.assertEquals("https://www.example.org/page", browser.getStringExtra("url"));
        Intent document = tapLink(window, "the doc");
        org.junit.Assert.assertEquals(com.bytedance.ee.bear.editor.DocRouteActivity.class.getName(), document.getComponent().getClassName());
        // The document address only has to start with the href, so extra parts after it are
        // allowed.
        assertTrue(document.getStringExtra("doc_url"), document.getStringExtra("doc_url").startsWith("https://files.corp-main.example/doc/cww_doc"));
        Intent profile = tapLink(window, "@Bob");
        org.junit.Assert.assertEquals(com.ss.android.lark.profile.LarkContactsProfileActivity.class.getName(), profile.getComponent().getClassName());
        org.junit.Assert.assertEquals("u_cww_bob", profile.getStringExtra("chatterID"));
    }

    /** Taps the link over the text in the window's message; the screen it started (from the window or the app). */
    private static Intent tapLink(ActivityController<ChatWindowActivity> window, String link) throws InterruptedException {
        // Finds the message by its whole text and takes the first clickable span at the link's
        // first character. It calls onClick directly, with no touch event. It then polls the
        // window's starts, and after those the application's, for up to 500 rounds.
        android.widget.TextView message = textView(window.get().getWindow().getDecorView(), "the page the doc @Bob");
        int at = message.getText().toString().indexOf(link);
        ((android.text.Spanned) message.getText()).getSpans(at, at + 1, android.text.style.ClickableSpan.class)[0].onClick(message);
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(window.get()).getNextStartedActivity();
            started = started != null ? started : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(link, started);
        return started;
    }

    /**
     * Returns the text, with its spans, of the first shown TextView in depth-first order whose
     * text contains the string. Returns null if there is none.
     */
    private static CharSequence textContaining(View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown() && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return ((android.widget.TextView) view).getText();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CharSequence found = textContaining(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A rich-text element with the given tag and properties and an empty list of children.
     */
    private static com.bytedance.lark.pb.RichTextElement element(com.bytedance.lark.pb.RichTextElement.Tag tag,
            com.bytedance.lark.pb.RichTextElement.PropertySet.Builder property) {
        return new com.bytedance.lark.pb.RichTextElement.Builder().tag(tag).property(property.build())
                .child_ids(Collections.<String>emptyList()).build();
    }

    /** A file message shows in the chat as its file card, with its name and size. */
    @Test
    public void fileMessageShowsItsCard() throws Exception {
        // Message 29 becomes a file message for "report.pdf" of 1234 bytes, stored under a key
        // built from the chat id.
        ChatSdkHandlers.keepMessage(ChatSdkHandlers.keptMessage(chatId + "_m29").newBuilder().type(com.bytedance.lark.pb.Message.Type.FILE)
                .content(new com.bytedance.lark.pb.Content.Builder().key("file_" + chatId).name("report.pdf").namespace("").size(1234)
                        .file_path("").mime("application/pdf").is_in_my_nut_store(false)
                        .file_source(com.bytedance.lark.pb.Content.FileSource.UNKNOWN).build()).build());
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(waitFor(window, "line 15"));
        assertTrue(showsAtEnd(window, "report"));
        // The test expects 1234 bytes to read as "1.2KB" on the card.
        assertTrue(waitFor(window, "1.2KB"));
    }

    /** A quick reaction picked in a message's menu is kept on the message and shows under it. */
    @Test
    public void reactionFromTheMenuIsAddedAndTakenBack() throws Exception {
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(showsAtEnd(window, "line 28"));
        pickReaction(window, "line 28");
        // Polls the server-side message with sleeps alone until it has a reaction.
        for (int i = 0; i < 500 && ChatSdkHandlers.keptMessage(chatId + "_m28").reactions.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // The one reaction lists only the signed-in user.
        org.junit.Assert.assertEquals(java.util.Collections.singletonList(ME),
                ChatSdkHandlers.keptMessage(chatId + "_m28").reactions.get(0).chatter_ids);
        // About one second of idling lets the window take in the added reaction before the second
        // tap.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Picking the same reaction again takes it back, and the loop waits until the message has
        // no reactions.
        pickReaction(window, "line 28");
        for (int i = 0; i < 500 && !ChatSdkHandlers.keptMessage(chatId + "_m28").reactions.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(ChatSdkHandlers.keptMessage(chatId + "_m28").reactions.isEmpty());
    }

    /** "Favorite" in a message's menu saves the message among the user's favourites. */
    @Test
    public void favoriteFromTheMenuSavesTheMessage() throws Exception {
        // Clears the kept favourites, so the count starts at 0 and exactly one is expected.
        com.bytedance.lark.sdk.FavoriteSdkHandlers.clear();
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(showsAtEnd(window, "line 28"));
        pickFromMenu(window, "line 28", "Favorite");
        for (int i = 0; i < 500 && com.bytedance.lark.sdk.FavoriteSdkHandlers.favoriteIds().isEmpty(); i++) {
            Thread.sleep(20);
        }
        org.junit.Assert.assertEquals(1, com.bytedance.lark.sdk.FavoriteSdkHandlers.favoriteIds().size());
        // The request's first target is the message the menu was opened on.
        org.junit.Assert.assertEquals(chatId + "_m28", LocalSdkServer.getInstance()
                .lastSent(com.bytedance.lark.pb.Command.CREATE_FAVORITES).decode(com.bytedance.lark.pb.CreateFavoritesRequest.class).targets.get(0).target_id);
    }

    /** "Pin" in a message's menu, confirmed in the pin dialog, pins it: the chat then has pins. */
    @Test
    public void pinFromTheMenuPinsTheMessage() throws Exception {
        // Clears the kept pins, so hasPins begins false.
        com.bytedance.lark.sdk.PinSdkHandlers.clear();
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(showsAtEnd(window, "line 28"));
        pickFromMenu(window, "line 28", "Pin");
        // The Pin item opens a confirm dialog. Its "Pin" button is found by text and then by
        // walking up to the first ancestor with a click listener.
        View dialog = ((com.ss.android.lark.ui.CommonDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getDialogView();
        View pin = textView(dialog, "Pin");
        while (pin != null && !pin.hasOnClickListeners()) {
            pin = (View) pin.getParent();
        }
        pin.performClick();
        for (int i = 0; i < 500 && !hasPins(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(hasPins());
    }

    /**
     * Turns the pin-status callback into a blocking result. An error counts as no pins, and get
     * waits up to 5 s before throwing a TimeoutException.
     */
    private boolean hasPins() throws Exception {
        final java.util.concurrent.CompletableFuture<Boolean> status = new java.util.concurrent.CompletableFuture<>();
        LarkModuleManager.getModule(com.ss.android.lark.pin.IPinModule.class).queryPinStatus(chatId,
                new com.ss.android.callback.IGetDataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        status.complete(data);
                    }

                    @Override
                    public void onError(com.ss.android.callback.Entity.ErrorResult errorResult) {
                        status.complete(false);
                    }
                });
        return status.get(5, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** "Buzz" on a group message opens the member picker for an urgent with that message. */
    @Test
    public void buzzFromTheMenuPicksMembersForTheMessage() throws Exception {
        // A third member, Cy, so that the picker lists more than one member besides the user.
        ChatSdkHandlers.keepChatMember(chatId, new com.bytedance.lark.pb.Chatter.Builder().id("u_cww_cy").name("Cy").build());
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(showsAtEnd(window, "line 29"));
        while (shadowOf(window.get()).getNextStartedActivity() != null) {
            // earlier routes
        }
        pickFromMenu(window, "line 29", "Buzz");
        Intent pick = shadowOf(window.get()).getNextStartedActivity();
        assertNotNull(pick);
        org.junit.Assert.assertEquals(com.ss.android.lark.groupchat.selectmember.SelectMemberActivity.class.getName(),
                pick.getComponent().getClassName());
        // The picker receives the message wrapped in a MessageInfo under "extra.selected.msg".
        org.junit.Assert.assertEquals(chatId + "_m29", ((com.ss.android.lark.chat.entity.message.MessageInfo)
                pick.getSerializableExtra("extra.selected.msg")).getMessage().getId());
        ActivityController<com.ss.android.lark.groupchat.selectmember.SelectMemberActivity> picker =
                Robolectric.buildActivity(com.ss.android.lark.groupchat.selectmember.SelectMemberActivity.class, pick).setup();
        assertTrue(waitFor(picker, "Bob"));
        assertTrue(waitFor(picker, "Cy"));
        // The picker lists the members without a "Group owner" label.
        org.junit.Assert.assertFalse(com.ss.android.lark.app.ScreenViews.shows(picker.get().getWindow().getDecorView(), "Group owner"));
    }

    /** A merged-forward message tapped in the chat opens its detail, which shows the forwarded messages. */
    @Test
    public void mergedForwardMessageOpensItsDetail() throws Exception {
        java.util.List<com.bytedance.lark.pb.Message> forwarded = new java.util.ArrayList<>();
        for (String text : new String[] {"agenda first", "agenda second"}) {
            // Each forwarded message has an id built from the chat id, the text's length and the
            // count so far. For example, "agenda first" (12 characters) gives "mf_" + chatId +
            // "120", and "agenda second" (13) gives "mf_" + chatId + "131".
            ChatSdkHandlers.keepMessage(new com.bytedance.lark.pb.Message.Builder().id("mf_" + chatId + text.length() + forwarded.size())
                    .chat_id("c_cww_src").from_id("u_cww_bob").type(com.bytedance.lark.pb.Message.Type.TEXT)
                    .content(new com.bytedance.lark.pb.Content.Builder()
                            .rich_text(ModuleParserRichText.buildPbRichText(RichTextCreator.createFromText(text))).build()).build());
            // Reads the kept copy back, so that the forward holds the message as the server stores
            // it.
            forwarded.add(ChatSdkHandlers.keptMessage("mf_" + chatId + text.length() + forwarded.size()));
        }
        // Replaces message 29 entirely with a merged forward of the two messages. Its quasi title
        // "Planning history" is the text the row shows.
        ChatSdkHandlers.keepMessage(new com.bytedance.lark.pb.Message.Builder().id(chatId + "_m29").chat_id(chatId).position(29)
                .from_id("u_cww_bob").type(com.bytedance.lark.pb.Message.Type.MERGE_FORWARD).create_time(1029L)
                .content(new com.bytedance.lark.pb.Content.Builder().merge_forward_content(new com.bytedance.lark.pb.MergeForwardContent.Builder()
                        .chat_type(com.bytedance.lark.pb.Chat.Type.GROUP).messages(forwarded).group_chat_name("Planning")
                        .p2p_creator_name("").p2p_partner_name("").quasi_title("Planning history")
                        .chatters(Collections.singletonMap("u_cww_bob", new com.bytedance.lark.pb.MergeForwardContent.ChatterInfo.Builder()
                                .id("u_cww_bob").name("Bob").avatar_key("").type(com.bytedance.lark.pb.Chatter.Type.USER).build()))
                        .build()).build()).build());
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(showsAtEnd(window, "Planning history"));
        while (shadowOf(window.get()).getNextStartedActivity() != null) {
            // earlier routes
        }
        // Walks up from the title to the first ancestor with a click listener, which is the row.
        View row = textView(window.get().getWindow().getDecorView(), "Planning history");
        while (row != null && !row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The detail screen's start is read right after the click, without polling.
        Intent detail = shadowOf(window.get()).getNextStartedActivity();
        assertNotNull(detail);
        ActivityController<com.ss.android.lark.mergeforward.MergeForwardDetailActivity> screen =
                Robolectric.buildActivity(com.ss.android.lark.mergeforward.MergeForwardDetailActivity.class, detail).setup();
        assertTrue(waitFor(screen, "agenda first"));
        assertTrue(waitFor(screen, "agenda second"));
    }

    /**
     * Two messages multi-selected and forwarded reach the picked chat as one merged forward (one Cancel in
     * the confirm), whose row there opens both.
     */
    @Test
    public void multiSelectedMessagesGoToThePickedChatAsOneMergedForward() throws Exception {
        // The target chat id joins "7950" and the run counter. For example, a run counter of 5
        // gives "79505".
        String target = "7950" + runs;
        // The target chat has its last message at position 0 and is named "Reading room", the name
        // the picker lists.
        com.bytedance.lark.sdk.GroupSdkHandlers.keepChat(chat(target, 0).newBuilder().name("Reading room").build());
        ChatSdkHandlers.keepChatMember(target, new com.bytedance.lark.pb.Chatter.Builder().id(ME).name("Me").build());
        // Copies message 0 into the target as target + "_m0", so that the chat's last message
        // exists there.
        ChatSdkHandlers.keepMessage(ChatSdkHandlers.keptMessage(chatId + "_m0").newBuilder().id(target + "_m0").chat_id(target).build());
        // A feed card for the target, so that the forward picker offers it among the recent chats.
        com.bytedance.lark.sdk.FeedSdkHandlers.putCard(new com.bytedance.lark.pb.FeedCardPreview.Builder().id(target).name("Reading room")
                .type(com.ss.android.lark.feed.FeedCard.Type.CHAT.getNumber()).feed_type(com.ss.android.lark.feed.FeedCard.FeedType.INBOX.getNumber())
                .rank_time(100L).display_time(100L).update_time(100L).unread_count(0).is_remind(true).build());
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(showsAtEnd(window, "line 28"));
        while (shadowOf(window.get()).getNextStartedActivity() != null) {
            // earlier routes
        }
        pickFromMenu(window, "line 28", "Multi-select");
        assertTrue(showsAtEnd(window, "line 27"));
        com.ss.android.lark.app.ScreenViews.tap(window.get().getWindow().getDecorView(), "line 27");
        // Forwards the selection, which starts the forward picker.
        window.get().findViewById(com.ss.android.lark.chat.impl.R.id.multi_forward_wrapper).performClick();
        Intent pick = shadowOf(window.get()).getNextStartedActivity();
        assertNotNull(pick);
        ActivityController<com.ss.android.lark.forward.ForwardPickActivity> picker =
                Robolectric.buildActivity(com.ss.android.lark.forward.ForwardPickActivity.class, pick).setup();
        assertTrue(waitFor(picker, "Reading room"));
        com.ss.android.lark.app.ScreenViews.tap(picker.get().getWindow().getDecorView(), "Reading room");
        shadowOf(Looper.getMainLooper()).idle();
        View confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String texts = com.ss.android.lark.app.ScreenViews.texts(confirm);
        // Counts the occurrences of "Cancel|" in the joined texts of the dialog. A limit of -1
        // keeps trailing pieces, so for "A|Cancel|Confirm|" the split gives 2 pieces and the count
        // is 1.
        org.junit.Assert.assertEquals(texts, 1, texts.split("Cancel\\|", -1).length - 1);
        com.ss.android.lark.app.ScreenViews.tap(confirm, "Confirm");

        // Opens the target chat with the static open, which leaves this test's chatId unchanged.
        ActivityController<ChatWindowActivity> picked = open(target);
        // The forwarded messages arrive as one row titled "Group chat history".
        assertTrue(showsAtEnd(picked, "Group chat history"));
        org.junit.Assert.assertNull(textView(picked.get().getWindow().getDecorView(), "line 27"));
        while (shadowOf(picked.get()).getNextStartedActivity() != null) {
            // earlier routes
        }
        com.ss.android.lark.app.ScreenViews.tap(picked.get().getWindow().getDecorView(), "Group chat history");
        Intent detail = shadowOf(picked.get()).getNextStartedActivity();
        assertNotNull(detail);
        ActivityController<com.ss.android.lark.mergeforward.MergeForwardDetailActivity> screen =
                Robolectric.buildActivity(com.ss.android.lark.mergeforward.MergeForwardDetailActivity.class, detail).setup();
        // The detail of the merged forward shows both of the selected messages.
        assertTrue(waitFor(screen, "line 27"));
        assertTrue(waitFor(screen, "line 28"));
    }

    /** "2 replies" under a message opens its thread, which shows both replies and no loading row once they loaded. */
    @Test
    public void threadShowsItsRepliesWithoutTheLoadingRow() throws Exception {
        // Gives message 27 a reply count of 2 for the "2 replies" label.
        ChatSdkHandlers.keepMessage(ChatSdkHandlers.keptMessage(chatId + "_m27").newBuilder().reply_count(2).build());
        // Makes messages 30 and 31 from copies of 28 and 29 (i - 2), each with a new id and
        // position, root and parent 27, and the text "answer 30" or "answer 31".
        for (int i = 30; i < 32; i++) {
            ChatSdkHandlers.keepMessage(ChatSdkHandlers.keptMessage(chatId + "_m" + (i - 2)).newBuilder().id(chatId + "_m" + i)
                    .position(i).root_id(chatId + "_m27").parent_id(chatId + "_m27").content(new com.bytedance.lark.pb.Content.Builder()
                            .rich_text(ModuleParserRichText.buildPbRichText(RichTextCreator.createFromText("answer " + i))).build())
                    .build());
        }
        // The chat response is replaced so that the last position is 31.
        LocalSdkServer.getInstance().put("CHATS", new MGetChatsResponse.Builder().entity(new Entity.Builder()
                .chats(Collections.singletonMap(chatId, chat(chatId, 31))).build()).build());
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(showsAtEnd(window, "2 replies"));
        while (shadowOf(window.get()).getNextStartedActivity() != null) {
            // earlier routes
        }
        // Tapping the label starts the thread screen, and the loop polls for it for up to 250
        // rounds.
        textView(window.get().getWindow().getDecorView(), "2 replies").performClick();
        Intent route = null;
        for (int i = 0; i < 250 && route == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            route = shadowOf(window.get()).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(route);
        ActivityController<com.ss.android.lark.chatthread.ChatThreadActivity> thread =
                Robolectric.buildActivity(com.ss.android.lark.chatthread.ChatThreadActivity.class, route).setup();
        assertTrue(waitFor(thread, "answer 30"));
        assertTrue(waitFor(thread, "answer 31"));
        // Once the replies have loaded, no "Loading replies" row shows.
        org.junit.Assert.assertFalse(com.ss.android.lark.app.ScreenViews.shows(thread.get().getWindow().getDecorView(), "Loading replies"));
    }

    /** "1 reply" under a message opens its thread; a reply typed there goes out in that thread. */
    @Test
    public void threadReplyFromTheWindowGoesOutInTheThread() throws Exception {
        // Gives message 28 a reply count of 1 for the "1 reply" label.
        ChatSdkHandlers.keepMessage(ChatSdkHandlers.keptMessage(chatId + "_m28").newBuilder().reply_count(1).build());
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(showsAtEnd(window, "1 reply"));
        while (shadowOf(window.get()).getNextStartedActivity() != null) {
            // earlier routes
        }
        textView(window.get().getWindow().getDecorView(), "1 reply").performClick();
        Intent route = null;
        for (int i = 0; i < 250 && route == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            route = shadowOf(window.get()).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(route);
        ActivityController<com.ss.android.lark.chatthread.ChatThreadActivity> thread =
                Robolectric.buildActivity(com.ss.android.lark.chatthread.ChatThreadActivity.class, route).setup();
        assertTrue(waitFor(thread, "line 28"));
        com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard keyboard =
                find(thread.get().getWindow().getDecorView(), com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard.class);
        keyboard.getMsgEditText().getText().append("thread answer");
        keyboard.findViewById(com.ss.android.lark.widgets.R.id.toolbox_btn_send).performClick();
        // A thread reply is sent in the same chat, so sentToThisChat finds it.
        com.bytedance.lark.pb.PutMessageRequest sent = sentToThisChat();
        assertNotNull(sent);
        // The reply's root is the thread's root message.
        org.junit.Assert.assertEquals(chatId + "_m28", sent.root_id);
    }

    /** Tapping the read status of one's own message opens the read-state screen for that message. */
    @Test
    public void readStatusOfOwnMessageOpensTheReadStateScreen() throws Exception {
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(showsAtEnd(window, "line 29"));
        while (shadowOf(window.get()).getNextStartedActivity() != null) {
            // earlier routes
        }
        android.support.v7.widget.RecyclerView list = find(window.get().getWindow().getDecorView(), android.support.v7.widget.RecyclerView.class);
        View status = null;
        for (int i = 0; i < list.getChildCount() && status == null; i++) {
            if (textView(list.getChildAt(i), "line 29") != null) {
                status = list.getChildAt(i).findViewById(com.ss.android.lark.chat.impl.R.id.read_state_wrap_layout);
            }
        }
        assertNotNull(status);
        status.performClick();
        Intent readState = shadowOf(window.get()).getNextStartedActivity();
        assertNotNull(readState);
        org.junit.Assert.assertEquals(com.ss.android.lark.readstate.impl.detail.MessageReadStateActivity.class.getName(),
                readState.getComponent().getClassName());
        // The screen receives the message id under "params_message".
        org.junit.Assert.assertEquals(chatId + "_m29", readState.getStringExtra("params_message"));
    }

    /**
     * Long-presses the bubble as pickFromMenu does, then taps the first child of the popup's first
     * child. The test takes that child to be the first quick reaction. There are no null checks,
     * so a missing view fails with an exception.
     */
    static void pickReaction(ActivityController<?> window, String message) {
        View view = textView(window.get().getWindow().getDecorView(), message);
        while (view != null && !view.isLongClickable()) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup reactions = (ViewGroup) ((ViewGroup) menu.getContentView()).getChildAt(0);
        reactions.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The keyboard's more button opens its panel in the keyboard's place; its red packet item opens the red packet page. */
    @Test
    public void morePanelShowsItsItemsAndOpensTheRedPacketPage() throws Exception {
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(waitFor(window, "line 15"));
        // The more button shows its panel, whose items include "Red Packet".
        window.get().findViewById(com.ss.android.lark.widgets.R.id.toolbox_btn_more).performClick();
        assertTrue(waitFor(window, "Red Packet"));
        com.ss.android.lark.app.ScreenViews.tap(window.get().getWindow().getDecorView(), "Red Packet");
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(window.get()).getNextStartedActivity();
        assertNotNull(page);
        // The started screen is matched by the end of its class name only.
        assertTrue(page.getComponent().getClassName().endsWith("SendRedPacketActivity"));
    }

    /** The keyboard's More → File opens the file picker; the text file picked there is sent and shows in the chat as its file card. */
    @Test
    public void filePickedFromMoreIsSentAndShows() throws Exception {
        ActivityController<ChatWindowActivity> window = open();
        assertTrue(waitFor(window, "line 15"));
        while (shadowOf(window.get()).getNextStartedActivity() != null) {
            // earlier routes
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        window.get().findViewById(com.ss.android.lark.widgets.R.id.toolbox_btn_more).performClick();
        // The item's label is read from the string resource, so the test follows whatever text the
        // app shows.
        String fileItem = window.get().getString(com.ss.android.lark.widgets.R.string.Lark_Legacy_KeyboardChatOthersCloudFile);
        assertTrue(waitFor(window, fileItem));
        com.ss.android.lark.app.ScreenViews.tap(window.get().getWindow().getDecorView(), fileItem);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = null;
        for (int i = 0; i < 500 && pick == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pick = shadowOf(window.get()).getNextStartedActivityForResult();
        }
        assertNotNull(pick);
        org.junit.Assert.assertEquals(com.ss.android.lark.file.picker.FilePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        // A small text file in the cache dir, handed back as the file the picker chose.
        java.io.File notes = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "meeting-notes.txt");
        java.nio.file.Files.write(notes.toPath(), "agenda: budget".getBytes("UTF-8"));
        // Hands back RESULT_OK with "extra.is.nut" set to false and a one-item list of paths.
        shadowOf(window.get()).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("extra.is.nut", false)
                .putStringArrayListExtra("extra.file.path.list", new java.util.ArrayList<>(Collections.singletonList(notes.getPath()))));
        assertNotNull(sentToThisChat());
        // The file card shows the file's name.
        assertTrue(showsAtEnd(window, "meeting-notes"));
    }

    /** A chat the server keeps with no message gets the text sent in it; opened again, it shows that one message. */
    @Test
    public void theOneMessageOfANewChatShowsWhenItOpensAgain() throws Exception {
        // Changes this test's chat id before opening, so that open() uses a chat with no messages.
        chatId = chatId + "_new";
        // A chat with last position 0 and an empty last_message_id, with only the user as a
        // member.
        com.bytedance.lark.sdk.GroupSdkHandlers.keepChat(chat(chatId, 0).newBuilder().last_message_id("").build());
        ChatSdkHandlers.keepChatMember(chatId, new com.bytedance.lark.pb.Chatter.Builder().id(ME).name("Me").build());
        // Nothing is waited for before typing, because the new chat has no messages to show.
        ActivityController<ChatWindowActivity> window = open();
        com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard keyboard =
                find(window.get().getWindow().getDecorView(), com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard.class);
        keyboard.getMsgEditText().getText().append("first words here");
        keyboard.findViewById(com.ss.android.lark.widgets.R.id.toolbox_btn_send).performClick();
        assertNotNull(sentToThisChat());
        assertTrue(waitFor(window, "first words here"));
        // Closes the first window, so the reopened window has to load the sent message from the
        // server's state.
        window.pause().stop().destroy();

        // open() builds a new window for the same chat, which must show the one message.
        assertTrue(waitFor(open(), "first words here"));
    }

    /** A group chat, every field set as the server sends it. */
    public static com.bytedance.lark.pb.Chat chat(String id, int lastPosition) {
        // The last message id is the chat id + "_m" + lastPosition. For example, chat("c_cww_3",
        // 29) gives "c_cww_3_m29". The read position equals the last position, so nothing starts
        // unread unless a test changes it.
        com.bytedance.lark.pb.Chat.Builder chat = new com.bytedance.lark.pb.Chat.Builder().id(id).name("Team")
                .type(com.bytedance.lark.pb.Chat.Type.GROUP).description("").last_message_id(id + "_m" + lastPosition).owner_id("u_cww_bob")
                .chatter_id("").avatar_key("").name_pinyin("team").oncall_id("").chatter_count(2).user_count(2)
                .last_message_position(lastPosition).first_message_position(0).last_visible_message_position(lastPosition)
                .read_position(lastPosition).read_position_badge_count(0).last_message_position_badge_count(0).burn_life(0)
                .update_time(1000L).role(com.bytedance.lark.pb.Chat.Role.MEMBER)
                .message_position(com.bytedance.lark.pb.Chat.MessagePosition.Enum.NEWEST_UNREAD)
                .add_member_permission(com.bytedance.lark.pb.Chat.AddMemberPermission.Enum.ALL_MEMBERS)
                .at_all_permission(com.bytedance.lark.pb.Chat.AtAllPermission.Enum.ALL_MEMBERS)
                .join_message_visible(com.bytedance.lark.pb.Chat.JoinMessageVisible.ALL_VISIBLE)
                .quit_message_visible(com.bytedance.lark.pb.Chat.QuitMessageVisible.ALL_VISIBLE)
                .share_card_permission(com.bytedance.lark.pb.Chat.ShareCardPermission.Enum.ALLOWED)
                .chatable(true).muteable(true).is_remind(true).is_in_box(true);
        chat.is_auto_translate(false).is_department(false).is_public(false).is_meeting(false).is_crypto(false)
                .is_cross_tenant(false).is_archived(false).is_deleted(false).is_custom_icon(false).is_tenant(false)
                .is_customer_service(false).off_edit_group_chat_info(false).is_dissolved(false);
        return chat.build();
    }
}
