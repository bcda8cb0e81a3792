/*
 * Process-wide holder of the last network type reported to it, readable from any thread. It reads
 * UNKNOWN until the first report.
 */
package com.ss.android.lark.http.netstate;

/**
 * The last network type the app was told of.
 */
public class NetworkStateManager {

    private static final NetworkStateManager INSTANCE = new NetworkStateManager();

    private volatile NetworkUtils.NetworkType networkType = NetworkUtils.NetworkType.UNKNOWN;

    public static NetworkStateManager getInstance() {
        return INSTANCE;
    }

    public void updateNetworkType(NetworkUtils.NetworkType type) {
        // Null is stored as UNKNOWN, so readers never see null.
        networkType = type == null ? NetworkUtils.NetworkType.UNKNOWN : type;
    }

    public NetworkUtils.NetworkType getNetworkType() {
        return networkType;
    }
}
