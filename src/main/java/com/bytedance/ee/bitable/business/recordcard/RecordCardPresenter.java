/*
 * Turns record-card requests into calls on the view's model service and routes the asynchronous
 * results back to IRecordCardMvpView. The three loaders build FetchViewDeltaByRecordParams around
 * an anchor record id. They differ in the two trailing arguments and in which view callback gets
 * the delta, and their failures end in onFetchError. syncCell and deleteRecord use the edit
 * provider with the table id, so setTableId must run before them. Every subscription is passed to
 * the base presenter's add.
 */
package com.bytedance.ee.bitable.business.recordcard;

import android.text.TextUtils;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.base.consumer.BaseJSDataConsumer;
import com.bytedance.ee.bitable.business.base.consumer.JSDataDialogConsumer;
import com.bytedance.ee.bitable.business.base.consumer.JSDataToastConsumer;
import com.bytedance.ee.bitable.business.base.mvp.AbsBitableMvpPresenter;
import com.bytedance.ee.bitable.common.jsmodel.service.JSModelObserver;
import com.bytedance.ee.bitable.common.jsmodel.service.entity.FetchViewDeltaByRecordParams;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.CellWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.JsToNativeMessageWrapper;
import com.bytedance.ee.log.Log;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

public class RecordCardPresenter extends AbsBitableMvpPresenter<IRecordCardMvpView> implements JSModelObserver {
    /**
     * Context filled by the setters below. deleteRecord requires both the view id and the table
     * id, and syncCell sends the table id.
     */
    private String currentRecordId;
    private String currentViewId;
    private String currentTableId;
    private String currentBaseToken;


    @Override
    protected void onViewReady() {

    }

    @Override
    protected void onViewDetaching() {

    }

