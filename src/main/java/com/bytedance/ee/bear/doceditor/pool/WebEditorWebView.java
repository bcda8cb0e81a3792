/*
 * Drives a bridge-backed web view that hosts the editor page, turning each Java-side call into a
 * JavaScript call on lark.biz.sync. Most calls wait in runWhenBridgeReady until bridgeReadyHandler
 * reports ready, so calls made earlier are queued rather than lost. Read calls register the
 * caller's ValueCallback in getTextHandler under the callback's hash code and pass that code as
 * the script argument, so the reply can be matched to the right callback. reset() returns a pooled
 * view to neutral settings and clears its content before reuse.
 */
package com.bytedance.ee.bear.doceditor.pool;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.bytedance.ee.bear.doceditor.bridgestatus.BridgeReadyHandler;
import com.bytedance.ee.bear.doceditor.bridgestatus.OnBridgeReadyCallback;
import com.bytedance.ee.bear.doceditor.bridgestatus.RenderReadyHandler;
import com.bytedance.ee.bear.doceditor.editor.IWebEditor;
import com.bytedance.ee.bear.doceditor.editor.OnUrlLoadingCallback;
import com.bytedance.ee.bear.doceditor.editor.WebEditorStyle;
import com.bytedance.ee.bear.doceditor.editor.WebEditorToolbar;
import com.bytedance.ee.bear.doceditor.jsbridge.BridgeWebView;
import com.bytedance.ee.bear.doceditor.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class WebEditorWebView extends BridgeWebView implements IWebEditor {

    WebEditorWebView(Context context) {
        super(context);
    }

    /**
     * Resumes the WebView timers, which are process-wide, before loading the bundled asset page
     * that every later lark.biz.sync call targets.
     */
    void configureSettings() {
        resumeTimers();

        Log.logDebug("DocEditorWebView", "monitor: start load template, webView = " + hashCode());
        loadUrl("file:///android_asset/mobile_index.html");
    }

    public void setCustomStyle(WebEditorStyle style) {
        Log.i("DocEditorWebView", "setCustomStyle, webView = " + hashCode());
        runWhenBridgeReady(() -> {
            StringBuilder url = new StringBuilder();
            url.append("javascript:");
            url.append("lark.biz.sync.setCustomizedStyle");
            // fastjson turns the style object into a JSON object literal, so the page gets a
            // single object argument, for example setCustomizedStyle({...}).
            String data = JSON.toJSONString(style);
            url.append("(");
            url.append(data);
            url.append(")");
            Log.i("DocEditorWebView", "setCustomStyle, url =  " + url.toString() + ", webView = " + hashCode());
            evaluateJs(url.toString());
        });
    }

    public void setPlaceHolder(String title) {
        Log.i("DocEditorWebView", "setPlaceHolder, webView = " + hashCode());
        runWhenBridgeReady(() -> {
            StringBuilder url = new StringBuilder();
            url.append("javascript:");
            url.append("lark.biz.sync.setPlaceHolder");
            url.append("(");
            // toJSONString on a String yields a quoted, escaped literal, so the title Notes
            // becomes setPlaceHolder("Notes") and the empty title from reset becomes
            // setPlaceHolder("").
            url.append(JSON.toJSONString(title));
            url.append(")");
            Log.i("DocEditorWebView", "setPlaceHolder, url =  " + url.toString() + ", webView = " + hashCode());
            evaluateJs(url.toString());
        });
    }

    public void setToolbar(WebEditorToolbar toolbar) {
        toolbarHolder.bindToolbar(toolbar);
    }

    public void setUrlLoadingCallback(OnUrlLoadingCallback callback) {
        webViewClient.setUrlLoadingCallback(callback);
    }

    public void setContent(String content) {
        Log.i("DocEditorWebView", "monitor: setContent, webView = " + hashCode());
        runWhenBridgeReady(() -> {
            StringBuilder url = new StringBuilder();
            // The content is wrapped as {"content": ...} rather than passed as a bare string; if
            // put throws JSONException, the stack trace is printed and no script is sent.
            JSONObject data = new JSONObject();
            try {
                data.put("content", content);
                url.append("javascript:");
                url.append("lark.biz.sync.setContent");
                url.append("(");
                url.append(data.toString());
                url.append(")");
                Log.i("DocEditorWebView", "monitor: setContent, url =  " + url.toString() + ", webView = " + hashCode());
                evaluateJs(url.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    public void getText(ValueCallback<String> callback) {
        Log.i("DocEditorWebView", "getText, webView = " + hashCode());
        runWhenBridgeReady(() -> {
            // The id is registered with getTextHandler before the script runs, so the handler
            // already holds the callback when a reply carrying this id comes back.
            int callbackId = callback.hashCode();
            getTextHandler.registerCallback(callbackId, callback);
            StringBuilder url = new StringBuilder();
            url.append("javascript:");
            url.append("lark.biz.sync.getText");
            url.append("(");
            url.append(callbackId);
            url.append(")");
            Log.i("DocEditorWebView", "getText, url =  " + url.toString() + ", webView = " + hashCode());
            evaluateJs(url.toString());
        });
    }

    /**
     * Unlike the public read methods, this one sends the script at once without waiting for the
     * bridge; GetHtmlTextTask wraps it as a bridge-ready callback for deferred use.
     */
    final void getHtmlText(ValueCallback callback) {
        int callbackId = callback.hashCode();
        getTextHandler.registerCallback(callbackId, callback);
        StringBuilder url = new StringBuilder();
        url.append("javascript:");
        url.append("lark.biz.sync.getDocHtmlData");
        url.append("(");
        url.append(callbackId);
        url.append(")");
        Log.i("DocEditorWebView", "getHtmlText, url =  " + url.toString() + ", webView = " + hashCode());
        evaluateJs(url.toString());
    }

    public void setData(String data) {
        Log.i("DocEditorWebView", "monitor: begin setData, webView = " + hashCode());
        runWhenBridgeReady(() -> {
            StringBuilder url = new StringBuilder();
            url.append("javascript:");
            url.append("lark.biz.sync.setDocData");
            url.append("(");
            // The document data is sent as a quoted JSON string literal, not as a parsed object.
            url.append(JSON.toJSONString(data));
            url.append(")");
            Log.i("DocEditorWebView", "monitor: setData, url =  " + url.toString() + ", webView = " + hashCode());
            evaluateJs(url.toString());
        });
    }

    public void getData(ValueCallback<String> callback) {
        Log.i("DocEditorWebView", "getData, webView = " + hashCode());
        runWhenBridgeReady(() -> {
            int callbackId = callback.hashCode();
            getTextHandler.registerCallback(callbackId, callback);
            StringBuilder url = new StringBuilder();
            url.append("javascript:");
            url.append("lark.biz.sync.getDocData");
            url.append("(");
            url.append(callbackId);
            url.append(")");
            Log.i("DocEditorWebView", "getData, url =  " + url.toString() + ", webView = " + hashCode());
            evaluateJs(url.toString());
        });
    }

    public void setEditable(boolean editable) {
        Log.i("DocEditorWebView", "setEditable, webView = " + hashCode());
        runWhenBridgeReady(() -> {
            StringBuilder url = new StringBuilder();
            url.append("javascript:");
            url.append("lark.biz.sync.setEditable");
            // The flag sits inside single quotes, so the page receives the string 'true' or
            // 'false', for example setEditable('false'), rather than a boolean.
            url.append("('");
            url.append(editable);
            url.append("')");
            Log.i("DocEditorWebView", "setEditable, url =  " + url.toString() + ", webView = " + hashCode());
            evaluateJs(url.toString());
        });
    }

    /**
     * Clears the content with a null callback, so the page's success reply is received but
     * ignored.
     */
    public void init() {
        clearContent(null);
    }

    // 如果JsBridge已经准备好，直接执行callback
    // 如果JsBridge还没有准备好，将callback加入到callback list等待调用
    private void runWhenBridgeReady(OnBridgeReadyCallback callback) {
        BridgeReadyHandler readyHandler = bridgeReadyHandler;
        if (readyHandler.isReady()) {
            callback.onBridgeReady();
        } else {
            Log.logWarn("DocEditorWebView", "callJs, JsBridge hasn't ready, webView = " + hashCode());
            readyHandler.addCallback(callback);
        }
    }

    private void evaluateJs(String url) {
        // On API 19 and above, evaluateJavascript runs the script without navigating and discards
        // its result through the null callback. Older versions load the same javascript: URL
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(url, null);
        } else {
            loadUrl(url);
        }
    }

    void clearContent(ValueCallback<Boolean> callback) {
        Log.i("DocEditorWebView", "monitor: clear, webView = " + hashCode());
        // Adapts the page's string reply to a Boolean. Boolean.valueOf gives true only for "true"
        // in any case, so "false", null or any other text maps to false. With a null callback the
        // reply is dropped, but the clear request is still sent.
        ValueCallback<String> valueCallback = new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                if (callback != null) {
                    boolean isSuccess = Boolean.valueOf(s);
                    callback.onReceiveValue(isSuccess);
                    Log.i("DocEditorWebView", "monitor: clear, isSuccess = " + s + ", webView = " + WebEditorWebView.this.hashCode());
                }
            }
        };
        runWhenBridgeReady(() -> {
            int callbackId = valueCallback.hashCode();
            getTextHandler.registerCallback(callbackId, valueCallback);
            StringBuilder url = new StringBuilder();
            url.append("javascript:");
            url.append("lark.biz.sync.clearContent");
            url.append("(");
            url.append(callbackId);
            url.append(")");
            Log.i("DocEditorWebView", "clear, url =  " + url.toString() + ", webView = " + hashCode());
            evaluateJs(url.toString());
        });
    }

    /**
     * The returned status string is what WebEditorWrapper stores as its baseline and later
     * compares against to decide whether the content changed.
     */
    void getEditorStatus(ValueCallback<String> callback) {
        Log.logDebug("DocEditorWebView", "monitor: getEditorStatus, webView = " + hashCode());
        runWhenBridgeReady(() -> {
            int callbackId = callback.hashCode();
            getTextHandler.registerCallback(callbackId, callback);
            StringBuilder url = new StringBuilder();
            url.append("javascript:");
            url.append("lark.biz.sync.getDocStatus");
            url.append("(");
            url.append(callbackId);
            url.append(")");
            Log.i("DocEditorWebView", "getEditorStatus, url =  " + url.toString() + ", webView = " + hashCode());
            evaluateJs(url.toString());
        });
    }

    void addRenderCallback(RenderReadyHandler.RenderCallback callback) {
        renderReadyHandler.addCallback(callback);
    }

    void removeRenderCallback(RenderReadyHandler.RenderCallback callback) {
        renderReadyHandler.removeCallback(callback);
    }

    /**
     * Order matters: toolbar disposables are cleared before the toolbar is unbound. The URL
     * callback is then dropped, the view made read-only, the placeholder emptied, the default
     * style applied and the content cleared. If the bridge is not ready, the bridge-dependent
     * steps are queued and run later in the order they were added.
     */
    void reset() {
        toolbarHolder.clearDisposables();
        setToolbar(null);
        setUrlLoadingCallback(null);
        setEditable(false);
        setPlaceHolder("");
        setCustomStyle(new WebEditorStyle.Builder().build());
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        // 如果父ViewGroup的width或height为0，将对应的layoutParams改为match_parent
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null && parent.getLayoutParams() != null) {
            // Only a zero size is replaced. Other parent values are copied as they are, so
            // MATCH_PARENT, WRAP_CONTENT or a fixed pixel size pass through; a parent width of 0
            // gives this view MATCH_PARENT. The sizes are set before super.onAttachedToWindow
            // runs.
            getLayoutParams().width = parent.getLayoutParams().width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : parent.getLayoutParams().width;
            getLayoutParams().height = parent.getLayoutParams().height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : parent.getLayoutParams().height;
        }
        super.onAttachedToWindow();
    }

}
