/*
 * Robolectric tests that open a document with OpenDocument.open and then play the page's side of
 * the JS bridge through pageCalls. Results are observed in three places: views in the document
 * activity, the latest popup window of the shadow application, and the script URLs loaded into the
 * web view, plus paths the docs server records in docs.asked. commentInput is the shared first
 * step for the comment and mention tests, and fetchOwnDocument for the two fetch tests.
 */
package com.bytedance.ee.bear.doc;

import static com.bytedance.ee.bear.doc.OpenDocument.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.bytedance.ee.bear.doc.comment.CommentInputBar;
import com.ss.android.lark.app.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The page of a signed-in user's document, opened from its link in a chat, through its JS bridge:
 * the comment input, its @-mentions from the docs server, the page's fetches and its alerts.
 */
@RunWith(RobolectricTestRunner.class)
public class DocWebBridgeTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /** The comment input the page asks for, once shown. */
    private static CommentInputBar commentInput(OpenDocument doc) throws Exception {
        // Asks for a comment on part of the document (is_whole false) for this document's token,
        // then waits until the bar is visible.
        doc.pageCalls("[{\"handlerName\":\"biz.comment.showInput\",\"data\":\"{\\\"is_whole\\\":false,\\\"doc_token\\\":\\\"" + doc.token + "\\\"}\"}]");
        return waitFor(() -> {
            CommentInputBar bar = doc.activity.findViewById(R.id.commentInputBar);
            return bar != null && bar.getVisibility() == View.VISIBLE ? bar : null;
        });
    }

    @Test
    public void aCommentWrittenInTheInputGoesToThePage() throws Exception {
        OpenDocument doc = OpenDocument.open(screens, "Plan", 2);
        CommentInputBar inputBar = commentInput(doc);
        inputBar.getEditText().setText("Looks good");
        inputBar.findViewById(R.id.doc_publish_btn).performClick();
        // Runs pending main-looper work so the publish script is loaded before the last URL is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        String published = shadowOf(doc.webView).getLastLoadedUrl();
        assertTrue(published, published.startsWith("javascript:window.lark.biz.comment.publish("));
        assertTrue(published, published.contains("\"content\":\"Looks good\""));
        // Once published the input closes.
        waitFor(() -> inputBar.getVisibility() == View.GONE ? inputBar : null);
    }

    @Test
    public void aMentionPickedFromTheSearchGoesIntoTheComment() throws Exception {
        OpenDocument doc = OpenDocument.open(screens, "Plan", 2);
        // The docs server gets one user, so the mention search below has exactly one result.
        doc.docs.addUser("ou_7", "Alice");
        CommentInputBar inputBar = commentInput(doc);
        // The user types "Ask @Alice": what follows "@" is searched on the docs server.
        android.widget.EditText edit = inputBar.getEditText();
        // The text is set, the cursor moved to its end, and then "@" and "Alice" are inserted at
        // the cursor in two steps, as typing would, so text watchers see the "@" before the query.
        edit.setText("Ask ");
        edit.setSelection(edit.length());
        edit.getText().insert(edit.getSelectionStart(), "@");
        edit.getText().insert(edit.getSelectionStart(), "Alice");
        com.bytedance.ee.bear.at.AtFinderView finder = waitFor(() -> {
            // The @ list shows in a popup over the input.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            com.bytedance.ee.bear.at.AtFinderView view = popup == null ? null
                    : (com.bytedance.ee.bear.at.AtFinderView) popup.getContentView().findViewById(R.id.doc_comment_at_finder);
            // Waits for exactly one item, the single user added above.
            return view != null && view.getItems().size() == 1 ? view : null;
        });
        // The search query is what followed "@", sent as content=Alice to the mention recommend
        // path.
        assertTrue(doc.docs.asked.stream().anyMatch(a -> a.startsWith("/api/mention/recommend/") && a.contains("content=Alice")));
        // The popup's list is measured and laid out by hand so a holder exists for position 0.
        finder.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        finder.layout(0, 0, 800, 800);
        finder.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The picked mention replaces the typed "@Alice" and adds a trailing space.
        assertEquals("Ask @Alice ", edit.getText().toString());

        inputBar.findViewById(R.id.doc_publish_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String published = shadowOf(doc.webView).getLastLoadedUrl();
        // The mention is published as markup carrying the user's token and the text "@Alice", with
        // its quotes escaped inside the script.
        assertTrue(published, published.contains("token=\\\"ou_7\\\">@Alice<"));
    }

    @Test
    public void theMentionListClosesWhenTheTypedMentionIsDeleted() throws Exception {
        OpenDocument doc = OpenDocument.open(screens, "Plan", 2);
        doc.docs.addUser("ou_7", "Alice");
        android.widget.EditText edit = commentInput(doc).getEditText();
        edit.setText("Ask ");
        edit.setSelection(edit.length());
        edit.getText().insert(edit.getSelectionStart(), "@");
        edit.getText().insert(edit.getSelectionStart(), "Alice");
        PopupWindow popup = waitFor(() -> {
            PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            com.bytedance.ee.bear.at.AtFinderView view = latest == null ? null
                    : (com.bytedance.ee.bear.at.AtFinderView) latest.getContentView().findViewById(R.id.doc_comment_at_finder);
            // isShowing is part of the wait so the later assertFalse tests a popup that really was
            // open.
            return view != null && view.getItems().size() == 1 && latest.isShowing() ? latest : null;
        });
        // The user deletes "@Alice": the @ list goes away.
        edit.getText().delete(4, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ask ", edit.getText().toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void aFetchOfThePageGoesToTheDocsServerAndItsAnswerBackToThePage() throws Exception {
        // The answer goes back to the page's callback: the status and the server's body.
        String answer = fetchOwnDocument(OpenDocument.open(screens, "Plan", 2));
        // The answer carries the 200 status and the document name from the server's body.
        assertTrue(answer, answer.contains("200") && answer.contains("Plan"));
    }

    @Test
    public void aFetchAnswerWithAnApostropheReachesThePageAsOneScriptString() throws Exception {
        String answer = fetchOwnDocument(OpenDocument.open(screens, "Ann's plan", 2));
        // The name's apostrophe is escaped, so it does not end the single-quoted script string.
        assertTrue(answer, answer.contains("Ann\\'s plan"));
    }

    @Test
    public void anAlertOfThePageShowsOverTheDocumentAndAnswersTheTappedButton() throws Exception {
        OpenDocument doc = OpenDocument.open(screens, "Plan", 2);
        doc.pageCalls("[{\"handlerName\":\"biz.util.showAlert\",\"callbackId\":\"cb_a\",\"data\":\"{\\\"title\\\":\\\"Offline\\\","
                + "\\\"message\\\":\\\"Keep <b>editing</b>?\\\",\\\"buttons\\\":[{\\\"id\\\":\\\"no\\\",\\\"text\\\":\\\"Cancel\\\"},"
                + "{\\\"id\\\":\\\"yes\\\",\\\"text\\\":\\\"Keep\\\",\\\"is_highlight\\\":true}]}\"}]");
        PopupWindow popup = waitFor(() -> {
            PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return latest != null && latest.getContentView().findViewById(R.id.title_text) != null ? latest : null;
        });
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals("Offline", ((android.widget.TextView) content.findViewById(R.id.title_text)).getText().toString());
        // The message's <b> tags are not in the shown text, so the message is rendered as markup.
        assertEquals("Keep editing?", ((android.widget.TextView) content.findViewById(R.id.message_text)).getText().toString());
        // The two buttons with a divider between them; the highlighted one answers the page.
        android.view.ViewGroup buttons = content.findViewById(R.id.button_layout);
        // Three children: Cancel at index 0, the divider at 1, and Keep at 2.
        assertEquals(3, buttons.getChildCount());
        assertEquals("Keep", ((android.widget.TextView) buttons.getChildAt(2)).getText().toString());
        buttons.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(doc.webView).getLastLoadedUrl();
        // The page gets the button's id, "yes", not its label.
        assertTrue(answer, answer.contains("cb_a") && answer.contains("yes"));
        assertFalse(popup.isShowing());
    }

    /** The page fetches its own document from the docs server; the answer the page's callback gets. */
    private static String fetchOwnDocument(OpenDocument doc) throws Exception {
        String url = doc.docs.baseUrl() + "/api/doc/" + doc.token + "/";
        // A POST fetch with an empty JSON body, answered through callback cb_f.
        doc.pageCalls("[{\"handlerName\":\"biz.util.fetch\",\"callbackId\":\"cb_f\",\"data\":"
                + "\"{\\\"key\\\":\\\"k1\\\",\\\"url\\\":\\\"" + url + "\\\",\\\"method\\\":\\\"POST\\\","
                + "\\\"body\\\":\\\"{}\\\",\\\"priority\\\":1}\"}]");
        return waitFor(() -> {
            // idleFor also advances the looper clock by 20 ms on each poll, so delayed tasks run
            // and not only those already due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            String loaded = shadowOf(doc.webView).getLastLoadedUrl();
            return loaded != null && loaded.contains("cb_f") ? loaded : null;
        });
    }
}
