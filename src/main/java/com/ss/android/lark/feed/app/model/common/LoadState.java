/*
 * Records, for one feed type, whether a network load and a local load are in progress. They are
 * kept as two separate atomic flags, which FeedLoader sets at the start and end of each load and
 * its listener reads through the two getters.
 */
package com.ss.android.lark.feed.app.model.common;

import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.log.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class LoadState {
    // 加载类型
    private FeedCard.FeedType feedType;
    private AtomicBoolean netLoading;
    private AtomicBoolean localLoading;

    public LoadState(FeedCard.FeedType feedType) {
        this.feedType = feedType;
        netLoading = new AtomicBoolean(false);
        localLoading = new AtomicBoolean(false);
    }
    public void updateLoadingStatus(int loadType, boolean isLoading) {
        // 2 is a net load, any other value a local load
        if (loadType == 2) {
            this.netLoading.set(isLoading);
        } else {
            localLoading.set(isLoading);
        }
        Log.i("FeedModule_LoadState",
                "loadStatusChanged: loadType="  +  feedType +
                        "mIsLoadingNet = " + netLoading.get()
                        + "mIsLoadingLocal = " + localLoading);
    }

    public boolean isLocalLoading() {
        return this.localLoading.get();
    }
    public boolean isNetLoading() {
        return this.netLoading.get();
    }
}
