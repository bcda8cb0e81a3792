/*
 * Drives a signed-in user's docs tab under Robolectric to one document's share sheet, taps its
 * chat-share entry, and checks the intent that leaves the app and how the share screen ends. The
 * OpenedScreens rule is handed to each helper that opens a screen.
 */
package com.bytedance.ee.bear.share;

import static com.bytedance.ee.bear.share.ShareScreens.started;
import static com.bytedance.ee.bear.share.ShareScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.bytedance.ee.bear.list.DocsHome;
import com.ss.android.lark.app.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A document sent to a chat from its share sheet (its row's share button on the docs tab): the sheet
 * hands the messenger the document's title and link to send.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareToChatTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void aDocumentSentToAChatGoesToTheMessengerWithItsTitleAndLink() throws Exception {
        DocsHome home = DocsHome.signIn("Ann");
        String plan = home.put("Roadmap", 2, "root");
        ShareDocActivity share = (ShareDocActivity) ShareScreens.shareRow(screens, home.openTab(screens), "Roadmap");
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet fills in after its data loads; waiting for the collaborator count view keeps
        // the click from landing on a sheet that is not yet built.
        waitFor(() -> sheet.findViewById(R.id.tv_collaborator_count) != null);
        sheet.findViewById(R.id.share_lark).performClick();

        Intent send = started(null);
        assertEquals("com.lark.android.action.SEND", send.getAction());
        assertEquals("Roadmap", send.getStringExtra(Intent.EXTRA_TITLE));
        // Only the link's ending, "/doc/" plus the token put returned, is checked; the full text
        // is the failure message.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/doc/" + plan));
        // Besides launching the send, the share screen must set result code 201 and finish.
        assertEquals(201, shadowOf(share).getResultCode());
        assertTrue(share.isFinishing());
    }
}
