/*
 * Keeps native handlers by name, for requests from the page, and pending callbacks by id, for
 * answers to native calls. Outgoing messages leave through dispatchMessage as a javascript: url;
 * incoming ones arrive in handlerReturnData after flushMessageQueue asks the page for its queue,
 * and each is matched to a pending callback or a handler.
 */
package com.ss.android.lark.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A web view whose page calls native handlers by name (registerHandler) and is called by them
 * (callHandler), over the bridge BridgeUtil describes. Calls to a name with no handler get no
 * answer.
 */
public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * An entry lives from callHandler until its answer arrives and is then removed, so each
     * callback fires at most once; answers that never come leave it here.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
        setWebChromeClient(new BridgeWebChromeClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null handler is ignored; a second handler under the same name replaces the first.
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public BridgeHandler getHandler(String handlerName) {
        return handlers.get(handlerName);
    }

    /** Calls the page's handler of that name; its answer comes to callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        Message m = new Message();
        m.handlerName = handlerName;
        m.data = data;
        if (callBack != null) {
            // The counter keeps ids distinct within this view, e.g. JAVA_CB_1_ followed by the
            // current millis.
            String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
            responseCallbacks.put(callbackId, callBack);
            m.callbackId = callbackId;
        }
        dispatchMessage(m);
    }

    /** The page said it has queued messages: ask for them. */
    void flushMessageQueue() {
        // Off the main thread nothing is loaded; the request is dropped, not posted.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl(BridgeUtil.JS_FETCH_QUEUE_FROM_JAVA);
        }
    }

    /** The page handed over its queue (the url's encoded JSON array): run each message. */
    void handlerReturnData(String url) {
        String encoded = BridgeUtil.getDataFromReturnUrl(url);
        if (encoded == null) {
            return;
        }
        String json;
        try {
            // The page URI-encoded the JSON; if decoding fails the whole batch is dropped.
            json = URLDecoder.decode(encoded, "UTF-8");
        } catch (Exception e) {
            return;
        }
        List<Message> messages = Message.toArrayList(json);
        for (Message m : messages) {
            // A responseId marks an answer to an earlier callHandler; an unknown id is ignored.
            if (!TextUtils.isEmpty(m.responseId)) {
                CallBackFunction function = responseCallbacks.remove(m.responseId);
                if (function != null) {
                    function.onCallBack(m.responseData);
                }
                continue;
            }
            final String callbackId = m.callbackId;
            CallBackFunction responseFunction = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    // Without a callbackId the page wanted no answer, so the handler's reply is
                    // discarded.
                    if (!TextUtils.isEmpty(callbackId)) {
                        Message response = new Message();
                        response.responseId = callbackId;
                        response.responseData = data;
                        dispatchMessage(response);
                    }
                }
            };
            // With no handler for the name, responseFunction is never called and the page gets no
            // reply.
            BridgeHandler handler = m.handlerName != null ? handlers.get(m.handlerName) : null;
            if (handler != null) {
                handler.handle(m.data, responseFunction);
            }
        }
    }

    void dispatchMessage(Message m) {
        // The JSON goes inside a single-quoted JS string, so backslashes are doubled before quotes
        // are escaped; in the other order the backslash added before each quote would be doubled
        // too. it's becomes it\'s.
        String messageJson = m.toJson().replace("\\", "\\\\").replace("'", "\\'");
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl(String.format(BridgeUtil.JS_HANDLE_MESSAGE_FROM_JAVA, messageJson));
        }
    }
}
