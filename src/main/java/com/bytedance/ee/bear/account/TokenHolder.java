package com.bytedance.ee.bear.account;

/**
 * A request that carries the signed-in user's session token.
 */
public interface TokenHolder {
    void setToken(String token);
}
