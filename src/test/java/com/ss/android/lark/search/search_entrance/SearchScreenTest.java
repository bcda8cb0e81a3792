/*
 * Tests the search screen end to end. Hits are kept in the SDK search handlers, the screen is
 * opened by its route, a query is typed, and rows are awaited by their text. Tapping a row then
 * captures the intent it starts. openAndType, waitFor and shows find results, and tapAndWait
 * climbs from a matched text to the nearest clickable ancestor. Every test signs in first, and
 * signOut logs out afterwards.
 */
package com.ss.android.lark.search.search_entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.android.lark.app.SignedIn;
import com.bytedance.lark.pb.Doc;
import com.bytedance.lark.pb.Message;
import com.bytedance.lark.pb.SearchChatMeta;
import com.bytedance.lark.pb.SearchChatterMeta;
import com.bytedance.lark.pb.SearchDocMeta;
import com.bytedance.lark.pb.SearchMessageMeta;
import com.bytedance.lark.pb.SearchResult;
import com.bytedance.lark.sdk.SearchSdkHandlers;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The search screen (route /search, the feed title's search button). */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    /**
     * Logging out after each test keeps one test's account from carrying into the next.
     */
    @After
    public void signOut() {
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
    }

    /**
     * A typed query lists the people, chats, messages and documents the SDK finds for it, and not
     * the rest; a chat found opens in the chat window.
     */
    @Test
    public void typedQueryShowsTheHitsOfEachKind() throws Exception {
        Application app = signIn();
        // Four hits contain "quokka" in their title or subtitle, one for each kind. "Walrus club"
        // is the fifth and must not appear.
        SearchSdkHandlers.keepHit(new SearchResult.Builder().id("u_ss_1").title("Quokka Lee").type(SearchResult.Type.CHATTER).build(),
                new SearchChatterMeta.Builder().type(SearchChatterMeta.Type.USER).is_registered(true)
                        .new_message_count(0).no_badged_new_message_count(0).is_remind(true).description("")
                        .description_flag(SearchChatterMeta.DescriptionFlag.DEFAULT)
                        .in_contacts(true).can_join_group(true).tenant_id("1").build());
        SearchSdkHandlers.keepHit(new SearchResult.Builder().id("c_ss_1").title("Quokka fans").type(SearchResult.Type.CHAT).build(),
                new SearchChatMeta.Builder().type(SearchChatMeta.Type.GROUP).member_count(3).user_count(3)
                        .new_message_count(0).no_badged_new_message_count(0).is_remind(true).is_department(false)
                        .is_tenant(false).is_cross_tenant(false).chat_mode(SearchChatMeta.ChatMode.DEFAULT).oncall_id("").build());
        SearchSdkHandlers.keepHit(new SearchResult.Builder().id("m_ss_1").title("Bob").subtitle("the quokka photos").type(SearchResult.Type.MESSAGE).build(),
                new SearchMessageMeta.Builder().id("m_ss_1").chat_id("c_ss_1").channel_id("c_ss_1").type(Message.Type.TEXT)
                        .position(4).update_time(1000L).from_id("u_ss_1").is_in_my_nut_store(false).build());
        SearchSdkHandlers.keepHit(new SearchResult.Builder().id("d_ss_1").title("Quokka plan").type(SearchResult.Type.DOC).build(),
                new SearchDocMeta.Builder().setId("d_ss_1").setType(Doc.Type.DOC).setUpdateTime(1000L).setUrl("https://docs.example/d_ss_1")
                        .setOwnerName("Bob").setOwnerId("u_ss_1").setMessageId("").setPosition(0).setIsCrossTenant(false).build());
        SearchSdkHandlers.keepHit(new SearchResult.Builder().id("c_ss_2").title("Walrus club").type(SearchResult.Type.CHAT).build(),
                new SearchChatMeta.Builder().type(SearchChatMeta.Type.GROUP).member_count(3).user_count(3)
                        .new_message_count(0).no_badged_new_message_count(0).is_remind(true).is_department(false)
                        .is_tenant(false).is_cross_tenant(false).chat_mode(SearchChatMeta.ChatMode.DEFAULT).oncall_id("").build());

        ActivityController<SearchActivity> screen = openAndType(app, "quokka");

        assertTrue(waitFor(screen, "Quokka Lee"));
        assertTrue(waitFor(screen, "Quokka fans"));
        // The message row shows the hit's subtitle, so the partial text "quokka photos" is what is
        // matched.
        assertTrue(waitFor(screen, "quokka photos"));
        assertTrue(waitFor(screen, "Quokka plan"));
        View root = screen.get().getWindow().getDecorView();
        // This is checked only after the other four rows are shown, so an absent row means
        // filtered out and not just still loading.
        assertFalse(shows(root, "Walrus club"));

        // A chat found opens in the chat window.
        com.bytedance.lark.sdk.LocalSdkServer.getInstance().put("CHATS", new com.bytedance.lark.pb.MGetChatsResponse.Builder()
                .entity(new com.bytedance.lark.pb.Entity.Builder().chats(java.util.Collections.singletonMap("c_ss_1",
                        com.ss.android.lark.chatwindow.ChatWindowTest.chat("c_ss_1", 0))).build()).build());
        Intent chat = tapAndWait(app, root, "Quokka fans");
        assertEquals(com.ss.android.lark.chatwindow.ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
    }

    /**
     * A person found opens their profile, a message its chat at that message, a document the document,
     * a help desk the desk's chat.
     */
    @Test
    public void eachKindOfHitOpensItsScreen() throws Exception {
        Application app = signIn();
        com.ss.android.lark.setting.AppEnv.getInstance().setEnv(com.ss.android.lark.app.AppEnvProvider.createEnv(app));
        // The profile opened from the person's row loads this chatter, so its id matches the
        // search hit's id.
        com.bytedance.lark.sdk.ChatSdkHandlers.keepChatter(new com.bytedance.lark.pb.Chatter.Builder().id("u_so_1")
                .name("Narwhal Ode").en_us_name("Narwhal Ode").localized_name("Narwhal Ode").alias("").avatar_key("")
                .update_time(1L).name_pinyin("narwhal ode").creator_id("").type(com.bytedance.lark.pb.Chatter.Type.USER)
                .is_registered(true).is_resigned(false).with_bot_tag("").in_contacts(true).can_join_group(true)
                .tenant_id("1").profile_enabled(true).build());
        SearchSdkHandlers.keepHit(new SearchResult.Builder().id("u_so_1").title("Narwhal Ode").type(SearchResult.Type.CHATTER).build(),
                new SearchChatterMeta.Builder().type(SearchChatterMeta.Type.USER).is_registered(true)
                        .new_message_count(0).no_badged_new_message_count(0).is_remind(true).description("")
                        .description_flag(SearchChatterMeta.DescriptionFlag.DEFAULT)
                        .in_contacts(true).can_join_group(true).tenant_id("1").build());
        com.bytedance.lark.sdk.GroupSdkHandlers.keepChat(com.ss.android.lark.chatwindow.ChatWindowTest.chat("c_so_1", 4));
        SearchSdkHandlers.keepHit(new SearchResult.Builder().id("m_so_1").title("Bob").subtitle("narwhal tusks").type(SearchResult.Type.MESSAGE).build(),
                new SearchMessageMeta.Builder().id("m_so_1").chat_id("c_so_1").channel_id("c_so_1").type(Message.Type.TEXT)
                        .position(4).update_time(1000L).from_id("u_so_1").is_in_my_nut_store(false).build());
        SearchSdkHandlers.keepHit(new SearchResult.Builder().id("d_so_1").title("Narwhal notes").type(SearchResult.Type.DOC).build(),
                new SearchDocMeta.Builder().setId("d_so_1").setType(Doc.Type.DOC).setUpdateTime(1000L).setUrl("https://docs.example/d_so_1")
                        .setOwnerName("Bob").setOwnerId("u_so_1").setMessageId("").setPosition(0).setIsCrossTenant(false).build());
        com.bytedance.lark.sdk.GroupSdkHandlers.keepChat(com.ss.android.lark.chatwindow.ChatWindowTest.chat("c_so_desk", 0));
        com.bytedance.lark.sdk.OncallSdkHandlers.putOncall(new com.bytedance.lark.pb.Oncall.Builder().id("oc_so_1")
                .name("Narwhal desk").chat_id("c_so_desk").description("").avatar_key("").build());
        SearchSdkHandlers.keepHit(new SearchResult.Builder().id("oc_so_1").title("Narwhal desk").type(SearchResult.Type.ONCALL).build(),
                new com.bytedance.lark.pb.SearchOncallMeta.Builder().localized_name("Narwhal desk").description("")
                        .chat_id("c_so_desk").bot_id("").build());

        ActivityController<SearchActivity> screen = openAndType(app, "narwhal");
        // The desk hit is the last one kept; the test waits only for it before tapping the other
        // rows.
        assertTrue(waitFor(screen, "Narwhal desk"));
        View root = screen.get().getWindow().getDecorView();

        Intent profile = tapAndWait(app, root, "Narwhal Ode");
        assertEquals("u_so_1", ((com.ss.android.lark.chat.entity.chatter.Chatter) profile.getSerializableExtra("contact_info")).getId());
        Intent atMessage = tapAndWait(app, root, "narwhal tusks");
        assertEquals(com.ss.android.lark.chatwindow.ChatWindowActivity.class.getName(), atMessage.getComponent().getClassName());
        assertEquals("c_so_1", atMessage.getStringExtra("chatID"));
        assertEquals(4, atMessage.getIntExtra("position", -1));
        Intent doc = tapAndWait(app, root, "Narwhal notes");
        // The document's id is accepted in either the data URI or the extras; String.valueOf keeps
        // a missing part from throwing.
        assertTrue(String.valueOf(doc), String.valueOf(doc.getDataString()).contains("d_so_1") || String.valueOf(doc.getExtras()).contains("d_so_1"));
        Intent desk = tapAndWait(app, root, "Narwhal desk");
        assertEquals(com.ss.android.lark.chatwindow.ChatWindowActivity.class.getName(), desk.getComponent().getClassName());
        assertEquals("c_so_desk", desk.getStringExtra("chatID"));
    }

    private static Application signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as("u_ss_me", "Me");
        return app;
    }

    /** Opens the search screen by its route and types the query. */
    private static ActivityController<SearchActivity> openAndType(Application app, String text) {
        // Routing from the application context makes the started intent readable from the
        // application's shadow.
        EasyRouter.build("/search").open(app);
        Intent route = shadowOf(app).getNextStartedActivity();
        assertNotNull(route);
        assertEquals(SearchActivity.class.getName(), route.getComponent().getClassName());
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class, route).setup();
        EditText query = screen.get().findViewById(R.id.search_txt);
        // No search key is pressed. The hits must appear from the text change alone, as the waits
        // that follow expect.
        query.setText(text);
        return screen;
    }

    /** Taps the row showing the text; the screen it opens. */
    private static Intent tapAndWait(Application app, View root, String text) throws InterruptedException {
        // Pops every intent recorded so far, so the poll below sees only what this tap starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier screens
        }
        View row = textView(root, text);
        // The match may be a label inside a row. Climbing parents reaches the first view with a
        // click listener, and a missing text leaves row null for the assert.
        while (row != null && !row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        assertNotNull(text, row);
        row.performClick();
        Intent opened = null;
        // Polls up to 500 times with 20 ms sleeps (about 10 s), draining the main looper each
        // time, until the tap has started an intent.
        for (int i = 0; i < 500 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(text, opened);
        return opened;
    }

    private static TextView textView(View view, String text) {
        // Matching uses contains, unlike the exact search in the read-state test. For example,
        // "quokka photos" matches the subtitle "the quokka photos".
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // isShown already covers hidden ancestors, so the walk need not prune invisible groups.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean waitFor(ActivityController<?> screen, String text) throws InterruptedException {
        View root = screen.get().getWindow().getDecorView();
        // Each pass drains the looper and lays out at a fixed 1080 by 1920 px, so newly bound rows
        // are shown before the check. Up to 500 passes with 20 ms sleeps last about 10 s.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            if (shows(root, text)) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
