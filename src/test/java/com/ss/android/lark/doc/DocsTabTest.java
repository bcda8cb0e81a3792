package com.ss.android.lark.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.ee.bear.commonservices.config.FlavorChecker;
import com.bytedance.ee.bear.commonservices.services.AbsAnalyticServiceImp;
import com.bytedance.ee.bear.commonservices.services.AppVisibleServiceImpl;
import com.bytedance.ee.bear.commonservices.services.ConnectionServiceImp;
import com.bytedance.ee.bear.commonservices.services.ModuleSingleTonServiceImp;
import com.bytedance.ee.bear.commonservices.services.NetServiceImp;
import com.bytedance.ee.bear.commonservices.services.RouteServiceImp;
import com.bytedance.ee.bear.contract.*;
import com.bytedance.ee.bear.contract.docpermission.AbsDocPermissionService;
import com.bytedance.ee.bear.contract.domain.AbsDomainService;
import com.bytedance.ee.bear.contract.permission.AbsPermissionCheckService;
import com.bytedance.ee.bear.contract.res.AbsResUpdateService;
import com.bytedance.ee.bear.doc.domain.DomainServiceImp;
import com.bytedance.ee.bear.facade.FacadeInit;
import com.bytedance.ee.bear.list.ListAdapter;
import com.bytedance.ee.bear.list.R;
import com.bytedance.ee.bear.list.cache.DatabaseManager;
import com.bytedance.ee.bear.main.services.MainTabServiceImpl;
import com.bytedance.ee.bear.service.AbsServiceImpProvider;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.log.DefaultLogConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The docs tab (the page DocTabPageSpec hands out): its home's recent, shared and starred pages list
 * the documents the docs server (a server on this machine) answers.
 */
@RunWith(RobolectricTestRunner.class)
public class DocsTabTest {

    public static class Analytics extends AbsAnalyticServiceImp {
        @Override
        protected void logEvent(String eventName, Map paramMap) {
        }

        @Override
        protected String getHostApp() {
            return "test";
        }

        @Override
        public String getSessionId() {
            return "s";
        }
    }

    public static class Accounts extends com.bytedance.ee.bear.commonservices.services.AbsAccountServiceImp {
        @Override
        public void init(Application application) {
        }

        @Override
        public io.reactivex.Flowable<Boolean> loginFlow() {
            return io.reactivex.Flowable.just(false);
        }
    }

    /** The list screens read their page set from the tab config only when the service is on. */
    public static class Configs extends AbsConfigService {
        @Override
        public void init(Application application) {
        }

        @Override
        public void destroy() {
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public ConfigService.Config getConfig(Class<? extends ConfigService.Config> configClass) {
            return null;
        }
    }

    /** The host's settings: none are set, so every key reads its default. */
    public static class HostConfigs extends AbsNetConfigService {
        @Override
        public void init(Application application) {
        }

        @Override
        public void destroy() {
        }

        @Override
        public String getStringConfig2(String key, String defValue) {
            return defValue;
        }

        @Override
        public boolean getBooleanConfig2(String key, boolean defValue) {
            return defValue;
        }

        @Override
        public long getLongConfig2(String key, long defValue) {
            return defValue;
        }

        @Override
        public void registerConfigChangedListener2(BinderOnConfigChangeListener listener) {
        }
    }

    static class Provider extends AbsServiceImpProvider {
        // @formatter:off
        public AbsConnectionService getConnectionService() { return new ConnectionServiceImp(); }
        public AbsAccountService getAccountService() { return new Accounts(); }
        public AbsResUpdateService getResUpdateService() { return null; }
        public AbsMonitorService getMonitorService() { return null; }
        public AbsAppVisibleService getAppVisibleService() { return new AppVisibleServiceImpl(); }
        public AbsListDataService getListDataService() { return new com.bytedance.ee.bear.list.ListDataServiceImpl(); }
        public AbsDocsDataService getDocsDataService() { return null; }
        public AbsPreloadManagerService getPreloadManagerService() { return null; }
        public AbsAnalyticService getAnalyticService() { return new Analytics(); }
        public AbsNetService getNetService() { return new NetServiceImp(new FlavorChecker() { public int getFlavor() { return 0; } }); }
        public AbsDocPermissionService getDocPermissionService() { return null; }
        public AbsHostService getHostService() { return null; }
        public AbsDocWebService getDocWebService() { return null; }
        public AbsLarkParamService getLarkParamService() { return null; }
        public AbsInfoProvideService getInfoProvideService() { return null; }
        public AbsRouteService getRouteService() { return new RouteServiceImp(new HashMap<>()); }
        public AbsUpdateService getUpdateService() { return null; }
        public AbsConfigService getConfigService() { return new Configs(); }
        public AbsNetConfigService getNetConfigService() { return new HostConfigs(); }
        public AbsExceptionService getExceptionService() { return new com.bytedance.ee.bear.editor.services.SdkExceptionServiceImpl(); }
        public AbsPermissionCheckService getPermissionCheckService() { return null; }
        public AbsLocaleService getLocaleService() { return new com.bytedance.ee.bear.editor.services.SdkLocaleService(); }
        public AbsFrontierService getFrontierService() { return null; }
        public AbsRemoteNetConfigService getRemoteNetConfigService() { return null; }
        public AbsDocDebugService getDocDebugService() { return null; }
        public AbsDomainService getDomainService() { return new DomainServiceImp(); }
        public AbsMainTabService getMainTabService() { return new MainTabServiceImpl(); }
        public AbsModuleSingletonService getModuleSingletonService() { return new ModuleSingleTonServiceImp(); }
        public AbsFeedService getFeedService() { return null; }
        // @formatter:on
    }

