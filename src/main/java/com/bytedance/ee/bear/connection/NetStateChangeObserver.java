/*
 * Callback contract whose implementers must handle two change notifications: one receiving a
 * NetworkType, one with no argument.
 */
package com.bytedance.ee.bear.connection;

public interface NetStateChangeObserver {
    void onNetworkChanged(NetworkType netType);

    void onNetworkChanged();
}
