/*
 * Checks the feed's shortcut bar from end to end through the running screens. The first test puts
 * a chat on top through its settings switch, waits for the bar to list it, and checks that a tap
 * there starts the chat window for that chat. The second test drags the first shortcut past the
 * second and checks both the order the server keeps and the order the bar shows. Every step polls
 * through waitUntil, which drives the main looper and a fixed layout, so posted work and view
 * updates happen before each check.
 */
package com.ss.android.lark.feed.app;

import static com.ss.android.lark.app.ScreenViews.shows;
import static com.ss.android.lark.app.ScreenViews.tap;
import static com.ss.android.lark.app.ScreenViews.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.lark.pb.Chat;
import com.bytedance.lark.pb.FeedCardPreview;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.FeedSdkHandlers;
import com.bytedance.lark.sdk.GroupSdkHandlers;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.app.SignedIn;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chatwindow.ChatWindowActivity;
import com.ss.android.lark.chatwindow.ChatWindowTest;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feedimpl.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The feed's shortcut bar: the chats put on top, above the feed's cards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ChatWindowTest.ShadowInstantScroller.class)
public class FeedShortcutTest {
    /**
     * As a JUnit rule it runs around each test, and every screen here is opened through it.
     */
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /** A chat put on top with its settings' switch shows in the feed's shortcut bar, and a tap there opens it. */
    @Test
    public void aChatPutOnTopShowsInTheBarAndATapOpensIt() throws Exception {
        // Cards left over from an earlier test would otherwise show in the feed and in the bar.
        FeedSdkHandlers.clear();
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("4812", "Dora Diaz"));
        // The chat is a P2P chat named after its other member, so the feed row, the window and the
        // settings screen all show "Dora Diaz".
        GroupSdkHandlers.keepChat(ChatWindowTest.chat("7811", 0).newBuilder().type(Chat.Type.P2P).name("Dora Diaz")
                .chatter_id("4812").build());
        // The feed card shares id 7811 with the chat, which is how a tap on the row reaches this
        // chat.
        FeedSdkHandlers.putCard(card("7811", "Dora Diaz", 100));
        // Both members are kept so the chat window and its settings can load the member list of
        // chat 7811.
        ChatSdkHandlers.keepChatMember("7811", ContactsHomeTest.chatter("4811", "Me"));
        ChatSdkHandlers.keepChatMember("7811", ContactsHomeTest.chatter("4812", "Dora Diaz"));
        // One text message at position 0 gives the chat window something to load.
        ChatSdkHandlers.keepMessage(new com.bytedance.lark.pb.Message.Builder().id("7811_m0").chat_id("7811").position(0)
                .from_id("4812").type(com.bytedance.lark.pb.Message.Type.TEXT).create_time(1000L).build());
        // The signed-in user 4811 is the "Me" member kept above.
        Intent signedIn = SignedIn.as("4811", "Me");

        Activity main = screens.open(signedIn);
        // The feed loads asynchronously, so the row is only tapped once it shows.
        waitUntil(main, () -> shows(root(main), "Dora Diaz"));
        tap(main.findViewById(R.id.feed_list_rv), "Dora Diaz");
        // The feed row's tap starts the chat window, and the test opens that intent itself.
        Activity window = screens.open(nextStarted(main));
        waitUntil(window, () -> shows(root(window), "Dora Diaz"));
        // Tapping the chat's name in the window's title is what starts the settings screen.
        tap(root(window), "Dora Diaz");
        // The settings screen is started for a result, so its intent comes from the for-result
        // queue and .intent unwraps it.
        Activity settings = screens.open(shadowOf(window).getNextStartedActivityForResult().intent);
        waitUntil(settings, () -> shows(root(settings), "Dora Diaz"));
        // Flipping the put-on-top switch is the only action that puts the chat into the bar.
        settings.findViewById(R.id.sw_top).performClick();

