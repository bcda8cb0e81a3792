/*
 * Checks the feed tab of the main screen against cards put into the SDK handlers: row order,
 * unread badges, the tab's count, a push that reorders rows, a tap that opens a chat, marking a
 * chat for later, and a swipe that moves a chat to done. Each test first calls
 * signInWithAnEmptyFeed, so the feed data manager starts from an empty, finished load. Rows are
 * read back with waitForRows, which drives the main looper and lays out the list until the rows
 * read as expected. Server traffic is checked through the last request the local SDK server
 * recorded.
 */
package com.ss.android.lark.feed.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.FeedCardPreview;
import com.bytedance.lark.pb.UpdateFeedCardsRequest;
import com.bytedance.lark.sdk.FeedSdkHandlers;
import com.bytedance.lark.sdk.GroupSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.app.SignedIn;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chatsetting.group.info.edit.GroupInfoEditTest;
import com.ss.android.lark.chatwindow.ChatWindowActivity;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.feed.app.model.FeedDataManager;
import com.ss.android.lark.feed.app.model.common.LoadState;
import com.ss.android.lark.feed.app.view.FeedItemView;
import com.ss.android.lark.feed.app.view.FeedViewHolder;
import com.ss.android.lark.feedimpl.R;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedTabTest {
    /**
     * As a JUnit rule it runs around each test, and the main screen is opened through it.
     */
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /**
     * The main screen opens on the feed tab: the SDK's chats newest first with their unread counts, a
     * muted chat with a dot and no count, and the tab with the unread count of the chats not muted;
     * a message pushed into the older chat moves it to the top with its new count.
     */
    @Test
    public void mainScreenShowsTheChatsAndAPushedMessageMovesItsChatUp() throws Exception {
        // The feed is emptied before the cards are put in, so only these three chats are shown.
        Intent signedIn = signInWithAnEmptyFeed();
        FeedSdkHandlers.putCard(chat("chat_alice", "Alice", 100, 2));
        FeedSdkHandlers.putCard(chat("chat_bob", "Bob", 200, 0));
        // Dan has 5 unread messages but is_remind false, which is what makes his row show a dot
        // and keeps his count out of the tab.
        FeedSdkHandlers.putCard(chat("chat_dan", "Dan", 50, 5).newBuilder().is_remind(false).build());

        Activity main = screens.open(signedIn);
        RecyclerView list = main.findViewById(R.id.feed_list_rv);
        // Rows are ordered by rank time, 200, 100 then 50, and each row reads as its title, a
        // space and its badge, so Bob, with no unread messages, reads "Bob ".
        assertEquals("[Bob , Alice 2, Dan •]", waitForRows(list, "[Bob , Alice 2, Dan •]"));
        // The tab's count is only read once the inbox has stopped loading.
        waitForLoaded(FeedDataManager.getInstance());
        TextView tab = main.findViewById(R.id.feed_tab_view);
        // The count is Alice's 2 plus Bob's 0; Dan's 5 is left out because he is muted.
        assertEquals(main.getString(R.string.feed_tab_name) + " 2", tab.getText().toString());

        // A card with the same id replaces Alice's, and its rank time of 300 is now the newest, so
        // she moves to the top with 3.
        FeedSdkHandlers.putCard(chat("chat_alice", "Alice", 300, 3));
        assertEquals("[Alice 3, Bob , Dan •]", waitForRows(list, "[Alice 3, Bob , Dan •]"));
        assertEquals(main.getString(R.string.feed_tab_name) + " 3", tab.getText().toString());
    }

    /** A tap on a chat of the feed opens that chat: the chat window's route with the chat. */
    @Test
    public void tappingAChatOpensIt() throws Exception {
        Intent signedIn = signInWithAnEmptyFeed();
        FeedSdkHandlers.putCard(chat("7601", "Carol", 100, 1));
        // The chat is kept under the same id as the card, so the window's route can be built for
        // it.
        GroupSdkHandlers.keepChat(GroupInfoEditTest.chat("7601", "Carol", "3003"));

        Activity main = screens.open(signedIn);
        RecyclerView list = main.findViewById(R.id.feed_list_rv);
        assertEquals("[Carol 1]", waitForRows(list, "[Carol 1]"));

        ((FeedViewHolder) list.getChildViewHolder(list.getChildAt(0))).contentLayout.performClick();
        Intent chat = null;
        // Polls for about 5 s, at 250 passes of 20 ms, because the route to the chat window may
        // run after posted work.
        for (int i = 0; i < 250 && chat == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            chat = shadowOf(main).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(chat);
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        // The route carries the chat as a ChatBundle in the intent's extras.
        assertEquals("7601", ChatBundle.fromBundle(chat.getExtras()).prepareData.chat.getId());
    }

    /**
     * The row's later button offers to mark the chat for later; it marks it at the server, and the row
     * then offers to remove the mark.
     */
    @Test
    public void markingAChatForLaterFlagsItsRow() throws Exception {
        Intent signedIn = signInWithAnEmptyFeed();
        FeedSdkHandlers.putCard(chat("chat_erin", "Erin", 100, 0));

        Activity main = screens.open(signedIn);
        RecyclerView list = main.findViewById(R.id.feed_list_rv);
        assertEquals("[Erin ]", waitForRows(list, "[Erin ]"));
        // Before the click the row offers "Mark for later".
        assertTrue(hasText(list.getChildAt(0), "Mark for later"));

        ((FeedViewHolder) list.getChildViewHolder(list.getChildAt(0))).markLaterView.performClick();
        // After marking, the row offers to remove the mark, which is read from the app's strings.
        String remove = main.getString(R.string.Lark_Legacy_RemoveMark);
        boolean marked = false;
        for (int i = 0; i < 250 && !marked; i++) {
            // waitForRows here idles the looper and lays the list out again, so the row's new text
            // can show.
            waitForRows(list, "[Erin ]");
            marked = hasText(list.getChildAt(0), remove);
        }
        assertTrue(marked);
        // The last update request sent to the server must flag the card as delayed.
        assertTrue(LocalSdkServer.getInstance().lastSent(Command.UPDATE_FEED_CARDS)
                .decode(UpdateFeedCardsRequest.class).feed_cards.get(0).is_delayed);
    }

    /** A chat's row dragged to the right leaves the inbox: the chat is moved to done at the server. */
    @Test
    public void swipingAChatRightMovesItToDone() throws Exception {
        Intent signedIn = signInWithAnEmptyFeed();
        FeedSdkHandlers.putCard(chat("chat_frank", "Frank", 200, 0));
        FeedSdkHandlers.putCard(chat("chat_gina", "Gina", 100, 0));

        Activity main = screens.open(signedIn);
        RecyclerView list = main.findViewById(R.id.feed_list_rv);
        assertEquals("[Frank , Gina ]", waitForRows(list, "[Frank , Gina ]"));

        // The top row is Frank, who has the newer rank time of 200.
        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        // Each event time is counted from t, so the whole swipe spans 100 ms.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // Eight moves go from x 200 to 900 in steps of 100, at times t+20 to t+90, all at the
        // row's middle height.
        for (int x = 200; x <= 900; x += 100) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + x / 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The finger lifts at x 900, 800 px right of where it went down.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 900, y, 0));

        // Only Gina remains in the inbox list.
        assertEquals("[Gina ]", waitForRows(list, "[Gina ]"));
        UpdateFeedCardsRequest sent = LocalSdkServer.getInstance().lastSent(Command.UPDATE_FEED_CARDS)
                .decode(UpdateFeedCardsRequest.class);
        assertEquals("chat_frank", sent.feed_cards.get(0).id);
        // The request moves Frank's card to the done feed type.
        assertEquals(Integer.valueOf(FeedCard.FeedType.DONE.getNumber()), sent.feed_type);
    }

    /**
     * Searches the view and all its descendants, depth first, for a TextView that shows exactly
     * this text.
     */
    private static boolean hasText(View view, String text) {
        // contentEquals compares with the CharSequence the view holds, which need not be a String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // The instanceof check in the loop's condition makes a leaf view end the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Signs user 3003 in, with the feed's data and the SDK stand-in's cards cleared; the main screen's intent. */
    private static Intent signInWithAnEmptyFeed() throws Exception {
        // Clears the cards the SDK handlers keep, so the next load finds nothing.
        FeedSdkHandlers.clear();
        Intent main = SignedIn.as("3003", "Me");
        // Sign-in starts a load; waiting for it to end keeps it from refilling the data after it
        // is cleared.
        waitForLoaded(FeedDataManager.getInstance());
        // Clears the feed data the feed module holds, so the screen starts from an empty feed.
        LarkModuleManager.getModule(IFeedModule.class).getFeedDataManager().clearData();
        return main;
    }

    /**
     * Builds an inbox chat card that reminds, with one time as its rank, display and update time.
     */
    private static FeedCardPreview chat(String id, String name, long rankTime, int unread) {
        return new FeedCardPreview.Builder().id(id).name(name).type(FeedCard.Type.CHAT.getNumber())
                .feed_type(FeedCard.FeedType.INBOX.getNumber()).rank_time(rankTime).display_time(rankTime)
                .update_time(rankTime).unread_count(unread).is_remind(true).build();
    }

    /** The rows on screen, each as its title and badge. */
    private static String waitForRows(RecyclerView list, String expected) throws InterruptedException {
        String rows = "";
        // Runs at least one pass, because rows starts empty, and at most 250 passes of about 20 ms
        // each.
        for (int i = 0; i < 250 && !expected.equals(rows); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Plain ints used as measure specs have zero in the top two bits, which is the
            // unspecified mode, with sizes 1080 and 1920.
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            List<String> texts = new ArrayList<>();
            for (int c = 0; c < list.getChildCount(); c++) {
                // Children that are not FeedItemView are skipped, so only chat rows are listed.
                if (list.getChildAt(c) instanceof FeedItemView) {
                    FeedItemView row = (FeedItemView) list.getChildAt(c);
                    texts.add(row.getTitle() + " " + row.getBadgeText());
                }
            }
            // List.toString joins the rows as "[a, b]", the format the tests expect.
            rows = texts.toString();
            Thread.sleep(20);
        }
        // Returns the last rows seen even on a timeout, so the caller's assertEquals shows what
        // was on screen.
        return rows;
    }

    /** Waits until the inbox has loaded what the SDK keeps and what the server has. */
    private static void waitForLoaded(FeedDataManager feed) throws InterruptedException {
        // Gives up after about 5 s without failing.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LoadState state = feed.getLoadState(FeedCard.FeedType.INBOX);
            // A null state means the inbox has not started loading yet.
            if (state != null && !state.isLocalLoading() && !state.isNetLoading()) {
                return;
            }
            Thread.sleep(20);
        }
    }
}
