package com.bytedance.ee.bitable.business.fieldsetup;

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
import android.widget.TextView;

import com.bytedance.ee.bear.contract.*;
import com.bytedance.ee.bear.facade.FacadeInit;
import com.bytedance.ee.bitable.BitableApplication;
import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.base.binder.BitableBinderParcelable;
import com.bytedance.ee.bitable.business.recordcard.RecordCardTest;
import com.bytedance.ee.bitable.common.jsmodel.service.RNProvider;
import com.bytedance.ee.bitable.common.services.SessionManager;
import com.bytedance.ee.bitable.common.services.config.BitableConfigService;
import com.bytedance.ee.bitable.common.services.jsres.IGeckoResUpdate;
import com.bytedance.ee.bitable.common.widget.actionsheet.item.numitem.NumPrecisionEntity;
import com.bytedance.ee.bitable.protobuf.MessageOuterClass;
import com.bytedance.ee.bitable.protobuf.Model;
import com.bytedance.ee.bitable.protobuf.OperationOuterClass;
import com.bytedance.ee.bridge.connectormodule.JsToNativeBridge;
import com.bytedance.ee.log.DefaultLogConfig;
import com.facebook.react.bridge.ReactContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;


/**
 * The field setup screen as the main page opens it (MainPageHandler's intent extras) on a base
 * whose page JS is the React host's stand-in: it shows the field's name, type and options, and the
 * user's rename and new option go to the page's JS as the field's new settings.
 */
@RunWith(RobolectricTestRunner.class)
public class FieldSetupActivityTest {

    private final List<OperationOuterClass.Operation> operations = new CopyOnWriteArrayList<>();
    private SessionManager sessions;
    private String sessionId;
    private ActivityController<FieldSetupActivity> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = app.getApplicationInfo();
        if (info.nativeLibraryDir == null) {
            info.nativeLibraryDir = new File(app.getFilesDir().getParentFile(), "lib").getPath();
        }
        new FacadeInit().init(app, new RecordCardTest.Provider(), new DefaultLogConfig(app));
        BitableApplication bitable = new BitableApplication();
        bitable.onCreate();
        ModuleSingletonService singletons = bitable.getService(ModuleSingletonService.class);
        RecordCardTest.Resources resources = new RecordCardTest.Resources();
        singletons.registerSingleton(IGeckoResUpdate.class, resources);
        singletons.registerSingleton(RNProvider.class, new RNProvider(app, resources));
        // The option colours and number precisions the page's config gives (MainPagePresenter sets them on open).
        singletons.getSingleton(BitableConfigService.class).getFieldSetupConfig()
                .setOptionColors(Arrays.asList(0xFF3370FF, 0xFFFF7A00));
        singletons.getSingleton(BitableConfigService.class).getFieldSetupConfig()
                .setNumberPrecisions(Arrays.asList(new NumPrecisionEntity("1", 0), new NumPrecisionEntity("1.0", 1)));

