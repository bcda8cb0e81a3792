package com.bytedance.ee.bitable.common.jsmodel.service;

import com.bytedance.ee.bitable.common.jsmodel.commands.Commands;
import com.bytedance.ee.bitable.common.jsmodel.jsrequest.JSRequest;
import com.bytedance.ee.bitable.common.jsmodel.jsrequest.JSResponse;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.JsToNativeMessageWrapper;
import com.bytedance.ee.bitable.protobuf.DataOuterClass;
import com.bytedance.ee.bridge.client.JSClient;

import io.reactivex.Flowable;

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

    private Flowable<JsToNativeMessageWrapper> send(DataOuterClass.Data data) {
        return send(data, jsClient.getRequestTimeout());
    }

    private Flowable<JsToNativeMessageWrapper> send(DataOuterClass.Data data, long timeoutMillis) {
        JSRequest request = new JSRequest();
        request.setCommands(new Commands(data));
        return jsClient.call(request)
                .execute(timeoutMillis)
                .map(response -> ((JSResponse) response).getMessageWrapper());
    }
}
