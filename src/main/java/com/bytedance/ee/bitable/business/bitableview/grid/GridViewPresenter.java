/*
 * Drives a grid view's data and edit requests: each public method builds a Flowable from the
 * view's model service (the data provider for row fetches, the edit provider for record and field
 * changes), subscribes with a JSDataToastConsumer whose onSuccess pushes the result into the view
 * or opens a record or field through the state machine's controller, and hands the subscription to
 * add(). All row fetches funnel into fetchViewWithRangeAndType, where the type argument picks
 * which view update receives the ViewDelta and modCount reaches only the block update. fetchView
 * opens a "fetch_view" report stage that only the type 257 branch closes, so the two are used
 * together.
 */
package com.bytedance.ee.bitable.business.bitableview.grid;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.base.consumer.JSDataToastConsumer;
import com.bytedance.ee.bitable.business.bitableview.AbsViewPresenter;
import com.bytedance.ee.bitable.business.bitableview.grid.requestrange.IViewDeltaWrapperCallback;
import com.bytedance.ee.bitable.common.Constants;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.JsToNativeMessageWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.ViewDeltaWrapper;
import com.bytedance.ee.bitable.common.statemachine.IConstants;
import com.bytedance.ee.bitable.common.statemachine.model.ClientVarsRepositoryProxy;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

public class GridViewPresenter extends AbsViewPresenter<IGridViewMvpView> {
    /**
     * Fetches from the current state machine tag with modCount -1; start is the first row index
     * and itemCount the number of rows requested.
     */
    public void fetchCurrentViewRange(int start, int itemCount, int type) {
        fetchViewWithRange(getStateMachineTag(), start, itemCount, type);
    }

    /**
     * Same as fetchCurrentViewRange but keeps the caller's modCount, which only type 256 passes on
     * to the ViewDelta.
     */
    public void fetchCurrentViewRangeWithModCount(int modCount, int start, int itemCount, int type) {
        fetchViewWithRangeAndType(modCount, getStateMachineTag(), start, itemCount, type);
    }

    public void fetchViewWithRange(String viewId, int rowStart, int itemCount, int type) {
        // -1 fills the modCount slot for callers that have none; it reaches the ViewDelta only
        // when type is 256.
        fetchViewWithRangeAndType(-1, viewId, rowStart, itemCount, type);
    }

