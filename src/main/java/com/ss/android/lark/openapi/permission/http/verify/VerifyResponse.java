package com.ss.android.lark.openapi.permission.http.verify;

/**
 * The server's answer to a verification: until when the permissions hold.
 */
public class VerifyResponse {
    private long expireTime;

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
