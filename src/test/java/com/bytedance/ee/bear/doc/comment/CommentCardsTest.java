package com.bytedance.ee.bear.doc.comment;

import static com.bytedance.ee.bear.doc.OpenedDocument.waitFor;
import static com.ss.android.lark.app.ScreenViews.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.bytedance.ee.bear.doc.OpenedDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The comments of a document as the page shows them (biz.comment.showCards): the card of the
 * current comment shows over the document with its replies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommentCardsTest {

    @Test
    public void theCommentsThePageShowsAppearOnTheirCard() throws Exception {
        try (OpenedDocument doc = new OpenedDocument(request -> null)) {
            doc.pageCalls("[{\"handlerName\":\"biz.comment.showCards\",\"data\":\"{\\\"cur_comment_id\\\":\\\"c1\\\",\\\"token\\\":\\\"doccnA1\\\","
                    + "\\\"cards\\\":[{\\\"commentId\\\":\\\"c1\\\",\\\"comment_list\\\":[{\\\"comment_id\\\":\\\"c1\\\",\\\"reply_id\\\":\\\"r1\\\","
                    + "\\\"user_id\\\":\\\"u2\\\",\\\"name\\\":\\\"Bob\\\",\\\"content\\\":\\\"Check the totals\\\"}]}]}\"}]");
            PopupWindow cards = waitFor(() -> {
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return popup != null && popup.isShowing() ? popup : null;
            });
            View content = cards.getContentView();
            content.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
            content.layout(0, 0, 800, content.getMeasuredHeight());
            assertTrue(texts(content), texts(content).contains("Bob") && texts(content).contains("Check the totals"));
        }
    }
}
