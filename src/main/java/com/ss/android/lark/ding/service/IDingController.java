/*
 * Declares a count of urgent items with refresh, polling and teardown, and observers that receive
 * each changed count.
 */
package com.ss.android.lark.ding.service;

public interface IDingController {
    int getUrgentCount();
    void refresh();
    void destroy();
    void addObserver(UrgentObserver observer);
    void startPolling();
    void removeObserver(UrgentObserver observer);
    void clearObservers();

    interface UrgentObserver {
        void onUrgentChanged(int count);
    }
}
