package com.ss.android.appcenter.provider;

/**
 * The host's services the app centre calls: a bot's chat, statistics, the refresh flag, the QR
 * scanner.
 */
public interface IApiInvokeProvider {

    interface OnQRCodeCallack {
        void onQRCodeResult(String result);
    }

    void invokeApi(String json);

    boolean isApiAvailable();

    void invokeApiWithParams(String eventName, String json);

    void scanQRCode(OnQRCodeCallack callback);
}
