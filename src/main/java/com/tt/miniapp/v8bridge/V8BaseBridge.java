/*
 * Defines an IJsBridge type that names its JavaScript-facing functions and message codes as
 * constants, and tags handler methods with a runtime annotation that binds each one to a
 * JavaScript function name. Every method body here is empty, and the two String-returning handlers
 * return null.
 */
package com.tt.miniapp.v8bridge;

import com.tt.frontendapiinterface.IJsBridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class V8BaseBridge implements IJsBridge {
    /**
     * Each of these names is also the jsfunctionname of a matching annotated method below, so
     * renaming one changes the JavaScript name bound to that handler.
     */
    public static final String PUBLISH = "publish";
    public static final String CLEARTIMER = "clearTimer";
    public static final String SETTIMER = "setTimer";
    public static final String PRINT = "print";
    public static final String INVOKE = "invoke";
    public static final String ONDOCUMENTREADY = "onDocumentReady";
    public static final String ONNETWORKSTATUSCHANGE = "onNetworkStatusChange";
    public static final int MSG_API_EVENT = 1;
    public static final int MSG_SET_TIMEOUT = 2;
    public static final int MSG_SET_INTERVAL = 3;
    public static final int MSG_CACHE_TIMER = 4;
    public static final int MSG_SEND_ALL_CACHE_TIMER = 5;
    public static final int MSG_AUDIO_ALL_RELEASE_EVENT = 6;



    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onAppLaunch() {
    }

    @Override
    public void invokeApi(int cb, String args) {

    }

    @Override
    public void invokeTimer(String name, int type) {

    }

    @Override
    public void sendMsgToJsCore(String data, String observerName, int cType) {

    }

    @Override
    public void sendMsgToJsCore(String name, String params) {

    }

    /**
     * Bundles an API name, its parameter string and a callback id; the constructor stores each
     * argument unchanged in public, mutable fields.
     */
    public static class NativeApiEvent {
        public String mApi;
        public String mParams;
        public int mCallbackId;

        public NativeApiEvent(String api, String params, int callbackId) {
            mApi = api;
            mParams = params;
            mCallbackId = callbackId;
        }
    }

    @Jscore(jsfunctionname = ONNETWORKSTATUSCHANGE)
    public void onNetworkStatusChange() {

    }


    @Jscore(jsfunctionname = ONDOCUMENTREADY)
    public void onDocumentReady() {

    }

    /**
     * These handlers use string literals equal to INVOKE, PRINT, PUBLISH, CLEARTIMER and SETTIMER
     * rather than the constants, so the two must be kept in step.
     */
    @Jscore(jsfunctionname = "invoke")
    public String invoke(String api, String param, int cb) {
        return null;
    }

    @Jscore(jsfunctionname = "print")
    public void print(String cAColor, String cAMessageData) {
    }

    @Jscore(jsfunctionname = "publish")
    public String publish(String eventName, String params, String observerName) {
        return null;
    }

    @Jscore(jsfunctionname = "clearTimer")
    public void clearTimer(String name, int type) {

    }

    @Jscore(jsfunctionname = "setTimer")
    public void setTimer(String name, int type, long time) {

    }

    /**
     * RUNTIME retention keeps the annotation readable through reflection, and the METHOD target
     * allows it on methods only; jsfunctionname has no default, so each use must supply it.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD})
    public @interface Jscore {
        String jsfunctionname();
    }
}
