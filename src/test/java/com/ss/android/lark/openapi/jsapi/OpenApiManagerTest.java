/*
 * Drives a JS api call from a page to native code and back, inside a Robolectric web view. Each
 * test builds the web view on a fresh activity. It then registers a toast handler through a
 * manager whose permission checker returns a fixed answer. Finally it feeds the page's message
 * queue to the web view client as an encoded return URL. The handler writes the text it receives
 * into a one-slot array, which the assertions read after the call.
 */
package com.ss.android.lark.openapi.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.entity.NotificationToast;
import com.ss.android.lark.openapi.webcore.LarkWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

/**
 * A page's JS api call, as the page hands its message queue to the web view, reaches the handler
 * registered with the open API manager, and the handler's answer goes back into the page; a call
 * the permission checker refuses is not run.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenApiManagerTest {
    /**
     * One queued message in the bridge's JSON form: the handler name the toast handler is
     * registered under, data whose text field becomes the handler's model text, and the callback
     * id the answer must carry back.
     */
    private static final String QUEUE = "[{\"handlerName\":\"biz.util.toast\",\"data\":{\"text\":\"hi\"},\"callbackId\":\"cb_1\"}]";

    @Test
    public void aPageCallIsHandledAndAnsweredInThePage() {
        LarkWebView webView = new LarkWebView(Robolectric.buildActivity(Activity.class).setup().get());
        final String[] toast = new String[1];
        register(webView, true, toast);

        // Uri.encode escapes the quotes, braces and colons of the JSON, so the whole queue fits
        // inside the URL path.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + Uri.encode(QUEUE));

        assertEquals("hi", toast[0]);
        String answer = shadowOf(webView).getLastLoadedUrl();
        // The handler's callback JSON comes back as a javascript: URL that the web view loads, so
        // the last loaded URL holds both the callback id and the state the handler answered.
        assertTrue(answer.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative("));
        assertTrue(answer.contains("cb_1") && answer.contains("shown"));
    }

    @Test
    public void aCallWithoutPermissionIsNotRun() {
        LarkWebView webView = new LarkWebView(Robolectric.buildActivity(Activity.class).setup().get());
        final String[] toast = new String[1];
        register(webView, false, toast);

        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + Uri.encode(QUEUE));

        // The slot keeps the array's default null, which shows that the refused handler did not
        // run.
        assertNull(toast[0]);
    }

    private static void register(LarkWebView webView, final boolean allowed, final String[] toast) {
        // A dynamic proxy implements ILog with a handler that returns null for every method, so
        // log calls do nothing.
        final ILog log = (ILog) Proxy.newProxyInstance(ILog.class.getClassLoader(), new Class[]{ILog.class},
                (proxy, method, args) -> null);
        OpenApiManager manager = new OpenApiManager(new IOpenApiConfig() {
            @Override
            public IPermissionChecker getPermissionChecker() {
                return new IPermissionChecker() {
                    @Override
                    public boolean hasPermission(Context context, IJSApiHandler handler, String apiName, String url) {
                        // The checker gives the same answer for every api name, handler and URL,
                        // so the test's flag alone decides whether the call may run.
                        return allowed;
                    }
                };
            }

            @Override
            public ILog getLogger() {
                return log;
            }
        });
        manager.setWebView(webView);
        manager.registerHandler("biz.util.toast", new AbstractJSApiHandler<NotificationToast>() {
            @Override
            public void handle(NotificationToast model, CallBackFunction callback) {
                // The array slot is how the anonymous handler passes the text out, since a
                // captured local must be effectively final.
                toast[0] = model.getText();
                callback.onCallBack("{\"state\":\"shown\"}");
            }
        });
    }
}
