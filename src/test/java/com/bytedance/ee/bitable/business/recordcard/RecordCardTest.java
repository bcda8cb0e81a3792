package com.bytedance.ee.bitable.business.recordcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bytedance.ee.bear.commonservices.services.ConnectionServiceImp;
import com.bytedance.ee.bear.commonservices.services.ModuleSingleTonServiceImp;
import com.bytedance.ee.bear.contract.*;
import com.bytedance.ee.bear.contract.docpermission.AbsDocPermissionService;
import com.bytedance.ee.bear.contract.domain.AbsDomainService;
import com.bytedance.ee.bear.contract.permission.AbsPermissionCheckService;
import com.bytedance.ee.bear.contract.res.AbsResUpdateService;
import com.bytedance.ee.bear.facade.FacadeInit;
import com.bytedance.ee.bear.service.AbsServiceImpProvider;
import com.bytedance.ee.bear.service.DocsServicesTest;
import com.bytedance.ee.bitable.BitableApplication;
import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.base.binder.BitableBinderParcelable;
import com.bytedance.ee.bitable.business.recordcard.viewpager.ViewPager;
import com.bytedance.ee.bitable.common.jsmodel.service.RNProvider;
import com.bytedance.ee.bitable.common.services.SessionManager;
import com.bytedance.ee.bitable.common.services.jsres.GeckoRes;
import com.bytedance.ee.bitable.common.services.jsres.IGeckoResUpdate;
import com.bytedance.ee.bitable.common.widget.contentview.TextEditView;
import com.bytedance.ee.bitable.protobuf.DataOuterClass;
import com.bytedance.ee.bitable.protobuf.MessageOuterClass;
import com.bytedance.ee.bitable.protobuf.Model;
import com.bytedance.ee.bitable.protobuf.OperationOuterClass;
import com.bytedance.ee.bridge.connectormodule.JsToNativeBridge;
import com.bytedance.ee.log.DefaultLogConfig;
import com.facebook.react.bridge.ReactContext;
import com.ss.android.lark.app.OpenedScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;

