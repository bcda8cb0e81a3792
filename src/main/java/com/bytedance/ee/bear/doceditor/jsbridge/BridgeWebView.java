package com.bytedance.ee.bear.doceditor.jsbridge;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bytedance.ee.bear.doceditor.bridgestatus.BridgeReadyHandler;
import com.bytedance.ee.bear.doceditor.bridgestatus.RenderReadyHandler;
import com.bytedance.ee.bear.doceditor.editor.WebEditorWebViewClient;
import com.bytedance.ee.bear.doceditor.log.LoggerHandler;
import com.bytedance.ee.bear.doceditor.returndata.GetTextHandler;
import com.bytedance.ee.bear.doceditor.toolbar.SetToolBarHandler;
import com.bytedance.ee.bear.doceditor.toolbar.ToolbarHolder;
import com.bytedance.ee.bear.doceditor.util.Log;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    protected ToolbarHolder toolbarHolder;
    protected WebEditorWebViewClient webViewClient;
    private boolean needProxy;

    /**
     * Native callbacks waiting for a reply, keyed by response id. An entry is removed once its
     * reply has run.
     */
    protected Map<String, CallBackFunction> callbacks;
    /**
     * Handlers keyed by the name the page puts in each message; looked up on the main thread.
     */
    protected Map<String, BridgeHandler> handlers;

    protected GetTextHandler getTextHandler;
    protected BridgeReadyHandler bridgeReadyHandler;
    protected RenderReadyHandler renderReadyHandler;
    /**
     * Receives messages that carry no handler name.
     */
    private BridgeHandler defaultHandler;

    /**
     * Moves bridge messages from the JavaScript thread onto the main thread, where the handlers
     * and both maps are used.
     */
    private Handler mainHandler;

    public BridgeWebView(Context context) {
        super(context);
        toolbarHolder = new ToolbarHolder(this);
        callbacks = new HashMap<>();
        handlers = new HashMap<>();
        getTextHandler = new GetTextHandler();
        bridgeReadyHandler = new BridgeReadyHandler(this);
        renderReadyHandler = new RenderReadyHandler();
        defaultHandler = new DefaultHandler();
        mainHandler = new Handler(Looper.getMainLooper());
        Log.v("BridgeWebView", "monitor: webView default constructor finished, webView = " + this.hashCode());
        // Must run last, since registerHandlers reads the handler fields set above.
        init();
    }

    /**
     * The page sees this object as _DocsBridge. Its prompt method is called on a WebView
     * background thread, not on the main thread.
     */
    public class Bridge {
        @JavascriptInterface
        public void prompt(String content) {
            Log.v("BridgeWebView", "Bridge.prompt()");
            String decodeContent = null;
            try {
                // If decoding fails, the content stays null and the message is ignored.
                decodeContent = URLDecoder.decode(content, "UTF-8");
            } catch (Exception e) {
                Log.e("BridgeWebView", "", e);
            }
            Log.v("BridgeWebView", "Bridge.prompt(), decoded message = " + decodeContent);
            if (decodeContent != null && decodeContent.startsWith("bear://return/")) {
                Log.v("BridgeWebView", "___fetchQueue____ returnnnnnn");
                final String finalDecodeText = decodeContent;
                // All handling moves to the main thread. The decoded text is kept in a final local
                // so the Runnable can use it.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CallBackFunction f = new CallBackFunction() {

                            @Override
                            public void onCallBack(String callbackStr) {
                                List<Message> list = null;
                                try {
                                    // A batch that fails to parse is logged and dropped whole; an
                                    // empty batch does nothing.
                                    list = Message.toArrayList(callbackStr);
                                } catch (Exception e) {
                                    Log.e("BridgeWebView", "", e);
                                    return;
                                }
                                if (list == null || list.size() == 0) {
                                    return;
                                }
                                for (int i = 0; i < list.size(); i++) {
                                    Message m = list.get(i);
                                    String responseId = m.getResponseId();
                                    Log.v("BridgeWebView", "responseId = " + responseId);
                                    // 是否是response  CallBackFunction
                                    if (!TextUtils.isEmpty(responseId)) {
                                        CallBackFunction function = callbacks.get(responseId);
                                        String responseData = m.getResponseData();
                                        function.onCallBack(responseData);
                                        callbacks.remove(responseId);
                                    } else {
                                        final String callbackId = m.getCallbackId();
                                        CallBackFunction responseFunction = null;
                                        // 说明需要回调
                                        if (!TextUtils.isEmpty(callbackId)) {
                                            responseFunction = new CallBackFunction() {
                                                @Override
                                                public void onCallBack(String data) {
                                                    Message responseMsg = new Message();
                                                    responseMsg.setResponseId(callbackId);
                                                    responseMsg.setResponseData(data);
                                                    dispatchMessage(responseMsg);
                                                }
                                            };
                                        } else {
                                            responseFunction = new CallBackFunction() {
                                                @Override
                                                public void onCallBack(String data) {
                                                    // do nothing
                                                }
                                            };
                                        }
                                        // A message with no handler name goes to the default
                                        // handler. A name with no registered handler gives null,
                                        // and the message is skipped.
                                        BridgeHandler handler = defaultHandler;
                                        final String handlerName2 = m.getHandlerName();
                                        if (!TextUtils.isEmpty(handlerName2)) {
                                            Log.v("BridgeWebView", BridgeWebView.this.hashCode() + "   HandlerName: " + handlerName2);
                                            handler = handlers.get(handlerName2);
                                        }
                                        // 执行handler
                                        if (handler != null) {
                                            handler.handle(m.getData(), responseFunction);
                                        }
                                    }
                                }
                            }
                        };
                        f.onCallBack(BridgeUtil.parseMessage(finalDecodeText));
                    }
                });
            }
        }
    }

    private void init() {
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        // Remote debugging of page content is turned on only for debuggable builds on KitKat and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        configureSettings();
        webViewClient = new WebEditorWebViewClient(getContext());
        this.setWebViewClient(webViewClient);

        // 添加js调用点
        addJavascriptInterface(new Bridge(), "_DocsBridge");

        registerHandlers();

        // Read once here. loadUrl checks it to swap the bundled start page for a fixed proxy
        // address.
        needProxy = getContext().getSharedPreferences("proxy", Context.MODE_PRIVATE).getBoolean("needProxy", false);
    }

    private void configureSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 不使用缓存, 只从网络上获取内容
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
        setUserAgent(settings);
        // Compatibility mode is the platform's middle setting for loading insecure content into a
        // secure page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setMixedContentMode(settings, WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    private void setUserAgent(WebSettings settings) {
        String ua = getUserAgent(getContext());
        // An empty default user agent is replaced by a fixed browser string, so the suffix below
        // is never sent on its own.
        if (TextUtils.isEmpty(ua)) {
            ua = "Mozilla/5.0 (Linux; Android 7.0; FRD-AL00 Build/HUAWEIFRD-AL00; wv) AppleWebKit/537.36 " +
                    "(KHTML, like Gecko) Chrome/55.0.2883.91 Mobile Safari/537.36";
        }
        // Every request from this WebView carries this suffix in its user agent.
        ua += " DocEditorSdk";
        settings.setUserAgentString(ua);
        Log.v("BridgeWebView", "setUserAgent: ua = " + settings.getUserAgentString());
    }

    private static String getUserAgent(Context appContext) {
        String ua = "";
        // getDefaultUserAgent exists from API 17. Before that, or if it throws, the http.agent
        // system property is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                ua = WebSettings.getDefaultUserAgent(appContext.getApplicationContext());
            } catch (Exception e) {
                ua = System.getProperty("http.agent");
            }
        } else {
            ua = System.getProperty("http.agent");
        }
        StringBuffer buffer = new StringBuffer();
        // 将不可打印或非ASCII字符转义为\\uXXXX形式
        int len = ua.length();
        for (int i = 0; i < len; i++) {
            char c = ua.charAt(i);
            if (c > 31 && c < 127) {
                buffer.append(c);
            } else {
                buffer.append(String.format("\\u%04x", (int) c));
            }
        }
        return buffer.toString();
    }

    private void setMixedContentMode(WebSettings webSettings, int mode) {
        // Modes outside the range from always-allow to compatibility mode are ignored.
        if (mode < WebSettings.MIXED_CONTENT_ALWAYS_ALLOW || mode > WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE) {
            return;
        }

        // Below Lollipop the setter is found by reflection and any failure is ignored; from
        // Lollipop on it is called directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                Method setMixedContentMode = WebSettings.class.getMethod("setMixedContentMode", int.class);
                if (setMixedContentMode == null) {
                    return;
                }

                setMixedContentMode.setAccessible(true);
                setMixedContentMode.invoke(webSettings, mode);
            } catch (Exception e) {
                //ignore
            }
        } else {
            webSettings.setMixedContentMode(mode);
        }
    }

    @Override
    public void loadUrl(String url) {
        // With the proxy flag set, only the bundled asset start page is redirected. Every other
        // url loads unchanged, including the javascript: commands from dispatchMessage.
        if (needProxy) {
            // 替换proxy地址
            if (url.equals("file:///android_asset/mobile_index.html")) {
                super.loadUrl("http://10.94.12.137:8888");
                return;
            }
        }
        super.loadUrl(url);
    }

    public void registerHandlers() {
        // The keys are the handler names the page sends. put replaces any handler already stored
        // under a name, so calling this again resets these five entries.
        handlers.put("biz.navigation.setToolBar", new SetToolBarHandler(toolbarHolder));
        handlers.put("biz.navigation.returnText", getTextHandler);
        handlers.put("biz.notify.ready", bridgeReadyHandler);
        handlers.put("biz.util.logger", new LoggerHandler(this));
        handlers.put("biz.notify.renderFinishCb", renderReadyHandler);
    }

    void dispatchMessage(Message m) {
        String messageJson = m.toJson();
        // escape special characters for json string
        messageJson = messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        messageJson = messageJson.replace("'", "\\'");
        // Calls the page's native-message entry point with the escaped JSON as its only argument.
        String javascriptCommand = String.format("javascript:LkWebViewJavascriptBridge._handleMessageFromNative('%s');", messageJson);
        // The command is sent only on the main thread; a call from any other thread drops the
        // message without error.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            this.loadUrl(javascriptCommand);
        }
    }

}
