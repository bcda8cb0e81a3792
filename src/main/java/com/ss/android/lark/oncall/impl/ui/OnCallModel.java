/*
 * Keeps two pagers, one for the whole list and one for a search, and points at the one in use.
 * loadOnCalls, searchOnCalls and refresh switch to a pager or restart it, and loadMore and hasMore
 * act on whichever is in use. Each pager asks the on-call service for a page, with its offset set
 * to what it has already loaded. Every pager reports through one shared callback, which passes
 * results to the delegate only when they come from the pager in use. The delegate must be set
 * before the first load, or the first page is dropped.
 */
package com.ss.android.lark.oncall.impl.ui;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.oncall.impl.entity.OnCall;
import com.ss.android.lark.oncall.impl.entity.OnCallTag;
import com.ss.android.lark.oncall.impl.service.IOnCallService;
import com.ss.android.lark.oncall.impl.service.dto.PullOnCallsResponse;
import com.ss.android.lark.oncall.impl.service.impl.OnCallService;
import com.ss.android.mvp.BaseModel;

import java.util.List;

/**
 * The help desks of the list screen: the whole list, or the ones a search word finds, a page at a
 * time.
 */
public class OnCallModel extends BaseModel implements IOnCallContract.IModel {
    private static final int SOURCE_LIST = 0;
    private static final int SOURCE_QUERY = 1;

    private final IOnCallService onCallService = new OnCallService();
    private Delegate delegate;

    /**
     * Must stay above the two pagers: Java runs field initializers in order, and each PageHandler
     * hands this callback to its super constructor, so placing it below them would hand them null.
     */
    private final LoadDataHandler.IDataHandleCallback handleCallback = new LoadDataHandler.IDataHandleCallback() {
        @Override
        public void onDataLoaded(LoadDataHandler dataHandler, boolean isRefresh) {
            // A page of a search that is no longer the current one is dropped.
            if (dataHandler != current || delegate == null) {
                return;
            }
            List<OnCall> items = dataHandler.getItems();
            // The count sent is items.size(), and the flag is true only for the search pager.
            // onLoadFinished follows so the view may ask for more again.
            delegate.onOnCallsLoaded(items, items.size(), dataHandler.getDataSourceType() == SOURCE_QUERY);
            delegate.onLoadFinished();
        }

        @Override
        public void onDataLoadFailed(LoadDataHandler dataHandler, boolean isRefresh) {
            // A failed page sends no items but still ends the load, so the view's guard against
            // repeated load-more requests is released.
            if (dataHandler == current && delegate != null) {
                delegate.onLoadFinished();
            }
        }
    };

    private final LoadDataHandler listHandler = new PageHandler(SOURCE_LIST);
    /**
     * Typed as PageHandler rather than LoadDataHandler so that searchOnCalls can set its query
     * field.
     */
    private final PageHandler queryHandler = new PageHandler(SOURCE_QUERY);
    /**
     * Starts on the list pager, so refresh or loadMore before any load act on the whole list.
     */
    private LoadDataHandler current = listHandler;

    @Override
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * An empty key lists every help desk; otherwise it searches.
     */
    @Override
    public void loadOnCalls(String key) {
        // TextUtils.isEmpty treats null and "" alike, so both return to the whole list.
        if (TextUtils.isEmpty(key)) {
            current = listHandler;
            current.reset();
        } else {
            searchOnCalls(key);
        }
    }

    @Override
    public void searchOnCalls(String query) {
        // The one search pager is reused for every query: the new word is stored first, then reset
        // starts the pager over.
        queryHandler.query = query;
        current = queryHandler;
        current.reset();
    }

    @Override
    public void refresh() {
        current.reset();
    }

    @Override
    public void loadMore() {
        current.loadMore();
    }

    @Override
    public boolean hasMore() {
        return current.isLoadable();
    }

    @Override
    public void fetchOnCallInfo(String onCallId, String chatId, IGetDataCallback<String> callBack) {
        onCallService.fetchOnCallInfo(onCallId, chatId, getCallbackManager().createUiGetDataCallback(callBack));
    }

    @Override
    public void loadOnCallTags(@NonNull IGetDataCallback<List<OnCallTag>> call) {
        onCallService.pullOnCallTags(getCallbackManager().createUiGetDataCallback(call));
    }

    @Override
    public void destroy() {
        // Each pager makes its page callbacks from its own callback manager, so both managers are
        // cancelled here before the model's own teardown.
        listHandler.getCallbackManager().cancel();
        queryHandler.getCallbackManager().cancel();
        super.destroy();
    }

    /**
     * Pages of the list or of one search; more can be loaded while the SDK says it has more.
     */
    private class PageHandler extends LoadDataHandler {
        private final int sourceType;
        String query;

        PageHandler(int sourceType) {
            super(handleCallback);
            this.sourceType = sourceType;
        }

        @Override
        void fetchPage(int loadedCount, int limit, final IGetDataCallback<List<OnCall>> callBack) {
            IGetDataCallback<PullOnCallsResponse> pageCallback = getCallbackManager().createUiGetDataCallback(
                    new IGetDataCallback<PullOnCallsResponse>() {
                        @Override
                        public void onSuccess(PullOnCallsResponse response) {
                            // hasMore is stored before the items are passed on, so code run from
                            // callBack already sees whether more can be loaded.
                            canLoad = response.hasMore;
                            callBack.onSuccess(response.onCalls);
                        }

                        @Override
                        public void onError(ErrorResult errorResult) {
                            callBack.onError(errorResult);
                        }
                    });
            // The offset is the count already loaded. For example, with a limit of 20 and 20 items
            // loaded, the next request asks for 20 starting at offset 20.
            if (sourceType == SOURCE_QUERY) {
                onCallService.pullOnCallsByQuery(query, limit, loadedCount, pageCallback);
            } else {
                onCallService.pullOnCalls(limit, loadedCount, pageCallback);
            }
        }

        @Override
        int getDataSourceType() {
            return sourceType;
        }
    }
}