/**
 * The record card as the grid opens it (a first-column tap: MainPageHandler starts
 * RecordCardActivity with the record's table, view and id) on a base whose page JS answers here:
 * the record's fields show, and a cell edited on the card goes to the page's JS.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordCardTest {

    /** The page's JS resources, already on the device. */
    public static class Resources implements IGeckoResUpdate {
        public Flowable<GeckoRes> loadGeckoRes() { return Flowable.just(new GeckoRes("/data/bitable", "3.1")); }
        public void release() { }
        public Flowable<GeckoRes> readyRes() { return Flowable.never(); }
        public String bundleName() { return "index.android.bundle"; }
    }

    /** The docs services the bitable screens need (their tests share it). */
    public static class Provider extends AbsServiceImpProvider {
        // @formatter:off
        public AbsConnectionService getConnectionService() { return new ConnectionServiceImp(); }
        public AbsAccountService getAccountService() { return null; }
        public AbsResUpdateService getResUpdateService() { return null; }
        public AbsMonitorService getMonitorService() { return null; }
        public AbsAppVisibleService getAppVisibleService() { return null; }
        public AbsListDataService getListDataService() { return null; }
        public AbsDocsDataService getDocsDataService() { return null; }
        public AbsPreloadManagerService getPreloadManagerService() { return null; }
        public AbsAnalyticService getAnalyticService() { return new DocsServicesTest.RecordingAnalytics(); }
        public AbsNetService getNetService() { return null; }
        public AbsDocPermissionService getDocPermissionService() { return null; }
        public AbsHostService getHostService() { return null; }
        public AbsDocWebService getDocWebService() { return null; }
        public AbsLarkParamService getLarkParamService() { return null; }
        public AbsInfoProvideService getInfoProvideService() { return null; }
        public AbsRouteService getRouteService() { return null; }
        public AbsUpdateService getUpdateService() { return null; }
        public AbsConfigService getConfigService() { return null; }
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

    /** What the page's JS was asked: the reads (Data) and the edits (Operation). */
    private final List<DataOuterClass.Data> reads = new CopyOnWriteArrayList<>();
    private final List<OperationOuterClass.Operation> edits = new CopyOnWriteArrayList<>();
    private SessionManager sessions;
    private String sessionId;

    private static Model.Record record(String id, String name, double count) {
        return Model.Record.newBuilder().setId(id)
                .addCells(Model.Cell.newBuilder().setFieldId("f1").setText(name))
                .addCells(Model.Cell.newBuilder().setFieldId("f2").setNumber(count))
                .build();
    }

    /** The card a test opens is closed after it: left open, its layout runs into the next test's start. */
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = app.getApplicationInfo();
        if (info.nativeLibraryDir == null) {
            info.nativeLibraryDir = new File(app.getFilesDir().getParentFile(), "lib").getPath();
        }
        new FacadeInit().init(app, new Provider(), new DefaultLogConfig(app));
        BitableApplication application = new BitableApplication();
        application.onCreate();
        ModuleSingletonService singletons = application.getService(ModuleSingletonService.class);
        Resources resources = new Resources();
        singletons.registerSingleton(IGeckoResUpdate.class, resources);
        singletons.registerSingleton(RNProvider.class, new RNProvider(app, resources));
        // The page's JS: the records of the view around the asked record, and an answer to each edit.
        ReactContext.setJSCallHandler((context, module, method, args) -> {
            MessageOuterClass.Message request;
            try {
                request = MessageOuterClass.Message.parseFrom(Base64.decode((String) args[1], Base64.DEFAULT));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            MessageOuterClass.Message.NativeToJsMessage asked = request.getNativeToJsMessage();
            MessageOuterClass.Message.JsToNativeMessage.Builder answer = MessageOuterClass.Message.JsToNativeMessage.newBuilder();
            if (asked.getKindCase() == MessageOuterClass.Message.NativeToJsMessage.KindCase.OPERATION) {
                edits.add(asked.getOperation());
                answer.setSuccess(DataOuterClass.Success.newBuilder().setSuccess(true));
            } else if (!asked.getData().getRecordId().isEmpty()) {
                reads.add(asked.getData());
                Model.ViewDeltaByAnchor.Builder delta = Model.ViewDeltaByAnchor.newBuilder()
                        .setTableId(asked.getData().getTableId())
                        .setViewId(asked.getData().getViewId())
                        .setAnchorRecordId(asked.getData().getRecordId())
                        .addCols(Model.Field.newBuilder().setId("f1").setName("Task").setType(Model.Field.FieldType.Text))
                        .addCols(Model.Field.newBuilder().setId("f2").setName("Hours").setType(Model.Field.FieldType.Number));
                if (asked.getData().getOffset() == 0) {
                    // From the anchor on: the view's last records.
                    delta.addRecords(record("r3", "Book a room", 2)).addRecords(record("r4", "Buy toner", 1));
                } else {
                    delta.addRecords(record("r1", "Order paper", 1))
                            .addRecords(record("r2", "Fix the printer", 3))
                            .addRecords(record("r3", "Book a room", 2));
                }
                answer.setViewDeltaByAnchor(delta);
            } else {
                answer.setSuccess(DataOuterClass.Success.newBuilder().setSuccess(true));
            }
            JsToNativeBridge bridge = context.getNativeModule(JsToNativeBridge.class);
            bridge.sendToNative(Base64.encodeToString(MessageOuterClass.Message.newBuilder()
                    .setResponseId(request.getRequestId()).setJsToNativeMessage(answer).build().toByteArray(), Base64.DEFAULT));
        });
        sessions = singletons.getSingleton(SessionManager.class);
        sessionId = sessions.createSession("base1");
    }

    @After
    public void tearDown() {
        sessions.removeSession(sessionId);
        ReactContext.setJSCallHandler(null);
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
    }

    /** The views under root whose text is shown (field names and values). */
    private static void texts(View root, List<String> into) {
        if (root instanceof TextView && root.isShown()) {
            into.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts(((ViewGroup) root).getChildAt(i), into);
            }
        }
    }

    /** The card's text editor that shows the text (the pager keeps the pages beside it too). */
    private static TextEditView findTextEdit(View root, String text) {
        if (root instanceof TextEditView && text.equals(((TextEditView) root).getText().toString())) {
            return (TextEditView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextEditView found = findTextEdit(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the card on r2 as the grid does; returns its pager once the record's fields show. */
    private View openCard() throws Exception {
        // As MainPageHandler.openRecordEdit builds it, with the page's session as its activity adds it.
        Bundle bundle = new Bundle();
        bundle.putParcelable("binder_callback", new BitableBinderParcelable());
        bundle.putString("table_id", "t1");
        bundle.putString("view_id", "v1");
        bundle.putString("record_id", "r2");
        bundle.putString("group_key", "");
        bundle.putInt("FROM", 0);
        bundle.putInt("permission_type", 8);
        bundle.putInt("show_type", 20181023);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordCardActivity.class)
                .putExtra("intent_data", bundle)
                .putExtra("session_id", sessionId)
                .putExtra("base_token", "base1");
        View page = screens.open(intent).findViewById(R.id.cardViewPager);

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 500 && !(shown.contains("Fix the printer") && shown.contains("Hours")); i++) {
            idle();
            shown.clear();
            texts(page, shown);
        }
        assertTrue(shown.toString(), shown.contains("Task") && shown.contains("Fix the printer") && shown.contains("Hours"));
        return page;
    }

    @Test
    public void recordShowsItsFieldsAndAnEditedCellGoesToThePage() throws Exception {
        View page = openCard();
        // Ten records before the opened one and ten after it.
        assertEquals("t1 v1 r2 -10 21", reads.get(0).getTableId() + " " + reads.get(0).getViewId() + " "
                + reads.get(0).getRecordId() + " " + reads.get(0).getOffset() + " " + reads.get(0).getLimit());

        TextEditView task = findTextEdit(page, "Fix the printer");
        task.requestFocus();
        task.setText("Fix the printer and the scanner");
        task.onEditorAction(EditorInfo.IME_ACTION_DONE);
        for (int i = 0; i < 500 && edits.isEmpty(); i++) {
            idle();
        }

        assertEquals(1, edits.size());
        Model.Record saved = edits.get(0).getSetRecord();
        assertEquals("t1", edits.get(0).getTableId());
        assertEquals("r2", saved.getId());
        assertEquals("f1", saved.getCells(0).getFieldId());
        assertEquals("Fix the printer and the scanner", saved.getCells(0).getText());
    }

    @Test
    public void pagingNearTheLastRecordBringsTheRecordsAfterIt() throws Exception {
        ViewPager page = (ViewPager) openCard();

        page.setCurrentItem(2, false);
        for (int i = 0; i < 500 && page.getAdapter().getCount() < 4; i++) {
            idle();
        }
        // Twenty records from the last one shown on.
        assertEquals("r3 0 20", reads.get(1).getRecordId() + " " + reads.get(1).getOffset() + " " + reads.get(1).getLimit());
        page.setCurrentItem(3, false);
        for (int i = 0; i < 500 && findTextEdit(page, "Buy toner") == null; i++) {
            idle();
        }
        assertEquals(4, page.getAdapter().getCount());
        assertTrue(findTextEdit(page, "Buy toner") != null);
    }
}
