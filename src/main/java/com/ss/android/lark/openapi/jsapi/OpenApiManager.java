/*
 * Binds IJSApiHandler implementations to a BridgeWebView. registerHandler wraps each handler in a
 * BridgeHandler; on every JS call it asks the configured permission checker about the page context
 * and URL, then finds the handler's generic type argument by reflection and parses the JSON
 * payload into it through FastJsonUtil before calling handle. setWebView must run before
 * registerHandler and before any call arrives, because both read the webView field.
 */
package com.ss.android.lark.openapi.jsapi;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.lark.jsbridge.BridgeHandler;
import com.ss.android.lark.jsbridge.BridgeWebView;
import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.util.FastJsonUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class OpenApiManager {

    private static final String TAG = "OpenApiManager";
    /**
     * Read at registration and again on each call, so a later setWebView changes the context and
     * URL used for checks.
     */
    private BridgeWebView webView;
    /**
     * Non-null after construction; its checker and logger are fetched afresh on every bridge call.
     */
    private IOpenApiConfig config;

    public OpenApiManager(IOpenApiConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("config should be passed");
        }
        this.config = config;
    }

    /**
     * Returns the first type argument of the direct generic superclass, e.g. a class extending
     * AbstractJSApiHandler<GeoLocationStartParams> gives GeoLocationStartParams; null when the
     * superclass is not parameterized.
     */
    private static <T> Class<T> resolveSuperclassTypeArgument(Object object) {
        if(object == null) {
            return null;
        }

        Type genericSuperclass = object.getClass().getGenericSuperclass();
        Type[] types = !(genericSuperclass instanceof ParameterizedType) ? null : ((ParameterizedType) genericSuperclass).getActualTypeArguments();
        return (types != null && types.length > 0) ? (Class<T>) types[0] : null;
    }

    /**
     * Returns the first type argument of the first declared interface, and only if that interface
     * is parameterized; covers classes implementing IJSApiHandler<X> directly.
     */
    private static <T> Class<T> resolveInterfaceTypeArgument(Object object) {
        if(object == null) {
            return null;
        }

        Type[] genericInterfaces = object.getClass().getGenericInterfaces();
        Type[] types = (genericInterfaces != null && genericInterfaces.length > 0 && genericInterfaces[0] instanceof ParameterizedType) ? ((ParameterizedType) genericInterfaces[0]).getActualTypeArguments() : null;
        return (types != null && types.length > 0) ? (Class<T>) types[0] : null;
    }

    public void setWebView(BridgeWebView webView) {
        this.webView = webView;
    }

    /**
     * An empty name or null handler registers nothing; every path returns null.
     */
    public <T> T registerHandler(final String handlerName, final IJSApiHandler<T> handler) {
        if (TextUtils.isEmpty(handlerName) || handler == null) {
            return null;
        }

        BridgeHandler bridgeHandler = new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction callBackFunction) {
                final Context context = webView.getContext();
                boolean hasPermission = config.getPermissionChecker().hasPermission(context, handler, handlerName, webView.getUrl());
                if (hasPermission) {
                    invokeHandler(handler, data, callBackFunction);
                } else {
                    String msg =  handlerName + " for tenant has no access permission";
                    config.getLogger().i(TAG, msg);
                }
            }
        };
        webView.registerHandler(handlerName, bridgeHandler);
        return null;
    }

    /**
     * Superclass resolution is tried before interface resolution; if neither yields a class,
     * handle receives null instead of parsed data.
     */
    private <T> void invokeHandler(IJSApiHandler<T> handler, String data, CallBackFunction callBackFunction) {
        Class<T> clazz = resolveSuperclassTypeArgument(handler);
        if (clazz == null) {
            clazz = resolveInterfaceTypeArgument(handler);
        }
        if (clazz == null) {
            handler.handle(null, callBackFunction);
        } else {
            handler.handle(FastJsonUtil.fromJson(data, clazz), callBackFunction);
        }
    }
}
