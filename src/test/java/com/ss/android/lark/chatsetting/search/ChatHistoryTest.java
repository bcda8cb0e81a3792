/*
 * Drives the chat history screen under Robolectric. Each test opens the screen through the router
 * from a bare activity, builds the recorded intent into a real activity with setup(), and then
 * waits in bounded loops that idle the main looper while reading either the local SDK server's log
 * of sent requests or the view tree. The tests seed chats, search hits and messages through the
 * SDK handlers before the screen opens, because the screen fetches them as it starts. Each test
 * tears the screen down in the order pause, stop, destroy, and one test also signs out in a
 * finally block.
 */
package com.ss.android.lark.chatsetting.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ss.android.lark.app.SignedIn;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.Message;
import com.bytedance.lark.pb.MultiIntegrationSearchRequest;
import com.bytedance.lark.pb.SearchMessageMeta;
import com.bytedance.lark.pb.SearchResult;
import com.bytedance.lark.sdk.GroupSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.bytedance.lark.sdk.SearchSdkHandlers;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.app.ScreenViews;
import com.ss.android.lark.chatwindow.ChatWindowActivity;
import com.ss.android.lark.chatwindow.ChatWindowTest;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Robolectric runs each test against a simulated Android framework, so views are inflated and laid
 * out in the JVM without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest {

    /**
     * The chat history (route /chat/history) shows its four tabs, and the messages tab asks the search
     * service for the messages of that chat only.
     */
    @Test
    public void opensTheTabsAndSearchesTheChatsMessages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // A plain activity plays the caller. The router starts the history screen from it, and its
        // shadow records the started intent for the next lines to read.
        Activity chatWindow = Robolectric.buildActivity(Activity.class).setup().get();
        // The chat id set here is the id the search request is later expected to carry.
        EasyRouter.build("/chat/history").withString(ChatHistoryActivity.EXTRA_CHAT_ID, "7701").open(chatWindow);
        // Building from the recorded intent gives the screen the extras the router put in. setup()
        // then runs create, start and resume so that its fragments and views exist.
        ActivityController<ChatHistoryActivity> screen = Robolectric.buildActivity(ChatHistoryActivity.class,
                shadowOf(chatWindow).getNextStartedActivity()).setup();
        ChatHistoryActivity page = screen.get();
        View root = page.getWindow().getDecorView();
        // Each tab is looked up by its label. waitForText is used here as giving null when the
        // label never shows, so the failure message names the missing tab.
        for (String tab : new String[]{"Messages", "Docs", "Files", "Photos"}) {
            assertNotNull(tab, ContactsHomeTest.waitForText(root, tab));
        }
        // Up to 500 rounds of 20 ms (about 10 s). Each round idles the main looper so posted work
        // runs, then reads the newest search request. The loop stops at the first one found.
        LocalSdkServer.Sent search = null;
        for (int i = 0; i < 500 && search == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            search = LocalSdkServer.getInstance().lastSent(Command.MULTI_INTEGRATION_SEARCH);
            Thread.sleep(20);
        }
        assertNotNull(search);
        // The check is a substring of the decoded request's text form, so "7701" may appear in any
        // field of the request.
        assertTrue(search.decode(MultiIntegrationSearchRequest.class).toString().contains("7701"));
        // Ends the screen's lifecycle so that it no longer runs once the test is over.
        screen.pause().stop().destroy();
    }

    /**
     * A word typed in the messages tab finds the messages of this chat only; a hit tapped opens the
     * chat window at that message.
     */
    @Test
    public void aMessageFoundOpensTheChatAtIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Signs in as 7700, the same id the hits' messages give as their sender.
        SignedIn.as("7700", "Me");
        // Keeps chat 7702 at the server with its last message at position 9, so that the history
        // screen can load it.
        GroupSdkHandlers.keepChat(ChatWindowTest.chat("7702", 9));
        // Keeps one hit per chat, both with "okapi" in the subtitle. Only the hit in 7702 belongs
        // to the opened chat, and the hit in 7703 is there to prove the search is limited to that
        // chat.
        for (String chat : new String[]{"7702", "7703"}) {
            SearchSdkHandlers.keepHit(new SearchResult.Builder().id("m_" + chat).title("Bob").subtitle("okapi in " + chat)
                    .type(SearchResult.Type.MESSAGE).build(), new SearchMessageMeta.Builder().id("m_" + chat).chat_id(chat)
                    .channel_id(chat).type(Message.Type.TEXT).position(6).update_time(1000L).from_id("7700").build());
        }
        // A bare activity is the caller, as in the first test.
        Activity chatWindow = Robolectric.buildActivity(Activity.class).setup().get();
        EasyRouter.build("/chat/history").withString(ChatHistoryActivity.EXTRA_CHAT_ID, "7702").open(chatWindow);
        ActivityController<ChatHistoryActivity> screen = Robolectric.buildActivity(ChatHistoryActivity.class,
                shadowOf(chatWindow).getNextStartedActivity()).setup();
        // The finally block destroys the screen and signs out even when an assertion fails, so the
        // next test does not start signed in as 7700.
        try {
            ((EditText) screen.get().findViewById(R.id.et_search)).setText("okapi");
            // idleFor moves the paused clock ahead by 300 ms, so that work the typing posted with
            // a delay also runs. A plain idle() runs only the work that is already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertTrue(ScreenViews.waitFor(screen, "okapi in 7702"));
            // The hit from chat 7703 must not be listed, even though its text also contains
            // "okapi".
            assertFalse(ScreenViews.shows(screen.get().getWindow().getDecorView(), "okapi in 7703"));

            // Taps the row by its text, as a user would.
            ScreenViews.tap(screen.get().getWindow().getDecorView(), "okapi in 7702");
            // The chat window is started through the application rather than through the history
            // screen, so the loop polls the application shadow. It makes up to 500 rounds of 20
            // ms.
            Intent opened = null;
            for (int i = 0; i < 500 && opened == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                opened = shadowOf(app).getNextStartedActivity();
                Thread.sleep(20);
            }
            // The extras come from the tapped hit's message meta: chat 7702 and position 6. The -1
            // default makes a missing position fail the check.
            assertEquals(ChatWindowActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("7702", opened.getStringExtra("chatID"));
            assertEquals(6, opened.getIntExtra("position", -1));
        } finally {
            screen.pause().stop().destroy();
            // Signs out so that the session from SignedIn.as does not carry over into other tests.
            LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
        }
    }

    /**
     * Pulling the photos tab down to refresh shows the chat's photos again, from the newest page.
     */
    @Test
    public void refreshingThePhotosShowsThemAgain() throws Exception {
        // A 64x48 image that serves as both the original and the thumbnail of the message below.
        com.bytedance.lark.pb.Image image = new com.bytedance.lark.pb.Image.Builder().key("image_7711").width(64).height(48)
                .type(com.bytedance.lark.pb.Image.Type.NORMAL).build();
        // Keeps one image message in chat 7711 at position 1. The photos tab fetches the chat's
        // resources and should find this image.
        com.bytedance.lark.sdk.ChatSdkHandlers.keepMessage(new Message.Builder().id("m_7711").chat_id("7711")
                .type(Message.Type.IMAGE).position(1).content(new com.bytedance.lark.pb.Content.Builder()
                        .image(new com.bytedance.lark.pb.ImageSet.Builder().key("image_7711").origin(image).thumbnail(image)
                                .build()).build()).build());
        // The history screen is opened for chat 7711 through the router.
        Activity chatWindow = Robolectric.buildActivity(Activity.class).setup().get();
        EasyRouter.build("/chat/history").withString(ChatHistoryActivity.EXTRA_CHAT_ID, "7711").open(chatWindow);
        ActivityController<ChatHistoryActivity> screen = Robolectric.buildActivity(ChatHistoryActivity.class,
                shadowOf(chatWindow).getNextStartedActivity()).setup();
        // The finally block destroys the screen whatever the outcome.
        try {
            // Among the screen's fragments, the photos view is taken from the image fragment, and
            // the last match wins. If there is no match, photos stays null and the next
            // findViewById throws.
            View photos = null;
            for (android.support.v4.app.Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof com.ss.android.lark.chatsetting.search.fragment.image.ChatHistoryImageFragment) {
                    photos = fragment.getView();
                }
            }
            android.support.v7.widget.RecyclerView grid = photos.findViewById(R.id.content);
            // Waits up to 200 rounds of 20 ms for the first page to fill the grid.
            for (int i = 0; i < 200 && grid.getAdapter().getItemCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // One kept image yields two adapter items, so the count includes one item besides the
            // photo. The same count is checked again after the refresh.
            assertEquals(2, grid.getAdapter().getItemCount());

            ((in.srain.cube.views.ptr.PtrFrameLayout) photos.findViewById(R.id.inbox_ptr_layout)).autoRefresh(true, 0);
            // Each round recounts, from zero, every GET_CHAT_RESOURCES request for chat 7711 in
            // the whole sent log, so a request is never counted twice. The loop stops once two are
            // seen: the first load and the refresh.
            int asked = 0;
            for (int i = 0; i < 200 && asked < 2; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                asked = 0;
                for (LocalSdkServer.Sent sent : LocalSdkServer.getInstance().getSent()) {
                    if (sent.command == Command.GET_CHAT_RESOURCES
                            && "7711".equals(sent.decode(com.bytedance.lark.pb.GetChatResourcesRequest.class).chat_id)) {
                        asked++;
                    }
                }
                Thread.sleep(20);
            }
            // Exactly two requests means the refresh asked the server once more.
            assertEquals(2, asked);
            // About one second of idling so that the refreshed page is applied to the grid before
            // the count is checked.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // The count is still 2 rather than 4, which shows the refreshed page replaced the old
            // items instead of being appended to them.
            assertEquals(2, grid.getAdapter().getItemCount());
        } finally {
            screen.pause().stop().destroy();
        }
    }
}
