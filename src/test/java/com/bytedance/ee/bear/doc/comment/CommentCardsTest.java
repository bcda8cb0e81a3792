/*
 * Drives the document page's comment cards through the page bridge and reads what the app shows in
 * its popup. Each test opens a document, hands OpenDocument.pageCalls a one-message queue for
 * biz.comment.showCards, and then polls the latest popup, laying it out before reading its texts.
 * The first test waits for a popup holding the comment's content and then checks that the author's
 * name is there too. The second test sends two cards, and then the same two cards in reverse order
 * with the other one current. It reads only the pager page at the pager's scroll, so it sees the
 * card in view rather than every card's text.
 */
package com.bytedance.ee.bear.doc.comment;

import static com.bytedance.ee.bear.doc.OpenDocument.waitFor;
import static com.ss.android.lark.app.ScreenViews.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;

import com.bytedance.ee.bear.doc.OpenDocument;
import com.bytedance.ee.bear.doc.R;
import com.ss.android.lark.app.OpenedScreens;

import org.junit.Rule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The comments of a signed-in user's document, opened from a chat's link, as the page shows them
 * (biz.comment.showCards): the card of the current comment shows over the document with its replies.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentCardsTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void theCommentsThePageShowsAppearOnTheirCard() throws Exception {
        OpenDocument doc = OpenDocument.open(screens, "Plan", 2);
        // The data field is a JSON text carried inside a JSON string, so its quotes are escaped
        // twice in the Java source: \\\" is \" in the message and becomes a plain quote once data
        // is parsed.
        doc.pageCalls("[{\"handlerName\":\"biz.comment.showCards\",\"data\":\"{\\\"cur_comment_id\\\":\\\"c1\\\",\\\"token\\\":\\\"" + doc.token + "\\\","
                + "\\\"cards\\\":[{\\\"commentId\\\":\\\"c1\\\",\\\"comment_list\\\":[{\\\"comment_id\\\":\\\"c1\\\",\\\"reply_id\\\":\\\"r1\\\","
                + "\\\"user_id\\\":\\\"u2\\\",\\\"name\\\":\\\"Bob\\\",\\\"content\\\":\\\"Check the totals\\\"}]}]}\"}]");
        // the cards' popup (the screen's keyboard watch is a popup too)
        View content = waitFor(() -> {
            // Only the latest popup is looked at, and a missing or hidden popup returns null,
            // which leaves the wait unmet.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup == null || !popup.isShowing()) {
                return null;
            }
            View shown = popup.getContentView();
            // The content is measured exactly 800 wide and at most 1200 tall, then laid out to its
            // measured height, so the texts are read from a laid-out tree.
            shown.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
            shown.layout(0, 0, 800, shown.getMeasuredHeight());
            // Matching the comment's content, and not just any showing popup, keeps the keyboard
            // watch popup from ending the wait.
            return texts(shown).contains("Check the totals") ? shown : null;
        });
        // The failure message is the card's texts, so a missing name shows what the card held.
        assertTrue(texts(content), texts(content).contains("Bob"));
    }

    @Test
    public void cardsTheCommentsOfThePageReorderedShowTheCurrentCommentsReplies() throws Exception {
        OpenDocument doc = OpenDocument.open(screens, "Plan", 2);
        // Each card holds one comment whose reply and user ids are built from its id, so "c1"
        // gives reply_id "rc1" and user_id "uc1".
        String c1 = card("c1", "Bob", "Check the totals");
        String c2 = card("c2", "Cid", "Fix the dates");
        doc.pageCalls(showCards(doc, "c1", c1 + "," + c2));
        // Waiting until c1's card is in view makes the second message reach a popup that already
        // shows these cards.
        waitFor(() -> currentCard().contains("Check the totals") ? true : null);
        // the page sends the same two comments, the second one first and current
        doc.pageCalls(showCards(doc, "c2", c2 + "," + c1));
        // Runs the tasks queued on the main looper, so the reordered cards are handled before the
        // card in view is read.
        shadowOf(Looper.getMainLooper()).idle();
        // c2 is now both current and first, so the page in view must hold its content and not
        // c1's.
        assertTrue(currentCard(), currentCard().contains("Fix the dates"));
    }

    /**
     * Returns one card as it sits inside the escaped data string; the values go in unescaped, so
     * they must hold no quote or backslash.
     */
    private static String card(String id, String name, String content) {
        return "{\\\"commentId\\\":\\\"" + id + "\\\",\\\"comment_list\\\":[{\\\"comment_id\\\":\\\"" + id
                + "\\\",\\\"reply_id\\\":\\\"r" + id + "\\\",\\\"user_id\\\":\\\"u" + id + "\\\",\\\"name\\\":\\\"" + name
                + "\\\",\\\"content\\\":\\\"" + content + "\\\"}]}";
    }

    /**
     * Wraps comma-joined card texts in the cards array of a single showCards message, with current
     * as cur_comment_id and the open document's token.
     */
    private static String showCards(OpenDocument doc, String current, String cards) {
        return "[{\"handlerName\":\"biz.comment.showCards\",\"data\":\"{\\\"cur_comment_id\\\":\\\"" + current
                + "\\\",\\\"token\\\":\\\"" + doc.token + "\\\",\\\"cards\\\":[" + cards + "]}\"}]";
    }

    /** The texts of the card page the cards' popup shows (the pager's page at its scroll), laid out. */
    private static String currentCard() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returns "" when no popup shows or the latest popup has no card pager, so callers'
        // contains checks fail instead of throwing.
        if (popup == null || !popup.isShowing() || popup.getContentView().findViewById(R.id.doc_card_pager) == null) {
            return "";
        }
        View shown = popup.getContentView();
        shown.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        shown.layout(0, 0, 800, shown.getMeasuredHeight());
        ViewPager pager = shown.findViewById(R.id.doc_card_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page whose left edge equals the pager's scrollX is the one in view: with the
            // pager scrolled to 800, the page laid out at left 800 is chosen.
            if (page.getLeft() == pager.getScrollX()) {
                return texts(page);
            }
        }
        // When no page starts at the scroll position, for example partway through a scroll, the
        // card reads as empty.
        return "";
    }
}
