package com.ss.android.lark.jsbridge;

import android.content.Context;

/**
 * The bridge's wire format: the page signals queued messages by loading yy://__QUEUE_MESSAGE__/,
 * and hands them over as yy://return/_fetchQueue/<json array>; the native side answers through
 * javascript: calls of the bridge object.
 */
public class BridgeUtil {
    public static final String YY_OVERRIDE_SCHEMA = "yy://";
    public static final String YY_RETURN_DATA = YY_OVERRIDE_SCHEMA + "return/";
    public static final String YY_FETCH_QUEUE = YY_RETURN_DATA + "_fetchQueue/";
    public static final String JS_FETCH_QUEUE_FROM_JAVA = "javascript:WebViewJavascriptBridge._fetchQueue();";
    public static final String JS_HANDLE_MESSAGE_FROM_JAVA = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";
    /** Loaded into a page so it gets the bridge object. */
    public static final String INJECT_JS_URL = "javascript:(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var q=[],cbs={},hs={},uid=1,f=document.createElement('iframe');f.style.display='none';"
            + "document.documentElement.appendChild(f);"
            + "function send(m,cb){if(cb){var id='cb_'+(uid++)+'_'+new Date().getTime();cbs[id]=cb;m.callbackId=id;}"
            + "q.push(m);f.src='" + YY_OVERRIDE_SCHEMA + "__QUEUE_MESSAGE__/';}"
            + "window.WebViewJavascriptBridge={callHandler:function(n,d,cb){send({handlerName:n,data:d},cb);},"
            + "registerHandler:function(n,h){hs[n]=h;},"
            + "_fetchQueue:function(){var s=JSON.stringify(q);q=[];f.src='" + YY_FETCH_QUEUE + "'+encodeURIComponent(s);},"
            + "_handleMessageFromNative:function(j){var m=JSON.parse(j);if(m.responseId){var c=cbs[m.responseId];"
            + "if(c){c(m.responseData);delete cbs[m.responseId];}}else if(hs[m.handlerName]){var cid=m.callbackId;"
            + "hs[m.handlerName](m.data,function(r){if(cid){send({responseId:cid,responseData:r});}});}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    /** The message array of a yy://return/_fetchQueue/... url, or null for any other url. */
    public static String getDataFromReturnUrl(String url) {
        if (url == null || !url.startsWith(YY_FETCH_QUEUE)) {
            return null;
        }
        return url.substring(YY_FETCH_QUEUE.length());
    }

    /**
     * The text of a file of the app's assets; "" when it cannot be read.
     */
    public static String readAssetAsString(Context context, String fileName) {
        java.io.InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {
                }
            }
        }
    }
}
