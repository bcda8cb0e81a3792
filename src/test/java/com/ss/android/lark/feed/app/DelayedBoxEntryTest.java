/*
 * Checks that the delayed box, opened from the feed title's more menu, lists only the chats the
 * server marks as delayed. Feed cards are seeded into the SDK handlers before a signed-in main
 * screen opens. The test then chooses the menu entry directly through the popup's listener and
 * opens the started activity through the OpenedScreens rule. A polling helper lays out the box's
 * list and reads each row as its title and badge text until the rows match.
 */
package com.ss.android.lark.feed.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupMenu;

import com.bytedance.lark.pb.FeedCardPreview;
import com.bytedance.lark.sdk.FeedSdkHandlers;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.app.SignedIn;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.app.view.FeedItemView;
import com.ss.android.lark.feedimpl.R;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DelayedBoxEntryTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /** The feed title's more menu opens the delayed box, which lists the two chats the server keeps marked for later. */
    @Test
    public void theMoreMenuOpensTheDelayedBox() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeedSdkHandlers.clear();
        // Erin (rank 300, 2 unread) and Fay (rank 100, 1 unread) are delayed, and Carl (rank 200)
        // is not. The expected "[Erin 2, Fay 1]" therefore means Carl is left out and rows run
        // from the highest rank time down.
        FeedSdkHandlers.putCard(chat("chat_erin", "Erin", 300, 2).newBuilder().is_delayed(true).build());
        FeedSdkHandlers.putCard(chat("chat_carl", "Carl", 200, 0));
        FeedSdkHandlers.putCard(chat("chat_fay", "Fay", 100, 1).newBuilder().is_delayed(true).build());
        Activity main = screens.open(SignedIn.as("3005", "Dee"));

        main.findViewById(R.id.feed_title_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The title is checked before the click, so a reordered menu fails on the title rather
        // than by opening some other screen.
        android.view.MenuItem box = menu.getMenu().getItem(3);
        assertEquals(app.getString(R.string.feed_delayed_box), box.getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(box);
        Activity delayed = screens.open(shadowOf(app).getNextStartedActivity());
        assertEquals("[Erin 2, Fay 1]", waitForRows(delayed.findViewById(R.id.delayed_list), "[Erin 2, Fay 1]"));
    }

    private static FeedCardPreview chat(String id, String name, long rankTime, int unread) {
        return new FeedCardPreview.Builder().id(id).name(name).type(FeedCard.Type.CHAT.getNumber())
                .feed_type(FeedCard.FeedType.INBOX.getNumber()).rank_time(rankTime).display_time(rankTime)
                .update_time(rankTime).unread_count(unread).is_remind(true).build();
    }

    private static String waitForRows(RecyclerView list, String expected) throws InterruptedException {
        String rows = "";
        // Runs up to 250 passes. Each pass runs pending main-looper work, measures and lays out
        // the list so the RecyclerView attaches its row views, and reads each FeedItemView child
        // as title, space and badge text. Other kinds of child are skipped. It returns the last
        // rows seen even when they never match, so the assertion shows what was on screen.
        for (int i = 0; i < 250 && !expected.equals(rows); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            List<String> texts = new ArrayList<>();
            for (int c = 0; c < list.getChildCount(); c++) {
                if (list.getChildAt(c) instanceof FeedItemView) {
                    texts.add(((FeedItemView) list.getChildAt(c)).getTitle() + " " + ((FeedItemView) list.getChildAt(c)).getBadgeText());
                }
            }
            rows = texts.toString();
            Thread.sleep(20);
        }
        return rows;
    }
}
