package com.bytedance.ee.bitable.business.bitableview;

/**
 * Told when the network connects or drops.
 */
public interface INetworkChangedListener {
    void onNetworkChanged(boolean isConnected);
}
