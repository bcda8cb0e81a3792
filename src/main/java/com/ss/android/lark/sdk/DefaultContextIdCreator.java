package com.ss.android.lark.sdk;

import java.util.UUID;

/**
 * Makes the context id that ties a request to its log lines and response: a new one per call.
 */
public class DefaultContextIdCreator {

    public static String createContextId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String generate() {
        return createContextId();
    }
}
