package com.bytedance.ee.bitable.common.jsmodel.service;

import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.bitable.common.jsmodel.commands.Commands;
import com.bytedance.ee.bitable.common.jsmodel.jsrequest.JSRequest;
import com.bytedance.ee.bitable.common.jsmodel.jsrequest.JSResponse;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.CellWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.DateTimeFieldPropertyWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FilterInfoWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.GroupInfoWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.JsToNativeMessageWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.SelectFieldPropertyWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.SelectOptionWrapper;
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

    /**
     * Adds an empty record at the index among the view's records (-1: at the end); JS answers with
     * the new record's id. The operation names the table only: the record goes in at the position.
     */
    public Flowable<JsToNativeMessageWrapper> addRecord(String tableId, String viewId, int index) {
        return send(OperationOuterClass.Operation.newBuilder().setTableId(tableId).setAddRecord(Model.Record.getDefaultInstance()).setPosition(index).build());
    }

    /**
     * Adds a text field at the column index of the view (-1: at the end); JS answers with the new
     * field's id. The operation names the table only: the field goes in at the position.
     */
    public Flowable<JsToNativeMessageWrapper> insertField(String tableId, String viewId, int index) {
        Model.Field field = Model.Field.newBuilder().setType(Model.Field.FieldType.Text).build();
        return send(OperationOuterClass.Operation.newBuilder().setTableId(tableId).setAddField(field).setPosition(index).build());
    }

    public Flowable<JsToNativeMessageWrapper> deleteRecord(String tableId, String recordId) {
        return send(OperationOuterClass.Operation.newBuilder().setTableId(tableId).setDelRecord(recordId).build());
    }

    public Flowable<JsToNativeMessageWrapper> deleteField(String tableId, String fieldId) {
        return send(OperationOuterClass.Operation.newBuilder().setTableId(tableId).setDelField(fieldId).build());
    }

    /**
     * Adds a view of the type at the position in the table's views (-1: at the end); JS answers
     * with the new view's id.
     */
    public Flowable<JsToNativeMessageWrapper> addView(String tableId, Model.View.ViewType viewType, int position) {
        Model.View view = Model.View.newBuilder().setType(viewType).build();
        return send(OperationOuterClass.Operation.newBuilder().setTableId(tableId).setAddView(view).setPosition(position).build());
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

    public Flowable<JsToNativeMessageWrapper> updateFilter(String tableId, String viewId, FilterInfoWrapper filterInfo) {
        Model.View view = Model.View.newBuilder().setId(viewId).setFilterInfo(filterInfo.toFilterInfo()).build();
        return send(OperationOuterClass.Operation.newBuilder().setTableId(tableId).setSetView(view).build());
    }

    /**
     * Kanban views group their records by the field of groupInfo.
     */
    public Flowable<JsToNativeMessageWrapper> updateKanbanViewGroupBy(String tableId, String viewId, Model.View.ViewType viewType,
                                                                      GroupInfoWrapper groupInfo) {
        Model.View view = Model.View.newBuilder()
                .setId(viewId)
                .setType(viewType)
                .setGroupInfo(Model.View.GroupInfo.newBuilder().setFieldId(groupInfo.getFieldId()))
                .build();
        return send(OperationOuterClass.Operation.newBuilder().setTableId(tableId).setSetView(view).build());
    }

    /**
     * Sets the field as the field setup edits it: the type chosen there (the wrapper's) with the
     * settings of that type. fieldType is the type the field was opened with.
     */
    public Flowable<JsToNativeMessageWrapper> updateField(String tableId, String fieldId, FieldWrapper fieldWrapper,
                                                          Model.Field.FieldType fieldType) {
        Model.Field.Builder field = Model.Field.newBuilder()
                .setId(fieldId)
                .setName(fieldWrapper.getName())
                .setType(fieldWrapper.getType());
        switch (fieldWrapper.getType()) {
            case Number:
                field.setNumberProperty(Model.Field.NumberProperty.newBuilder()
                        .setPrecision(fieldWrapper.getNumberFieldProperty().getPrecision()));
                break;
            case DateTime:
                DateTimeFieldPropertyWrapper dateTime = fieldWrapper.getDateTimeFieldProperty();
                field.setDateTimeProperty(Model.Field.DateTimeProperty.newBuilder()
                        .setDateFormat(dateTime.getDateFormat())
                        .setTimeFormat(dateTime.getTimeFormat())
                        .setAutoFill(dateTime.getAutoFill()));
                break;
            case SingleSelect:
                addOptions(field, fieldWrapper.getSingleSelectFieldProperty());
                break;
            case MultiSelect:
                addOptions(field, fieldWrapper.getMultiSelectFieldProperty());
                break;
            default:
                break;
        }
        return send(OperationOuterClass.Operation.newBuilder().setTableId(tableId).setSetField(field).build());
    }

    private static void addOptions(Model.Field.Builder field, SelectFieldPropertyWrapper property) {
        for (SelectOptionWrapper option : property.getOptionsList()) {
            field.addOptions(Model.SelectOption.newBuilder()
                    .setId(option.getId())
                    .setName(option.getName())
                    .setColor(option.getColor()));
        }
    }

    private Flowable<JsToNativeMessageWrapper> send(OperationOuterClass.Operation operation) {
        JSRequest request = new JSRequest();
        request.setCommands(new Commands(operation));
        return jsClient.call(request)
                .execute()
                .map(response -> ((JSResponse) response).getMessageWrapper())
                // JS answers on the bridge's thread; the screens take the answer on the main thread.
                .observeOn(BearSchedulers.getDefaultScheduler());
    }
}
