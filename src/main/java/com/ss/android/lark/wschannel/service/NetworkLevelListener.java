package com.ss.android.lark.wschannel.service;

/**
 * Told when the quality of the connection to the server changes.
 */
public interface NetworkLevelListener {

    /**
     * How well the connection carries messages, from best to gone.
     */
    enum NetworkLevel {
        EXCELLENT,
        EVALUATING,
        WEAK,
        NET_UNAVAILABLE,
        SERVICE_UNAVAILABLE
    }

    void onNetworkLevelChanged(NetworkLevel level);
}
