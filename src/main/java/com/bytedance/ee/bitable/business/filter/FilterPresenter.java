/*
 * Drives the filter screen's two requests. fetchTableInfo loads a table through the model
 * service's data provider, and saveFilter pushes a FilterInfoWrapper through its edit provider.
 * Each registers its subscription with add and routes the result back to the view: success goes to
 * one IFilterMvpView callback, and an error goes to the log and to another callback. Both read
 * getView() while building the request, so the view must be attached at that point.
 */
package com.bytedance.ee.bitable.business.filter;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.base.consumer.JSDataToastConsumer;
import com.bytedance.ee.bitable.business.base.mvp.AbsBitableMvpPresenter;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.FilterInfoWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.JsToNativeMessageWrapper;
import com.bytedance.ee.log.Log;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * Bridges the filter screen to the table and filter models, as SortPresenter does for the sort
 * screen. The data and edit providers hand the page's answers to IFilterMvpView on the main thread.
 */
public class FilterPresenter extends AbsBitableMvpPresenter<IFilterMvpView> {
    /**
     * Log tag used by both error paths.
     */
    private static final String TAG = "Bitable-filter-FilterPresenter";
    private String tableId;
    private String viewId;
    private String baseToken;

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public void setBaseToken(String baseToken) {
        this.baseToken = baseToken;
    }

    /**
     * Nothing to set up; work starts only when the screen calls fetchTableInfo or saveFilter.
     */
    @Override
    protected void onViewReady() {
    }

    /**
     * The presenter holds no state of its own that would need releasing here.
     */
    @Override
    protected void onViewDetaching() {
    }

    /**
     * Loads the table; the view builds the condition rows from it.
     */
    public void fetchTableInfo(String tableId) {
        // The request uses the tableId argument it is given. Of the answer, only its table is
        // handed to the view.
        add(getView().getModelService().getDataProvider()
                .fetchTable(tableId)
                .subscribe(new JSDataToastConsumer<JsToNativeMessageWrapper>(getView()) {
                    @Override
                    protected void onSuccess(@NotNull JsToNativeMessageWrapper wrapper) {
                        getView().onFetchTableInfoSuccessful(wrapper.getTable());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Logs first and then tells the view; saveFilter does these in the
                        // opposite order.
                        Log.logError(TAG, "fetchTableInfo error ", throwable);
                        getView().onFetchError(throwable);
                    }
                }));
    }

    /**
     * Sends the view's whole filter (conjunction and conditions).
     */
    public void saveFilter(FilterInfoWrapper filterInfoWrapper, String tableId, String viewId) {
        add(getView().getModelService().getEditProvider()
                .updateFilter(tableId, viewId, filterInfoWrapper)
                .subscribe(new JSDataToastConsumer<JsToNativeMessageWrapper>(getView().getContext().getString(R.string.Bitable_BTModule_SendDataFail), getView()) {
                    @Override
                    protected void onSuccess(@NotNull JsToNativeMessageWrapper wrapper) {
                        getView().onSyncConditionSuccessful();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The view learns only that the save failed; unlike onFetchError, it does
                        // not receive the throwable.
                        getView().onSyncConditionsError();
                        Log.logError(TAG, "saveFilter error ", throwable);
                    }
                }));
    }
}
