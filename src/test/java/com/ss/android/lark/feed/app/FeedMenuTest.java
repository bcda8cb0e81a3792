/*
 * Tests the three controls in the feed title: the label's menu, which switches between the inbox
 * and done lists; the filter menu; and the more menu. Each test signs in, seeds feed cards into
 * the SDK handlers, opens the main screen through the /main route and the OpenedScreens rule, and
 * clicks rows or menu items directly. The layout helper idles the main looper and lays the window
 * out at a fixed size. The two waiting helpers rebuild the visible row texts on each pass until
 * they equal the expected string or the pass limit runs out.
 */
package com.ss.android.lark.feed.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bytedance.lark.pb.FeedCardPreview;
import com.bytedance.lark.sdk.FeedSdkHandlers;
import com.ss.android.lark.app.SignedIn;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.IFeedModule;
import com.ss.android.lark.feed.app.model.FeedDataManager;
import com.ss.android.lark.feed.app.view.FeedItemView;
import com.ss.android.lark.feed.app.view.title.LabelView;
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
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedMenuTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /**
     * The feed's title opens its menu under it with the inbox's unread count; choosing "Done" there
     * closes the menu, names the list in the title and shows the done chats.
     */
    @Test
    public void theTitlesMenuSwitchesTheListToDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as("3003", "Me");
        // Clearing the module's feed data, as well as the SDK cards, keeps cards cached by an
        // earlier test out of this test's list.
        LarkModuleManager.getModule(IFeedModule.class).getFeedDataManager().clearData();
        FeedSdkHandlers.clear();
        FeedSdkHandlers.putCard(chat("chat_carol", "Carol", FeedCard.FeedType.INBOX, 4));
        FeedSdkHandlers.putCard(chat("chat_dave", "Dave", FeedCard.FeedType.DONE, 0));

        EasyRouter.build("/main").open(app);
        Intent route = shadowOf(app).getNextStartedActivity();
        Activity main = screens.open(route);
        RecyclerView list = main.findViewById(R.id.feed_list_rv);
        // Only Carol is an inbox card, so "[Carol]" shows that the first list is the inbox and
        // that done chats stay hidden from it.
        assertEquals("[Carol]", waitForRows(main, list, "[Carol]"));

        main.findViewById(R.id.feed_title_label_wrapper).performClick();
        RecyclerView menu = main.findViewById(R.id.feed_menu_list_rv);
        assertTrue(menu != null && menu.isShown());
        // In "Done " the trailing space with no count means Done's badge view is hidden, while the
        // inbox badge shows Carol's 4 unread.
        assertEquals("[Inbox 4, Done ]", waitForMenuRows(main, menu, "[Inbox 4, Done ]"));

        // Row 1 is Done. The menu must also close, which the last assertion accepts as either
        // removed from the view tree or no longer shown.
        menu.getChildAt(1).performClick();
        assertEquals("[Dave]", waitForRows(main, list, "[Dave]"));
        assertEquals("Done", ((LabelView) main.findViewById(R.id.feed_title_label)).getText().toString());
        assertTrue(main.findViewById(R.id.feed_menu_list_rv) == null || !main.findViewById(R.id.feed_menu_list_rv).isShown());
    }

    /**
     * The title's filter button opens the menu with the inbox's filters; "External" keeps only the
     * chats with other tenants, and the title names the filter.
     */
    @Test
    public void theExternalFilterKeepsOnlyChatsWithOtherTenants() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as("3003", "Me");
        LarkModuleManager.getModule(IFeedModule.class).getFeedDataManager().clearData();
        FeedSdkHandlers.clear();
        FeedSdkHandlers.putCard(chat("chat_frank", "Frank", FeedCard.FeedType.INBOX, 0));
        // Gina is cross-tenant, and her rank time of 200 lifts her above Frank's 100, which gives
        // the expected "[Gina, Frank]" before filtering.
        FeedSdkHandlers.putCard(chat("chat_gina", "Gina", FeedCard.FeedType.INBOX, 0).newBuilder()
                .is_cross_tenant(true).rank_time(200L).build());

        EasyRouter.build("/main").open(app);
        Intent route = shadowOf(app).getNextStartedActivity();
        Activity main = screens.open(route);
        RecyclerView list = main.findViewById(R.id.feed_list_rv);
        try {
            assertEquals("[Gina, Frank]", waitForRows(main, list, "[Gina, Frank]"));

            main.findViewById(R.id.feed_title_filter).performClick();
            RecyclerView filters = main.findViewById(R.id.feed_menu_filter_rv);
            assertTrue(filters != null && filters.isShown());
            // The result is not asserted and only waits until the five filter rows are laid out.
            // Index 4 is the fifth row, External, which the title text confirms afterwards.
            waitForMenuRows(main, filters, "[All , Chats , Docs , Secret chats , External ]");
            filters.getChildAt(4).performClick();

            assertEquals("[Gina]", waitForRows(main, list, "[Gina]"));
            assertEquals("External", ((TextView) main.findViewById(R.id.feed_title_filter_desc)).getText().toString());
        } finally {
            // The filter is kept on the shared FeedDataManager instance. Resetting it in finally,
            // even when an assertion fails, keeps a later test from starting with only external
            // chats.
            FeedDataManager.getInstance().setFilterType(FeedCard.FilterType.FILTER_ALL);
        }
    }

    /** The title's more button opens its menu; each entry opens its screen: create a group, add a contact, scan. */
    @Test
    public void theMoreMenuOpensCreateGroupAddContactAndScan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as("3003", "Me");
        FeedSdkHandlers.clear();
        EasyRouter.build("/main").open(app);
        Activity main = screens.open(shadowOf(app).getNextStartedActivity());

        String[] opened = new String[3];
        // The menu is reopened for each entry because choosing an item closes it. Each pass
        // records the class of the activity that entry started, so the final array lists the three
        // screens in menu order.
        for (int entry = 0; entry < 3; entry++) {
            main.findViewById(R.id.feed_title_more).performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            assertEquals(app.getString(R.string.Lark_Legacy_CreateGroup), menu.getMenu().getItem(0).getTitle().toString());
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(entry));
            opened[entry] = shadowOf(app).getNextStartedActivity().getComponent().getClassName();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); // the button takes one tap per half second
        }
        assertEquals("[com.ss.android.lark.groupchat.GroupCreateActivity, com.ss.android.lark.addcontact.impl.add.AddContactActivity, "
                + "com.ss.android.lark.qrcode.impl.scan.QRCodeScanActivity]", java.util.Arrays.toString(opened));
    }

    private static FeedCardPreview chat(String id, String name, FeedCard.FeedType feedType, int unread) {
        // All three times share one value, so only feed type and unread count differ between the
        // cards this helper builds.
        return new FeedCardPreview.Builder().id(id).name(name).type(FeedCard.Type.CHAT.getNumber())
                .feed_type(feedType.getNumber()).rank_time(100L).display_time(100L)
                .update_time(100L).unread_count(unread).is_remind(true).build();
    }

    private static void layout(Activity activity) throws InterruptedException {
        // Runs pending main-looper work, then measures the window at an exact 1080 by 1920 and
        // lays it out so the RecyclerViews create their row views. The short sleep gives
        // background SDK work time to post results.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Thread.sleep(20);
    }

    /** The titles of the rows on screen. */
    private static String waitForRows(Activity activity, RecyclerView list, String expected) throws InterruptedException {
        String rows = "";
        // Up to 250 layout passes. Each pass reads the titles of FeedItemView children only,
        // skipping any other row types, and the last rows seen are returned even if they never
        // match.
        for (int i = 0; i < 250 && !expected.equals(rows); i++) {
            layout(activity);
            List<String> texts = new ArrayList<>();
            for (int c = 0; c < list.getChildCount(); c++) {
                if (list.getChildAt(c) instanceof FeedItemView) {
                    texts.add(String.valueOf(((FeedItemView) list.getChildAt(c)).getTitle()));
                }
            }
            rows = texts.toString();
        }
        return rows;
    }

    /** The menu's rows, each as its name and unread count. */
    private static String waitForMenuRows(Activity activity, RecyclerView menu, String expected) throws InterruptedException {
        String rows = "";
        for (int i = 0; i < 250 && !expected.equals(rows); i++) {
            layout(activity);
            List<String> texts = new ArrayList<>();
            for (int c = 0; c < menu.getChildCount(); c++) {
                View row = menu.getChildAt(c);
                // A row with a hidden badge contributes its label and a trailing space. That is
                // why expected strings read "Done " or "All ".
                TextView badge = row.findViewById(R.id.badge);
                texts.add(((TextView) row.findViewById(R.id.label)).getText() + " "
                        + (badge.getVisibility() == View.VISIBLE ? badge.getText() : ""));
            }
            rows = texts.toString();
        }
        return rows;
    }
}
