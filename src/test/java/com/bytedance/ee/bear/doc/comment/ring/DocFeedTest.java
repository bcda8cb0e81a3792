package com.bytedance.ee.bear.doc.comment.ring;

import static com.bytedance.ee.bear.doc.OpenedDocument.waitFor;
import static com.ss.android.lark.app.ScreenViews.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.bytedance.ee.bear.doc.OpenedDocument;
import com.bytedance.ee.bear.doc.R;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The feed of a document (biz.feed.showMessages): its comments come from the docs server into the
 * feed list over the document; an unread one shown is told to the page as read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DocFeedTest {

    @Test
    public void theFeedThePageAsksForShowsTheDocumentsComments() throws Exception {
        try (OpenedDocument doc = new OpenedDocument(request -> request.getPath().startsWith("/api/message/get_message/")
                ? new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":{\"message\":[],\"comment\":{\"c1\":{"
                + "\"quote\":\"Q3 totals\",\"is_whole\":0,\"comment_list\":[{\"comment_id\":\"c1\",\"message_id\":\"m1\","
                + "\"user_id\":\"u2\",\"name\":\"Bob\",\"content\":\"Check the totals\",\"status\":1}]}}}}")
                : null)) {
            doc.pageCalls("[{\"handlerName\":\"biz.feed.showMessages\",\"data\":\"{\\\"isUserAction\\\":true,\\\"canComment\\\":true}\"}]");
            PopupWindow feed = waitFor(() -> {
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return popup != null && popup.isShowing() ? popup : null;
            });
            assertTrue(doc.asked.toString(), waitFor(() -> doc.asked.stream()
                    .anyMatch(p -> p.startsWith("/api/message/get_message/") && p.contains("token=doccnA1")) ? true : null));
            View content = feed.getContentView();
            RecyclerView list = content.findViewById(R.id.list_recycler_view);
            String shown = waitFor(() -> {
                content.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
                content.layout(0, 0, 800, 1200);
                String texts = texts(list);
                return texts.contains("Check the totals") ? texts : null;
            });
            assertTrue(shown, shown.contains("Bob") && shown.contains("Q3 totals"));
            String read = waitFor(() -> {
                String loaded = shadowOf(doc.webView).getLastLoadedUrl();
                return loaded != null && loaded.contains("lark.biz.feed.setMessagesRead") ? loaded : null;
            });
            assertTrue(read, read.contains("\"m1\""));
        }
    }
}
