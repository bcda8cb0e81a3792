package com.bytedance.ee.bear.net;

/**
 * The answer of a LoginChecker: whether the user is signed in, the session token and the user's key.
 */
public interface CheckLoginCallback {
    void onResult(boolean isLogin, String token, String userKey);
}
