/*
 * Mutable set of flags telling FeedLoader.load which loads to start, built through the nested
 * Builder. Builder fields default to false, 0 and null, and build copies each one into a new
 * LoadParams.
 */
package com.ss.android.lark.feed.app.model.feedloader;

import com.ss.android.lark.feed.app.entity.FeedPreview;

public class LoadParams {

    /**
     * Read only when netLoad is set: the refresh starts at once instead of being stored.
     */
    private boolean refreshNow;

    /**
     * Requests a network refresh, immediate or deferred depending on refreshNow.
     */
    private boolean netLoad;

    /**
     * Runs the primary local loader.
     */
    private boolean localLoad;

    /**
     * Starts a network refresh stored by an earlier netLoad call without refreshNow; with none
     * stored it has no effect.
     */
    private boolean pendingNetLoad;

    /**
     * Runs the secondary local loader, if FeedLoader has one, with a notice listener that triggers
     * further primary local loads.
     */
    private boolean secondaryLocalLoad;

    /**
     * Set on the local reload that FeedLoader issues when the secondary loader reports a notice.
     */
    private int noticeType;

    private FeedPreview preview;

    private String extra;

    public boolean isRefreshNow() {
        return refreshNow;
    }

    public void setRefreshNow(boolean refreshNow) {
        this.refreshNow = refreshNow;
    }

    public boolean isNetLoad() {
        return netLoad;
    }

    public void setNetLoad(boolean netLoad) {
        this.netLoad = netLoad;
    }

    public boolean isLocalLoad() {
        return localLoad;
    }

    public void setLocalLoad(boolean localLoad) {
        this.localLoad = localLoad;
    }

    public boolean isPendingNetLoad() {
        return pendingNetLoad;
    }

    public void setPendingNetLoad(boolean pendingNetLoad) {
        this.pendingNetLoad = pendingNetLoad;
    }

    public boolean isSecondaryLocalLoad() {
        return secondaryLocalLoad;
    }

    public void setSecondaryLocalLoad(boolean secondaryLocalLoad) {
        this.secondaryLocalLoad = secondaryLocalLoad;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public FeedPreview getPreview() {
        return preview;
    }

    public void setPreview(FeedPreview preview) {
        this.preview = preview;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public static final class Builder {

        private boolean refreshNow;

        private boolean netLoad;

        private boolean localLoad;

        private boolean pendingNetLoad;

        private boolean secondaryLocalLoad;

        private int noticeType;

        private FeedPreview preview;

        private String extra;

        /**
         * Each with-method returns this so the calls can chain.
         */
        public LoadParams.Builder withRefreshNow(boolean refreshNow) {
            this.refreshNow = refreshNow;
            return this;
        }

        public LoadParams.Builder withNetLoad(boolean netLoad) {
            this.netLoad = netLoad;
            return this;
        }

        public LoadParams.Builder withLocalLoad(boolean localLoad) {
            this.localLoad = localLoad;
            return this;
        }


        public LoadParams.Builder withPendingNetLoad(boolean pendingNetLoad) {
            this.pendingNetLoad = pendingNetLoad;
            return this;
        }

        public LoadParams.Builder withSecondaryLocalLoad(boolean secondaryLocalLoad) {
            this.secondaryLocalLoad = secondaryLocalLoad;
            return this;
        }

        public LoadParams.Builder withNoticeType(int noticeType) {
            this.noticeType = noticeType;
            return this;
        }

        public LoadParams.Builder withPreview(FeedPreview preview) {
            this.preview = preview;
            return this;
        }

        public LoadParams.Builder withExtra(String extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Each call creates a fresh LoadParams, so objects built earlier are not changed by later
         * with-calls on the same builder.
         */
        public LoadParams build() {
            LoadParams params = new LoadParams();
            params.setLocalLoad(localLoad);
            params.setPendingNetLoad(pendingNetLoad);
            params.setNetLoad(netLoad);
            params.setSecondaryLocalLoad(secondaryLocalLoad);
            params.setRefreshNow(refreshNow);
            params.setNoticeType(noticeType);
            params.setPreview(preview);
            params.setExtra(extra);
            return params;
        }
    }
}
