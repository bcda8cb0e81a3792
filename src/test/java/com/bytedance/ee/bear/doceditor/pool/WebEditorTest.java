package com.bytedance.ee.bear.doceditor.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.ee.bear.doceditor.WebEditor;
import com.bytedance.ee.bear.doceditor.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The light editor as the calendar's event description takes it (WebEditor.getEditor): what is
 * set on it reaches its page once the page's bridge is ready, and the page's text comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebEditorTest {

    private static void pageCalls(BridgeWebView webView, String messagesJson) throws Exception {
        BridgeWebView.Bridge bridge = (BridgeWebView.Bridge) shadowOf(webView).getJavascriptInterface("_DocsBridge");
        bridge.prompt(URLEncoder.encode("bear://return/_fetchQueue/" + messagesJson, "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editorFromThePoolSetsDataOnItsPageAndReadsItsText() throws Exception {
        WebEditor.init(RuntimeEnvironment.getApplication());
        WebEditorWrapper editor = WebEditor.getEditor();
        assertNotNull(editor);
        WebEditorWebView page = (WebEditorWebView) editor.getChildAt(0);

        // What is set before the page's bridge is ready goes to the page once it is.
        editor.setData("event notes");
        pageCalls(page, "[{\"handlerName\":\"biz.notify.ready\"}]");
        assertEquals("javascript:lark.biz.sync.setDocData(\"event notes\")", shadowOf(page).getLastEvaluatedJavascript());

        AtomicReference<String> text = new AtomicReference<>();
        editor.getText(text::set);
        String call = shadowOf(page).getLastEvaluatedJavascript();
        String requestId = call.substring(call.indexOf('(') + 1, call.indexOf(')'));
        pageCalls(page, "[{\"handlerName\":\"biz.navigation.returnText\",\"data\":"
                + "\"{\\\"items\\\":[\\\"event notes\\\",\\\"" + requestId + "\\\"]}\"}]");
        assertEquals("event notes", text.get());
    }
}
