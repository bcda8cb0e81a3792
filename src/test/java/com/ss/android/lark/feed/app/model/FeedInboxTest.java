/*
 * Drives FeedDataManager directly, without a screen, and checks which cards its inbox and done
 * lists hold and the inbox's unread count. The test signs in, waits for the first load, clears
 * both the manager's data and the SDK handlers' cards, then puts in three cards and refreshes.
 * Results arrive on other threads, so every read goes through waitFor, which idles the main looper
 * and polls until the value equals what is expected. It then moves one card to done through
 * updateFeedType and checks both lists and the count again.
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
public class FeedInboxTest {

    /**
     * The inbox loads the SDK's conversations newest first; its unread count leaves muted chats
     * out; a chat marked done moves to the done list.
     */
    @Test
    public void inboxLoadsNewestFirstCountsUnmutedUnreadAndMarksDone() throws Exception {
        // Sign-in starts a load, and it has to end before the data is cleared, or it could refill
        // it.
        SignedIn.as("2002", "Me");
        waitForLoaded(FeedDataManager.getInstance());
        FeedDataManager.getInstance().clearData();
        FeedSdkHandlers.clear();
        // chat_team reminds and has 3 unread messages; chat_news is muted with 5; chat_old is put
        // in already done.
        FeedSdkHandlers.putCard(chat("chat_team", 100, 3, true));
        FeedSdkHandlers.putCard(chat("chat_news", 200, 5, false));
        FeedSdkHandlers.putCard(chat("chat_old", 50, 0, true).newBuilder().feed_type(FeedCard.FeedType.DONE.getNumber()).build());

        FeedDataManager feed = FeedDataManager.getInstance();
        // The refresh reloads from the cards just put into the handlers.
        feed.refresh();
        // chat_old is done, so the inbox holds only the other two, newest first: 200 before 100.
        assertEquals("[chat_news, chat_team]", waitFor(feed, FeedCard.FeedType.INBOX, "[chat_news, chat_team]"));
        // The count is 3, chat_team's unread messages, because muted chat_news is left out.
        assertEquals(Integer.valueOf(3), waitForBadge(feed, 3));

        // The card is taken only once loading has ended, so the list does not change under the
        // lookup.
        waitForLoaded(feed);
        // Index 1 is chat_team, since the inbox reads [chat_news, chat_team].
        UIFeedCard team = feed.getUpdateRecord(FeedCard.FeedType.INBOX).getCards().get(1);
        // The null third argument passes no extra value to the move.
        feed.updateFeedType(team, FeedCard.FeedType.DONE, null);
        assertEquals("[chat_news]", waitFor(feed, FeedCard.FeedType.INBOX, "[chat_news]"));
        // The done list is also newest first: chat_team at 100 comes before chat_old at 50.
        assertEquals("[chat_team, chat_old]", waitFor(feed, FeedCard.FeedType.DONE, "[chat_team, chat_old]"));
        // With chat_team gone, only muted chat_news is left, so the count falls to 0.
        assertEquals(Integer.valueOf(0), waitForBadge(feed, 0));
    }

    /**
     * Builds an inbox chat card named after its id, with one time as its rank, display and update
     * time.
     */
    private static FeedCardPreview chat(String id, long rankTime, int unread, boolean remind) {
        return new FeedCardPreview.Builder().id(id).name(id).type(FeedCard.Type.CHAT.getNumber())
                .feed_type(FeedCard.FeedType.INBOX.getNumber()).rank_time(rankTime).display_time(rankTime)
                .update_time(rankTime).unread_count(unread).is_remind(remind).build();
    }

    /**
     * Polls the ids of the cards in one of the manager's lists, joined as "[a, b]".
     */
    private static String waitFor(FeedDataManager feed, FeedCard.FeedType type, String expected) throws InterruptedException {
        return waitFor(() -> ids(feed, type), expected);
    }

    /** The inbox's unread count once it is the expected one (a push's thread sets it after the lists change). */
    private static Integer waitForBadge(FeedDataManager feed, int expected) throws InterruptedException {
        return waitFor(() -> feed.getBadgeCounts().get(FeedCard.FeedType.INBOX.getNumber()), Integer.valueOf(expected));
    }

    /**
     * Runs at least one pass, because seen starts null, and at most 500 passes of 20 ms, about 10
     * s; expected must not be null, and the last value seen is returned so a failing assertEquals
     * shows it.
     */
    private static <T> T waitFor(java.util.function.Supplier<T> value, T expected) throws InterruptedException {
        T seen = null;
        for (int i = 0; i < 500 && !expected.equals(seen); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            seen = value.get();
            Thread.sleep(20);
        }
        return seen;
    }

    /**
     * Reads the cards in their list order.
     */
    private static String ids(FeedDataManager feed, FeedCard.FeedType type) {
        List<String> list = new ArrayList<>();
        for (UIFeedCard card : feed.getUpdateRecord(type).getCards()) {
            list.add(card.getId());
        }
        return list.toString();
    }

    /** Waits until the inbox has loaded what the SDK keeps and what the server has. */
    private static void waitForLoaded(FeedDataManager feed) throws InterruptedException {
        // Gives up after about 5 s without failing.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LoadState state = feed.getLoadState(FeedCard.FeedType.INBOX);
            if (state != null && !state.isLocalLoading() && !state.isNetLoading()) {
                return;
            }
            Thread.sleep(20);
        }
    }
}
