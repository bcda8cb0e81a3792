/*
 * A login check that replies through a callback; Net hands it to each puller.
 */
package com.bytedance.ee.bear.net;

public interface LoginChecker {
    void checkLogin(CheckLoginCallback callback);
}
