package com.ss.android.lark.chat.dto.chat;

import java.io.Serializable;

/**
 * A token to join a chat by QR code: the token, the url the code shows and when it stops working.
 */
public class ChatQRCodeTokenResponse implements Serializable {
    private final String token;
    private final String url;
    private final long expireTime;

    public ChatQRCodeTokenResponse(String token, String url, long expireTime) {
        this.token = token;
        this.url = url;
        this.expireTime = expireTime;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
