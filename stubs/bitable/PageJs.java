// Stands in for the bitable page's JS bundle (module "bitable", not served; no JS engine runs under
// the React Native stand-in): one JS core per React context. It is made with a base's client vars
// as the docs server gave them, starts with the page's settings, answers the app's reads from the base it holds, applies the app's
// edits to it, sends each edit on to the docs server and tells the app of the change.
package bitable;

import android.util.Base64;
import android.util.Log;

import com.bytedance.ee.bitable.protobuf.DataOuterClass;
import com.bytedance.ee.bitable.protobuf.MessageOuterClass;
import com.bytedance.ee.bitable.protobuf.Model;
import com.bytedance.ee.bitable.protobuf.OperationOuterClass;
import com.bytedance.ee.bridge.connectormodule.JsToNativeBridge;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactContext;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Each call takes the second argument as a Base64 protobuf message and ignores anything else or
 * anything that is not a native-to-JS message. When a base is held, an operation is applied
 * through Bases.apply, the result replaces the held base, and the operation is posted to the docs
 * server before the app gets its answer: the new record, field or view id, or plain success. Every
 * other message is a read. A create-core read replaces both the held core and the held base, and
 * every later read and edit uses them. The answer carries the request's id as its response id. A
 * change notice, when there is one, is sent only after the answer. The method is synchronized, so
 * reads and edits on one instance never interleave.
 */
public final class PageJs implements ReactContext.JSCallHandler {
    private static final String TAG = "bitable-js";
    private static final OkHttpClient HTTP = new OkHttpClient();

    private Model.Base base;
    private DataOuterClass.CreateJSCore core;

    @Override
    public synchronized void onJSCall(ReactContext context, Class<? extends JavaScriptModule> module, String method, Object[] args) {
        if (args == null || args.length < 2 || !(args[1] instanceof String)) {
            return;
        }
        MessageOuterClass.Message request;
        try {
            request = MessageOuterClass.Message.parseFrom(Base64.decode((String) args[1], Base64.DEFAULT));
        } catch (Exception e) {
            Log.w(TAG, "not a page message", e);
            return;
        }
        if (request.getKindCase() != MessageOuterClass.Message.KindCase.NATIVETOJSMESSAGE) {
            return;
        }
        MessageOuterClass.Message.NativeToJsMessage asked = request.getNativeToJsMessage();
        MessageOuterClass.Message.JsToNativeMessage.Builder answer = MessageOuterClass.Message.JsToNativeMessage.newBuilder();
        DataOuterClass.NotifyType change = null;
        if (asked.getKindCase() == MessageOuterClass.Message.NativeToJsMessage.KindCase.OPERATION && base != null) {
            Bases.Edited edited = Bases.apply(base, asked.getOperation());
            base = edited.base;
            change = edited.change;
            send(asked.getOperation());
            switch (asked.getOperation().getKindCase()) {
                case ADD_RECORD:
                    answer.setAddRecordResult(DataOuterClass.AddRecordResult.newBuilder().setRecordId(edited.madeId));
                    break;
                case ADD_FIELD:
                    answer.setAddFieldResult(DataOuterClass.AddFieldResult.newBuilder().setFieldId(edited.madeId));
                    break;
                case ADD_VIEW:
                    answer.setAddViewResult(DataOuterClass.AddViewResult.newBuilder().setViewId(edited.madeId));
                    break;
                default:
                    answer.setSuccess(DataOuterClass.Success.newBuilder().setSuccess(true));
            }
        } else {
            read(asked.getData(), answer);
        }
        JsToNativeBridge bridge = context.getNativeModule(JsToNativeBridge.class);
        bridge.sendToNative(Base64.encodeToString(MessageOuterClass.Message.newBuilder()
                .setResponseId(request.getRequestId()).setJsToNativeMessage(answer).build().toByteArray(), Base64.DEFAULT));
        if (change != null) {
            bridge.sendToNative(Base64.encodeToString(MessageOuterClass.Message.newBuilder().setJsToNativeNotify(
                    MessageOuterClass.Message.JsToNativeNotify.newBuilder().addValues(
                            MessageOuterClass.Message.JsToNativeNotify.Value.newBuilder().setNotifyType(change))).build().toByteArray(), Base64.DEFAULT));
        }
    }

