package com.bytedance.ee.bear.net;

/**
 * Told when the server says the session token has expired (code 5).
 */
public interface TokenExpireHandler {
    void onTokenExpire();
}
