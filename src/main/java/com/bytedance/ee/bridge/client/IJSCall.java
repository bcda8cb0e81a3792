package com.bytedance.ee.bridge.client;

import io.reactivex.Flowable;

/**
 * One request to JS.
 */
public interface IJSCall {

    AbsJSRequest request();

    /**
     * Sends the request when subscribed, or once the client is connected (connecting is its owner's
     * job), and gives the response JS answers it with, or fails after the client's timeouts.
     */
    Flowable<AbsJSResponse> execute();

    /**
     * Same as execute, waiting at most timeoutMillis for the answer once connected.
     */
    Flowable<AbsJSResponse> execute(long timeoutMillis);
}