    /**
     * viewId appears only in the log line; the fetch itself reads the state machine name and tag.
     */
    public void fetchViewWithRangeAndType(int modCount, String viewId, int rowStart, int itemCount, int type) {
        Log.logInfo("Bitable-Grid-GridViewPresenter", "fetchViewWithRange: viewId= " + viewId + " ;rowStart= " + rowStart + " ;itemCount= " + itemCount + " ;type= " + type);
        // startTime is taken before subscribing so the success log reports the whole round trip in
        // milliseconds.
        final long startTime = System.currentTimeMillis();
        Flowable<JsToNativeMessageWrapper> wrapperFlowable =
                getView().getModelService().getDataProvider().fetchView(getStateMachineName(), getStateMachineTag(), rowStart, itemCount);
        // The fetch flowable is passed with the view's state machine through
        // ClientVarsRepositoryProxy before subscribing; fetchCurrentViewDeltaWrapper subscribes to
        // its flowable directly.
        add(ClientVarsRepositoryProxy.getTransparentClientVarsFlowableIfExists(getView().getStateMachine(), wrapperFlowable).subscribe(new JSDataToastConsumer(getView()) {
            @Override
            protected void onSuccess(@NonNull JsToNativeMessageWrapper wrapper) {
                // For type 257 the wrapper goes to reportNativeFailure under code "NB402" and
                // stage "fetch_view" before the delta is applied.
                if (type == 257) {
                    GridViewPresenter.this.reportNativeFailure(wrapper, "NB402", "fetch_view");
                }

                Log.logInfo("Bitable-Grid-GridViewPresenter", "fetch " + itemCount + " data costs time= " + (System.currentTimeMillis() - startTime));
                ViewDeltaWrapper viewDeltaWrapper = wrapper.getViewDelta();
                switch (type) {
                    case 256:
                        // The caller's counter is stamped on the delta before updateRecordBlock,
                        // so the view sees -1 when the request came through fetchViewWithRange.
                        viewDeltaWrapper.setExpectedDataSourceModCount(modCount);
                        GridViewPresenter.this.getView().updateRecordBlock(viewDeltaWrapper);
                        break;
                    case 257:
                        // Closes the "fetch_view" stage that fetchView opened before the first
                        // rows were requested.
                        GridViewPresenter.this.getReport().endStage("fetch_view");
                        GridViewPresenter.this.getView().updateRecord(viewDeltaWrapper);
                        int rowCount = viewDeltaWrapper.getGrid().getRowList().size();
                        // The row count is clamped to at least 1, so an empty grid calls data(1)
                        // while 40 returned rows call data(40).
                        GridViewPresenter.this.getView().data(Math.max(1, rowCount));
                        break;
                    case 258:
                        GridViewPresenter.this.getView().updateRecordBlockNotify(viewDeltaWrapper);
                        break;
                    default:
                        break;
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.logError("Bitable-Grid-GridViewPresenter", "fetchViewWithRange error ", throwable);
                // Fetch failures are logged and forwarded to the view's fail(); the other requests
                // in this class only log their errors.
                getView().fail(throwable);
            }
        }));
    }

    public void fetchCurrentViewDeltaWrapper(IViewDeltaWrapperCallback callback) {
        // Requests a single row from position 0 and hands the whole ViewDelta to the callback; on
        // error only a log line is written and the callback is not invoked.
        Flowable<JsToNativeMessageWrapper> wrapperFlowable = getView().getModelService().getDataProvider().fetchView(getStateMachineName(), getStateMachineTag(), 0, 1);
        add(wrapperFlowable.subscribe(new JSDataToastConsumer(getView()) {
            @Override
            protected void onSuccess(@NonNull JsToNativeMessageWrapper wrapper) {
                Log.logDebug("Bitable-Grid-GridViewPresenter", "fetchCurrentViewDeltaWrapper success ");
                ViewDeltaWrapper viewDeltaWrapper = wrapper.getViewDelta();
                callback.onViewDelta(viewDeltaWrapper);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.logError("Bitable-Grid-GridViewPresenter", "fetchCurrentViewDeltaWrapper error ", throwable);
            }
        }));
    }

    public void fetchView(String viewId) {
        Log.logInfo("Bitable-Grid-GridViewPresenter", "fetchView: " + viewId);
        // The stage is opened and the loading state shown before the first 40 rows are requested
        // as type 257, whose success branch closes the stage and shows the data.
        getReport().startStage("fetch_view");
        getView().loading();
        fetchViewWithRange(getStateMachineTag(), 0, 40, 257);
    }

    public void addRecordToEnd() {
        // Passes -1 as the index; addRecord forwards it unchanged to the edit provider.
        addRecord(-1);
    }

    public void addRecord(int index) {
        Log.logInfo("Bitable-Grid-GridViewPresenter", "addRecord index=  "  + index);
        Flowable<JsToNativeMessageWrapper> addRecordFlowable =
                getView().getModelService().getEditProvider().addRecord(getStateMachineName(), getStateMachineTag(), index);
        add(addRecordFlowable.subscribe(new JSDataToastConsumer(getView()) {
            @Override
            protected void onSuccess(@NonNull JsToNativeMessageWrapper wrapper) {
                // The new record's id is first opened through the controller as a NEW_RECORD view,
                // then reported to the view through onAddRecordReturn.
                final String recordId = wrapper.getAddRecordResultWrapper().getRecordId();
                GridViewPresenter.this.getView().getStateMachine().getController().openRecord(recordId, "", Constants.ViewType.NEW_RECORD);
                GridViewPresenter.this.getView().onAddRecordReturn(recordId);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.logError("Bitable-Grid-GridViewPresenter", "addRecord failed ", throwable);
            }
        }));
    }

    @SuppressLint("CheckResult")
    public void insertColumn(int index) {
        // Table and view ids are read from the state machine at call time; index goes unchanged to
        // insertField.
        String tableId = getView().getStateMachine().getTableId();
        String viewId = getView().getStateMachine().getViewId();
        Log.logInfo("Bitable-Grid-GridViewPresenter", "onColumnDelete tableId->:" + tableId + " viewId->" + viewId);
        Flowable<JsToNativeMessageWrapper> flowable =
                getView().getModelService().getEditProvider().insertField(tableId, viewId, index);
        // This consumer is given the server-error string as its message, whereas the fetch and
        // addRecord consumers receive only the view.
        add(flowable.subscribe(new JSDataToastConsumer(getView().getContext().getString(R.string.Bitable_BTModule_ServerError),
                        getView()) {
            @Override
            protected void onSuccess(@NotNull JsToNativeMessageWrapper wrapper) {
                String fieldId = wrapper.getAddFieldResultWrapper().getFieldId();
                // A successful insert opens the new field as OPEN_NEW_FIELD, while openFieldEdit
                // uses OPEN_EXIST_FIELD for fields that already exist.
                GridViewPresenter.this.getView().getStateMachine().getController().openField(fieldId, IConstants.SourceFieldType.OPEN_NEW_FIELD);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Log.logError("Bitable-Grid-GridViewPresenter", "onColumnInsert error ", throwable);
            }
        }));
    }

    @SuppressLint("CheckResult")
    public void deleteColumn(String fieldId) {
        Log.logInfo("Bitable-Grid-GridViewPresenter", "onColumnDelete fieldId->:" + fieldId);
        String tableId = getView().getStateMachine().getTableId();
        Flowable<JsToNativeMessageWrapper> flowable =
                getView().getModelService().getEditProvider().deleteField(tableId, fieldId);
        add(flowable.subscribe(new JSDataToastConsumer(getView().getContext().getString(R.string.Bitable_BTModule_ServerError),
                        getView()) {
            @Override
            protected void onSuccess(@NotNull JsToNativeMessageWrapper wrapper) {
                // Success only logs; the view receives no update from this method.
                Log.logDebug("Bitable-Grid-GridViewPresenter", "onColumnDelete succeed ");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Log.logError("Bitable-Grid-GridViewPresenter", "onColumnDelete error ", throwable);
            }
        }));
    }

    public void openFieldEdit(String fieldId) {
        Log.logInfo("Bitable-Grid-GridViewPresenter", "onFieldEdit fieldId->:" + fieldId);
        // Opens the field directly through the controller, with no request to the edit provider.
        getView().getStateMachine().getController().openField(fieldId, IConstants.SourceFieldType.OPEN_EXIST_FIELD);
    }
}
