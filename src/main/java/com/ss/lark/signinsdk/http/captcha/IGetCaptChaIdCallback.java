package com.ss.lark.signinsdk.http.captcha;

/**
 * Receives the captcha id that a sign-in request must carry, or why none could be had.
 */
public interface IGetCaptChaIdCallback {
    void onSuccess(String captChaId);

    void onFailed(String error);
}
