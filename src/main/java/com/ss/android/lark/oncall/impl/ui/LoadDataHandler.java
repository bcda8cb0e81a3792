/*
 * Abstract base for paging on-call lists. Subclasses supply fetchPage, while this class tracks the
 * offset, collects items and reports each page or failure to an IDataHandleCallback. reset
 * restarts at offset 0 and replaces the list. loadMore fetches the next page only when canLoad
 * allows it, and appends the results.
 */
package com.ss.android.lark.oncall.impl.ui;

import android.support.annotation.NonNull;

import com.ss.android.callback.CallbackManager;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.oncall.impl.entity.OnCall;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadDataHandler {
    /**
     * Number of items requested per fetch; it is passed to fetchPage as the limit.
     */
    protected int pageSize = 20;
    protected int loadedCount = 0;
    /**
     * Stops overlapping load-more requests. loadMore clears it, and in this class only reset and
     * onLoadError set it back to true.
     */
    protected boolean canLoad = true;
    private List<OnCall> items = new ArrayList<>();
    protected IDataHandleCallback callback;
    protected CallbackManager callbackManager;

    interface IDataHandleCallback {
        void onDataLoaded(LoadDataHandler dataHandler, boolean isRefresh);

        void onDataLoadFailed(LoadDataHandler dataHandler, boolean isRefresh);
    }

    LoadDataHandler(@NonNull IDataHandleCallback callback) {
        this.callback = callback;
        this.callbackManager = new CallbackManager();
    }


    @NonNull
    List<OnCall> getItems() {
        return items;
    }

    public void addItems(List<OnCall> onCalls) {
        items.addAll(onCalls);
    }

    void replaceItems(List<OnCall> onCalls) {
        items.clear();
        items.addAll(onCalls);
    }

    void onPageLoaded(List<OnCall> onCalls) {
        // The first page after a reset replaces the list and later pages append. Example:
        // loadedCount 20 with 20 new items appends, and the offset then moves to 40.
        if (loadedCount == 0) {
            replaceItems(onCalls);
        } else {
            addItems(onCalls);
        }
        // The callback runs before loadedCount advances, so isRefresh is true exactly when this
        // was the first page.
        callback.onDataLoaded(this, loadedCount == 0);
        loadedCount += onCalls.size();
    }


    void onLoadError() {
        // Allows loading again so the same page can be retried, because loadedCount has not
        // changed.
        canLoad = true;
        callback.onDataLoadFailed(this, loadedCount == 0);
    }


    boolean isLoadable() {
        return canLoad;
    }

    void reset() {
        loadedCount = 0;
        canLoad = true;
        load();
    }

    void loadMore() {
        if (!canLoad) {
            return;
        }
        canLoad = false;
        load();
    }

    void load() {
        // The offset passed is the number of items received so far, not a page index.
        fetchPage(loadedCount, pageSize, new IGetDataCallback<List<OnCall>>() {
            @Override
            public void onSuccess(List<OnCall> onCalls) {
                onPageLoaded(onCalls);
            }


            @Override
            public void onError(ErrorResult errorResult) {
                onLoadError();
            }
        });
    }

    /**
     * 拉取分页
     *
     * @param loadedCount 已经拉取数量
     * @param limit       拉取限制数
     */
    abstract void fetchPage(int loadedCount, int limit, IGetDataCallback<List<OnCall>> callBack);

    abstract int getDataSourceType();


    CallbackManager getCallbackManager() {
        return callbackManager;
    }
}
