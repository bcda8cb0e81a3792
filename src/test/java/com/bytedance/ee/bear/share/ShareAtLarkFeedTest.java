package com.bytedance.ee.bear.share;

import static com.bytedance.ee.bear.share.ShareDocsServer.started;
import static com.bytedance.ee.bear.share.ShareDocsServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.bytedance.ee.bear.contract.RouteService;
import com.ss.android.lark.app.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A base shared to a chat from its page's share button when the page came from a chat's doc feed:
 * the sheet hands the messenger the base's title and link to send.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareAtLarkFeedTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();
    @Rule
    public final ShareDocsServer server = new ShareDocsServer();

    @Test
    public void aBaseSentToAChatGoesToTheMessengerWithItsTitleAndLink() throws Exception {
        server.addMember("bascnB1", "u1", "Ann", 0, 15);
        server.services.getService(RouteService.class).createPostCard("/share/lark_feed/activity")
                .withString("doc_feed_id", "feed-1").withString("obj_token", "bascnB1").withInt("type", 8)
                .withString("url", "https://docs/base/bascnB1").withString("node_name", "Roadmap")
                .withString("doc_content", "").navigate();
        ShareAtLarkFeedDialogActivity share = (ShareAtLarkFeedDialogActivity) screens.open(
                started(ShareAtLarkFeedDialogActivity.class));
        Dialog sheet = ShadowDialog.getLatestDialog();
        waitFor(() -> sheet.findViewById(R.id.tv_collaborator_count) != null);
        sheet.findViewById(R.id.share_lark).performClick();

        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.lark.android.action.SEND", send.getAction());
        assertEquals("Roadmap", send.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("https://docs/base/bascnB1", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(201, shadowOf(share).getResultCode());
        assertTrue(share.isFinishing());
    }
}
