package com.bytedance.ee.bitable.business.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.*;
import com.bytedance.ee.bear.facade.FacadeInit;
import com.bytedance.ee.bitable.BitableApplication;
import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.base.binder.BitableBinderParcelable;
import com.bytedance.ee.bitable.business.recordcard.RecordCardTest;
import com.bytedance.ee.bitable.common.jsmodel.service.RNProvider;
import com.bytedance.ee.bitable.common.services.SessionManager;
import com.bytedance.ee.bitable.common.services.jsres.IGeckoResUpdate;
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

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;


/**
 * The filter screen as the main page opens it on a view of a base: it shows the view's conditions
 * from the page's JS, and Done sends the edited filter (a condition changed, one added) to JS.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    /** The operations the page's JS received. */
    private final List<OperationOuterClass.Operation> received = new CopyOnWriteArrayList<>();
    private SessionManager sessions;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = app.getApplicationInfo();
        if (info.nativeLibraryDir == null) {
            info.nativeLibraryDir = new File(app.getFilesDir().getParentFile(), "lib").getPath();
        }
        new FacadeInit().init(app, new RecordCardTest.Provider(), new DefaultLogConfig(app));
        // The docs SDK attaches each module application to the app before its onCreate.
        BitableApplication application = new BitableApplication();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(application, app);
        application.onCreate();
        ModuleSingletonService singletons = application.getService(ModuleSingletonService.class);
        RecordCardTest.Resources resources = new RecordCardTest.Resources();
        singletons.registerSingleton(IGeckoResUpdate.class, resources);
        singletons.registerSingleton(RNProvider.class, new RNProvider(app, resources));
        sessions = singletons.getSingleton(SessionManager.class);
        // The page's JS: a table of a text and a number field whose view v1 filters on "Name
        // contains milk"; every operation is kept and answered with success.
        ReactContext.setJSCallHandler((context, module, method, args) -> {
            MessageOuterClass.Message request;
            try {
                request = MessageOuterClass.Message.parseFrom(Base64.decode((String) args[1], Base64.DEFAULT));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            MessageOuterClass.Message.JsToNativeMessage.Builder answer = MessageOuterClass.Message.JsToNativeMessage.newBuilder();
            if (request.getNativeToJsMessage().getKindCase() == MessageOuterClass.Message.NativeToJsMessage.KindCase.OPERATION) {
                received.add(request.getNativeToJsMessage().getOperation());
            } else if (!request.getNativeToJsMessage().getData().getTableId().isEmpty()) {
                answer.setTable(Model.Table.newBuilder().setId("t1").setName("Groceries")
                        .addFields(Model.Field.newBuilder().setId("f1").setName("Name").setType(Model.Field.FieldType.Text))
                        .addFields(Model.Field.newBuilder().setId("f2").setName("Price").setType(Model.Field.FieldType.Number))
                        .addViews(Model.View.newBuilder().setId("v1").setName("All").setType(Model.View.ViewType.Grid)
                                .setFilterInfo(Model.View.FilterInfo.newBuilder()
                                        .addConditions(Model.View.FilterInfo.FilterCondition.newBuilder()
                                                .setFieldId("f1").setOperator(3)
                                                .addValues(Model.View.FilterInfo.FilterCondition.FilterConditionValue.newBuilder().setText("milk"))))));
            }
            JsToNativeBridge bridge = context.getNativeModule(JsToNativeBridge.class);
            bridge.sendToNative(Base64.encodeToString(MessageOuterClass.Message.newBuilder()
                    .setResponseId(request.getRequestId()).setJsToNativeMessage(answer).build().toByteArray(), Base64.DEFAULT));
        });
    }

    @After
    public void tearDown() {
        ReactContext.setJSCallHandler(null);
    }

    @Test
    public void showsTheViewsConditionsAndSendsTheEditedFilter() throws Exception {
        String sessionId = sessions.createSession("base1");
        // What MainPageHandler.openViewFilter passes (the activity's startActivity adds the
        // session and the base).
        BitableBinderParcelable binder = new BitableBinderParcelable();
        List<Integer> closeRequests = new ArrayList<>();
        binder.getFirstBinder().registerReceiver((eventType, data) -> closeRequests.add(eventType));
        Bundle bundle = new Bundle();
        bundle.putParcelable("binder_callback", binder);
        bundle.putString("table_id", "t1");
        bundle.putString("view_id", "v1");
        bundle.putInt("permission_type", 8);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class)
                .putExtra("intent_data", bundle)
                .putExtra("session_id", sessionId)
                .putExtra("base_token", "base1");
        ActivityController<FilterActivity> controller = Robolectric.buildActivity(FilterActivity.class, intent).setup();
        View root = controller.get().findViewById(R.id.filter_content_recycler);
        waitFor(() -> !find(root, EditText.class).isEmpty());

        String contains = controller.get().getString(R.string.Bitable_BTModule_FilterContains);
        List<String> texts = texts(root);
        assertTrue(texts.toString(), texts.contains("Name") && texts.contains(contains));
        List<EditText> values = find(root, EditText.class);
        assertEquals("milk", values.get(0).getText().toString());

        values.get(0).setText("oat milk");
        controller.get().findViewById(R.id.filter_add_item).performClick();
        waitFor(() -> find(root, EditText.class).size() == 2);
        find(root, EditText.class).get(1).setText("bread");
        TextView done = find(controller.get().findViewById(R.id.filter_title), TextView.class).stream()
                .filter(v -> controller.get().getString(R.string.Bitable_BTModule_Done).contentEquals(v.getText()))
                .findFirst().orElse(null);
        assertNotNull(done);
        done.performClick();
        waitFor(() -> !closeRequests.isEmpty());

        assertEquals(1, received.size());
        OperationOuterClass.Operation operation = received.get(0);
        assertEquals("t1", operation.getTableId());
        assertEquals("v1", operation.getSetView().getId());
        List<Model.View.FilterInfo.FilterCondition> conditions = operation.getSetView().getFilterInfo().getConditionsList();
        assertEquals(2, conditions.size());
        assertEquals("f1", conditions.get(0).getFieldId());
        assertEquals(3, conditions.get(0).getOperator());
        assertEquals("oat milk", conditions.get(0).getValues(0).getText());
        // A new condition tests the first field with its first operation (is).
        assertEquals("f1", conditions.get(1).getFieldId());
        assertEquals(1, conditions.get(1).getOperator());
        assertEquals("bread", conditions.get(1).getValues(0).getText());
        // Saved: the screen asks the main page to close it.
        assertEquals(Integer.valueOf(1000), closeRequests.get(0));
        controller.pause().stop().destroy();
        sessions.removeSession(sessionId);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : find(root, TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }
}
