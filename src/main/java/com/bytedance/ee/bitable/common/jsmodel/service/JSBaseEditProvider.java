package com.bytedance.ee.bitable.common.jsmodel.service;

import com.bytedance.ee.bitable.common.jsmodel.commands.Commands;
import com.bytedance.ee.bitable.common.jsmodel.jsrequest.JSRequest;
import com.bytedance.ee.bitable.common.jsmodel.jsrequest.JSResponse;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.CellWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.JsToNativeMessageWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.SortInfoWrapper;
import com.bytedance.ee.bitable.protobuf.Model;
import com.bytedance.ee.bitable.protobuf.OperationOuterClass;
import com.bytedance.ee.bridge.client.JSClient;

import io.reactivex.Flowable;

/**
 * The page's edits: each sends JS an Operation on one table and gives the message JS answers with
 * (success, the id of what was added, or an error).
 */
public class JSBaseEditProvider {

    private final JSClient jsClient;

    JSBaseEditProvider(JSClient jsClient) {
        this.jsClient = jsClient;
    }

    public Flowable<JsToNativeMessageWrapper> deleteRecord(String tableId, String recordId) {
        return send(OperationOuterClass.Operation.newBuilder().setTableId(tableId).setDelRecord(recordId).build());
    }

    public Flowable<JsToNativeMessageWrapper> deleteField(String tableId, String fieldId) {
        return send(OperationOuterClass.Operation.newBuilder().setTableId(tableId).setDelField(fieldId).build());
    }

    public Flowable<JsToNativeMessageWrapper> deleteView(String tableId, String viewId) {
        return send(OperationOuterClass.Operation.newBuilder().setTableId(tableId).setDelView(viewId).build());
    }

    /**
     * Sets one cell of a record; the record's other cells stay as they are.
     */
    public Flowable<JsToNativeMessageWrapper> syncCell(String tableId, String recordId, CellWrapper cell) {
        Model.Record record = Model.Record.newBuilder().setId(recordId).addCells(cell.toCell()).build();
        return send(OperationOuterClass.Operation.newBuilder().setTableId(tableId).setSetRecord(record).build());
    }

    public Flowable<JsToNativeMessageWrapper> updateViewName(String tableId, String viewId, String name) {
        Model.View view = Model.View.newBuilder().setId(viewId).setName(name).build();
        return send(OperationOuterClass.Operation.newBuilder().setTableId(tableId).setSetView(view).build());
    }

    public Flowable<JsToNativeMessageWrapper> updateSort(String tableId, String viewId, SortInfoWrapper sortInfo) {
        Model.View view = Model.View.newBuilder().setId(viewId).setSortInfo(sortInfo.toSortInfo()).build();
        return send(OperationOuterClass.Operation.newBuilder().setTableId(tableId).setSetView(view).build());
    }

    private Flowable<JsToNativeMessageWrapper> send(OperationOuterClass.Operation operation) {
        JSRequest request = new JSRequest();
        request.setCommands(new Commands(operation));
        return jsClient.call(request)
                .execute()
                .map(response -> ((JSResponse) response).getMessageWrapper());
    }
}
