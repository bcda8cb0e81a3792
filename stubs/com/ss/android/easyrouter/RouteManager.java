// Stands in for the maker's router runtime (EasyRouter): opens a route. Interceptors see it first (one that
// answers true stops it); then the route tables give the activity, which is started with the route's
// extras and flags; a route no table knows goes to the router callback.
package com.ss.android.easyrouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ss.android.easyrouter.interceptor.IInterceptor;
import com.ss.android.easyrouter.mapping.MappingManager;
import com.ss.android.easyrouter.util.ILogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RouteManager {
    private static final String TAG = "EasyRouter";
    private static final RouteManager INSTANCE = new RouteManager();

    // read by name ("mappingManager") by the app's perf interceptor
    private MappingManager mappingManager = new MappingManager();
    private final List<IInterceptor> interceptors = new CopyOnWriteArrayList<>();
    private IRouterCallBack routerCallBack;
    private ILogger logger;
    private boolean logEnabled = true;

    public static RouteManager getInstance() {
        return INSTANCE;
    }

    void addInterceptor(IInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    void setRouterCallBack(IRouterCallBack callBack) {
        this.routerCallBack = callBack;
    }

    void setLogger(ILogger logger) {
        this.logger = logger;
    }

    void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }

    /** the intent that opens the route's activity, or null when no table knows the route */
    Intent buildIntent(Context context, RouteIntent routeIntent) {
        MappingManager.Mapping mapping = mappingManager.findMapping(routeIntent);
        if (mapping == null) {
            return null;
        }
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), mapping.target);
        intent.putExtras(routeIntent.getExtras());
        intent.addFlags(routeIntent.getFlags());
        return intent;
    }

    void open(Context context, RouteIntent routeIntent, int requestCode) {
        for (IInterceptor interceptor : interceptors) {
            if (interceptor.intercept(context, routeIntent)) {
                logInfo("route intercepted: " + routeIntent.getUrl());
                return;
            }
        }
        Intent intent = buildIntent(context, routeIntent);
        if (intent == null) {
            logWarn("route not found: " + routeIntent.getUrl());
            if (routerCallBack != null) {
                routerCallBack.onRouteNotFound(context, routeIntent);
            }
            return;
        }
        logInfo("open " + routeIntent.getUrl() + " -> " + intent.getComponent().getClassName());
        if (context instanceof Activity) {
            if (requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void logInfo(String msg) {
        if (logEnabled && logger != null) {
            logger.logInfo(TAG, msg);
        }
    }

    private void logWarn(String msg) {
        if (logger != null) {
            logger.logWarn(TAG, msg);
        }
    }
}
