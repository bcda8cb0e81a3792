package com.bytedance.ee.bitable.business.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.contract.ModuleSingletonService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.doc.DocUtil;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.editor.config.ServicesProvider;
import com.bytedance.ee.bear.facade.FacadeInit;
import com.bytedance.ee.bear.list.ListDataChangeAdapter;
import com.bytedance.ee.bear.list.cache.DatabaseManager;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.bitable.BitableApplication;
import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.base.binder.BitableBinderParcelable;
import com.bytedance.ee.bitable.business.bitableview.grid.GridRecordItemView;
import com.bytedance.ee.bitable.business.fieldsetup.FieldSetupActivity;
import com.bytedance.ee.bitable.business.mainpage.more.BitableMoreActivity;
import com.bytedance.ee.bitable.business.filter.FilterActivity;
import com.bytedance.ee.bitable.business.recordcard.RecordCardActivity;
import com.bytedance.ee.bitable.common.widget.contentview.TextEditView;
import com.bytedance.ee.bitable.business.sort.SortActivity;
import com.bytedance.ee.bitable.business.viewsetting.ViewSettingActivity;
import com.bytedance.ee.bitable.common.jsmodel.service.RNProvider;
import com.bytedance.ee.bitable.common.services.jsres.GeckoRes;
import com.bytedance.ee.bitable.common.services.jsres.IGeckoResUpdate;
import com.bytedance.ee.bitable.common.statemachine.IConstants;
import com.bytedance.ee.bitable.business.bitableview.cell.RichTextCell;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.Flowable;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A base opened as the docs open a bitable link (DocUtil.openBitable, the docs' route to the
 * main page), on a docs server on this machine and a page's JS that answers here: the grid shows
 * the view's records; from the page, a first-column tap opens the record card and the view menu
 * and the field edit open the filter, sort and field setup screens (MainPageHandler), whose close
 * the page hears.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitableMainActivityTest {

    static class Resources implements IGeckoResUpdate {
        public Flowable<GeckoRes> loadGeckoRes() { return Flowable.just(new GeckoRes("/data/bitable", "3.1")); }
        public void release() { }
        public Flowable<GeckoRes> readyRes() { return Flowable.never(); }
        public String bundleName() { return "index.android.bundle"; }
    }

    @Rule
    public final OpenedScreens screens = new OpenedScreens();
    private MockWebServer docsServer;
    private Services services;
    private BitableMainActivity page;
    /** The docs server's requests and the page's JS's operations, as received. */
    private final List<String> served = new CopyOnWriteArrayList<>();
    private final List<OperationOuterClass.Operation> operations = new CopyOnWriteArrayList<>();
    /** The records the record card asked the page's JS for. */
    private final List<String> recordReads = new CopyOnWriteArrayList<>();
    /** Whether the docs server lets the user read the base, and fails its client vars. */
    private volatile boolean permitted = true;
    private volatile boolean clientVarsFail;
    /** The base's table as the page's JS has it (an added view goes in). */
    private volatile Model.Table table;
    /** The grid view's rows as the page's JS has them (a set record goes in). */
    private volatile Model.ViewDelta grid;

    private static Model.Record record(String id, String name) {
        return Model.Record.newBuilder().setId(id).addCells(Model.Cell.newBuilder().setFieldId("f1").setText(name)).build();
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = app.getApplicationInfo();
        if (info.nativeLibraryDir == null) {
            info.nativeLibraryDir = new File(app.getFilesDir().getParentFile(), "lib").getPath();
        }
        docsServer = new MockWebServer();
        docsServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                served.add(request.getPath());
                if (request.getPath().startsWith("/api/user/")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"user_id\":\"u1\",\"tenant_id\":\"t1\",\"name\":\"Ann\",\"session\":\"s-1\"}}");
                }
                if (request.getPath().startsWith("/api/suite/permission/user/")) {
                    // Read, comment, edit and share; or none, with the base's owner.
                    return new MockResponse().setBody(permitted ? "{\"code\":0,\"msg\":\"\",\"data\":{\"permissions\":15}}"
                            : "{\"code\":4,\"msg\":\"no permission\",\"data\":{\"owner\":{\"name\":\"Bo\"}}}");
                }
                if (request.getPath().startsWith("/api/bitable/client_vars/") && clientVarsFail) {
                    return new MockResponse().setResponseCode(500);
                }
                if (request.getPath().startsWith("/api/suite/permission/apply_permission/")) {
                    served.add(request.getBody().readUtf8());
                    return new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":{\"ret\":true}}");
                }
                if (request.getPath().startsWith("/api/explorer/star/add/")) {
                    // The user's starred documents (none listed).
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"star_nodes\":[],\"entities\":{\"nodes\":{},\"objs\":{},\"users\":{}}}}");
                }
                if (request.getPath().startsWith("/api/suite/permission/members/")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"owners\":[],\"entities\":{\"users\":{}}}}");
                }
                return new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":{}}");
            }
        });
        docsServer.start(0);
        // The docs services as the SDK start sets them up, signed in on the docs server.
        new FacadeInit().init(app, new ServicesProvider(app), new DefaultLogConfig(app));
        java.lang.reflect.Field processName = com.bytedance.ee.util.ProcessUtil.class.getDeclaredField("processName");
        processName.setAccessible(true);
        processName.set(null, app.getPackageName());
        // As the SDK's start (DocInit) gives the host's app key to the docs' login check.
        com.bytedance.ee.bear.editor.services.SdkParamServiceImp.setAppKeyProvider(() -> "app-token");
        services = new Services();
        String base = docsServer.url("/").toString();
        services.getService(NetService.class).setHost(base.substring(0, base.length() - 1));
        assertTrue(services.getService(com.bytedance.ee.bear.contract.AccountService.class).checkAndLogin("app-token").blockingFirst());
        // The docs process's bitable module, attached to the app before its onCreate.
        BitableApplication application = new BitableApplication();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(application, app);
        application.onCreate();
        ModuleSingletonService singletons = application.getService(ModuleSingletonService.class);
        Resources resources = new Resources();
        singletons.registerSingleton(IGeckoResUpdate.class, resources);
        singletons.registerSingleton(RNProvider.class, new RNProvider(app, resources));
        // The page's JS: a base of one table "Tasks" (a text field, a grid view) of three records.
        Model.Field task = Model.Field.newBuilder().setId("f1").setName("Task").setType(Model.Field.FieldType.Text).build();
        table = Model.Table.newBuilder().setId("t1").setName("Tasks").addFields(task)
                .addViews(Model.View.newBuilder().setId("v1").setName("All").setType(Model.View.ViewType.Grid)).build();
        grid = Model.ViewDelta.newBuilder().setTableId("t1").setViewId("v1")
                .setGrid(Model.ViewDelta.Grid.newBuilder().setTotalRows(3).addCols(task)
                        .addRows(record("r1", "Order paper")).addRows(record("r2", "Fix the printer")).addRows(record("r3", "Book a room")))
                .build();
        Model.Base bitable = Model.Base.newBuilder().setId("bascnB1").setName("Office").addTables(table).build();
        ReactContext.setJSCallHandler((context, module, method, args) -> {
            MessageOuterClass.Message request;
            try {
                request = MessageOuterClass.Message.parseFrom(Base64.decode((String) args[1], Base64.DEFAULT));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            DataOuterClass.Data asked = request.getNativeToJsMessage().getData();
            MessageOuterClass.Message.JsToNativeMessage.Builder answer = MessageOuterClass.Message.JsToNativeMessage.newBuilder();
            MessageOuterClass.Message notify = null;
            boolean operation = request.getNativeToJsMessage().getKindCase() == MessageOuterClass.Message.NativeToJsMessage.KindCase.OPERATION;
            if (operation) {
                operations.add(request.getNativeToJsMessage().getOperation());
            }
            Model.ViewDelta.Grid rows = grid.getGrid();
            if (operation && request.getNativeToJsMessage().getOperation().getKindCase() == OperationOuterClass.Operation.KindCase.SET_RECORD) {
                // The page keeps the record's cells, then tells the app the record changed.
                Model.Record set = request.getNativeToJsMessage().getOperation().getSetRecord();
                for (int i = 0; i < rows.getRowsCount(); i++) {
                    if (rows.getRows(i).getId().equals(set.getId())) {
                        grid = grid.toBuilder().setGrid(rows.toBuilder().setRows(i, record(set.getId(), set.getCells(0).getText()))).build();
                    }
                }
                answer.setSuccess(DataOuterClass.Success.newBuilder().setSuccess(true));
                notify = MessageOuterClass.Message.newBuilder().setJsToNativeNotify(MessageOuterClass.Message.JsToNativeNotify.newBuilder()
                        .addValues(MessageOuterClass.Message.JsToNativeNotify.Value.newBuilder().setNotifyType(DataOuterClass.NotifyType.newBuilder()
                                .setEntity(DataOuterClass.NotifyType.Entity.newBuilder().setRecord(set).setTableId("t1").setRecordId(set.getId()))
                                .setAction(DataOuterClass.NotifyType.Action.newBuilder().setSet(DataOuterClass.NotifyType.Action.Set.newBuilder()))))).build();
            } else if (!asked.getRecordId().isEmpty()) {
                // The record card's read: the view's records around the asked one.
                recordReads.add(asked.getRecordId());
                answer.setViewDeltaByAnchor(Model.ViewDeltaByAnchor.newBuilder().setTableId("t1").setViewId("v1")
                        .setAnchorRecordId(asked.getRecordId()).addAllCols(rows.getColsList()).addAllRecords(rows.getRowsList()));
            } else if (operation && request.getNativeToJsMessage().getOperation().getKindCase() == OperationOuterClass.Operation.KindCase.ADD_VIEW) {
                table = table.toBuilder().addViews(Model.View.newBuilder().setId("v2").setName("Board")
                        .setType(request.getNativeToJsMessage().getOperation().getAddView().getType())).build();
                answer.setAddViewResult(DataOuterClass.AddViewResult.newBuilder().setViewId("v2"));
            } else if (request.getNativeToJsMessage().getKindCase() != MessageOuterClass.Message.NativeToJsMessage.KindCase.DATA) {
                answer.setSuccess(DataOuterClass.Success.newBuilder().setSuccess(true));
            } else if (asked.hasCreateJsCore()) {
                answer.setCreateJSCoreResult(Model.CreateJSCoreResult.newBuilder()
                        .setClientVars(Model.ClientVars.newBuilder().setBase(bitable).setViewDelta(grid)));
            } else if ("v2".equals(asked.getViewId()) && table.getViews(1).getType() == Model.View.ViewType.Kanban) {
                // An added board: the records grouped by their state.
                answer.setViewDelta(Model.ViewDelta.newBuilder().setTableId("t1").setViewId("v2")
                        .setKanban(Model.ViewDelta.Kanban.newBuilder().addCols(grid.getGrid().getCols(0))
                                .addGroup(Model.ViewDelta.Group.newBuilder().setId("g1").setName("To do")
                                        .addRecords(record("r1", "Order paper")).addRecords(record("r3", "Book a room")))
                                .addGroup(Model.ViewDelta.Group.newBuilder().setId("g2").setName("Done")
                                        .addRecords(record("r2", "Fix the printer")))));
            } else if (!asked.getViewId().isEmpty()) {
                answer.setViewDelta(grid);
            } else if (!asked.getTableId().isEmpty()) {
                answer.setTable(table);
            } else {
                answer.setBase(bitable);
            }
            JsToNativeBridge bridge = context.getNativeModule(JsToNativeBridge.class);
            bridge.sendToNative(Base64.encodeToString(MessageOuterClass.Message.newBuilder()
                    .setResponseId(request.getRequestId()).setJsToNativeMessage(answer).build().toByteArray(), Base64.DEFAULT));
            if (notify != null) {
                bridge.sendToNative(Base64.encodeToString(notify.toByteArray(), Base64.DEFAULT));
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        if (page != null) {
            page.finish();
        }
        ReactContext.setJSCallHandler(null);
        com.bytedance.ee.bear.editor.services.SdkParamServiceImp.setAppKeyProvider(null);
        services.getService(com.bytedance.ee.bear.contract.AccountService.class).logoutFlow().blockingFirst();
        docsServer.shutdown();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static <T extends View> void find(View root, Class<T> type, List<T> into) {
        if (type.isInstance(root) && root.isShown()) {
            into.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, into);
            }
        }
    }

    /** The texts of the grid's first column, row by row. */
    private List<String> firstColumn() {
        List<String> texts = new ArrayList<>();
        List<RichTextCell> cells = new ArrayList<>();
        find(page.findViewById(R.id.view_fragment), RichTextCell.class, cells);
        for (RichTextCell cell : cells) {
            texts.add(cell.getData() == null ? "" : cell.getData().getPlainText());
        }
        return texts;
    }

    /** Opens a bitable link as the docs do and waits for the grid's rows. */
    private void openBase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = docsServer.url("/bitable/bascnB1").toString();
        DocUtil.openBitable(services.getService(DomainService.class), url, "", "", false, services.getService(RouteService.class));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BitableMainActivity.class.getName(), started.getComponent().getClassName());
        page = Robolectric.buildActivity(BitableMainActivity.class, started).setup().get();
        waitFor(() -> firstColumn().size() == 3);
    }

    /** The intent as the started screen gets it (its extras carried through a parcel). */
    private Intent nextScreen(Class<?> screen) {
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        received.setExtrasClassLoader(getClass().getClassLoader());
        return received;
    }

    /** The screen is closed as it asks the page (1000 to the page); the page tells it to go. */
    private void closeScreen(Intent screen) throws Exception {
        Bundle data = screen.getBundleExtra("intent_data");
        BitableBinderParcelable binder = data.getParcelable("binder_callback");
        List<String> told = new ArrayList<>();
        binder.getSecondBinder().registerReceiver((what, bundle) -> told.add(what + " " + bundle.getString("base_token")));
        binder.getFirstBinder().send(1000, new Bundle());
        waitFor(() -> !told.isEmpty());
        assertEquals("1000 bascnB1", told.get(0));
    }

    /** Taps the first column of the grid's second row (r2) and returns the record card it starts. */
    private Intent tapSecondRow() throws Exception {
        List<GridRecordItemView> rows = new ArrayList<>();
        find(page.findViewById(R.id.view_fragment), GridRecordItemView.class, rows);
        List<RichTextCell> cells = new ArrayList<>();
        find(rows.get(1), RichTextCell.class, cells);
        cells.get(0).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        return nextScreen(RecordCardActivity.class);
    }

    @Test
    public void aBitableLinkShowsTheGridAndAFirstColumnTapOpensTheRecordCard() throws Exception {
        openBase();
        assertEquals("[Order paper, Fix the printer, Book a room]", firstColumn().toString());

        Intent card = tapSecondRow();
        Bundle data = card.getBundleExtra("intent_data");
        assertEquals("t1 v1 r2", data.getString("table_id") + " " + data.getString("view_id") + " " + data.getString("record_id"));
        assertEquals("bascnB1", card.getStringExtra("base_token"));
        closeScreen(card);
    }

    /** Opens the base by its link and returns the abnormal screen the page shows. */
    private View openAbnormalBase() throws Exception {
        String url = docsServer.url("/bitable/bascnB1").toString();
        DocUtil.openBitable(services.getService(DomainService.class), url, "", "", false, services.getService(RouteService.class));
        page = Robolectric.buildActivity(BitableMainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("Bitable_Exception_ExceptionManager") != null);
        return page.getSupportFragmentManager().findFragmentByTag("Bitable_Exception_ExceptionManager").getView();
    }

    /**
     * A user who may not read the base sees the no-permission screen with the base's owner, and
     * asks the owner for access from it.
     */
    @Test
    public void aBaseTheUserMayNotReadShowsItsOwnerAndTheUserAsksForAccess() throws Exception {
        permitted = false;
        View screen = openAbnormalBase();
        assertTrue(text(screen, page.getString(R.string.Bitable_BTModule_PermissionOwner) + "Bo") != null);

        ((EditText) screen.findViewById(R.id.edit_optional)).setText("for the audit");
        screen.findViewById(R.id.send_request).performClick();
        waitFor(() -> served.stream().anyMatch(body -> body.contains("message=")));
        String asked = served.stream().filter(body -> body.contains("message=")).findFirst().get();
        assertTrue(asked, asked.contains("token=bascnB1") && asked.contains("permission=1") && asked.contains("message=for%20the%20audit"));
    }

    /** The base's client vars failing on the docs server, the page shows that it cannot open. */
    @Test
    public void aBaseWhoseClientVarsFailShowsTheOpenFailScreen() throws Exception {
        clientVarsFail = true;
        View screen = openAbnormalBase();
        assertEquals(page.getString(R.string.Bitable_BTModule_OpenFileFail), ((TextView) screen.findViewById(R.id.tv_open_fail)).getText().toString());
        assertTrue(firstColumn().isEmpty());
    }

    /** The shown text editor under root with the text, or null. */
    private static TextEditView textEdit(View root, String text) {
        List<TextEditView> edits = new ArrayList<>();
        find(root, TextEditView.class, edits);
        edits.removeIf(edit -> !text.equals(edit.getText().toString()));
        return edits.isEmpty() ? null : edits.get(0);
    }

    /**
     * A record edited on the card opened from the grid is saved to the page; the page tells of the
     * change and the card reads the record back from the page.
     */
    @Test
    public void aRecordEditedOnItsCardIsSavedAndReadBack() throws Exception {
        openBase();
        View card = screens.open(tapSecondRow()).findViewById(R.id.cardViewPager);
        waitFor(() -> textEdit(card, "Fix the printer") != null);
        assertEquals("[r2]", recordReads.toString());

        TextEditView task = textEdit(card, "Fix the printer");
        task.requestFocus();
        task.setText("Fix the scanner");
        task.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> recordReads.size() == 2);
        assertEquals("t1 r2 Fix the scanner", operations.get(0).getTableId() + " " + operations.get(0).getSetRecord().getId()
                + " " + operations.get(0).getSetRecord().getCells(0).getText());
        assertEquals("r2", recordReads.get(1));
        waitFor(() -> textEdit(card, "Fix the scanner") != null);
    }

    @Test
    public void theViewMenuAndAFieldEditOpenTheirScreensAndThePageHearsThemClose() throws Exception {
        openBase();
        page.findViewById(R.id.btn_open_filter).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent filter = nextScreen(FilterActivity.class);
        assertEquals("t1 v1 8", filter.getBundleExtra("intent_data").getString("table_id") + " "
                + filter.getBundleExtra("intent_data").getString("view_id") + " "
                + filter.getBundleExtra("intent_data").getInt("permission_type"));
        closeScreen(filter);

        // Closed, the page opens the next screen.
        page.findViewById(R.id.btn_open_sort).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent sort = nextScreen(SortActivity.class);
        assertEquals(2, sort.getBundleExtra("intent_data").getInt("permission_type"));
        closeScreen(sort);

        // A field's edit (GridViewPresenter.openFieldEdit) opens the field setup of the field.
        page.getStateMachine().getController().openField("f1", IConstants.SourceFieldType.OPEN_EXIST_FIELD);
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent field = nextScreen(FieldSetupActivity.class);
        assertEquals("f1 1", field.getBundleExtra("intent_data").getString("field_id") + " "
                + field.getBundleExtra("intent_data").getInt("open_type_key"));
        closeScreen(field);
    }

    /** The shown view under root with the text, or null. */
    private static View text(View root, String text) {
        List<TextView> views = new ArrayList<>();
        find(root, TextView.class, views);
        for (TextView view : views) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    /** The sheet's row that takes the tap on the text. */
    private static View row(View text) {
        while (!text.hasOnClickListeners()) {
            text = (View) text.getParent();
        }
        return text;
    }

    /** Taps the title bar's more button (its last action) and opens the screen it starts. */
    private View openMore() throws Exception {
        List<ImageView> actions = new ArrayList<>();
        find(page.findViewById(R.id.main_title_bar), ImageView.class, actions);
        actions.removeIf(action -> !action.hasOnClickListeners());
        actions.get(actions.size() - 1).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        screens.open(nextScreen(BitableMoreActivity.class));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void theMoreMenuOfTheBaseStarsItOnTheDocsServer() throws Exception {
        openBase();
        View sheet = openMore();
        // A base shows no history row; it is not starred yet.
        assertEquals(View.GONE, sheet.findViewById(com.bytedance.ee.bear.more.R.id.rl_history).getVisibility());
        String star = page.getString(com.bytedance.ee.bear.more.R.string.Doc_Facade_AddToFavorites);
        // The docs list keeps the user's stars in its store (opened by the list module's start) and
        // tells its listeners of the star once the server took it (the page first).
        DatabaseManager.load(RuntimeEnvironment.getApplication());
        List<String> starred = new CopyOnWriteArrayList<>();
        ListDataChangeAdapter listener = new ListDataChangeAdapter() {
            @Override
            public void onStar(String token) {
                starred.add(token);
            }
        };
        services.getService(ListDataService.class).registerChangeCallback(listener);
        row(text(sheet, star)).performClick();
        waitFor(() -> starred.contains("bascnB1"));
        services.getService(ListDataService.class).unRegisterChangeCallback(listener);
        assertTrue(served.contains("/api/explorer/star/add/"));

        // The page keeps the star: the menu opened again offers to remove it.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        sheet = openMore();
        assertTrue(text(sheet, page.getString(com.bytedance.ee.bear.more.R.string.Doc_Facade_RemoveStar)) != null);
    }

    @Test
    public void aViewAddedFromTheViewMenuIsListedAndItsSettingsRenameIt() throws Exception {
        openBase();
        page.findViewById(R.id.add_btn_layout).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        row(text(sheet, page.getString(R.string.Bitable_BTModule_GridViewType))).performClick();
        RecyclerView views = page.findViewById(R.id.rv_view_list);
        waitFor(() -> views.getAdapter().getItemCount() == 2);
        assertEquals("t1 Grid", operations.get(0).getTableId() + " " + operations.get(0).getAddView().getType());
        // The menu's rows, laid out, name the views.
        views.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        views.layout(0, 0, 1080, 1920);
        assertEquals("Board", ((TextView) views.getChildAt(1).findViewById(R.id.tv_field2_name)).getText().toString());

        // Its settings, as the view menu's setting icon opens them.
        page.getStateMachine().getController().openViewSetting("v2");
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        ViewSettingActivity settings = (ViewSettingActivity) screens.open(nextScreen(ViewSettingActivity.class));
        EditText name = settings.findViewById(R.id.edit_name);
        waitFor(() -> "Board".equals(name.getText().toString()));
        name.setText("Team board");
        settings.findViewById(R.id.edit_confirm).performClick();
        waitFor(() -> operations.size() == 2);
        Model.View renamed = operations.get(1).getSetView();
        assertEquals("t1 v2 Team board", operations.get(1).getTableId() + " " + renamed.getId() + " " + renamed.getName());
    }

    /** A board added from the view menu is switched to and shows the records in their groups. */
    @Test
    public void aBoardAddedFromTheViewMenuShowsTheRecordsByGroup() throws Exception {
        openBase();
        page.findViewById(R.id.add_btn_layout).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        row(text(sheet, page.getString(R.string.Bitable_BTModule_KanBanViewType))).performClick();
        waitFor(() -> text(page.findViewById(R.id.view_fragment), "Done 1") != null);
        assertEquals("t1 Kanban", operations.get(0).getTableId() + " " + operations.get(0).getAddView().getType());
        View board = page.findViewById(R.id.view_fragment);
        assertTrue(text(board, "To do 2") != null && text(board, "Book a room") != null && text(board, "Fix the printer") != null);
        assertTrue(firstColumn().isEmpty());

        // A record on the board opens its card.
        text(board, "Fix the printer").performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("r2", nextScreen(RecordCardActivity.class).getBundleExtra("intent_data").getString("record_id"));
    }

    @Test
    public void aSortConditionAddedOnTheSortScreenGoesToThePage() throws Exception {
        openBase();
        page.findViewById(R.id.btn_open_sort).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        View sort = screens.open(nextScreen(SortActivity.class)).getWindow().getDecorView();
        waitFor(() -> sort.findViewById(R.id.sort_add_item_img) != null);
        sort.findViewById(R.id.sort_add_item_img).performClick();
        waitFor(() -> sort.findViewById(R.id.sort_field_condition) != null);
        text(sort.findViewById(R.id.sort_title), page.getString(R.string.Bitable_BTModule_Done)).performClick();

        waitFor(() -> !operations.isEmpty());
        Model.View view = operations.get(0).getSetView();
        assertEquals("t1 v1", operations.get(0).getTableId() + " " + view.getId());
        assertEquals(1, view.getSortInfo().getConditionsCount());
        assertEquals("f1 false", view.getSortInfo().getConditions(0).getFieldId() + " " + view.getSortInfo().getConditions(0).getDesc());
    }
}