    public void setTableId(String mTableId) {
        this.currentTableId = mTableId;
    }
    public void setRecordId(String currentRecordId) {
        this.currentRecordId = currentRecordId;
    }
    public void setViewId(String currentViewId) {
        this.currentViewId = currentViewId;
    }
    public void setBaseToken(String baseToken) {
        this.currentBaseToken = baseToken;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * 从jsModel中取到数据
     */

    public void fetchRecord( int viewControl, String controlRecord, int forward, int viewCount, String viewType, String viewSort, String viewFilter) {
        // Fetches records around controlRecord, with viewControl and forward going into the last
        // two constructor slots. A forward below 1 or an empty controlRecord returns with no
        // request and no view callback.
        Log.e("RECORD_MODULE", "RecordCardPresenter.fetchRecord: "  + " ");

        if (forward < 1) {
            Log.w("RECORD_MODULE", "fetchRecord: size is invalid");
            return;
        }

        if (TextUtils.isEmpty(controlRecord)) {
            Log.w("RECORD_MODULE", "fetchRecord: recordId is invalid");
            return;
        }

        FetchViewDeltaByRecordParams params = new FetchViewDeltaByRecordParams(viewCount, viewType, viewSort, controlRecord, viewFilter, viewControl, forward);

        // The success consumer hands the anchored delta to onUpdateViewRecord, calling getView()
        // again at that moment rather than using a captured view.
        add(getView()
                .getModelService()
                .getDataProvider()
                .fetchViewDeltaByRecord(params)
                .subscribe(new JSDataToastConsumer(getView()) {
                    @Override
                    protected void onSuccess(@NotNull JsToNativeMessageWrapper data) {
                        ((IRecordCardMvpView) RecordCardPresenter.this.getView()).onUpdateViewRecord(data.getViewDeltaAnchorWrapper());
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The raw Consumer casts the emitted object to Throwable and forwards it
                        // to its own onError, which reports onFetchError to the view.
                        onError((Throwable) o);
                    }

                    public void onError(Throwable e) throws Exception {
                        ((IRecordCardMvpView) getView()).onFetchError();

                    }
                }));

    }



    // 加载的数据后面的
    public void loadMoreRecordRight(String recordId , int forward, int viewCount, String viewType, String viewSort, String viewFilter) {
        // Same request as fetchRecord(0, recordId, forward, ...): the anchor is recordId and 0
        // fills the viewControl slot. The result goes to onLoadMoreRecordRight.
        Log.e("RECORD_MODULE", "RecordCardPresenter.loadMoreRecordRight: "  + " ");
        if (forward < 1) {
            Log.w("RECORD_MODULE", "loadMoreRecordRight: size is invaled");
            return;
        }

        if (TextUtils.isEmpty(recordId)) {
            Log.w("RECORD_MODULE", "loadMoreRecordRight: recordId is invaled");
            return;
        }
        FetchViewDeltaByRecordParams params = new FetchViewDeltaByRecordParams(viewCount, viewType, viewSort, recordId, viewFilter, 0, forward);


        add(getView()
                .getModelService()
                .getDataProvider()
                .fetchViewDeltaByRecord(params)
                .subscribe(new JSDataToastConsumer(getView()) {
                    @Override
                    protected void onSuccess(@NotNull JsToNativeMessageWrapper data) {

                        ((IRecordCardMvpView) RecordCardPresenter.this.getView()).onLoadMoreRecordRight(data.getViewDeltaAnchorWrapper());

                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable e) throws Exception {
                        // The error message is logged before onFetchError, the same as in the left
                        // loader.
                        Log.w("RECORD_MODULE","loadMoreRecordRight: err code=" + e.getMessage());

                         ((IRecordCardMvpView)getView()).onFetchError();
                    }
                }));

    }



    public void syncCell(CellWrapper cell) {
        // Pushes one edited cell through the edit provider, keyed by currentTableId and the cell's
        // own record id. There are no guards, so an unset table id is passed as null. Success does
        // nothing and failure is only logged, so the view gets no error callback here.
        Log.d("RECORD_MODULE", "RecordCardPresenter.syncCell: "+ " mCurrentTableId=" + currentTableId +  " " + RecordCardUtils.toLogString(cell));


        add(getView()
                .getModelService()
                .getEditProvider()
                .syncCell(this.currentTableId, cell.getRecordId(), cell)
                .subscribe(new JSDataToastConsumer(getView()) {
                    @Override
                    protected void onSuccess(@NotNull JsToNativeMessageWrapper data) {

                    }

                }, new Consumer() {

                    @Override
                    public void accept(Object o) throws Exception {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable e) throws Exception {
                        Log.e("RECORD_MODULE","RecordCardPresenter.syncCell: "+ " err=" + e.getMessage());
                    }

                }));

    }

    public void loadMoreRecordLeft(String recordId, int forward, int viewCount, String viewType, String viewSort, String viewFilter) {
        // Same request as fetchRecord(-forward, recordId, forward + 1, ...), with the result going
        // to onLoadMoreRecordLeft.
        Log.e("RECORD_MODULE", "RecordCardPresenter.loadMoreRecordLeft: "  + " ");
        if (forward < 1) {
            Log.w("RECORD_MODULE", "loadMoreRecordLeft: size is invaled");
            return;
        }

        if (TextUtils.isEmpty(recordId)) {
            Log.w("RECORD_MODULE","loadMoreRecordLeft: recordId is invaled");
            return;
        }
        // For forward 5 the last two arguments are -5 and 6.
        FetchViewDeltaByRecordParams params = new FetchViewDeltaByRecordParams(viewCount, viewType, viewSort, recordId, viewFilter, -forward, forward+1);
        add(getView()
                .getModelService()
                .getDataProvider()
                .fetchViewDeltaByRecord(params)
                .subscribe(new JSDataToastConsumer(getView()) {
                    @Override
                    protected void onSuccess(@NotNull JsToNativeMessageWrapper data) {
                        ((IRecordCardMvpView) RecordCardPresenter.this.getView()).onLoadMoreRecordLeft(data.getViewDeltaAnchorWrapper());
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable e) throws Exception {
                        Log.w("RECORD_MODULE","loadMoreRecordLeft: err code= " + e.getMessage());

                         ((IRecordCardMvpView)getView()).onFetchError();
                    }
                }));
    }

    public void deleteRecord(String recordId, DataOperationCallback callback) {
        // Deletes recordId from currentTableId. currentViewId is checked but not sent. If either
        // id is empty the method returns without calling callback, so a caller waiting on it hears
        // nothing.
        Log.e("RECORD_MODULE", "RecordCardPresenter.deleteRecord: "  + " ");
        if (TextUtils.isEmpty(currentViewId) || TextUtils.isEmpty(currentTableId)) {
            Log.w("RECORD_MODULE","deleteRecord: mCurrentViewId and mCurrentTableId is null");
            return;
        }
// 删除一条数据

        add(getView().getModelService()
                .getEditProvider()
                .deleteRecord(currentTableId, recordId)
                .subscribe(new JSDataDialogConsumer(getView().getContext().getString(R.string.Bitable_BTModule_UnableDeleteLastRecord), getView()) {
                    @Override
                    protected void onSuccess(@NotNull JsToNativeMessageWrapper data) {

                        // callback must be non-null, because both the success path and the failure
                        // path call it.
                        callback.onSuccess();
                    }

                }, new Consumer() {

                    @Override
                    public void accept(Object o) throws Exception {
                        onError((Throwable) o);
                    }

                    // A failure goes only to callback.onFailure; the view gets no onFetchError
                    // here.
                    public void onError(Throwable e) throws Exception {
                        callback.onFailure();
                    }

                }));

    }

}
