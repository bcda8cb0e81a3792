package com.bytedance.ee.bear.atfinder;

import static com.bytedance.ee.bear.doc.OpenDocument.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.ee.bear.at.R;
import com.bytedance.ee.bear.doc.OpenDocument;
import com.ss.android.lark.app.OpenedScreens;

import org.junit.Rule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * @-mentions as the page of a signed-in user's document, opened from a chat's link, asks for them
 * (biz.util.atfinder): the at finder lists whom the docs server's mention search finds for the
 * document; the one tapped goes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class AtFinderTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void thePagesAtRequestListsTheRecommendedAndAnswersThePickedOne() throws Exception {
        OpenDocument doc = OpenDocument.open(screens, "Plan", 2);
        // Alice is a user the docs server knows.
        doc.docs.addUser("ou_7", "Alice");
        doc.pageCalls("[{\"handlerName\":\"biz.util.atfinder\",\"callbackId\":\"cb_at\","
                + "\"data\":\"{\\\"token\\\":\\\"" + doc.token + "\\\",\\\"type\\\":\\\"0\\\",\\\"source\\\":1}\"}]");
        Intent started = doc.started(AtFinderActivity.class);
        assertEquals(AtFinderActivity.class.getName(), started.getComponent().getClassName());

        AtFinderActivity finder = (AtFinderActivity) screens.open(started);
        // the user searches for her
        ((android.widget.EditText) finder.findViewById(R.id.search_et)).setText("Alice");
        RecyclerView list = finder.findViewById(R.id.search_result_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1 ? list : null);
        assertTrue(doc.docs.asked.toString(), doc.asked("/api/mention/recommend/"));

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
