package com.bytedance.ee.bear.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.bytedance.ee.bear.commonservices.config.FlavorChecker;
import com.bytedance.ee.bear.commonservices.services.AbsAnalyticServiceImp;
import com.bytedance.ee.bear.commonservices.services.AppVisibleServiceImpl;
import com.bytedance.ee.bear.commonservices.services.ConnectionServiceImp;
import com.bytedance.ee.bear.commonservices.services.ModuleSingleTonServiceImp;
import com.bytedance.ee.bear.commonservices.services.NetServiceImp;
import com.bytedance.ee.bear.commonservices.services.RouteServiceImp;
import com.bytedance.ee.bear.debug.DebugActivity;
import com.bytedance.ee.bear.contract.*;
import com.bytedance.ee.bear.contract.docpermission.AbsDocPermissionService;
import com.bytedance.ee.bear.contract.docpermission.model.DocInfoResult;
import com.bytedance.ee.bear.contract.domain.AbsDomainService;
import com.bytedance.ee.bear.contract.permission.AbsPermissionCheckService;
import com.bytedance.ee.bear.contract.res.AbsResUpdateService;
import com.bytedance.ee.bear.debug.doctest.DocDebugServiceImp;
import com.bytedance.ee.bear.facade.FacadeInit;
import com.bytedance.ee.bear.service.remote.BinderCalls;
import com.bytedance.ee.log.DefaultLogConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.subscribers.TestSubscriber;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The docs services as the docs code starts them (FacadeInit with a service provider) and hands
 * them out (Services): local services answer in-process, remote ones through their binder, and the
 * net service talks to a docs server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocsServicesTest {

    /** The host's analytics: what the docs component logs. */
    public static class RecordingAnalytics extends AbsAnalyticServiceImp {
        static final List<String> events = new CopyOnWriteArrayList<>();

        @Override
        protected void logEvent(String eventName, Map paramMap) {
            events.add(eventName + " " + paramMap.get("host_app"));
        }

        @Override
        protected String getHostApp() {
            return "test_host";
        }

        @Override
        public String getSessionId() {
            return "session-1";
        }
    }

    /** The host's account service: signing in with the host's token. */
    public static class HostAccountService extends com.bytedance.ee.bear.commonservices.services.AbsAccountServiceImp {
        @Override
        public void init(Application application) {
        }

        @Override
        public io.reactivex.Flowable<Boolean> loginFlow() {
            return io.reactivex.Flowable.just(false);
        }
    }

    static class Provider extends AbsServiceImpProvider {
        // @formatter:off
        public AbsConnectionService getConnectionService() { return new ConnectionServiceImp(); }
        public AbsAccountService getAccountService() { return new HostAccountService(); }
        public AbsResUpdateService getResUpdateService() { return null; }
        public AbsMonitorService getMonitorService() { return null; }
        public AbsAppVisibleService getAppVisibleService() { return new AppVisibleServiceImpl(); }
        public AbsListDataService getListDataService() { return new com.bytedance.ee.bear.list.ListDataServiceImpl(); }
        public AbsDocsDataService getDocsDataService() { return null; }
        public AbsPreloadManagerService getPreloadManagerService() { return null; }
        public AbsAnalyticService getAnalyticService() { return new RecordingAnalytics(); }
        public AbsNetService getNetService() { return new NetServiceImp(new FlavorChecker() { public int getFlavor() { return 0; } }); }
        public AbsDocPermissionService getDocPermissionService() { return null; }
        public AbsHostService getHostService() { return null; }
        public AbsDocWebService getDocWebService() { return null; }
        public AbsLarkParamService getLarkParamService() { return null; }
        public AbsInfoProvideService getInfoProvideService() { return null; }
        public AbsRouteService getRouteService() {
            // The app's routes, as its services provider hands them to the route service.
            return new RouteServiceImp(new com.bytedance.ee.bear.editor.config.IntentProviders(RuntimeEnvironment.getApplication()).getProviders());
        }
        public AbsUpdateService getUpdateService() { return null; }
        public AbsConfigService getConfigService() { return null; }
        public AbsNetConfigService getNetConfigService() { return null; }
        public AbsExceptionService getExceptionService() { return null; }
        public AbsPermissionCheckService getPermissionCheckService() { return null; }
        public AbsLocaleService getLocaleService() { return null; }
        public AbsFrontierService getFrontierService() { return null; }
        public AbsRemoteNetConfigService getRemoteNetConfigService() { return null; }
        public AbsDocDebugService getDocDebugService() { return new DocDebugServiceImp(); }
        public AbsDomainService getDomainService() { return null; }
        public AbsMainTabService getMainTabService() { return null; }
        public AbsModuleSingletonService getModuleSingletonService() { return new ModuleSingleTonServiceImp(); }
        public AbsFeedService getFeedService() { return null; }
        // @formatter:on
    }

    private final MockWebServer docsServer = new MockWebServer();
    private Services services;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RecordingAnalytics.events.clear();
        new FacadeInit().init(app, new Provider(), new DefaultLogConfig(app));
        services = new Services();
        docsServer.start(0);
    }

    @After
    public void tearDown() throws Exception {
        docsServer.shutdown();
    }

    @Test
    public void servicesAreHandedOutInProcessAndAcrossTheBinder() throws Exception {
        ConnectionService connection = services.getService(ConnectionService.class);
        assertTrue(connection.getNetworkState().isConnected());
        // Connection state follows the connectivity broadcasts.
        android.arch.lifecycle.LiveData<ConnectionService.NetworkState> state = connection.getNetworkStateLiveData();
        final List<ConnectionService.NetworkState> seen = new CopyOnWriteArrayList<>();
        state.observeForever(seen::add);
        setNetwork(android.net.ConnectivityManager.TYPE_MOBILE, false);
        RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(seen.get(0).isConnected());
        assertTrue(!seen.get(seen.size() - 1).isConnected());
        assertTrue(!connection.getNetworkState().isConnected());

        AnalyticService analytic = services.getService(AnalyticService.class);
        analytic.trackEventExt("open_doc", new HashMap<String, Object>());
        assertEquals("[open_doc test_host]", RecordingAnalytics.events.toString());

        // The same service through its binder, as another process reaches it.
        IBinder binder = ((IInterface) analytic).asBinder();
        AnalyticService remote = BinderCalls.proxy(binder, "com.bytedance.ee.bear.contract.BinderAnalyticService",
                BinderAnalyticService.class);
        assertNotSame(analytic, remote);
        remote.beginCollectData("load");
        remote.collectData("load", "first_paint", "120");
        assertEquals("120", remote.getCollectedData("load", "first_paint"));
        assertEquals("session-1", remote.getSessionId());
        remote.endCollectData("load");
        assertEquals(null, analytic.getCollectedData("load", "first_paint"));

        final boolean[] fired = {false};
        DocDebugService debug = services.getService(DocDebugService.class);
        debug.registerTrigger(() -> fired[0] = true);
        debug.reset();
        assertTrue(fired[0]);
    }

    @Test
    public void netServicePullsAndParsesFromTheDocsServer() throws Exception {
        NetService net = services.getService(NetService.class);
        String base = docsServer.url("/").toString();
        net.setHost(base.substring(0, base.length() - 1));
        docsServer.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":{\"title\":\"Plan\",\"is_stared\":true}}"));
        docsServer.enqueue(new MockResponse().setBody("{\"code\":4,\"msg\":\"no permission\"}"));

        NetService.SimpleRequest<DocInfoResult> request = new NetService.SimpleRequest<>("/api/meta/");
        Map<String, String> params = new HashMap<>();
        params.put("token", "doc123");
        request.setParams(params);
        NetService.Parser<DocInfoResult> parser = json -> JSON.parseObject(json).getJSONObject("data").toJavaObject(DocInfoResult.class);

        TestSubscriber<DocInfoResult> ok = await(net.createPuller(parser).pull(request));
        ok.assertNoErrors();
        assertEquals("Plan", ok.values().get(0).getTitle());
        assertTrue(ok.values().get(0).isStared());
        RecordedRequest sent = docsServer.takeRequest();
        assertEquals("/api/meta/?token=doc123", sent.getPath());

        TestSubscriber<DocInfoResult> denied = await(net.createPuller(parser).pull(request));
        denied.assertError(e -> e instanceof NetService.ServerErrorException && ((NetService.ServerErrorException) e).getCode() == 4);
    }

    @Test
    public void signInIsKeptInTheAccountDatabaseAndTold() throws Exception {
        String base = docsServer.url("/").toString();
        services.getService(NetService.class).setHost(base.substring(0, base.length() - 1));
        docsServer.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"user_id\":\"u1\",\"tenant_id\":\"t1\",\"name\":\"Ann\",\"session\":\"s-1\"}}"));

        AccountService accounts = services.getService(AccountService.class);
        final List<AccountService.Account> told = new CopyOnWriteArrayList<>();
        accounts.registerChangeCallback(new AccountService.AccountChangeUICallback() {
            @Override
            public void onChangeInUi(AccountService.Account account) {
                told.add(account);
            }
        });

        TestSubscriber<Boolean> login = await(accounts.checkAndLogin("app-token"));
        login.assertValue(true);
        assertEquals("token=app-token", docsServer.takeRequest().getBody().readUtf8());

        TestSubscriber<AccountService.Account> found = await(accounts.findLoginUser());
        assertEquals("u1", found.values().get(0).userId);
        assertTrue(found.values().get(0).isLogin());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("t1", told.get(0).tenantId);

        await(accounts.logoutFlow()).assertValue(true);
        assertFalse(accounts.findLoginUserBlocked().isLogin());
        await(accounts.findLoginUser()).assertError(com.bytedance.ee.bear.account.NotLoginException.class);
    }

    @Test
    public void debugScreenOpensByItsRouteAndShowsTheApp() {
        setNetwork(android.net.ConnectivityManager.TYPE_WIFI, true);
        // Nobody signed in to the docs (an earlier test may have).
        services.getService(AccountService.class).logoutFlow().blockingFirst();
        services.getService(RouteService.class).createPostCard("/debug/activity").navigate();
        android.content.Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), started.getComponent().getClassName());

        DebugActivity screen = org.robolectric.Robolectric.buildActivity(DebugActivity.class, started).setup().get();
        android.preference.Preference network = screen.getPreferenceScreen().findPreference("debug_network");
        assertEquals("wifi", String.valueOf(network.getSummary()));
        assertEquals("-", String.valueOf(screen.getPreferenceScreen().findPreference("debug_login_user").getSummary()));

        final boolean[] reset = {false};
        services.getService(DocDebugService.class).registerTrigger(() -> reset[0] = true);
        android.preference.Preference resetDoc = screen.getPreferenceScreen().findPreference("debug_reset_doc");
        resetDoc.getOnPreferenceClickListener().onPreferenceClick(resetDoc);
        assertTrue(reset[0]);
    }

    @Test
    public void aPinGoesToTheDocsServerAndTheListsAreTold() throws Exception {
        String base = docsServer.url("/").toString();
        services.getService(NetService.class).setHost(base.substring(0, base.length() - 1));
        docsServer.enqueue(new MockResponse().setBody("{\"code\":3}"));
        docsServer.enqueue(new MockResponse().setBody("{\"code\":0}"));
        final List<String> told = new CopyOnWriteArrayList<>();
        ListDataService lists = services.getService(ListDataService.class);
        lists.registerChangeCallback(new com.bytedance.ee.bear.list.ListDataChangeAdapter() {
            @Override
            public void onPin(String token) {
                told.add("pin " + token);
            }

            @Override
            public void onRefreshHome() {
                told.add("refresh");
            }
        });

        // The server refuses the first pin: the lists hear only of the second.
        lists.pinDoc("doc2", "2");
        assertEquals("/api/explorer/pin/add/", docsServer.takeRequest().getPath());
        lists.pinDoc("doc1", "2");
        assertTrue(docsServer.takeRequest().getBody().readUtf8().contains("token=doc1"));
        waitFor(() -> told.contains("pin doc1"));
        lists.refreshHomePage();
        assertEquals("[pin doc1, refresh]", told.toString());
    }

    /**
     * The document's "more" sheet deletes a document known by its obj token and renames a sheet
     * through the list service: both go to the docs server, and the lists hear of them only once
     * the server takes them.
     */
    @Test
    public void theMoreSheetsDeleteAndRenameGoToTheDocsServer() throws Exception {
        String base = docsServer.url("/").toString();
        services.getService(NetService.class).setHost(base.substring(0, base.length() - 1));
        docsServer.enqueue(new MockResponse().setBody("{\"code\":0}"));
        docsServer.enqueue(new MockResponse().setBody("{\"code\":5,\"msg\":\"no permission\"}"));
        docsServer.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"\"}"));
        final List<String> told = new CopyOnWriteArrayList<>();
        ListDataService lists = services.getService(ListDataService.class);
        lists.registerChangeCallback(new com.bytedance.ee.bear.list.ListDataChangeAdapter() {
            @Override
            public void onDelete(String token, String type) {
                told.add("delete " + token);
            }

            @Override
            public void onRename(String token, String newName) {
                told.add("rename " + token + " " + newName);
            }
        });

        final List<String> screen = new CopyOnWriteArrayList<>();
        lists.deleteDocByObjToken("sheet1", 3, new com.bytedance.ee.bear.contract.DeleteDocCallbackWrapper(
                new ListDataService.IDeleteDocCallback() {
                    public void onPreExecute() {
                        screen.add("pre");
                    }

                    public void onOfflinePostExecute(boolean success) {
                        screen.add("offline");
                    }

                    public void onPostExecuteSuccess() {
                        screen.add("success");
                    }

                    public void onPostExecuteFail() {
                        screen.add("fail");
                    }
                }));
        RecordedRequest delete = take();
        assertEquals("/api/explorer/delete/", delete.getPath());
        String body = delete.getBody().readUtf8();
        assertTrue(body, body.contains("obj_token=sheet1") && body.contains("type=3"));
        waitFor(() -> told.contains("delete sheet1"));
        assertEquals("[pre, success]", screen.toString());

        // The server refuses the first rename: the lists hear only of the second.
        lists.renameSheet("sheet1", "Q3");
        assertTrue(take().getBody().readUtf8().contains("name=Q3"));
        lists.renameSheet("sheet1", "Q4");
        assertEquals("/api/explorer/rename/", take().getPath());
        waitFor(() -> told.size() == 2);
        assertEquals("[delete sheet1, rename sheet1 Q4]", told.toString());
    }

    /** The next request the docs server gets; the rename is sent from the main thread's queue. */
    private RecordedRequest take() throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest request = docsServer.takeRequest(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (request != null) {
                return request;
            }
        }
        throw new AssertionError("the docs server got no request");
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void baseActivityReachesTheServicesAndLetsAnInterceptTakeAGesture() {
        com.bytedance.ee.bear.facade.common.BaseActivity screen =
                org.robolectric.Robolectric.buildActivity(com.bytedance.ee.bear.facade.common.BaseActivity.class).setup().get();
        assertNotNull(screen.getService(ConnectionService.class));
        screen.registerTouchStartIntercept(ev -> true);
        android.view.MotionEvent down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0);
        android.view.MotionEvent move = android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 5, 50, 0);
        screen.dispatchTouchEvent(down);
        screen.dispatchTouchEvent(move);
        assertEquals(android.view.MotionEvent.ACTION_CANCEL, move.getAction());
    }

    private static void setNetwork(int type, boolean connected) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                connected ? android.net.NetworkInfo.DetailedState.CONNECTED : android.net.NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, connected, connected ? android.net.NetworkInfo.State.CONNECTED : android.net.NetworkInfo.State.DISCONNECTED));
    }

    private static <T> TestSubscriber<T> await(io.reactivex.Flowable<T> flowable) throws InterruptedException {
        TestSubscriber<T> subscriber = flowable.test();
        long end = System.currentTimeMillis() + 10_000;
        while (subscriber.valueCount() == 0 && subscriber.errorCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(subscriber);
        return subscriber;
    }
}
