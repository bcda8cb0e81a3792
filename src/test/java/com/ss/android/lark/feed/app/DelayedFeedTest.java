package com.ss.android.lark.feed.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.bytedance.lark.pb.FeedCardPreview;
import com.bytedance.lark.sdk.FeedSdkHandlers;
import com.ss.android.lark.app.SignedIn;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.feed.app.model.FeedDataManager;
import com.ss.android.lark.feed.app.model.common.LoadState;
import com.ss.android.lark.feed.app.view.FeedItemView;
import com.ss.android.lark.feedimpl.R;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DelayedFeedTest {

    /**
     * The delayed box (route /feed/delayed) lists the inbox's chats marked for later.
     */
    @Test
    public void delayedBoxListsTheChatsMarkedForLater() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as("3004", "Me");
        FeedSdkHandlers.clear();
        FeedSdkHandlers.putCard(chat("chat_carol", "Carol", 100, 1).newBuilder().is_delayed(true).build());
        FeedSdkHandlers.putCard(chat("chat_dave", "Dave", 200, 0));
        FeedDataManager feed = FeedDataManager.getInstance();
        feed.clearData();
        feed.refresh();
        waitForLoaded(feed);

        EasyRouter.build("/feed/delayed").open(app);
        Intent route = shadowOf(app).getNextStartedActivity();
        Activity delayed = Robolectric.buildActivity(Class.forName(route.getComponent().getClassName()).asSubclass(Activity.class), route)
                .setup().get();
        RecyclerView list = delayed.findViewById(R.id.delayed_list);
        assertEquals("[Carol 1]", waitForRows(list, "[Carol 1]"));
    }

    private static FeedCardPreview chat(String id, String name, long rankTime, int unread) {
        return new FeedCardPreview.Builder().id(id).name(name).type(FeedCard.Type.CHAT.getNumber())
                .feed_type(FeedCard.FeedType.INBOX.getNumber()).rank_time(rankTime).display_time(rankTime)
                .update_time(rankTime).unread_count(unread).is_remind(true).build();
    }

    /** The rows on screen, each as its title and badge. */
    private static String waitForRows(RecyclerView list, String expected) throws InterruptedException {
        String rows = "";
        for (int i = 0; i < 250 && !expected.equals(rows); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            List<String> texts = new ArrayList<>();
            for (int c = 0; c < list.getChildCount(); c++) {
                if (list.getChildAt(c) instanceof FeedItemView) {
                    FeedItemView row = (FeedItemView) list.getChildAt(c);
                    texts.add(row.getTitle() + " " + row.getBadgeText());
                }
            }
            rows = texts.toString();
            Thread.sleep(20);
        }
        return rows;
    }

    /** Waits until the inbox has loaded what the SDK keeps and what the server has. */
    private static void waitForLoaded(FeedDataManager feed) throws InterruptedException {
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
