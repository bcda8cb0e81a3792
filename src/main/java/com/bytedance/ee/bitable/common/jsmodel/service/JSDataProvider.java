package com.bytedance.ee.bitable.common.jsmodel.service;

import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.bitable.common.jsmodel.commands.Commands;
import com.bytedance.ee.bitable.common.jsmodel.jsrequest.JSRequest;
import com.bytedance.ee.bitable.common.jsmodel.jsrequest.JSResponse;
import com.bytedance.ee.bitable.common.jsmodel.service.entity.FetchViewDeltaByRecordParams;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.JsToNativeMessageWrapper;
import com.bytedance.ee.bitable.protobuf.DataOuterClass;
import com.bytedance.ee.bridge.client.JSClient;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * The page's reads: each asks JS for a Data (a base, a table, a slice of a view) and gives the
 * message JS answers with.
 */
public class JSDataProvider {

    private final JSClient jsClient;

    JSDataProvider(JSClient jsClient) {
        this.jsClient = jsClient;
    }

    /**
     * Tells JS to let the base go: the request names only the base; JS answers once it has
     * stopped, or the flowable fails after timeoutMillis.
     */
    public Flowable<JsToNativeMessageWrapper> sendStopCommand(String baseToken, long timeoutMillis) {
        DataOuterClass.Data data = DataOuterClass.Data.newBuilder()
                .setBaseId(baseToken)
                .build();
        return send(data, timeoutMillis);
    }

    /**
     * Makes the page's JS core for the base with its client vars; JS answers with what it holds
     * then (the base, the first records of the view) and the page's settings. The React Native
     * runtime may still be starting, so this waits as long as a connection does.
     */
    public Flowable<JsToNativeMessageWrapper> createJSCore(String userId, String session, String token, String server,
                                                           String serviceKey, String tableId, String viewId,
                                                           int offset, int limit, String clientVars,
                                                           Map<String, String> headers) {
        DataOuterClass.CreateJSCore createJSCore = DataOuterClass.CreateJSCore.newBuilder()
                .setUserId(nonNull(userId))
                .setSession(nonNull(session))
                .setToken(nonNull(token))
                .setServer(nonNull(server))
                .setServiceKey(nonNull(serviceKey))
                .setTableId(nonNull(tableId))
                .setViewId(nonNull(viewId))
                .setOffset(offset)
                .setLimit(limit)
                .setClientVars(nonNull(clientVars))
                .putAllHeaders(headers)
                .build();
        DataOuterClass.Data data = DataOuterClass.Data.newBuilder()
                .setBaseId(nonNull(token))
                .setCreateJsCore(createJSCore)
                .build();
        return send(data, Math.max(jsClient.getConnectTimeout(), jsClient.getRequestTimeout()));
    }

    private static String nonNull(String value) {
        return value != null ? value : "";
    }

    public Flowable<JsToNativeMessageWrapper> fetchBase(String baseId) {
        return send(DataOuterClass.Data.newBuilder().setBaseId(baseId).build());
    }

    public Flowable<JsToNativeMessageWrapper> fetchTable(String tableId) {
        return send(DataOuterClass.Data.newBuilder().setTableId(tableId).build());
    }

    /**
     * limit rows of the view from offset on.
     */
    public Flowable<JsToNativeMessageWrapper> fetchView(String tableId, String viewId, int offset, int limit) {
        return send(DataOuterClass.Data.newBuilder()
                .setTableId(tableId)
                .setViewId(viewId)
                .setOffset(offset)
                .setLimit(limit)
                .build());
    }

    public Flowable<JsToNativeMessageWrapper> fetchRecord(String tableId, String recordId) {
        return send(DataOuterClass.Data.newBuilder().setTableId(tableId).setRecordId(recordId).build());
    }

    /**
     * The view's records around the anchor record (the record card's pages); JS answers with a
     * ViewDeltaByAnchor.
     */
    public Flowable<JsToNativeMessageWrapper> fetchViewDeltaByRecord(FetchViewDeltaByRecordParams params) {
        return send(DataOuterClass.Data.newBuilder()
                .setTableId(params.getTableId())
                .setViewId(params.getViewId())
                .setRecordId(params.getRecordId())
                .setOffset(params.getOffset())
                .setLimit(params.getLimit())
                .build());
    }

    private Flowable<JsToNativeMessageWrapper> send(DataOuterClass.Data data) {
        return send(data, jsClient.getRequestTimeout());
    }

    private Flowable<JsToNativeMessageWrapper> send(DataOuterClass.Data data, long timeoutMillis) {
        JSRequest request = new JSRequest();
        request.setCommands(new Commands(data));
        return jsClient.call(request)
                .execute(timeoutMillis)
                .map(response -> ((JSResponse) response).getMessageWrapper())
                // JS answers on the bridge's thread; the screens take the answer on the main thread.
                .observeOn(BearSchedulers.getDefaultScheduler());
    }
}
