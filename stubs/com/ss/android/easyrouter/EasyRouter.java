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

    public static RouteIntent route(String url) {
        return build(url);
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
