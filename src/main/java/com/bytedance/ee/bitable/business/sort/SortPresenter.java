/*
 * Loads a table and saves a view's sort conditions through the model service of the attached view,
 * reporting each outcome back through ISortMvpView callbacks. Both requests are subscriptions
 * handed to add from the base presenter. The two request methods take their ids as arguments
 * rather than reading the stored fields.
 */
package com.bytedance.ee.bitable.business.sort;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.base.consumer.JSDataToastConsumer;
import com.bytedance.ee.bitable.business.base.mvp.AbsBitableMvpPresenter;
import com.bytedance.ee.bitable.common.jsmodel.service.JSModelObserver;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.JsToNativeMessageWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.SortInfoWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.TableWrapper;
import com.bytedance.ee.log.Log;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

public class SortPresenter extends AbsBitableMvpPresenter<ISortMvpView> implements JSModelObserver {
    private String tableId;
    private String baseToken;
    private String viewId;

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public void setBaseToken(String baseToken) {
        this.baseToken = baseToken;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    @Override
    protected void onViewReady() {
    }


    /**
     * On success, the table from the reply goes to onFetchTableInfoSuccessful. On error, it is
     * logged and passed to onFetchError. The success consumer is built with only the view.
     */
    public void fetchTableInfo(String tableId) {
        add(getView().getModelService().getDataProvider()
                .fetchTable(tableId)
                .subscribe(new JSDataToastConsumer<JsToNativeMessageWrapper>(getView()) {
                    @Override
                    protected void onSuccess(@NotNull JsToNativeMessageWrapper wrapper) {
                        TableWrapper tableWrapper = wrapper.getTable();
                        getView().onFetchTableInfoSuccessful(tableWrapper);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.logError("Bitable-sort-FilterPresenter", "fetchTableInfo error ", throwable);
                        getView().onFetchError(throwable);
                    }
                })
        );
    }

    /**
     * The success consumer is given a send-failure message as well as the view. A successful reply
     * calls onSyncConditionsSuccessful. An error calls onSyncConditionsError before logging, so
     * the view can hide its loading overlay.
     */
    public void syncConditions(SortInfoWrapper sortInfoWrapper, String tableId, String viewId) {
        add(getView().getModelService().getEditProvider()
                .updateSort(tableId, viewId, sortInfoWrapper)
                .subscribe(new JSDataToastConsumer<JsToNativeMessageWrapper>(getView().getContext().getString(R.string.Bitable_BTModule_SendDataFail), getView()) {
                    @Override
                    protected void onSuccess(@NotNull JsToNativeMessageWrapper wrapper) {
                        getView().onSyncConditionsSuccessful();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().onSyncConditionsError();
                        Log.logError("Bitable-sort-FilterPresenter", "syncConditions error ", throwable);
                    }
                })
        );
    }

    @Override
    protected void onViewDetaching() {

    }

    @Override
    public void onJSClientConnected() {

    }

    @Override
    public void onJSClientDisconnected() {

    }
}
