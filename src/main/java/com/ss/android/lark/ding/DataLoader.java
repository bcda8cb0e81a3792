/*
 * Holds a load status behind one lock so loads can claim and finish work without racing. A caller
 * calls startLoading, runs its load only on true, and then calls markSucceeded or markFailed.
 * USER_STOP acts as a sticky stop, and none of these three helpers leaves it.
 */
package com.ss.android.lark.ding;

public class DataLoader {
    LoadStatus status = LoadStatus.UNKNOWN;

    public synchronized LoadStatus getStatus() {
        return this.status;
    }

    public synchronized void setStatus(LoadStatus status) {
        this.status = status;
    }

    /**
     * The checks and the switch to LOADING run under the same monitor, so two threads can't both
     * get true. It returns false while a load is running or after a user stop.
     */
    protected synchronized boolean startLoading() {
        if (this.getStatus() == LoadStatus.USER_STOP) {
            return false;
        }
        if (this.getStatus() == LoadStatus.LOADING) {
            return false;
        }
        this.setStatus(LoadStatus.LOADING);
        return true;
    }

    /**
     * A user stop is kept so that a finishing load can't overwrite it.
     */
    protected synchronized void markFailed() {
        if (this.getStatus() != LoadStatus.USER_STOP) {
            this.setStatus(LoadStatus.FAILED);
        }
    }

    protected synchronized void markSucceeded() {
        if (this.getStatus() != LoadStatus.USER_STOP) {
            this.setStatus(LoadStatus.SUCCESS);
        }
    }

    public enum LoadStatus {
        UNKNOWN(0),
        SUCCESS(1),
        LOADING(2),
        FAILED(3),
        USER_STOP(4);

        private int value;

        private LoadStatus(int value) {
            this.value = value;
        }

        public int getNumber() {
            return this.value;
        }

        /**
         * An int overload next to the enum's built-in valueOf(String), delegating to forNumber.
         */
        public static DataLoader.LoadStatus valueOf(int value) {
            return forNumber(value);
        }

        public static DataLoader.LoadStatus forNumber(int value) {
            switch (value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return SUCCESS;
                case 2:
                    return LOADING;
                case 3:
                    return FAILED;
                case 4:
                    return USER_STOP;
                // Unknown numbers, such as 7 or -1, fall back to UNKNOWN instead of throwing.
                default:
                    return UNKNOWN;
            }
        }
    }
}
