/*
 * Checks that a document's feed lists the comments held by the docs server and reports the shown
 * unread one back to the page. The test stores a user and a comment for the open document, and
 * then has the page send biz.feed.showMessages through the bridge. It waits, in order, for the
 * feed popup, for the app's get_message request, for list rows that show the comment, and last for
 * a setMessagesRead call loaded into the web view. Each step is a poll, because the server answer
 * and the read notice arrive after the call that causes them.
 */
package com.bytedance.ee.bear.doc.comment.ring;

import static com.bytedance.ee.bear.doc.OpenDocument.waitFor;
import static com.ss.android.lark.app.ScreenViews.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.bytedance.ee.bear.doc.OpenDocument;
import com.ss.android.lark.app.OpenedScreens;

import org.junit.Rule;
import com.bytedance.ee.bear.doc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The feed of a document (biz.feed.showMessages): its comments come from the docs server into the
 * feed list over the document; an unread one shown is told to the page as read.
 */
@RunWith(RobolectricTestRunner.class)
public class DocFeedTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void theFeedThePageAsksForShowsTheDocumentsComments() throws Exception {
        OpenDocument doc = OpenDocument.open(screens, "Plan", 2);
        // Bob commented on the document: the docs server keeps it.
        doc.docs.addUser("ou_bob", "Bob");
        // The comment's id "c1" is what the read notice is later expected to carry, as "mc1".
        doc.docs.comment(doc.token, "c1", "Q3 totals", "ou_bob", "Check the totals");
        doc.pageCalls("[{\"handlerName\":\"biz.feed.showMessages\",\"data\":\"{\\\"isUserAction\\\":true,\\\"canComment\\\":true}\"}]");
        PopupWindow feed = waitFor(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The feed popup is told apart from other popups by its list_recycler_view.
            return popup != null && popup.isShowing() && popup.getContentView().findViewById(R.id.list_recycler_view) != null ? popup : null;
        });
        // Waiting for the request first means the rows read next come from the server's answer.
        waitFor(() -> doc.asked("/api/message/get_message/") ? true : null);
        View content = feed.getContentView();
        RecyclerView list = content.findViewById(R.id.list_recycler_view);
        String shown = waitFor(() -> {
            // The content is measured and laid out on every try, because rows added after the
            // response only get views once the list is laid out again.
            content.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            content.layout(0, 0, 800, 1200);
            String texts = texts(list);
            return texts.contains("Check the totals") ? texts : null;
        });
        // The row must also show the comment's author and the other text it was stored with.
        assertTrue(shown, shown.contains("Bob") && shown.contains("Q3 totals"));
        String read = waitFor(() -> {
            // The read notice is looked for in the last URL the web view loaded, which is a
            // javascript: call into the page.
            String loaded = shadowOf(doc.webView).getLastLoadedUrl();
            return loaded != null && loaded.contains("lark.biz.feed.setMessagesRead") ? loaded : null;
        });
        // The message id the page is told about is the seeded comment's id with an "m" in front:
        // "mc1".
        assertTrue(read, read.contains("\"mc1\""));
    }
}
