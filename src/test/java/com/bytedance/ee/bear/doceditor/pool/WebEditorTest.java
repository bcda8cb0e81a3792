package com.bytedance.ee.bear.doceditor.pool;

import static com.ss.android.lark.calendar.CalendarScreens.find;
import static com.ss.android.lark.calendar.CalendarScreens.myCalendar;
import static com.ss.android.lark.calendar.CalendarScreens.openDetail;
import static com.ss.android.lark.calendar.CalendarScreens.reset;
import static com.ss.android.lark.calendar.CalendarScreens.todaysEvent;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.ee.bear.doceditor.jsbridge.BridgeWebView;
import com.bytedance.lark.sdk.CalendarSdkHandlers;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.calendar.event.detail.EventDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.List;

/**
 * The light editor as the calendar's event detail takes it from the pool for the event's docs
 * description: the description reaches the editor's page once the page's bridge is ready.
 */
@RunWith(RobolectricTestRunner.class)
public class WebEditorTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void anEventsDocsDescriptionReachesTheDetailsEditorPage() throws Exception {
        reset();
        CalendarSdkHandlers.putCalendar(myCalendar());
        CalendarSdkHandlers.putEvent(todaysEvent("k1", "Review").docs_description("event notes").build());
        EventDetailActivity detail = openDetail(screens);
        List<WebEditorWrapper> editors = find(detail.getWindow().getDecorView(), WebEditorWrapper.class);
        assertEquals(1, editors.size());
        WebEditorWebView page = (WebEditorWebView) editors.get(0).getChildAt(0);

        // The page's bridge tells it is ready: the description set on the editor goes to it.
        BridgeWebView.Bridge bridge = (BridgeWebView.Bridge) shadowOf(page).getJavascriptInterface("_DocsBridge");
        bridge.prompt(URLEncoder.encode("bear://return/_fetchQueue/[{\"handlerName\":\"biz.notify.ready\"}]", "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:lark.biz.sync.setDocData(\"event notes\")", shadowOf(page).getLastEvaluatedJavascript());
    }
}
