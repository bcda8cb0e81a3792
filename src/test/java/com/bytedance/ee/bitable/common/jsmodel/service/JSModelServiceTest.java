package com.bytedance.ee.bitable.common.jsmodel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.util.Base64;

import com.bytedance.ee.bear.commonservices.services.ModuleSingleTonServiceImp;
import com.bytedance.ee.bear.contract.*;
import com.bytedance.ee.bear.contract.docpermission.AbsDocPermissionService;
import com.bytedance.ee.bear.contract.domain.AbsDomainService;
import com.bytedance.ee.bear.contract.permission.AbsPermissionCheckService;
import com.bytedance.ee.bear.contract.res.AbsResUpdateService;
import com.bytedance.ee.bear.facade.FacadeInit;
import com.bytedance.ee.bear.service.AbsServiceImpProvider;
import com.bytedance.ee.bitable.BitableApplication;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.EntityWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.JsToNativeMessageWrapper;
import com.bytedance.ee.bitable.common.services.jsres.GeckoRes;
import com.bytedance.ee.bitable.common.services.jsres.IGeckoResUpdate;
import com.bytedance.ee.bitable.protobuf.DataOuterClass;
import com.bytedance.ee.bitable.protobuf.MessageOuterClass;
import com.bytedance.ee.bitable.protobuf.Model;
import com.bytedance.ee.bridge.connectormodule.JsToNativeBridge;
import com.bytedance.ee.log.DefaultLogConfig;
import com.facebook.react.bridge.ReactContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.subscribers.TestSubscriber;

/**
 * A base's JS model service as a page gets it: it loads the JS resources, connects its JS client
 * through the React host, asks JS for a table, and hands JS's notifications to the notify
 * observers on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class JSModelServiceTest {

    /** The page's JS resources, already on the device. */
    static class Resources implements IGeckoResUpdate {
        int released;

        public Flowable<GeckoRes> loadGeckoRes() { return Flowable.just(new GeckoRes("/data/bitable", "3.1")); }
        public void release() { released++; }
        public Flowable<GeckoRes> readyRes() { return Flowable.never(); }
        public String bundleName() { return "index.android.bundle"; }
    }

    /** The docs services the page needs: the module singletons and the host's settings. */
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
        public AbsDocWebService getDocWebService() { return null; }
        public AbsLarkParamService getLarkParamService() { return null; }
        public AbsInfoProvideService getInfoProvideService() { return null; }
        public AbsRouteService getRouteService() { return null; }
        public AbsUpdateService getUpdateService() { return null; }
        public AbsConfigService getConfigService() { return null; }
        // The host's settings, none set (whether bitable is on reads them).
        public AbsNetConfigService getNetConfigService() { return new com.ss.android.lark.doc.DocsTabTest.HostConfigs(); }
        public AbsExceptionService getExceptionService() { return null; }
        public AbsPermissionCheckService getPermissionCheckService() { return null; }
        public AbsLocaleService getLocaleService() { return null; }
        public AbsFrontierService getFrontierService() { return null; }
        public AbsRemoteNetConfigService getRemoteNetConfigService() { return null; }
        public AbsDocDebugService getDocDebugService() { return null; }
        public AbsDomainService getDomainService() { return null; }
        public AbsMainTabService getMainTabService() { return null; }
        public AbsModuleSingletonService getModuleSingletonService() { return new ModuleSingleTonServiceImp(); }
        public AbsFeedService getFeedService() { return null; }
        // @formatter:on
    }

    private final Resources resources = new Resources();
    private BitableApplication application;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // A device gives every app a native library folder; SoLoader looks there.
        ApplicationInfo info = app.getApplicationInfo();
        if (info.nativeLibraryDir == null) {
            info.nativeLibraryDir = new File(app.getFilesDir().getParentFile(), "lib").getPath();
        }
        new FacadeInit().init(app, new Provider(), new DefaultLogConfig(app));
        application = new BitableApplication();
        application.onCreate();
        ModuleSingletonService singletons = application.getService(ModuleSingletonService.class);
        singletons.registerSingleton(IGeckoResUpdate.class, resources);
        singletons.registerSingleton(RNProvider.class, new RNProvider(app, resources));
    }

    @After
    public void tearDown() {
        ReactContext.setJSCallHandler(null);
    }

    @Test
    public void pageAsksJSAndHearsItsNotifications() throws Exception {
        // The page's JS: answers a request for a table with the table, then tells that a table was added.
        ReactContext.setJSCallHandler((context, module, method, args) -> {
            MessageOuterClass.Message request;
            try {
                request = MessageOuterClass.Message.parseFrom(Base64.decode((String) args[1], Base64.DEFAULT));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            String tableId = request.getNativeToJsMessage().getData().getTableId();
            MessageOuterClass.Message answer = MessageOuterClass.Message.newBuilder()
                    .setResponseId(request.getRequestId())
                    .setJsToNativeMessage(MessageOuterClass.Message.JsToNativeMessage.newBuilder()
                            .setTable(Model.Table.newBuilder().setId(tableId).setName("Tasks")))
                    .build();
            MessageOuterClass.Message notify = MessageOuterClass.Message.newBuilder()
                    .setJsToNativeNotify(MessageOuterClass.Message.JsToNativeNotify.newBuilder()
                            .addValues(MessageOuterClass.Message.JsToNativeNotify.Value.newBuilder()
                                    .setNotifyType(DataOuterClass.NotifyType.newBuilder()
                                            .setEntity(DataOuterClass.NotifyType.Entity.newBuilder()
                                                    .setTable(Model.Table.newBuilder().setId("t2")))
                                            .setAction(DataOuterClass.NotifyType.Action.newBuilder()
                                                    .setAdd(DataOuterClass.NotifyType.Action.Add.newBuilder())))))
                    .build();
            JsToNativeBridge bridge = context.getNativeModule(JsToNativeBridge.class);
            bridge.sendToNative(Base64.encodeToString(answer.toByteArray(), Base64.DEFAULT));
            bridge.sendToNative(Base64.encodeToString(notify.toByteArray(), Base64.DEFAULT));
        });
        JSModelService service = new JSModelServiceProvider(application).getOrCreateService("base1", "base1");
        List<String> heard = new CopyOnWriteArrayList<>();
        service.addObserver(new JSModelObserver() {
            public void onJSClientConnected() { heard.add("connected"); }
            public void onJSClientDisconnected() { heard.add("disconnected"); }
        });
        service.getNotifyManager().addObserver((JSNotifyObserver) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{JSNotifyObserver.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
                    }
                    heard.add(method.getName() + " " + ((EntityWrapper) args[0]).getTableId());
                    return null;
                }));

        service.start();
        TestSubscriber<JsToNativeMessageWrapper> table = service.getDataProvider().fetchTable("t1").test();
        for (int i = 0; i < 500 && (table.valueCount() == 0 || !heard.contains("onTableAdded t2")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        assertTrue(table.awaitTerminalEvent(5, TimeUnit.SECONDS));
        table.assertNoErrors();
        assertEquals("Tasks", table.values().get(0).getTable().getName());
        assertTrue(heard.toString(), heard.contains("connected") && heard.contains("onTableAdded t2"));
        assertEquals("3.1", service.getGeckoResVersion());
        assertEquals(1, resources.released);
    }
}
