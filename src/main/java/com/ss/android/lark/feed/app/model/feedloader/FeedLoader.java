/*
 * Coordinates loading one feed type from local storage and the network and forwards the results to
 * a single LoadListener. load reads LoadParams to start an immediate or deferred network refresh,
 * the primary local loader and an optional secondary one. Results come back through
 * netLoadCallback and localLoadListener, which pack previews into UI cards for the listener. A
 * refresh chains into load-more pages until NetMoreLoader reports nothing left, and LoadState's
 * flags are raised and cleared around each kind of load.
 */
package com.ss.android.lark.feed.app.model.feedloader;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.FeedPreviewInfo;
import com.ss.android.lark.feed.app.entity.UIFeedCard;
import com.ss.android.lark.feed.app.model.common.DataLoader;
import com.ss.android.lark.feed.app.model.common.LoadState;
import com.ss.android.lark.feed.app.model.common.RetryStrategy;
import com.ss.android.lark.feed.app.model.packer.PackerFactory;
import com.ss.android.lark.log.Log;

import java.util.List;

public class FeedLoader {

    /**
     * A network load requested without refreshNow, kept until a later call with pendingNetLoad
     * starts it; only whether it is null is used.
     */
    private volatile LoadParams params;

    ILocalLoader secondaryLocalLoader;
    ILocalLoader localLoader;

    NetMoreLoader netMoreLoader;
    NetRefreshLoader netRefreshLoader;
    LoadState loadState;
    volatile LoadListener listener;
    private FeedCard.FeedType feedType;

    private PackerFactory packerFactory;
    private RetryStrategy retryStrategy;

