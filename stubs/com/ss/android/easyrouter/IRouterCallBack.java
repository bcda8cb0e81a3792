// Stands in for the maker's router runtime (EasyRouter): told when no table knows a route.
package com.ss.android.easyrouter;

import android.content.Context;

public interface IRouterCallBack {
    void onRouteNotFound(Context context, RouteIntent routeIntent);
}
