// Stands in for the maker's router runtime (EasyRouter): a route being filled in, by the short
// names the published runtime has: a(key, value) adds an extra, a(context) opens the route. It is
// a RouteIntent underneath.
package com.ss.android.easyrouter;

import android.content.Context;
import android.os.Parcelable;

import java.io.Serializable;

public class RouteBuilder {
    private final RouteIntent routeIntent;

    RouteBuilder(String url) {
        routeIntent = new RouteIntent(url);
    }

    public RouteIntent getRouteIntent() {
        return routeIntent;
    }

    public RouteBuilder a(String key, String value) {
        routeIntent.withString(key, value);
        return this;
    }

    public RouteBuilder a(String key, int value) {
        routeIntent.withInt(key, value);
        return this;
    }

    public RouteBuilder a(String key, boolean value) {
        routeIntent.withBoolean(key, value);
        return this;
    }

    public RouteBuilder a(String key, Serializable value) {
        routeIntent.withSerializable(key, value);
        return this;
    }

    public RouteBuilder a(String key, Parcelable value) {
        routeIntent.withParcelable(key, value);
        return this;
    }

    public void a(Context context) {
        routeIntent.open(context);
    }
}
