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
    public void aTitleCallIsIgnoredWhenTheHostKeepsItsTitle() throws Exception {
        Host host = newHost();
        host.titleJsControl = false;
        docWebService.attachHost(host);
        pageCalls("[{\"handlerName\":\"biz.navigation.setTitle\",\"data\":\"{\\\"title\\\":\\\"Plan\\\"}\"}]");
        assertNull(host.title);
        docWebService.detachHost(host);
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
    }

    /** The docs services the document web view needs: the web view service and the domains. */
    static class Provider extends AbsServiceImpProvider {
        // @formatter:off
        public AbsConnectionService getConnectionService() { return null; }
        public AbsAccountService getAccountService() { return null; }
        public AbsResUpdateService getResUpdateService() { return null; }
        public AbsMonitorService getMonitorService() { return null; }
        public AbsAppVisibleService getAppVisibleService() { return null; }
        public AbsListDataService getListDataService() { return null; }
        public AbsDocsDataService getDocsDataService() { return null; }
        public AbsPreloadManagerService getPreloadManagerService() { return null; }
        public AbsAnalyticService getAnalyticService() { return null; }
        public AbsNetService getNetService() { return null; }
        public AbsDocPermissionService getDocPermissionService() { return null; }
        public AbsHostService getHostService() { return null; }
        public AbsDocWebService getDocWebService() { return new DocWebServiceImp(); }
        public AbsLarkParamService getLarkParamService() { return null; }
        public AbsInfoProvideService getInfoProvideService() { return null; }
        public AbsRouteService getRouteService() { return null; }
        public AbsUpdateService getUpdateService() { return null; }
        public AbsConfigService getConfigService() { return null; }
        public AbsNetConfigService getNetConfigService() { return null; }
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
