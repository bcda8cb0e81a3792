package com.ss.android.lark.jsbridge;

/**
 * Carries an answer (a JSON string) back to the side of the bridge that asked.
 */
public interface CallBackFunction {
    void onCallBack(String data);

    /**
     * The call succeeded with this answer.
     */
    default void onResult(String data) {
        onCallBack(data);
    }

    /**
     * The call failed; the text tells why.
     */
    default void onError(String data) {
        onCallBack(data);
    }
}
