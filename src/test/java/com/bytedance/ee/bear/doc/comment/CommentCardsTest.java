package com.bytedance.ee.bear.doc.comment;

import static com.bytedance.ee.bear.doc.OpenDocument.waitFor;
import static com.ss.android.lark.app.ScreenViews.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.bytedance.ee.bear.doc.OpenDocument;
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
        doc.pageCalls("[{\"handlerName\":\"biz.comment.showCards\",\"data\":\"{\\\"cur_comment_id\\\":\\\"c1\\\",\\\"token\\\":\\\"" + doc.token + "\\\","
                + "\\\"cards\\\":[{\\\"commentId\\\":\\\"c1\\\",\\\"comment_list\\\":[{\\\"comment_id\\\":\\\"c1\\\",\\\"reply_id\\\":\\\"r1\\\","
                + "\\\"user_id\\\":\\\"u2\\\",\\\"name\\\":\\\"Bob\\\",\\\"content\\\":\\\"Check the totals\\\"}]}]}\"}]");
        // the cards' popup (the screen's keyboard watch is a popup too)
        View content = waitFor(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup == null || !popup.isShowing()) {
                return null;
            }
            View shown = popup.getContentView();
            shown.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
            shown.layout(0, 0, 800, shown.getMeasuredHeight());
            return texts(shown).contains("Check the totals") ? shown : null;
        });
        assertTrue(texts(content), texts(content).contains("Bob"));
    }
}
