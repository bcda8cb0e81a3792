/*
 * Builds a JSON argument and runs a comment function on the page by loading a javascript: URL in
 * the web view. Three variants call publish with different keys (full content, a mode, or only the
 * anonymous flag), and publishNow passes an empty object.
 */
package com.bytedance.ee.bear.doc.comment;

import com.bytedance.ee.bear.doc.IWebView;
import com.bytedance.ee.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a written comment to the document page, which posts it (lark.biz.comment.publish).
 */
class PublishHandler {
    private static final String TAG = "PublishHandler";

    void publish(IWebView webView, boolean anonymous, String content, String title, boolean notifyChange) {
        JSONObject data = new JSONObject();
        try {
            data.put("anonymous", anonymous);
            data.put("content", content);
            data.put("title", title);
            data.put("notify_change", notifyChange);
        } catch (JSONException e) {
            Log.logError(TAG, "publish", e);
            return;
        }
        call(webView, "publish", data);
    }

    void publishWithMode(IWebView webView, int mode) {
        JSONObject data = new JSONObject();
        try {
            data.put("mode", mode);
        } catch (JSONException e) {
            Log.logError(TAG, "publishWithMode", e);
            return;
        }
        call(webView, "publish", data);
    }

    void publishDefault(IWebView webView, boolean anonymous) {
        JSONObject data = new JSONObject();
        try {
            data.put("anonymous", anonymous);
        } catch (JSONException e) {
            Log.logError(TAG, "publishDefault", e);
            return;
        }
        call(webView, "publish", data);
    }

    void publishNow(IWebView webView) {
        call(webView, "publishNow", new JSONObject());
    }

    /**
     * The JSON object's text becomes the call's literal argument; publishWithMode(view, 2) loads
     * javascript:window.lark.biz.comment.publish({"mode":2}). Without a web view the call is
     * logged and dropped.
     */
    private void call(IWebView webView, String method, JSONObject data) {
        if (webView == null) {
            Log.logInfo(TAG, "no page to " + method);
            return;
        }
        webView.loadUrl("javascript:window.lark.biz.comment." + method + "(" + data + ")");
    }
}
