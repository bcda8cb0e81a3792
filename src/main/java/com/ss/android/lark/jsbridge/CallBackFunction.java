package com.ss.android.lark.jsbridge;

/**
 * Carries an answer (a JSON string) back to the side of the bridge that asked.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
