/*
 * Checks that a later update to a chat's card, as put into the SDK handlers, reorders the
 * manager's inbox and raises both the card's badge and the inbox's count. The test signs in, waits
 * for the first load, clears the manager's data and the handlers' cards, then loads two chats with
 * no unread messages. Putting Alice's card in again with a newer rank time and 2 unread messages
 * stands for the pushed message. Each wait idles the main looper and polls against a 30 s clock
 * deadline, because the updates are posted from other threads.
 */
package com.ss.android.lark.feed.app.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.lark.pb.FeedCardPreview;
import com.bytedance.lark.sdk.FeedSdkHandlers;
import com.ss.android.lark.app.SignedIn;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.app.entity.UIFeedCard;
import com.ss.android.lark.feed.app.model.common.LoadState;
import com.ss.android.lark.feed.service.impl.FeedService;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedUpdatePushTest {

    /**
     * The inbox loads from the SDK newest first; a new message in the older chat, pushed by the
     * server, moves that chat to the top and raises its badge and the inbox's.
     */
    @Test
    public void newMessageMovesItsChatToTheTopAndRaisesTheBadge() throws Exception {
        // Sign-in starts a load, which must end before the data is cleared, or it could refill it.
        SignedIn.as("1001", "Me");
        waitForLoaded(FeedDataManager.getInstance());
        FeedDataManager.getInstance().clearData();
        FeedSdkHandlers.clear();

        // Neither chat has unread messages, so the first load gives a count of 0.
        FeedSdkHandlers.putCard(chat("chat_a", "Alice", 100, 0));
        FeedSdkHandlers.putCard(chat("chat_b", "Bob", 200, 0));

        FeedDataManager feed = FeedDataManager.getInstance();
        // The refresh reloads from the two cards just put in.
        feed.refresh();
        // Bob's rank time of 200 puts him above Alice at 100.
        assertEquals("[chat_b, chat_a]", waitForInbox(feed, "[chat_b, chat_a]"));
        // Waiting for the load to end keeps the first load from mixing with the update that
        // follows.
        waitForLoaded(feed);

        // The same id with a rank time of 300 and 2 unread messages replaces Alice's card.
        FeedSdkHandlers.putCard(chat("chat_a", "Alice", 300, 2));
        // Alice's 300 is now newest, so she moves above Bob.
        assertEquals("[chat_a, chat_b]", waitForInbox(feed, "[chat_a, chat_b]"));
        // The badge is polled on its own, because it can change after the order already has.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && feed.getUpdateRecord(FeedCard.FeedType.INBOX).getCards().get(0).getBadgeCount() != 2; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, feed.getUpdateRecord(FeedCard.FeedType.INBOX).getCards().get(0).getBadgeCount());
        // The inbox's count is Alice's 2 plus Bob's 0.
        assertEquals(Integer.valueOf(2), feed.getBadgeCounts().get(FeedCard.FeedType.INBOX.getNumber()));
    }

    /**
     * Builds an inbox chat card that reminds, with one time as its rank, display and update time.
     */
    private static FeedCardPreview chat(String id, String name, long rankTime, int unread) {
        return new FeedCardPreview.Builder().id(id).name(name).type(FeedCard.Type.CHAT.getNumber())
                .feed_type(FeedCard.FeedType.INBOX.getNumber()).rank_time(rankTime).display_time(rankTime)
                .update_time(rankTime).unread_count(unread).is_remind(true).build();
    }

    private static String waitForInbox(FeedDataManager feed, String expected) throws InterruptedException {
        String ids = "";
        // Runs at least one pass, because ids starts empty, and returns the last ids seen even
        // after the deadline, so the caller's assertEquals shows them.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && !expected.equals(ids); ) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> list = new ArrayList<>();
            for (UIFeedCard card : feed.getUpdateRecord(FeedCard.FeedType.INBOX).getCards()) {
                list.add(card.getId());
            }
            ids = list.toString();
            Thread.sleep(20);
        }
        return ids;
    }

    /** Waits until the inbox has loaded what the SDK keeps and what the server has. */
    private static void waitForLoaded(FeedDataManager feed) throws InterruptedException {
        // Returns without failing once the 30 s deadline passes; a null state means loading has
        // not begun.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            LoadState state = feed.getLoadState(FeedCard.FeedType.INBOX);
            if (state != null && !state.isLocalLoading() && !state.isNetLoading()) {
                return;
            }
            Thread.sleep(20);
        }
    }
}
