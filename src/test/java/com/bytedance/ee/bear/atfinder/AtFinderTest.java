package com.bytedance.ee.bear.atfinder;

import static com.bytedance.ee.bear.doc.OpenedDocument.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.ee.bear.at.R;
import com.bytedance.ee.bear.doc.OpenedDocument;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * @-mentions as the page asks for them (biz.util.atfinder): the at finder lists whom the docs
 * server's mention search recommends for the document; the one tapped goes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AtFinderTest {

    @Test
    public void thePagesAtRequestListsTheRecommendedAndAnswersThePickedOne() throws Exception {
        try (OpenedDocument doc = new OpenedDocument(request -> request.getPath().startsWith("/api/mention/recommend/")
                ? new MockResponse().setBody("{\"code\":0,\"data\":{\"result_list\":[{\"id\":\"ou_7\",\"token\":\"ou_7\",\"name\":\"Alice\",\"type\":0}]}}")
                : null)) {
            doc.pageCalls("[{\"handlerName\":\"biz.util.atfinder\",\"callbackId\":\"cb_at\","
                    + "\"data\":\"{\\\"token\\\":\\\"doccnA1\\\",\\\"type\\\":\\\"0\\\",\\\"source\\\":1}\"}]");
            Intent started = waitFor(() -> shadowOf(doc.activity).getNextStartedActivity());
            assertEquals(AtFinderActivity.class.getName(), started.getComponent().getClassName());

            AtFinderActivity finder = Robolectric.buildActivity(AtFinderActivity.class, started).setup().get();
            RecyclerView list = finder.findViewById(R.id.search_result_list);
            waitFor(() -> list.getAdapter().getItemCount() == 1 ? list : null);
            assertTrue(doc.asked.toString(), doc.asked.stream().anyMatch(path ->
                    path.startsWith("/api/mention/recommend/") && path.contains("token=doccnA1")));

            list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 800, 800);
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("Alice", ((android.widget.TextView) row.findViewById(R.id.at_item_name)).getText().toString());
            row.performClick();
            String answer = shadowOf(doc.webView).getLastLoadedUrl();
            assertTrue(answer, answer.contains("cb_at") && answer.contains("result_list") && answer.contains("ou_7"));
            assertTrue(finder.isFinishing());
        }
    }
}