    /**
     * localLoader must not be null, since stop and replaceLocalLoader call it without a check.
     */
    public FeedLoader(FeedCard.FeedType feedType,
                      ILocalLoader localLoader,
                      ILocalLoader secondaryLocalLoader) {
        this.feedType = feedType;
        this.localLoader = localLoader;
        this.loadState = new LoadState(this.feedType);
        this.netMoreLoader = new NetMoreLoader(this.feedType);
        this.netRefreshLoader = new NetRefreshLoader(this.feedType);
        this.secondaryLocalLoader = secondaryLocalLoader;
        this.packerFactory = new PackerFactory();
        this.retryStrategy = new RetryStrategy();
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing the listener first makes callbacks still in flight drop their results. USER_STOP
     * then makes loaders that start through tryStartLoading refuse new loads, and it ends
     * LocalLoader's paging loop at its next check.
     */
    public void stop() {
        listener = null;
        netMoreLoader.setLoadStatus(DataLoader.LoadStatus.USER_STOP);
        netRefreshLoader.setLoadStatus(DataLoader.LoadStatus.USER_STOP);
        localLoader.setLoadStatus(DataLoader.LoadStatus.USER_STOP);
        if (secondaryLocalLoader != null) {
            secondaryLocalLoader.setLoadStatus(DataLoader.LoadStatus.USER_STOP);
        }
    }

    public LoadState getLoadState() {
        return loadState;
    }

    /**
     * The old loader is stopped so its paging loop ends. The new one does not start until the next
     * load call with localLoad set.
     */
    public void replaceLocalLoader(ILocalLoader localLoader) {
        this.localLoader.setLoadStatus(DataLoader.LoadStatus.USER_STOP);
        this.localLoader = localLoader;
    }

    IGetDataCallback<DataLoader.NetLoadResult> netLoadCallback = new IGetDataCallback<DataLoader.NetLoadResult>() {
        @Override
        public void onSuccess(DataLoader.NetLoadResult result) {
            Log.i("FeedModule_LoaderManager",
                    "netLoadCallback loadType= " + String.valueOf(feedType)
                            + " segment = ("
                            + (result.nextCursor) + ", " + (result.cursor) + ")");
            // Records the range just fetched, from where the page started down to where the next
            // one begins, which moves NetMoreLoader's next start cursor.
            netMoreLoader.addSegment(result.nextCursor, result.cursor);
            List<UIFeedCard> feeds = packerFactory.pack(result.previews, false);
            // The listener is read once into a local, so a concurrent stop() that nulls the field
            // cannot cause a NullPointerException between the check and the calls.
            FeedLoader.LoadListener callback = listener;
            if (callback != null) {
                if (result.loadType == DataLoader.NetLoadType.REFRESH) {
                    callback.onRefresh(feedType);
                }
                callback.onCardsLoaded(feeds);
            }
            // Refresh and load-more results both continue the chain with this same callback. The
            // net flag therefore stays set from the refresh start until no segment start above 0
            // remains or a request fails.
            if (netMoreLoader.hasMoreToLoad()) {
                netMoreLoader.load(this);
            } else {
                notifyLoadEnd(2);
            }
        }

        @Override
        public void onError(ErrorResult errorResult) {
            Log.e("FeedModule_LoaderManager", "netLoadCallback loadType= " + String.valueOf(feedType)
                    + "  err=" + errorResult.getErrorMsg());
            notifyLoadEnd(2);
            retryStrategy.retry(128);
        }
    };

    ILocalLoader.LoadListener localLoadListener = new ILocalLoader.LoadListener() {

        @Override
        public void onPreviewsLoaded(List<FeedPreviewInfo> previews) {
            List<UIFeedCard> feeds = packerFactory.pack(previews, true);
            LoadListener callback = listener;
            if (callback == null) {
                return;
            }
            callback.onFeedTypeChanged(feedType);
            callback.onCardsLoaded(feeds);
        }

        @Override
        public void onMorePreviewsLoaded(List<FeedPreviewInfo> previews) {
            List<UIFeedCard> feedCards = packerFactory.pack(previews, true);
            LoadListener callback = listener;
            if (callback == null) {
                return;
            }
            callback.onCardsLoaded(feedCards);
        }

        @Override
        public void onLocalLoadStart() {
            notifyLoadStart(1);
        }

        @Override
        public void onLocalLoadEnd() {
            notifyLoadEnd(1);
        }

        // Always true, so LocalLoader's paging here ends only when its cursor runs out or the
        // loader is stopped.
        @Override
        public boolean shouldContinueLoading() {
            return true;
        }

    };

    public void load(LoadParams params) {
        // withNetLoad(true) alone stores the params, and a later call with
        // withPendingNetLoad(true) clears them and starts the refresh. withRefreshNow(true) starts
        // the refresh at once and discards any stored request.
        if (params.isNetLoad()) {
            if (params.isRefreshNow()) {
                if (netRefreshLoader.load(netLoadCallback)) {
                    notifyLoadStart(2);
                }
                this.params = null;
            } else {
                this.params = params;
            }
        }

        // Without a stored request the pending flag does nothing. The net flag is raised only if
        // the refresh loader accepted the request.
        if (params.isPendingNetLoad() && this.params != null) {
            this.params = null;
            if (netRefreshLoader.load(netLoadCallback)) {
                notifyLoadStart(2);
            }
        }

        if (params.isLocalLoad()) {
            localLoader.load(params, localLoadListener);
        }

        if (params.isSecondaryLocalLoad() && secondaryLocalLoader != null) {
            secondaryLocalLoader.load(params, localLoadListener,
                    new ILocalLoader.NoticeLoadListener() {
                        @Override
                        public void onNoticeReceived(int noticeType) {
                            // A notice from the secondary loader reloads the primary local loader
                            // with that notice type. The new params set no secondary or net flag,
                            // so this does not recurse.
                            load(new LoadParams.Builder().withNoticeType(noticeType).withLocalLoad(true).build());
                        }
                    });
        }
    }


    /**
     * loadType 1 marks a local load and 2 a network load, matching LoadState's rule. The listener
     * always receives the same LoadState object.
     */
    private void notifyLoadStart(int loadType) {
        loadState.updateLoadingStatus(loadType, true);
        LoadListener callback = listener;
        if (callback != null) {
            callback.onLoadStateChanged(loadState);
        }
    }

    private void notifyLoadEnd(int loadType) {
        loadState.updateLoadingStatus(loadType, false);
        LoadListener callback = listener;
        if (callback != null) {
            callback.onLoadStateChanged(getLoadState());
        }
    }

    public interface LoadListener {
        void onFeedTypeChanged(FeedCard.FeedType type);

        void onLoadStateChanged(LoadState loadState);

        void onCardsLoaded(List<UIFeedCard> cards);

        void onRefresh(FeedCard.FeedType type);
    }

}