        // The page's JS: table t1 has the single select field "Status" with the option "Open";
        // an operation is kept and answered with an empty message.
        ReactContext.setJSCallHandler((context, module, method, args) -> {
            MessageOuterClass.Message request;
            try {
                request = MessageOuterClass.Message.parseFrom(Base64.decode((String) args[1], Base64.DEFAULT));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            MessageOuterClass.Message.JsToNativeMessage.Builder answer = MessageOuterClass.Message.JsToNativeMessage.newBuilder();
            MessageOuterClass.Message.NativeToJsMessage message = request.getNativeToJsMessage();
            if (message.getKindCase() == MessageOuterClass.Message.NativeToJsMessage.KindCase.OPERATION) {
                operations.add(message.getOperation());
            } else if ("t1".equals(message.getData().getTableId())) {
                answer.setTable(Model.Table.newBuilder().setId("t1")
                        .addViews(Model.View.newBuilder().setId("v1"))
                        .addFields(Model.Field.newBuilder().setId("f1").setName("Status")
                                .setType(Model.Field.FieldType.SingleSelect)
                                .addOptions(Model.SelectOption.newBuilder().setId("o1").setName("Open").setColor(0xFF00AA00))));
            }
            context.getNativeModule(JsToNativeBridge.class).sendToNative(Base64.encodeToString(MessageOuterClass.Message.newBuilder()
                    .setResponseId(request.getRequestId()).setJsToNativeMessage(answer).build().toByteArray(), Base64.DEFAULT));
        });
        sessions = singletons.getSingleton(SessionManager.class);
        sessionId = sessions.createSession("base1");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        sessions.removeSession(sessionId);
        ReactContext.setJSCallHandler(null);
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the field setup of f1 as the main page does; returns its window once the field shows. */
    private View open(List<Integer> sent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What MainPageHandler.openFieldSetting puts in (the main page adds session and token).
        BitableBinderParcelable binder = new BitableBinderParcelable();
        binder.getFirstBinder().registerReceiver((what, data) -> sent.add(what));
        Bundle bundle = new Bundle();
        bundle.putParcelable("binder_callback", binder);
        bundle.putString("table_id", "t1");
        bundle.putString("view_id", "v1");
        bundle.putString("field_id", "f1");
        bundle.putInt("permission_type", 8);
        bundle.putInt("open_type_key", 1);
        Intent intent = new Intent(app, FieldSetupActivity.class)
                .putExtra("intent_data", bundle)
                .putExtra("session_id", sessionId)
                .putExtra("base_token", "base1");
        controller = Robolectric.buildActivity(FieldSetupActivity.class, intent).setup();
        View root = controller.get().getWindow().getDecorView();
        waitUntil(() -> find(root, FieldNameEditView.class, "Status") != null);
        return root;
    }

    @Test
    public void renameAndNewOptionGoToThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> sent = new CopyOnWriteArrayList<>();
        View root = open(sent);
        assertTrue(find(root, TextView.class, app.getString(R.string.Bitable_BTModule_SingleSelect)) != null);
        assertTrue(find(root, SelectorOptionEditView.class, "Open") != null);

        // Rename the field; tapping "add option" takes the focus and keeps the new name.
        FieldNameEditView name = find(root, FieldNameEditView.class, "Status");
        name.requestFocus();
        name.setText("Priority");
        View addRow = find(root, TextView.class, app.getString(R.string.Bitable_BTModule_AddOption));
        ((View) addRow.getParent()).performClick();
        waitUntil(() -> find(root, SelectorOptionEditView.class, "") != null);
        SelectorOptionEditView option = find(root, SelectorOptionEditView.class, "");
        option.requestFocus();
        option.setText("Low");
        root.findViewById(R.id.fieldsetup_edit_confirm).performClick();
        find(root.findViewById(R.id.field_setup_title), TextView.class, app.getString(R.string.Bitable_BTModule_Done)).performClick();

        waitUntil(() -> !operations.isEmpty());
        Model.Field field = operations.get(0).getSetField();
        assertEquals("t1", operations.get(0).getTableId());
        assertEquals("f1", field.getId());
        assertEquals("Priority", field.getName());
        assertEquals(Model.Field.FieldType.SingleSelect, field.getType());
        assertEquals(2, field.getOptionsCount());
        assertEquals("Open", field.getOptions(0).getName());
        assertEquals("Low", field.getOptions(1).getName());
        assertEquals(0xFFFF7A00, field.getOptions(1).getColor());
        // The screen asks the main page to close it.
        assertTrue(sent.contains(1000));
    }

    @Test
    public void aNewTypeGoesToThePageWithItsSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        View root = open(new CopyOnWriteArrayList<>());
        // The type row opens the type sheet; Number is picked.
        find(root, FieldSetupTypeSelectorView.class, null).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View number = find(sheet, TextView.class, FieldSetupUtil.getFieldTypeName(Model.Field.FieldType.Number, app));
        while (!number.hasOnClickListeners()) {
            number = (View) number.getParent();
        }
        number.performClick();
        waitUntil(() -> find(root, FieldSetupNumPropertyView.class, null) != null);
        find(root.findViewById(R.id.field_setup_title), TextView.class, app.getString(R.string.Bitable_BTModule_Done)).performClick();

        waitUntil(() -> !operations.isEmpty());
        Model.Field field = operations.get(0).getSetField();
        assertEquals("f1 Status Number", field.getId() + " " + field.getName() + " " + field.getType());
        // A field that had no precision takes the screen's default one (the second offered).
        assertEquals(1, field.getNumberProperty().getPrecision());
        assertEquals(0, field.getOptionsCount());
    }
}
