package com.bytedance.ee.bear.doc;

import static com.bytedance.ee.bear.doc.OpenDocument.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bytedance.ee.bear.share.ShareDocActivity;
import com.ss.android.lark.app.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sheet cell editor, the share and the links of a signed-in user's document opened from its link
 * in a chat, as the document's page asks for them through its JS bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class DocSheetShareTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void aCellThePageOpensIsEditedInTheSheetEditorAndTheTextGoesBackToThePage() throws Exception {
        OpenDocument doc = OpenDocument.open(screens, "Budget", 3);
        doc.pageCalls("[{\"handlerName\":\"biz.sheet.openEditor\",\"data\":\"{\\\"cell\\\":\\\"B3\\\",\\\"value\\\":\\\"42\\\"}\"}]");
        // The sheet panel becomes the active edit panel and its editor shows the cell.
        View editor = waitFor(() -> {
            View view = doc.activity.findViewById(R.id.sheetEdit);
            return view != null && view.getVisibility() == View.VISIBLE ? view : null;
        });
        EditText input = editor.findViewById(R.id.sheet_edit_input);
        assertEquals("42", input.getText().toString());

        input.setText("43");
        assertEquals("javascript:window.lark.biz.sheet.onUpdateEdit({\"value\":\"43\",\"state\":0})", shadowOf(doc.webView).getLastLoadedUrl());
        editor.findViewById(R.id.sheet_edit_done).performClick();
        assertTrue(shadowOf(doc.webView).getLastLoadedUrl().endsWith("{\"value\":\"43\",\"state\":1})"));

        // The page closes the editor: it hides and the page hears the edit is over.
        doc.pageCalls("[{\"handlerName\":\"biz.sheet.closeEditor\",\"data\":\"{}\"}]");
        waitFor(() -> editor.getVisibility() == View.GONE ? editor : null);
        assertTrue(shadowOf(doc.webView).getLastLoadedUrl().endsWith("\"state\":2})"));
    }

    @Test
    public void aCellTextWithAPercentSignReachesThePageUnchanged() throws Exception {
        OpenDocument doc = OpenDocument.open(screens, "Budget", 3);
        doc.pageCalls("[{\"handlerName\":\"biz.sheet.openEditor\",\"data\":\"{\\\"cell\\\":\\\"B3\\\",\\\"value\\\":\\\"42\\\"}\"}]");
        View editor = waitFor(() -> {
            View view = doc.activity.findViewById(R.id.sheetEdit);
            return view != null && view.getVisibility() == View.VISIBLE ? view : null;
        });
        ((EditText) editor.findViewById(R.id.sheet_edit_input)).setText("50%25 off");
        // The page runs the script URL percent-decoded, as a web view does.
        assertEquals("javascript:window.lark.biz.sheet.onUpdateEdit({\"value\":\"50%25 off\",\"state\":0})",
                android.net.Uri.decode(shadowOf(doc.webView).getLastLoadedUrl()));
    }

    @Test
    public void aShareOfThePageOpensTheShareScreenAndTellsThePageHowItWasShared() throws Exception {
        OpenDocument doc = OpenDocument.open(screens, "Plan", 2);
        String url = "https://files.corp-main.example/doc/" + doc.token;
        doc.pageCalls("[{\"handlerName\":\"biz.util.share\",\"callbackId\":\"cb_s\",\"data\":\"{\\\"token\\\":\\\"" + doc.token + "\\\","
                + "\\\"type\\\":2,\\\"url\\\":\\\"" + url + "\\\",\\\"title\\\":\\\"Plan\\\"}\"}]");
        // The document's share screen opens for a result, for this document.
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult =
                waitFor(() -> shadowOf(doc.activity).getNextStartedActivityForResult());
        Intent started = forResult.intent;
        assertEquals(ShareDocActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(doc.token, started.getStringExtra("obj_token"));
        assertEquals("Plan", started.getStringExtra("node_name"));
        assertEquals(url, started.getStringExtra("url"));

        // The user copies the link there (result 203): the page's share call is answered.
        shadowOf(doc.activity).receiveResult(started, 203, null);
        String answer = waitFor(() -> {
            String loaded = shadowOf(doc.webView).getLastLoadedUrl();
            return loaded != null && loaded.contains("cb_s") ? loaded : null;
        });
        assertTrue(answer, answer.contains("copy_link"));
    }

    @Test
    public void aLinkToAnotherDocumentRendersItInThePageAndAnOutsideLinkOpensTheWebScreen() throws Exception {
        OpenDocument doc = OpenDocument.open(screens, "Plan", 2);
        String other = doc.home.put("Notes", 2, "root");
        // the page has loaded (its script tells the screen it is ready)
        doc.pageCalls("[{\"handlerName\":\"biz.notify.ready\"}]");
        android.webkit.WebViewClient client = shadowOf(doc.webView).getWebViewClient();
        // A link to another document of the docs domains: the loaded page renders it.
        assertTrue(client.shouldOverrideUrlLoading(doc.webView, "https://files.corp-main.example/doc/" + other));
        String rendered = shadowOf(doc.webView).getLastLoadedUrl();
        assertTrue(rendered, rendered.startsWith("javascript:render(") && rendered.replace("\\/", "/").contains("/doc/" + other)
                && rendered.contains("\"redirect\""));
        // A link out of the docs domains opens in a web screen.
        assertTrue(client.shouldOverrideUrlLoading(doc.webView, "https://example.org/page"));
        Intent web = waitFor(() -> {
            Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null ? next : shadowOf(doc.activity).getNextStartedActivity();
        });
        String where = android.net.Uri.decode(web.getData() + " " + web.getCharSequenceExtra("web_url"));
        assertTrue(web + where, where.contains("https://example.org/page"));
        // the browser takes that link and shows its address
        assertEquals(com.ss.android.lark.larkweb.BrowserActivity.class.getName(), org.robolectric.RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(web, 0).activityInfo.name);
        org.robolectric.android.controller.ActivityController<com.ss.android.lark.larkweb.BrowserActivity> browser =
                org.robolectric.Robolectric.buildActivity(com.ss.android.lark.larkweb.BrowserActivity.class, web).setup();
        assertEquals("https://example.org/page", browser.get().getSupportFragmentManager().getFragments().get(0).getArguments().getString("url"));
        browser.pause().stop().destroy();
    }
}