    private final MockWebServer docsServer = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The tab's page starts the docs SDK, once a JVM, under the program's Application: started
        // first, so that this test's services replace the ones its start sets up.
        com.ss.android.lark.module.manager.LarkModuleManager.getModule(IDocModule.class).getDocs().initSdk(app, 0);
        shadowOf(Looper.getMainLooper()).idle();
        new FacadeInit().init(app, new Provider(), new DefaultLogConfig(app));
        // The process this runs in is the test's JVM, not an app process: the docs code names its
        // databases after the app's process.
        java.lang.reflect.Field processName = com.bytedance.ee.util.ProcessUtil.class.getDeclaredField("processName");
        processName.setAccessible(true);
        processName.set(null, app.getPackageName());
        DatabaseManager.load(app);
        docsServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api/user/login/") || request.getPath().startsWith("/api/user/info/")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"user_id\":\"u1\",\"tenant_id\":\"t1\",\"name\":\"Ann\",\"session\":\"s-1\"}}");
                }
                if (request.getPath().startsWith("/api/explorer/get_recent/")) {
                    return new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":{\"recent_objs\":[\"d1\",\"d2\"],"
                            + "\"total\":2,\"has_more\":false,\"entities\":{\"users\":{\"u1\":{\"cn_name\":\"Ann\",\"en_name\":\"Ann\"}},"
                            + "\"objs\":{\"d1\":{\"name\":\"Plan\",\"type\":2,\"token\":\"d1\",\"obj_token\":\"d1\",\"create_uid\":\"u1\",\"edit_time\":\"1500000000\",\"open_time\":\"1500000000\",\"url\":\"https://docs/doc/d1\"},"
                            + "\"d2\":{\"name\":\"Budget\",\"type\":3,\"token\":\"d2\",\"obj_token\":\"d2\",\"create_uid\":\"u1\",\"edit_time\":\"1500000000\",\"open_time\":\"1500000001\",\"url\":\"https://docs/sheet/d2\"}}}}}");
                }
                if (request.getPath().startsWith("/api/explorer/share/object")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"files\":[\"d3\"],\"total\":1,\"has_more\":false,"
                            + "\"entities\":{\"users\":{\"u2\":{\"cn_name\":\"Bo\",\"en_name\":\"Bo\"}},"
                            + "\"objs\":{\"d3\":{\"name\":\"Roadmap\",\"type\":2,\"obj_token\":\"d3\",\"owner_id\":\"u2\",\"share_time\":\"1500000000\",\"url\":\"https://docs/doc/d3\"}}}}}");
                }
                if (request.getPath().startsWith("/api/explorer/star/get/")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"star_nodes\":[\"d4\"],\"total\":1,\"has_more\":false,"
                            + "\"entities\":{\"users\":{\"u1\":{\"cn_name\":\"Ann\",\"en_name\":\"Ann\"}},\"objs\":{},"
                            + "\"nodes\":{\"d4\":{\"name\":\"Minutes\",\"type\":2,\"token\":\"d4\",\"obj_token\":\"d4\",\"owner_id\":\"u1\",\"is_stared\":true,\"edit_time\":\"1500000000\",\"url\":\"https://docs/doc/d4\"}}}}}");
                }
                if (request.getPath().startsWith("/api/explorer/root/get/")) {
                    return new MockResponse().setBody(folderList("\"f1\",\"d5\"", "\"f1\":{\"token\":\"f1\",\"name\":\"Projects\",\"type\":0,\"owner_id\":\"u1\",\"edit_time\":\"1500000000\"},"
                            + "\"d5\":{\"token\":\"d5\",\"obj_token\":\"d5\",\"name\":\"Notes\",\"type\":2,\"owner_id\":\"u1\",\"edit_time\":\"1500000000\"}"));
                }
                if (request.getPath().startsWith("/api/explorer/share/folder/")) {
                    return new MockResponse().setBody(folderList("\"f2\"", "\"f2\":{\"token\":\"f2\",\"name\":\"Team folder\",\"type\":0,\"owner_id\":\"u1\",\"edit_time\":\"1500000000\"}"));
                }
                return new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":{}}");
            }
        });
        docsServer.start(0);
        String base = docsServer.url("/").toString();
        Services services = new Services();
        services.getService(NetService.class).setHost(base.substring(0, base.length() - 1));
        assertTrue(services.getService(AccountService.class).checkAndLogin("app-token").blockingFirst());
    }

    @After
    public void tearDown() throws Exception {
        docsServer.shutdown();
    }

    /** A folder's listing as the explorer answers it: the files' tokens and their nodes. */
    private static String folderList(String files, String nodes) {
        return "{\"code\":0,\"msg\":\"\",\"data\":{\"files\":[" + files + "],\"path\":[],\"has_more\":false,\"entities\":{"
                + "\"users\":{\"u1\":{\"cn_name\":\"Ann\",\"en_name\":\"Ann\"}},\"objs\":{},\"nodes\":{" + nodes + "}}}}";
    }

    /** The page DocTabPageSpec hands out, hosted in a plain activity; returns its container. */
    public static FrameLayout openTab() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction()
                .add(container.getId(), new DocTabPageSpec(activity, null).getPageContent()).commitNow();
        return container;
    }

    /** The tab's title opens its page menu; an item of it opens its page, which lists its folder. */
    @Test
    public void theTabsMenuOpensThePersonalAndTheSharedFoldersPages() throws Exception {
        FrameLayout container = openTab();
        View title = null;
        for (int i = 0; i < 200 && title == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            title = container.findViewById(com.bytedance.ee.bear.lark.R.id.loading_title);
        }

        assertEquals("[Notes, Projects]", openFromMenu(container, title, R.string.Doc_List_MainTabMe, 2).toString());
        assertEquals("[Team folder]", openFromMenu(container, title, R.string.Doc_List_ShareFolders, 1).toString());
    }

    /** Taps the title, then the menu's item, and waits for the page's list to show count names. */
    private static List<String> openFromMenu(View container, View title, int item, int count) throws InterruptedException {
        clickable(title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View menu = container.findViewById(com.bytedance.ee.bear.lark.R.id.doc_pop_menu);
        List<TextView> items = new ArrayList<>();
        texts(menu, container.getContext().getString(item), items);
        clickable(items.get(0)).performClick();
        android.support.v4.view.ViewPager pager = container.findViewById(com.bytedance.ee.bear.lark.R.id.viewpager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 200 && titles.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            titles.clear();
            View page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            if (page != null) {
                collectTitles(page, titles);
            }
        }
        java.util.Collections.sort(titles);
        return titles;
    }

    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void texts(View view, String text, List<TextView> out) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), text, out);
            }
        }
    }

    @Test
    public void theDocsTabHomeListsTheRecentSharedAndStarredDocumentsOfTheDocsServer() throws Exception {
        FrameLayout container = openTab();

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 200 && titles.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            titles.clear();
            collectTitles(container, titles);
        }
        // The recent list shows the last opened first.
        assertEquals("[Budget, Plan]", titles.toString());

        // The home's shared and starred pages, picked in its pager.
        android.support.v4.view.ViewPager pager = homePager(container);
        assertEquals("[Roadmap]", pageTitles(pager, 1, 1).toString());
        assertEquals("[Minutes]", pageTitles(pager, 2, 1).toString());
    }

    /** The pager of the home's sub-lists (recent, shared, starred). */
    private static android.support.v4.view.ViewPager homePager(View view) {
        if (view instanceof android.support.v4.view.ViewPager
                && ((android.support.v4.view.ViewPager) view).getAdapter() instanceof com.bytedance.ee.bear.list.homepage.HomeTabAdapter) {
            return (android.support.v4.view.ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.support.v4.view.ViewPager found = homePager(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the pager's page and waits for its list to show {@code count} documents. */
    private static List<String> pageTitles(android.support.v4.view.ViewPager pager, int page, int count) throws InterruptedException {
        pager.setCurrentItem(page, false);
        com.bytedance.ee.bear.list.homepage.HomeTabAdapter adapter = (com.bytedance.ee.bear.list.homepage.HomeTabAdapter) pager.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 200 && titles.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            titles.clear();
            View pageView = adapter.getItem(page).getView();
            if (pageView != null) {
                collectTitles(pageView, titles);
            }
        }
        return titles;
    }

    private static void collectTitles(View view, List<String> out) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof ListAdapter) {
            ListAdapter adapter = (ListAdapter) ((RecyclerView) view).getAdapter();
            for (com.bytedance.ee.bear.list.Document document : adapter.getDocuments()) {
                out.add(document.getName());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTitles(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
