/*
 * Exercises the docs services that the docs tab brings up for a signed-in user, reached through a
 * Services instance. setUp signs the user in, records how many requests the docs server already
 * had, opens the tab, and waits until AccountService reports that user, so each test starts with
 * the user signed in. The tests then drive the connection, analytic, net, account, route and list
 * services, and a BaseActivity. They check results through the services' answers and through the
 * server's asked log and stored names. Answers arrive on other threads, so waitFor and await poll
 * the main looper with a ten-second deadline.
 */
package com.bytedance.ee.bear.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.bytedance.ee.bear.contract.*;
import com.bytedance.ee.bear.contract.docpermission.model.DocInfoResult;
import com.bytedance.ee.bear.debug.DebugActivity;
import com.bytedance.ee.bear.list.DocsHome;
import com.bytedance.ee.bear.service.remote.BinderCalls;
import com.ss.android.lark.app.OpenedScreens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import docs.server.LocalDocsServer;
import io.reactivex.subscribers.TestSubscriber;
import localhost.LocalServers;

/**
 * The docs services as the program starts them for a signed-in user (the docs tab starts the docs
 * SDK) and hands them out (Services): local services answer in-process, remote ones through their
 * binder, and the net service talks to the docs server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DocsServicesTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();
    /**
     * The tests read the requests made and the names stored from this server: asked, namesIn and
     * serve.
     */
    private final LocalDocsServer docs = LocalServers.docs();
    private DocsHome home;
    private Services services;
    /** How many requests the docs server had before this test's docs tab opened. */
    private int askedBefore;

    @Before
    public void setUp() throws Exception {
        home = DocsHome.signIn("Ann");
        // The count is taken before openTab, so the sign-in test can look only at requests made
        // once the tab opened, through subList(askedBefore, ...).
        askedBefore = docs.asked.size();
        home.openTab(screens);
        services = new Services();
        AccountService accounts = services.getService(AccountService.class);
        // the docs SDK has signed the user in to the docs server with the messenger's session
        DocsHome.idleUntil(() -> home.user.equals(accounts.findLoginUserBlocked().userId));
    }

    @Test
    public void servicesAreHandedOutInProcessAndAcrossTheBinder() throws Exception {
        ConnectionService connection = services.getService(ConnectionService.class);
        assertTrue(connection.getNetworkState().isConnected());
        // Connection state follows the connectivity broadcasts.
        android.arch.lifecycle.LiveData<ConnectionService.NetworkState> state = connection.getNetworkStateLiveData();
        // seen records every state the LiveData delivers. observeForever delivers the current
        // value at once, so the first entry is the state from before the change.
        final List<ConnectionService.NetworkState> seen = new CopyOnWriteArrayList<>();
        state.observeForever(seen::add);
        // The shadow's active network becomes a disconnected mobile network before the broadcast,
        // so the service reads a disconnected state when it handles the broadcast.
        setNetwork(android.net.ConnectivityManager.TYPE_MOBILE, false);
        RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling runs the broadcast receiver and the LiveData dispatch that the broadcast posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(seen.get(0).isConnected());
        assertTrue(!seen.get(seen.size() - 1).isConnected());
        assertTrue(!connection.getNetworkState().isConnected());

        AnalyticService analytic = services.getService(AnalyticService.class);

        // The same service through its binder, as another process reaches it.
        IBinder binder = ((IInterface) analytic).asBinder();
        // BinderCalls.proxy wraps the binder under that descriptor as a BinderAnalyticService, so
        // each call on remote goes through the binder instead of the local object.
        AnalyticService remote = BinderCalls.proxy(binder, "com.bytedance.ee.bear.contract.BinderAnalyticService",
                BinderAnalyticService.class);
        assertNotSame(analytic, remote);
        remote.beginCollectData("load");
        remote.collectData("load", "first_paint", "120");
        assertEquals("120", remote.getCollectedData("load", "first_paint"));
        remote.endCollectData("load");
        // After endCollectData is sent through the binder, the local object also reads null for
        // the key, which shows that both sides use one store.
        assertEquals(null, analytic.getCollectedData("load", "first_paint"));
    }

    @Test
    public void netServicePullsAndParsesFromTheDocsServer() throws Exception {
        NetService net = services.getService(NetService.class);
        String token = home.put("Plan", 2, "root");
        // The parser takes the data object of the server's JSON answer and maps it to
        // DocInfoResult.
        NetService.Parser<DocInfoResult> parser = json -> JSON.parseObject(json).getJSONObject("data").toJavaObject(DocInfoResult.class);

        TestSubscriber<DocInfoResult> ok = await(net.createPuller(parser).pull(new NetService.SimpleRequest<>("/api/doc/" + token + "/")));
        ok.assertNoErrors();
        assertEquals("Plan", ok.values().get(0).getTitle());

        // a document the server does not keep: its error code comes back as the puller's error
        TestSubscriber<DocInfoResult> unknown = await(net.createPuller(parser).pull(new NetService.SimpleRequest<>("/api/doc/doc0/")));
        // The token doc0 is never put, so the server's error comes back as a ServerErrorException,
        // whose code the test expects to be 4.
        unknown.assertError(e -> e instanceof NetService.ServerErrorException && ((NetService.ServerErrorException) e).getCode() == 4);
    }

    /** An answer that is not JSON (a gateway's page) is the puller's error, not a success with code 0. */
    @Test
    public void anAnswerThatIsNotJsonIsAnError() throws Exception {
        // The handler answers status 200 with an HTML body, so only the body's content makes this
        // answer bad.
        docs.serve("/api/gateway/busy/", exchange -> {
            byte[] page = "<html><body>busy</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        // a parser that, like the pin's, reads only what it finds
        NetService.Parser<NetService.Result> parser = json -> new NetService.Result();
        await(services.getService(NetService.class).createPuller(parser).pull(new NetService.SimpleRequest<>("/api/gateway/busy/")))
                .assertError(com.bytedance.ee.bear.net.ParseException.class);
    }

    @Test
    public void theSignInIsKeptInTheAccountDatabaseUntilSignedOut() throws Exception {
        AccountService accounts = services.getService(AccountService.class);
        // await returns as soon as findLoginUser emits its first value.
        TestSubscriber<AccountService.Account> found = await(accounts.findLoginUser());
        assertEquals(home.user, found.values().get(0).userId);
        assertTrue(found.values().get(0).isLogin());
        // the docs tab's own pull of the user's info, which stores the user it gets, has its answer
        DocsHome.idleUntil(() -> docs.asked.subList(askedBefore, docs.asked.size()).stream().anyMatch(a -> a.startsWith("/api/user/info/")));
        // The request log shows only that the request was asked, so the short sleep gives its
        // answer time to be handled before signing out.
        Thread.sleep(200);

        // logoutFlow emits true. After it, the blocking lookup reports a user who is not logged
        // in, and the flowable lookup fails with NotLoginException instead of emitting.
        await(accounts.logoutFlow()).assertValue(true);
        assertFalse(accounts.findLoginUserBlocked().isLogin());
        await(accounts.findLoginUser()).assertError(com.bytedance.ee.bear.account.NotLoginException.class);
    }

    @Test
    public void debugScreenOpensByItsRouteAndShowsTheApp() throws Exception {
        // A connected Wi-Fi network is set first, so the debug screen's network row has a known
        // value: "wifi".
        setNetwork(android.net.ConnectivityManager.TYPE_WIFI, true);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The route path alone picks the screen: navigating the post card starts DebugActivity.
        services.getService(RouteService.class).createPostCard("/debug/activity").navigate();
        android.content.Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), started.getComponent().getClassName());

        DebugActivity screen = (DebugActivity) screens.open(started);
        android.preference.Preference network = screen.getPreferenceScreen().findPreference("debug_network");
        assertEquals("wifi", String.valueOf(network.getSummary()));
        // the user's tenant, as the sign-in store keeps it
        assertEquals(home.user + " (7)", String.valueOf(screen.getPreferenceScreen().findPreference("debug_login_user").getSummary()));
    }

    @Test
    public void aPinGoesToTheDocsServerAndTheListsAreTold() throws Exception {
        String token = home.put("Plan", 2, "root");
        final List<String> told = new CopyOnWriteArrayList<>();
        ListDataService lists = services.getService(ListDataService.class);
        lists.registerChangeCallback(new com.bytedance.ee.bear.list.ListDataChangeAdapter() {
            @Override
            public void onPin(String pinned) {
                told.add("pin " + pinned);
            }

            @Override
            public void onRefreshHome() {
                told.add("refresh");
            }
        });

        // The server refuses a pin of what it does not keep: the lists hear only of the second.
        lists.pinDoc("doc0", "2");
        // Two pins are sent, and the second uses the token the server keeps. Waiting for the
        // second pin's callback, and then for the first pin's request, covers both calls whichever
        // answer comes back first.
        lists.pinDoc(token, "2");
        waitFor(() -> told.contains("pin " + token));
        // This is built as a supplier so it can be both waited on and asserted, because the local
        // waitFor does not fail by itself when its ten seconds run out.
        java.util.function.BooleanSupplier firstPinAsked = () -> docs.asked.stream().anyMatch(a -> a.startsWith("/api/explorer/pin/add/") && a.contains("token=doc0"));
        waitFor(firstPinAsked);
        assertTrue(firstPinAsked.getAsBoolean());
        lists.refreshHomePage();
        // The exact list shows that the refused pin never reached onPin, and that
        // refreshHomePage's callback came after the accepted pin.
        assertEquals("[pin " + token + ", refresh]", told.toString());
    }

    /**
     * The document's "more" sheet deletes a document known by its obj token and renames a sheet
     * through the list service: both go to the docs server, and the lists hear of them only once
     * the server takes them.
     */
    @Test
    public void theMoreSheetsDeleteAndRenameGoToTheDocsServer() throws Exception {
        String sheet = home.put("Budget", 3, "root");
        String other = home.put("Costs", 3, "root");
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
        // The wrapper passes the deletion's progress to the four callbacks, which record it in
        // screen.
        lists.deleteDocByObjToken(sheet, 3, new com.bytedance.ee.bear.contract.DeleteDocCallbackWrapper(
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
        waitFor(() -> told.contains("delete " + sheet));
        // Only pre and success are expected: the deletion went online, so no offline or fail
        // callback ran.
        assertEquals("[pre, success]", screen.toString());
        // The server moves the deleted sheet into its trash.
        assertTrue(docs.namesIn("trash").contains("Budget"));

        // The server refuses the rename of what it does not keep: the lists hear only of the second.
        lists.renameSheet("doc0", "Q3");
        lists.renameSheet(other, "Q4");
        // Two entries mean the deletion plus one rename. The equality check below shows that the
        // refused rename of doc0 never reached onRename.
        waitFor(() -> told.size() == 2);
        assertEquals("[delete " + sheet + ", rename " + other + " Q4]", told.toString());
        assertTrue(docs.namesIn("root").contains("Q4"));
    }

    /**
     * Polls done every 10 ms and idles the main looper each time so posted callbacks run. It gives
     * up silently after ten seconds, so callers assert afterwards.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void baseActivityReachesTheServicesAndLetsAnInterceptTakeAGesture() throws Exception {
        com.bytedance.ee.bear.facade.common.BaseActivity screen = (com.bytedance.ee.bear.facade.common.BaseActivity)
                screens.open(new android.content.Intent(RuntimeEnvironment.getApplication(), com.bytedance.ee.bear.facade.common.BaseActivity.class));
        assertNotNull(screen.getService(ConnectionService.class));
        // The intercept returns true for the gesture's start, so the activity takes the gesture.
        // After dispatch, the move event object itself reads ACTION_CANCEL, which the assertion
        // checks.
        screen.registerTouchStartIntercept(ev -> true);
        android.view.MotionEvent down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0);
        android.view.MotionEvent move = android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 5, 50, 0);
        screen.dispatchTouchEvent(down);
        screen.dispatchTouchEvent(move);
        assertEquals(android.view.MotionEvent.ACTION_CANCEL, move.getAction());
    }

    /**
     * Sets the shadow ConnectivityManager's active network. The connected flag chooses both the
     * detailed state and the state, so true gives CONNECTED/CONNECTED and false gives
     * DISCONNECTED/DISCONNECTED, with subtype 0.
     */
    private static void setNetwork(int type, boolean connected) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                connected ? android.net.NetworkInfo.DetailedState.CONNECTED : android.net.NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, connected, connected ? android.net.NetworkInfo.State.CONNECTED : android.net.NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Subscribes with test() and polls until a value or an error arrives or ten seconds pass. The
     * returned subscriber may hold neither if the deadline passed, so callers assert on it.
     */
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
