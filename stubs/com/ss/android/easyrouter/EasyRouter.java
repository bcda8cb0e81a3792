// Stands in for the maker's router runtime (EasyRouter): the entry point. build("/path") or
// build("lark://host/path?k=v") gives a RouteIntent to fill and open; the set* and addInterceptor calls
// configure the one RouteManager.
package com.ss.android.easyrouter;

import com.ss.android.easyrouter.interceptor.IInterceptor;
import com.ss.android.easyrouter.util.ILogger;

public class EasyRouter {
    public static RouteIntent build(String url) {
        return new RouteIntent(url);
    }

    /**
     * A route to fill with a(key, value) and open with a(context), by the runtime's short names.
     */
    public static RouteBuilder a(String url) {
        return new RouteBuilder(url);
    }

    public static RouteIntent route(String url) {
        return build(url);
    }

    /**
     * The intent an activity was opened with, with the query parameters of its data url (a deep
     * link such as "lark://host/path?k=v") added as string extras, as a route opened with build()
     * carries them.
     */
    public static android.content.Intent a(android.content.Intent intent) {
        return parseIntent(intent);
    }

    public static android.content.Intent parseIntent(android.content.Intent intent) {
        if (intent == null || intent.getData() == null || intent.getData().isOpaque()) {
            return intent;
        }
        android.net.Uri uri = intent.getData();
        for (String name : uri.getQueryParameterNames()) {
            if (!intent.hasExtra(name)) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        return intent;
    }

    public static void setLogEnabled(boolean enabled) {
        RouteManager.getInstance().setLogEnabled(enabled);
    }

    public static void setLogger(ILogger logger) {
        RouteManager.getInstance().setLogger(logger);
    }

    public static void setRouterCallback(IRouterCallBack callBack) {
        RouteManager.getInstance().setRouterCallBack(callBack);
    }

    public static void addInterceptor(IInterceptor interceptor) {
        RouteManager.getInstance().addInterceptor(interceptor);
    }
}
