package com.bytedance.ee.bear.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.bytedance.ee.bear.commonservices.services.RouteServiceImp;
import com.bytedance.ee.bear.contract.AbsRouteService;
import com.bytedance.ee.bear.contract.DocWebService;
import com.bytedance.ee.bear.doc.plugin.ActivityResultObservable;
import com.bytedance.ee.bear.facade.FacadeInit;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.jsbridge.BridgeWebView;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bear.share.ShareDocActivity;
import com.bytedance.ee.log.DefaultLogConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The sheet cell editor, the share, the history button and the links of a document, as the page of
 * the document web view asks for them through its JS bridge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocSheetShareTest {

    private DocWebService docWebService;
    private DocBridgeWebView webView;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        new FacadeInit().init(app, new Provider(app), new DefaultLogConfig(app));
        docWebService = new Services().getService(DocWebService.class);
        webView = ((DocWebServiceImp) docWebService).getWebView();
    }

    private void pageCalls(String messagesJson) throws Exception {
        BridgeWebView.Bridge bridge = (BridgeWebView.Bridge) shadowOf(webView).getJavascriptInterface("_DocsBridge");
        bridge.prompt(URLEncoder.encode("bear://return/_fetchQueue/" + messagesJson, "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Host newHost() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Host host = new Host();
        activity.getSupportFragmentManager().beginTransaction().add(host, "doc").commitNow();
        docWebService.attachHost(host);
        return host;
    }

    @Test
    public void aCellThePageOpensIsEditedInTheSheetEditorAndTheTextGoesBackToThePage() throws Exception {
        Host host = newHost();
        pageCalls("[{\"handlerName\":\"biz.sheet.openEditor\",\"data\":\"{\\\"cell\\\":\\\"B3\\\",\\\"value\\\":\\\"42\\\"}\"}]");
        // The sheet panel becomes the active edit panel and its editor shows the cell.
        View editor = waitFor(() -> {
            View view = host.getView().findViewById(R.id.sheetEdit);
            return view != null && view.getVisibility() == View.VISIBLE ? view : null;
        });
        EditText input = editor.findViewById(R.id.sheet_edit_input);
        assertEquals("42", input.getText().toString());

        input.setText("43");
        String typed = shadowOf(webView).getLastLoadedUrl();
        assertEquals("javascript:window.lark.biz.sheet.onUpdateEdit({\"value\":\"43\",\"state\":0})", typed);
        editor.findViewById(R.id.sheet_edit_done).performClick();
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("{\"value\":\"43\",\"state\":1})"));

        // The page closes the editor: it hides and the page hears the edit is over.
        pageCalls("[{\"handlerName\":\"biz.sheet.closeEditor\",\"data\":\"{}\"}]");
        waitFor(() -> editor.getVisibility() == View.GONE ? editor : null);
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("\"state\":2})"));
        docWebService.detachHost(host);
    }

    @Test
    public void aShareOfThePageOpensTheShareScreenAndTellsThePageHowItWasShared() throws Exception {
        Host host = newHost();
        pageCalls("[{\"handlerName\":\"biz.util.share\",\"callbackId\":\"cb_s\",\"data\":\"{\\\"token\\\":\\\"doccnA1\\\","
                + "\\\"type\\\":2,\\\"url\\\":\\\"https://docs/doc/doccnA1\\\",\\\"title\\\":\\\"Plan\\\"}\"}]");
        // The document's share screen opens for a result, for this document.
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult =
                shadowOf(host.getActivity()).getNextStartedActivityForResult();
        Intent started = forResult.intent;
        assertEquals(ShareDocActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("doccnA1", started.getStringExtra("obj_token"));
        assertEquals("Plan", started.getStringExtra("node_name"));
        assertEquals("https://docs/doc/doccnA1", started.getStringExtra("url"));

        // The user copies the link there (result 203): the page's share call is answered.
        host.activityResult(forResult.requestCode, 203);
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.contains("cb_s") && answer.contains("copy_link"));
        docWebService.detachHost(host);
    }

    @Test
    public void theHistoryButtonShowsWhenThePageHasAHistory() throws Exception {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        Host host = new Host();
        activity.getSupportFragmentManager().beginTransaction().add(host, "doc").commitNow();
        docWebService.attachHost(host);
        pageCalls("[{\"handlerName\":\"biz.history.show\",\"data\":\"\"}]");
        assertTrue(activity.historyShown);
        docWebService.detachHost(host);
    }

    @Test
    public void aLinkToAnotherDocumentRendersItInThePageAndAnOutsideLinkOpensTheWebScreen() throws Exception {
        Host host = newHost();
        pageCalls("[{\"handlerName\":\"biz.notify.ready\"}]");
        android.webkit.WebViewClient client = shadowOf(webView).getWebViewClient();
        // A link to another document of the docs domains: the loaded page renders it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://files.corp-main.example/doc/doccnB2"));
        assertEquals("javascript:render(\"https:\\/\\/files.corp-main.example\\/doc\\/doccnB2\",{\"type\":\"doc\",\"token\":\"doccnB2\"},\"redirect\")",
                shadowOf(webView).getLastLoadedUrl());
        // A link out of the docs domains opens in the web screen.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/page"));
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.bytedance.ee.bear.doc.web.CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/page", web.getCharSequenceExtra("web_url").toString());
        docWebService.detachHost(host);
    }

    private static <T> T waitFor(java.util.concurrent.Callable<T> result) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = result.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no result");
    }

    /** The document fragment with the edit panels' containers; activity results go to its observers. */
    public static class Host extends DocWebBridgeTest.Host {
        private final List<ActivityResultObservable.OnActivityResultObserver> observers = new ArrayList<>();

        @Override
        public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
                android.os.Bundle savedInstanceState) {
            android.view.ViewGroup root = (android.view.ViewGroup) super.onCreateView(inflater, parent, savedInstanceState);
            android.widget.FrameLayout sheetPanel = new android.widget.FrameLayout(getContext());
            sheetPanel.setId(R.id.sheetEditPanel);
            root.addView(sheetPanel);
            return root;
        }

        @Override
        public void registerActivityResultObserver(ActivityResultObservable.OnActivityResultObserver observer) {
            observers.add(observer);
        }

        @Override
        public void unregisterActivityResultObserver(ActivityResultObservable.OnActivityResultObserver observer) {
            observers.remove(observer);
        }

        void activityResult(int requestCode, int resultCode) {
            for (ActivityResultObservable.OnActivityResultObserver observer : observers) {
                observer.onActivityResult(requestCode, resultCode, null);
            }
        }
    }

    /** A screen with a history button, as the announcement screen. */
    public static class HistoryActivity extends BaseActivity implements HandleHistoryBtn {
        boolean historyShown;

        @Override
        public void hideHistoryBtn() {
            historyShown = false;
        }

        @Override
        public void showHistoryBtn() {
            historyShown = true;
        }
    }

    /** The docs services of the bridge test, with the share screen's route. */
    static class Provider extends DocWebBridgeTest.Provider {
        private final Application app;

        Provider(Application app) {
            this.app = app;
        }

        @Override
        public AbsRouteService getRouteService() {
            java.util.Map<String, RouteServiceImp.IntentProvider> routes = new java.util.HashMap<>();
            routes.put("/share/doc/activity", new RouteServiceImp.SimpleIntentProvider(app, ShareDocActivity.class));
            routes.put("/doc/common_web", new RouteServiceImp.SimpleIntentProvider(app,
                    com.bytedance.ee.bear.doc.web.CommonWebActivity.class));
            return new RouteServiceImp(routes);
        }

        // The docs domains (and the account they start from), and the host's settings: not in the
        // messenger's host, so outside links open in the docs' own web screen.
        @Override
        public com.bytedance.ee.bear.contract.domain.AbsDomainService getDomainService() {
            return new com.bytedance.ee.bear.doc.domain.DomainServiceImp();
        }

        @Override
        public com.bytedance.ee.bear.contract.AbsAccountService getAccountService() {
            return new com.ss.android.lark.doc.DocsTabTest.Accounts();
        }

        @Override
        public com.bytedance.ee.bear.contract.AbsConfigService getConfigService() {
            return new com.ss.android.lark.doc.DocsTabTest.Configs();
        }
    }
}
