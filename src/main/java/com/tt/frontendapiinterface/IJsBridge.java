package com.tt.frontendapiinterface;

/**
 * The bridge between the native side and the mini app's JS engine.
 */
public interface IJsBridge {
    void onShow();

    void onHide();

    void onAppLaunch();

    void invokeApi(int cb, String args);

    void invokeTimer(String name, int type);

    void sendMsgToJsCore(String data, String observerName, int cType);

    void sendMsgToJsCore(String name, String params);
}
