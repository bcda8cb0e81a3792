/*
 * Runs a two-way message bridge between native code and the page's script. The page posts a
 * url-encoded queue through the injected interface, and prompt decodes it and hands it to the main
 * thread. There, handleMessages either resolves a pending native callback by its response id, or
 * routes a call to the handler registered under its name with a reply function tied to the call's
 * callback id. Native calls go the other way: callHandler stores the callback under a fresh id,
 * and dispatchMessage escapes the message JSON and loads it as a javascript: url on the main
 * thread.
 */
package com.bytedance.ee.bear.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bytedance.ee.log.Log;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Web view with the JS bridge of the document page. The page sends its calls as a queue of
 * messages ("bear://return/_fetchQueue/[...]", url-encoded) through the "_DocsBridge" interface;
 * each call goes to the handler registered under its name, and the handler's answer goes back to
 * the page's LkWebViewJavascriptBridge as a response to the call's callback id.
 */
public class BridgeWebView extends WebView {
    private static final String TAG = "BridgeWebView";

    /**
     * Handlers by name; registering a name again replaces the earlier handler, and a null handler
     * is ignored.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * Pending native callbacks, each removed when the page's response arrives; a callback whose
     * response never comes stays here.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnUrlStartListener onUrlStartListener;
    /**
     * A counter that, together with the current time, keeps callback ids apart within this view.
     */
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(new Bridge(), "_DocsBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void unregisterHandler(String handlerName) {
        handlers.remove(handlerName);
    }

    public void setOnUrlStartListener(OnUrlStartListener listener) {
        this.onUrlStartListener = listener;
    }

    @Override
    public void loadUrl(String url) {
        if (onUrlStartListener != null) {
            onUrlStartListener.onUrlStart(url);
        }
        super.loadUrl(url);
    }

    /**
     * Calls a handler of the page; its answer comes back to responseCallback.
     */
    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        Message m = new Message();
        if (!TextUtils.isEmpty(data)) {
            m.setData(data);
        }
        if (responseCallback != null) {
            // For the third callback, the id is JAVA_CB_3_ followed by the current time in
            // milliseconds.
            String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
            responseCallbacks.put(callbackId, responseCallback);
            m.setCallbackId(callbackId);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.setHandlerName(handlerName);
        }
        dispatchMessage(m);
    }

    /**
     * Handles the page's message queue, the payload of a "bear://return/..." url.
     */
    public void handleMessages(String url) {
        String payload = BridgeUtil.extractPayload(url);
        if (payload == null) {
            return;
        }
        List<Message> messages = Message.parseMessages(payload);
        for (Message m : messages) {
            String responseId = m.getResponseId();
            // A message with a response id answers an earlier native call. Its callback is removed
            // so it runs at most once, and an unknown id is dropped.
            if (!TextUtils.isEmpty(responseId)) {
                CallBackFunction function = responseCallbacks.remove(responseId);
                if (function != null) {
                    function.onCallBack(m.getResponseData());
                }
                continue;
            }
            final String callbackId = m.getCallbackId();
            CallBackFunction responseFunction;
            if (!TextUtils.isEmpty(callbackId)) {
                // The reply function sends the handler's answer back as a response message
                // carrying the page's callback id; a call without a callback id gets a reply
                // function that does nothing.
                responseFunction = data -> {
                    Message responseMsg = new Message();
                    responseMsg.setResponseId(callbackId);
                    responseMsg.setResponseData(data);
                    dispatchMessage(responseMsg);
                };
            } else {
                responseFunction = data -> {
                };
            }
            BridgeHandler handler = handlers.get(m.getHandlerName());
            if (handler != null) {
                handler.handle(m.getData(), responseFunction);
            } else {
                Log.logInfo(TAG, "no handler for " + m.getHandlerName());
            }
        }
    }

    void dispatchMessage(Message m) {
        String messageJson = m.toJson();
        // escape special characters for json string
        messageJson = messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        // A double quote that follows any character except a backslash gets a backslash, and every
        // single quote is escaped, so the text fits inside the single-quoted argument of the
        // command below.
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        messageJson = messageJson.replace("'", "\\'");
        String javascriptCommand = String.format("javascript:LkWebViewJavascriptBridge._handleMessageFromNative('%s');", messageJson);
        // The web view is driven from the main thread, so a call from any other thread is posted
        // to it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.loadUrl(javascriptCommand);
        } else {
            mainHandler.post(() -> BridgeWebView.super.loadUrl(javascriptCommand));
        }
    }

    /**
     * The page's way in: it posts its message queue here.
     */
    public class Bridge {
        @JavascriptInterface
        public void prompt(String content) {
            String decoded;
            try {
                decoded = URLDecoder.decode(content, "UTF-8");
            } catch (Exception e) {
                Log.logError(TAG, "prompt", e);
                return;
            }
            if (decoded != null && decoded.startsWith("bear://return/")) {
                mainHandler.post(() -> handleMessages(decoded));
            }
        }
    }

    /**
     * Told of each url the web view starts to load.
     */
    public interface OnUrlStartListener {
        void onUrlStart(String url);
    }
}
