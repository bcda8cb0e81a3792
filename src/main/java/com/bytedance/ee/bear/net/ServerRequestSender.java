/*
 * Static callbacks: one logs a request failure with its throwable, the other accepts a result and
 * does nothing.
 */
package com.bytedance.ee.bear.net;

import com.bytedance.ee.log.Log;

public class ServerRequestSender {

    static final void logRequestFailure(Throwable throwable) throws Exception {
        Log.e("ServerRequestSender", "send request failed.", throwable);
    }

    static final void handleResult(ServerResult result) throws Exception {

    }

}
