/*
 * Holds the string keys used in performance JSON. The fields are static but not final, so they are
 * not compile-time constants and are read when used.
 */
package com.tt.miniapp.msg.monitor;

public class PerformanceKeyConstant {
    public static String APP_START="appStart";
    public static String PAGE_START="pageStart";
    public static String PAGE_NAVIGATION_COMPLETE="pageNavigationComplete";
    public static String PAGE_WEBVIEW_LOAD="pageWebViewLoad";
    public static String PAGE_WEBVIEW_DOCUMENT_READY="pageWebViewDocumentReady";
    public static String PAGE_INIT_READY="pageInitReady";
    public static String PAGE_FRAME_LOAD="pageFrameLoad";
    public static String SET_DATA_SEND_JS="setDataSendJS";
    public static String SET_DATA_RECEIVE="setDataReceive";
    public static String JS_CORE_START="appJSCoreStart";
    public static String JS_CORE_JS_LOAD="appJSCoreAppJSLoad";
    public static String JS_CORE_DOCUMENT_READY="appJSCoreDocumentReady";
    /**
     * TIMING is the key that makeMsg in ApiGetPerformanceCtrl matches against app data keys. It is
     * also the key of the merged timing object in that reply.
     */
    public static String TIMING="timing";
    public static String MEMORY="memory";
    public static String CPU="cup";
    public static String DATA_SIZE="dataSize";
    public static String FPS="fps";

}
