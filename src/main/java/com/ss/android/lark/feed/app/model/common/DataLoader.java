/*
 * Base state machine shared by the feed loaders, with one LoadStatus per instance. tryStartLoading
 * moves it to LOADING, and it moves to SUCCESS or FAILED when a load ends. USER_STOP is sticky: it
 * blocks new loads, and those end-of-load calls never overwrite it. The enums carry numeric codes,
 * and NetLoadResult carries one network page from a loader to its callback.
 */
package com.ss.android.lark.feed.app.model.common;

import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.FeedPreviewInfo;

import java.util.List;

public class DataLoader {


    public enum LoadStatus {
        UNKNOWN(0),
        SUCCESS(1),
        LOADING(2),
        FAILED(3),
        USER_STOP(4);
        private int value;

        LoadStatus(int i) {
            value = i;
        }

        public int getNumber() {
            return value;
        }

        public static LoadStatus valueOf(int n) {
            return LoadStatus.forNumber(n);
        }

        /**
         * Maps a numeric code back to its status; 0 and any number without a case, such as 7, give
         * UNKNOWN.
         */
        public static LoadStatus forNumber(int n) {
            switch (n) {
                case 1:
                    return LoadStatus.SUCCESS;
                case 2:
                    return LoadStatus.LOADING;
                case 3:
                    return LoadStatus.FAILED;
                case 4:
                    return LoadStatus.USER_STOP;
                case 0:
                default:
                    return LoadStatus.UNKNOWN;
            }
        }
    }

    public enum NetLoadType {
        UNKNOWN(-1),
        REFRESH(0),
        LOAD_MORE(1);
        private int value;

        NetLoadType(int i) {
            value = i;
        }

        public int getNumber() {
            return value;
        }

        public static NetLoadType valueOf(int n) {
            return NetLoadType.forNumber(n);
        }

        /**
         * Same scheme as LoadStatus: 0 maps to REFRESH, 1 to LOAD_MORE, and anything else to
         * UNKNOWN.
         */
        public static NetLoadType forNumber(int n) {
            switch (n) {
                case 0:
                    return NetLoadType.REFRESH;
                case 1:
                    return NetLoadType.LOAD_MORE;
                case -1:
                default:
                    return NetLoadType.UNKNOWN;
            }
        }
    }

    /**
     * An inner, non-static class, so it can only be created from a DataLoader instance, as
     * NetMoreLoader does.
     */
    public class NetLoadResult {
        public FeedCard.FeedType feedType;
        public long cursor;
        public long nextCursor;
        public NetLoadType loadType;
        public List<FeedPreviewInfo> previews;
    }

    LoadStatus loadStatus = LoadStatus.UNKNOWN;

    public synchronized LoadStatus getLoadStatus() {
        return loadStatus;
    }

    public synchronized void setLoadStatus(LoadStatus loadStatus) {
        this.loadStatus = loadStatus;
    }

    /**
     * The check and the set run under the instance lock, so two callers cannot both see a
     * non-LOADING status and both start. Returns false while a load runs or after a stop.
     */
    protected synchronized boolean tryStartLoading() {
        if (getLoadStatus() == LoadStatus.USER_STOP) {
            return false;
        }
        if (getLoadStatus() == LoadStatus.LOADING) {
            return false;
        }
        setLoadStatus(LoadStatus.LOADING);
        return true;
    }

    /**
     * Because USER_STOP is left untouched, a load that finishes after stop() cannot reopen the
     * loader: the status stays USER_STOP and tryStartLoading keeps refusing.
     */
    protected synchronized void onLoadFailed() {
        if (getLoadStatus() != LoadStatus.USER_STOP) {
            setLoadStatus(LoadStatus.FAILED);
        }
    }

    protected synchronized void onLoadSucceeded() {
        if (getLoadStatus() != LoadStatus.USER_STOP) {
            setLoadStatus(LoadStatus.SUCCESS);
        }
    }
}