    private void read(DataOuterClass.Data data, MessageOuterClass.Message.JsToNativeMessage.Builder answer) {
        if (data.hasCreateJsCore()) {
            core = data.getCreateJsCore();
            try {
                JSONObject vars = new JSONObject(core.getClientVars()).getJSONObject("data");
                base = Model.Base.parseFrom(Base64.decode(vars.getString("base"), Base64.DEFAULT));
            } catch (Exception e) {
                answer.setError(DataOuterClass.ErrorType.newBuilder().setType("client_vars").setCode("F5001").setMessage(String.valueOf(e)));
                return;
            }
            Model.ClientVars.Builder vars = Model.ClientVars.newBuilder().setBase(base);
            Model.Table table = Bases.table(base, core.getTableId());
            if (table == null && base.getTablesCount() > 0) {
                table = base.getTables(0);
            }
            if (table != null && table.getViewsCount() > 0) {
                Model.View view = Bases.view(table, core.getViewId());
                vars.setViewDelta(Bases.delta(table, view == null ? table.getViews(0) : view, core.getOffset(), core.getLimit()));
            }
            answer.setCreateJSCoreResult(Model.CreateJSCoreResult.newBuilder().setClientVars(vars).setConfig(config()));
            return;
        }
        if (base == null) {
            answer.setError(DataOuterClass.ErrorType.newBuilder().setType("no_core").setCode("F5001"));
            return;
        }
        Model.Table table = Bases.table(base, data.getTableId());
        Model.View view = table == null ? null : Bases.view(table, data.getViewId());
        if (view != null && !data.getRecordId().isEmpty()) {
            // The view's records around the anchor: limit of them from offset (counted from the anchor).
            List<Model.Record> records = Bases.records(table, view);
            int anchor = 0;
            for (int i = 0; i < records.size(); i++) {
                if (records.get(i).getId().equals(data.getRecordId())) {
                    anchor = i;
                }
            }
            int from = Math.max(0, anchor + data.getOffset());
            int to = Math.min(records.size(), data.getLimit() <= 0 ? records.size() : anchor + data.getOffset() + data.getLimit());
            answer.setViewDeltaByAnchor(Model.ViewDeltaByAnchor.newBuilder().setTableId(table.getId()).setViewId(view.getId())
                    .setAnchorRecordId(data.getRecordId()).addAllCols(Bases.columns(table, view))
                    .addAllRecords(records.subList(Math.min(from, to), to)));
        } else if (view != null) {
            answer.setViewDelta(Bases.delta(table, view, data.getOffset(), data.getLimit()));
        } else if (table != null && !data.getRecordId().isEmpty()) {
            for (Model.Record record : table.getRecordsList()) {
                if (record.getId().equals(data.getRecordId())) {
                    answer.setViewDeltaByAnchor(Model.ViewDeltaByAnchor.newBuilder().setTableId(table.getId())
                            .setAnchorRecordId(record.getId()).addAllCols(table.getFieldsList()).addRecords(record));
                }
            }
        } else if (table != null) {
            answer.setTable(table);
        } else {
            answer.setBase(base);
        }
    }

    /**
     * The page's settings, sent with its start: the number precisions (decimal places, named by a
     * sample), the date and time formats (SimpleDateFormat patterns, named by today's date in them)
     * and the colours (ARGB) new select options take in turn.
     */
    private static Model.Config config() {
        Model.Config.NumberPrecisionConfig.Builder precisions = Model.Config.NumberPrecisionConfig.newBuilder();
        for (int places = 0; places <= 4; places++) {
            precisions.addPrecisions(Model.Config.NumberPrecision.newBuilder().setPrecision(places)
                    .setName(places == 0 ? "1" : "1." + "0000".substring(0, places)));
        }
        Model.Config.DateTimeFormatConfig.Builder formats = Model.Config.DateTimeFormatConfig.newBuilder();
        for (String[] format : new String[][] {{"yyyy/MM/dd", ""}, {"yyyy/MM/dd", "HH:mm"}, {"yyyy-MM-dd", ""}, {"MM-dd", ""}}) {
            String pattern = format[1].isEmpty() ? format[0] : format[0] + " " + format[1];
            formats.addFormats(Model.Config.DateTimeFormat.newBuilder().setDateFormat(format[0]).setTimeFormat(format[1])
                    .setName(new SimpleDateFormat(pattern).format(new Date())));
        }
        return Model.Config.newBuilder().setNumberPrecisionConfig(precisions).setDateTimeFormatConfig(formats)
                .setFieldOptionColorConfig(Model.Config.FieldOptionColorConfig.newBuilder().addAllColors(Arrays.asList(
                        0xFF3370FF, 0xFF2EA121, 0xFFF54A45, 0xFFFF8800, 0xFF7F3BF5, 0xFF14C0FF))).build();
    }

    /** The edit goes on to the docs server, which keeps the base. */
    private void send(OperationOuterClass.Operation operation) {
        try {
            Request.Builder request = new Request.Builder()
                    .url(core.getServer() + BitableDocs.OPERATION_PATH + "?token=" + core.getToken())
                    .post(RequestBody.create(MediaType.parse("text/plain"), Base64.encodeToString(operation.toByteArray(), Base64.NO_WRAP)));
            for (Map.Entry<String, String> header : core.getHeadersMap().entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            HTTP.newCall(request.build()).execute().close();
        } catch (Exception e) {
            Log.w(TAG, "the edit did not reach the docs server", e);
        }
    }
}
