package com.bytedance.ee.bear.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.bytedance.ee.bear.contract.*;
import com.bytedance.ee.bear.contract.docpermission.AbsDocPermissionService;
import com.bytedance.ee.bear.contract.domain.AbsDomainService;
import com.bytedance.ee.bear.contract.offline.OfflineDoc;
import com.bytedance.ee.bear.contract.permission.AbsPermissionCheckService;
import com.bytedance.ee.bear.contract.res.AbsResUpdateService;
import com.bytedance.ee.bear.doc.comment.CommentInputBar;
import com.bytedance.ee.bear.doc.plugin.ActivityResultObservable;
import com.bytedance.ee.bear.doc.plugin.FeatureDocHost;
import com.bytedance.ee.bear.doc.toolbar.DocActionModel;
import com.bytedance.ee.bear.facade.FacadeInit;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.jsbridge.BridgeWebView;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.service.AbsServiceImpProvider;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.log.DefaultLogConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;


/**
 * The document web view as the docs services hand it out: the page's JS bridge calls reach the
 * handlers of the document plugins, which act on the host the web view is lent to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocWebBridgeTest {

    private DocWebService docWebService;
    private DocBridgeWebView webView;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        new FacadeInit().init(app, new Provider(), new DefaultLogConfig(app));
        docWebService = new Services().getService(DocWebService.class);
        webView = ((DocWebServiceImp) docWebService).getWebView();
    }

    /** A document fragment in its activity. */
    private static Host newHost() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Host host = new Host();
        activity.getSupportFragmentManager().beginTransaction().add(host, "doc").commitNow();
        return host;
    }

    /** The page sends its message queue through the bridge interface, as its script does. */
    private void pageCalls(String messagesJson) throws Exception {
        BridgeWebView.Bridge bridge = (BridgeWebView.Bridge) shadowOf(webView).getJavascriptInterface("_DocsBridge");
        bridge.prompt(URLEncoder.encode("bear://return/_fetchQueue/" + messagesJson, "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageCallsReachThePluginsOfTheAttachedHost() throws Exception {
        // The editor page tells it is ready; from then on the document web view counts as loaded.
        pageCalls("[{\"handlerName\":\"biz.notify.ready\"}]");
        docWebService.observeRenderState().test().assertValue(true);

        Host host = newHost();
        docWebService.attachHost(host);
        pageCalls("[{\"handlerName\":\"biz.util.showToast\",\"data\":\"{\\\"message\\\":\\\"Saved\\\",\\\"type\\\":0,\\\"duration\\\":2}\"},"
                + "{\"handlerName\":\"biz.navigation.setTitle\",\"data\":\"{\\\"title\\\":\\\"Plan\\\",\\\"external\\\":true}\"}]");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals("Plan", host.title);
        assertTrue(host.external);

        // Once the host has given the web view back, the page's calls no longer reach it.
        docWebService.detachHost(host);
        pageCalls("[{\"handlerName\":\"biz.util.more\",\"callbackId\":\"cb_1\"}]");
        assertFalse(host.moreShown);
    }

    @Test
    public void anImageThePageOpensGoesToTheHostWithTheDocumentsImages() throws Exception {
        Host host = newHost();
        docWebService.attachHost(host);
        pageCalls("[{\"handlerName\":\"biz.util.openImg\",\"data\":\"{\\\"image\\\":{\\\"src\\\":\\\"https://docs/img/1.png\\\"},"
                + "\\\"imageList\\\":[{\\\"src\\\":\\\"https://docs/img/0.png\\\"},{\\\"src\\\":\\\"https://docs/img/1.png\\\"}]}\"}]");
        assertEquals("https://docs/img/1.png", host.image.getImage().getSrc());
        assertEquals(2, host.image.getImageList().size());
        docWebService.detachHost(host);
    }

    @Test
    public void aTitleCallIsIgnoredWhenTheHostKeepsItsTitle() throws Exception {
        Host host = newHost();
        host.titleJsControl = false;
        docWebService.attachHost(host);
        pageCalls("[{\"handlerName\":\"biz.navigation.setTitle\",\"data\":\"{\\\"title\\\":\\\"Plan\\\"}\"}]");
        assertNull(host.title);
        docWebService.detachHost(host);
    }

    @Test
    public void aCommentWrittenInTheInputGoesToThePage() throws Exception {
        Host host = newHost();
        docWebService.attachHost(host);
        // The page asks for the comment input of a selection.
        pageCalls("[{\"handlerName\":\"biz.comment.showInput\",\"data\":\"{\\\"is_whole\\\":false,\\\"doc_token\\\":\\\"doccnA1\\\"}\"}]");
        CommentInputBar inputBar = waitFor(() -> {
            CommentInputBar bar = host.getView().findViewById(R.id.commentInputBar);
            return bar != null && bar.getVisibility() == android.view.View.VISIBLE ? bar : null;
        });
        inputBar.getEditText().setText("Looks good");
        inputBar.findViewById(R.id.doc_publish_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String published = shadowOf(webView).getLastLoadedUrl();
        assertTrue(published, published.startsWith("javascript:window.lark.biz.comment.publish("));
        assertTrue(published, published.contains("\"content\":\"Looks good\""));
        // Once published the input closes.
        waitFor(() -> inputBar.getVisibility() == android.view.View.GONE ? inputBar : null);
        docWebService.detachHost(host);
    }

    @Test
    public void aMentionPickedFromTheSearchGoesIntoTheComment() throws Exception {
        okhttp3.mockwebserver.MockWebServer docsServer = new okhttp3.mockwebserver.MockWebServer();
        docsServer.start(0);
        String base = docsServer.url("/").toString();
        new Services().getService(com.bytedance.ee.bear.contract.NetService.class).setHost(base.substring(0, base.length() - 1));
        // Every search (the input may also search the bare "@" first) finds Alice.
        docsServer.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                return new okhttp3.mockwebserver.MockResponse().setBody(
                        "{\"code\":0,\"data\":{\"result_list\":[{\"id\":\"ou_7\",\"token\":\"ou_7\",\"name\":\"Alice\",\"type\":0}]}}");
            }
        });
        Host host = newHost();
        docWebService.attachHost(host);
        pageCalls("[{\"handlerName\":\"biz.comment.showInput\",\"data\":\"{\\\"doc_token\\\":\\\"doccnA1\\\"}\"}]");
        CommentInputBar inputBar = waitFor(() -> {
            CommentInputBar bar = host.getView().findViewById(R.id.commentInputBar);
            return bar != null && bar.getVisibility() == android.view.View.VISIBLE ? bar : null;
        });
        // The user types "Ask @Al": what follows "@" is searched on the docs server.
        android.widget.EditText edit = inputBar.getEditText();
        edit.setText("Ask ");
        edit.setSelection(edit.length());
        edit.getText().insert(edit.getSelectionStart(), "@");
        edit.getText().insert(edit.getSelectionStart(), "Al");
        com.bytedance.ee.bear.at.AtFinderView finder = waitFor(() -> {
            // The @ list shows in a popup over the input.
            android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            com.bytedance.ee.bear.at.AtFinderView view = popup == null ? null
                    : (com.bytedance.ee.bear.at.AtFinderView) popup.getContentView().findViewById(R.id.doc_comment_at_finder);
            return view != null && view.getItems().size() == 1 ? view : null;
        });
        okhttp3.mockwebserver.RecordedRequest sent = docsServer.takeRequest();
        while (!sent.getPath().contains("content=Al")) {
            sent = docsServer.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
        }
        assertTrue(sent.getPath(), sent.getPath().startsWith("/api/mention/recommend/"));
        finder.measure(android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        finder.layout(0, 0, 800, 800);
        finder.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Ask @Alice ", edit.getText().toString());

        inputBar.findViewById(R.id.doc_publish_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String published = shadowOf(webView).getLastLoadedUrl();
        assertTrue(published, published.contains("token=\\\"ou_7\\\">@Alice<"));
        docWebService.detachHost(host);
        docsServer.shutdown();
    }

    @Test
    public void aFetchOfThePageGoesToTheDocsServerAndItsAnswerBackToThePage() throws Exception {
        okhttp3.mockwebserver.MockWebServer docsServer = new okhttp3.mockwebserver.MockWebServer();
        docsServer.start(0);
        docsServer.enqueue(new okhttp3.mockwebserver.MockResponse().setBody("{\"code\":0,\"data\":{\"title\":\"Plan\"}}"));
        String url = docsServer.url("/api/doc/doccnA1/").toString();
        pageCalls("[{\"handlerName\":\"biz.util.fetch\",\"callbackId\":\"cb_f\",\"data\":"
                + "\"{\\\"key\\\":\\\"k1\\\",\\\"url\\\":\\\"" + url + "\\\",\\\"method\\\":\\\"POST\\\","
                + "\\\"body\\\":\\\"{}\\\",\\\"priority\\\":1}\"}]");
        // The request waits its turn in the fetch queue (polled after 10 ms).
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        okhttp3.mockwebserver.RecordedRequest sent = docsServer.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("POST /api/doc/doccnA1/ HTTP/1.1", sent.getRequestLine());
        // The answer goes back to the page's callback: the status and the server's body.
        String answer = waitFor(() -> {
            String loaded = shadowOf(webView).getLastLoadedUrl();
            return loaded != null && loaded.contains("cb_f") ? loaded : null;
        });
        assertTrue(answer, answer.contains("200") && answer.contains("Plan"));
        docsServer.shutdown();
    }

    @Test
    public void anAlertOfThePageShowsOverTheDocumentAndAnswersTheTappedButton() throws Exception {
        Host host = newHost();
        docWebService.attachHost(host);
        pageCalls("[{\"handlerName\":\"biz.util.showAlert\",\"callbackId\":\"cb_a\",\"data\":\"{\\\"title\\\":\\\"Offline\\\","
                + "\\\"message\\\":\\\"Keep <b>editing</b>?\\\",\\\"buttons\\\":[{\\\"id\\\":\\\"no\\\",\\\"text\\\":\\\"Cancel\\\"},"
                + "{\\\"id\\\":\\\"yes\\\",\\\"text\\\":\\\"Keep\\\",\\\"is_highlight\\\":true}]}\"}]");
        android.widget.PopupWindow popup = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertTrue(popup.isShowing());
        android.view.View content = popup.getContentView();
        assertEquals("Offline", ((android.widget.TextView) content.findViewById(R.id.title_text)).getText().toString());
        assertEquals("Keep editing?", ((android.widget.TextView) content.findViewById(R.id.message_text)).getText().toString());
        // The two buttons with a divider between them; the highlighted one answers the page.
        android.view.ViewGroup buttons = content.findViewById(R.id.button_layout);
        assertEquals(3, buttons.getChildCount());
        assertEquals("Keep", ((android.widget.TextView) buttons.getChildAt(2)).getText().toString());
        buttons.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.contains("cb_a") && answer.contains("yes"));
        assertFalse(popup.isShowing());
        docWebService.detachHost(host);
    }

    /** Runs the main looper until the page's call, handled off the main thread, has its result. */
    private static <T> T waitFor(java.util.concurrent.Callable<T> result) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = result.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no result");
    }

    /** What shows the document; in the app the document fragment. */
    public static class Host extends BaseFragment implements FeatureDocHost {
        String title;
        boolean external;
        boolean moreShown;
        boolean titleJsControl = true;
        final DocWebViewContainer container = new DocWebViewContainer(RuntimeEnvironment.getApplication());

        public boolean isAlive() { return true; }
        public String getUrl() { return null; }
        @Override
        public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup parent,
                android.os.Bundle savedInstanceState) {
            android.widget.LinearLayout root = new android.widget.LinearLayout(getContext());
            root.setOrientation(android.widget.LinearLayout.VERTICAL);
            root.addView(container);
            android.widget.FrameLayout commentPanel = new android.widget.FrameLayout(getContext());
            commentPanel.setId(R.id.commentInputPanel);
            root.addView(commentPanel);
            return root;
        }

        public BaseActivity getHostActivity() { return (BaseActivity) getActivity(); }
        public BaseFragment getHostFragment() { return this; }
        public IWebView getWebViewContainer() { return container; }
        public boolean enableTitleJsControl() { return titleJsControl; }
        public void setTitle(Boolean isExternal, String title) { this.external = isExternal; this.title = title; }
        public void setTitleActions(List<DocActionModel> actions) { }
        public void onEditModeChange(boolean isEditable) { }
        public void onShowFailTip(String resultKey, int resultCode) { }
        public void showMore() { moreShown = true; }
        public void showTips(String tips, CallBackFunction callback) { }
        public void hideTips() { }
        public void showPartialLoading() { }
        public void hidePartialLoading() { }
        public boolean isPartialLoading() { return false; }
        public void registerActivityResultObserver(ActivityResultObservable.OnActivityResultObserver observer) { }
        public void unregisterActivityResultObserver(ActivityResultObservable.OnActivityResultObserver observer) { }
        public void handleSyncedDoc(OfflineDoc offlineDoc) { }
        public void onScreenShotReady(boolean success) { }
        public void beginEdit() { }
        public void loadingOvertime(com.bytedance.ee.bear.doc.loadingovertime.LoadingOvertimeModel model) { }
        public void create(com.bytedance.ee.bear.doc.create.NavigationCreate navigationCreate) { }
        public String getChatId() { return null; }
        public void showMessage(com.bytedance.ee.bear.doc.feed.ShowFeedModle feedModle) { }
        public void setOpenConfig(com.bytedance.ee.bear.doc.plugin.DocOpenConfig docOpenConfig) { }
        public String getFeedId() { return null; }
        public android.os.Bundle getReminderBinder() { return null; }
        public com.bytedance.ee.bear.atbottombar.IAtBottomBar getAtBottomBar() { return null; }
        public void hideLoadingView() { }
        public void hideContextMenu() { }
        com.bytedance.ee.bear.doc.imageviewer.ImageData image;
        public void openImage(com.bytedance.ee.bear.doc.imageviewer.ImageData imageData) { image = imageData; }
        public void onFileClick(com.bytedance.ee.bear.attachment.filereader.FileClickModel fileClick) { }
        public void showProfile(String uid) { }
        // As the document fragment shows the page's alerts.
        public void showOops(com.bytedance.ee.bear.doc.alert.AlertModel model, CallBackFunction callback) {
            new com.bytedance.ee.bear.doc.alert.OopsPopWindow(getActivity()).showOops(getView(), model, callback);
        }
    }

    /** The docs services the document web view needs: the web view service and the domains. */
    static class Provider extends AbsServiceImpProvider {
        // @formatter:off
        public AbsConnectionService getConnectionService() { return new com.bytedance.ee.bear.commonservices.services.ConnectionServiceImp(); }
        public AbsAccountService getAccountService() { return null; }
        public AbsResUpdateService getResUpdateService() { return null; }
        public AbsMonitorService getMonitorService() { return null; }
        public AbsAppVisibleService getAppVisibleService() { return null; }
        public AbsListDataService getListDataService() { return null; }
        public AbsDocsDataService getDocsDataService() { return null; }
        public AbsPreloadManagerService getPreloadManagerService() { return null; }
        public AbsAnalyticService getAnalyticService() { return null; }
        public AbsNetService getNetService() { return new com.bytedance.ee.bear.commonservices.services.NetServiceImp(() -> 0); }
        public AbsDocPermissionService getDocPermissionService() { return null; }
        public AbsHostService getHostService() { return null; }
        public AbsDocWebService getDocWebService() { return new DocWebServiceImp(); }
        public AbsLarkParamService getLarkParamService() { return null; }
        public AbsInfoProvideService getInfoProvideService() { return null; }
        public AbsRouteService getRouteService() { return null; }
        public AbsUpdateService getUpdateService() { return null; }
        public AbsConfigService getConfigService() { return null; }
        // The host's settings, none set (the document's open timeouts read them).
        public AbsNetConfigService getNetConfigService() { return new com.ss.android.lark.doc.DocsTabTest.HostConfigs(); }
        public AbsExceptionService getExceptionService() { return null; }
        public AbsPermissionCheckService getPermissionCheckService() { return null; }
        public AbsLocaleService getLocaleService() { return null; }
        public AbsFrontierService getFrontierService() { return null; }
        public AbsRemoteNetConfigService getRemoteNetConfigService() { return null; }
        public AbsDocDebugService getDocDebugService() { return null; }
        public AbsDomainService getDomainService() { return null; }
        public AbsMainTabService getMainTabService() { return null; }
        public AbsModuleSingletonService getModuleSingletonService() { return null; }
        public AbsFeedService getFeedService() { return null; }
        // @formatter:on
    }
}