        // The bar may not exist until there is a shortcut, so it is checked for null first; the
        // expected string lists each shown text followed by "|", so one shortcut gives "Dora
        // Diaz|".
        waitUntil(main, () -> bar(main) != null && "Dora Diaz|".equals(texts(bar(main))));
        tap(bar(main), "Dora Diaz");
        // This intent is queued by the bar's tap, because the feed row's intent was already taken
        // at the earlier nextStarted call.
        Intent opened = nextStarted(main);
        assertEquals(ChatWindowActivity.class.getName(), opened.getComponent().getClassName());
        // The chat id travels in the intent's extras as a ChatBundle.
        assertEquals("7811", ChatBundle.fromBundle(opened.getExtras()).prepareData.chat.getId());
    }

    /** A shortcut dragged past the next one after a long press: the server keeps the new order, and the bar shows it. */
    @Test
    public void aShortcutMovedInTheBarKeepsItsPlaceAtTheServer() throws Exception {
        FeedSdkHandlers.clear();
        FeedSdkHandlers.putCard(card("7821", "Alice", 100));
        FeedSdkHandlers.putCard(card("7822", "Bob", 200));
        // Both cards are pinned up front, so the bar starts with two shortcuts and no settings
        // screen is needed.
        FeedSdkHandlers.pin("7821", true);
        FeedSdkHandlers.pin("7822", true);
        Intent signedIn = SignedIn.as("4811", "Me");

        Activity main = screens.open(signedIn);
        // Alice comes first because she was pinned first, even though Bob's rank time is newer.
        waitUntil(main, () -> bar(main) != null && "Alice|Bob|".equals(texts(bar(main))));
        RecyclerView bar = bar(main);
        View first = bar.getChildAt(0);
        float y = first.getTop() + first.getHeight() / 2f;
        // The touch starts at the centre of the first shortcut.
        float x = first.getLeft() + first.getWidth() / 2f;
        // Every event of the gesture carries this down time, which ties them to one gesture.
        long down = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving the looper clock on by one second, with the finger still down, lets a long-press
        // timeout fire before any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Ten moves of 0.15 item width each put the finger 1.5 widths right of the first item's
        // centre at step 10, moving a little at a time so each move can be handled.
        for (int step = 1; step <= 10; step++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + step * first.getWidth() * 0.15f, y, 0));
            // Idling after each move lets work posted during the drag run before the next move.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The finger lifts where the last move ended, 1.5 widths to the right.
        bar.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                x + first.getWidth() * 1.5f, y, 0));

        // The server's order is checked first; the bar is then checked for showing the same order.
        waitUntil(main, () -> FeedSdkHandlers.shortcutIds().equals(Arrays.asList("7822", "7821")));
        waitUntil(main, () -> "Bob|Alice|".equals(texts(bar(main))));
    }

    /**
     * Builds an inbox chat card that reminds, with no unread messages, and uses one time as its
     * rank, display and update time.
     */
    private static FeedCardPreview card(String id, String name, long rankTime) {
        return new FeedCardPreview.Builder().id(id).name(name).type(FeedCard.Type.CHAT.getNumber())
                .feed_type(FeedCard.FeedType.INBOX.getNumber()).rank_time(rankTime).display_time(rankTime)
                .update_time(rankTime).unread_count(0).is_remind(true).build();
    }

    /**
     * Returns null on screens that have no shortcut bar.
     */
    private static RecyclerView bar(Activity main) {
        return main.findViewById(R.id.feed_shortcut_rv);
    }

    /**
     * The decor view is the window's root, so a search from it covers the whole screen.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The screen the activity starts next, once it starts one. */
    private static Intent nextStarted(Activity from) throws InterruptedException {
        // A one-slot array lets the lambda store the intent it found; getNextStartedActivity takes
        // the intent off the queue, so it must be kept on the first non-null read.
        Intent[] started = new Intent[1];
        waitUntil(from, () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Lays the screen out and runs the main looper until the condition holds (at most about 30 s). */
    private static void waitUntil(Activity screen, BooleanSupplier condition) throws InterruptedException {
        // The root is looked up once and then laid out again on every pass.
        View root = root(screen);
        boolean holds = false;
        // 1500 passes with a 20 ms sleep each give the roughly 30 s limit.
        for (int i = 0; i < 1500 && !holds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Measuring and laying out by hand at a fixed 1080 by 1920 pixels makes new views and
            // list items take their places before the condition is read.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            holds = condition.getAsBoolean();
            if (!holds) {
                // The sleep gives background threads time to post their results.
                Thread.sleep(20);
            }
        }
        // On a timeout the message shows what the bar and the server held, and the null check
        // covers screens that have no bar.
        assertTrue("the bar shows " + (bar(screen) == null ? null : texts(bar(screen))) + ", the server keeps "
                + FeedSdkHandlers.shortcutIds(), holds);
    }
}
