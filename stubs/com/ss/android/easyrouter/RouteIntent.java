// Stands in for the maker's router runtime (EasyRouter): one route being opened, built by EasyRouter.build:
// its url ("/main" stands for "lark://inner/main"), the extras and flags of the activity's intent.
package com.ss.android.easyrouter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

public class RouteIntent {
    static final String DEFAULT_SCHEME = "lark";
    static final String DEFAULT_HOST = "inner";

    private final String url;
    private final Uri uri;
    private final Bundle extras = new Bundle();
    private int flags;

    RouteIntent(String url) {
        if (url.startsWith("/")) {
            url = DEFAULT_SCHEME + "://" + DEFAULT_HOST + url;
        }
        this.url = url;
        this.uri = Uri.parse(url);
        // query parameters of the url go to the activity as string extras
        for (String name : uri.getQueryParameterNames()) {
            extras.putString(name, uri.getQueryParameter(name));
        }
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return uri.getPath();
    }

    /** "scheme://host/path", the key of the route tables */
    public String getUrlWithoutQuery() {
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPath() == null ? "" : uri.getPath());
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getFlags() {
        return flags;
    }

    public RouteIntent withFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public RouteIntent addFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    public RouteIntent withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public RouteIntent withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public RouteIntent withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public RouteIntent withSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public RouteIntent withParcelable(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    // withParam: the same extras under one name, the type picked by the value's type.
    public RouteIntent withParam(String key, String value) {
        return withString(key, value);
    }

    public RouteIntent withParam(String key, int value) {
        return withInt(key, value);
    }

    public RouteIntent withParam(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public RouteIntent withParam(String key, boolean value) {
        return withBoolean(key, value);
    }

    /** An object extra: kept as Serializable or Parcelable, whichever it is. */
    public RouteIntent withObject(String key, Object value) {
        if (value instanceof Parcelable) {
            return withParcelable(key, (Parcelable) value);
        }
        return withSerializable(key, (Serializable) value);
    }

    public RouteIntent withParam(String key, Serializable value) {
        return withSerializable(key, value);
    }

    public RouteIntent withParam(String key, Parcelable value) {
        return withParcelable(key, value);
    }

    // withExtra: the same extras under another name, the type picked by the value's type.
    public RouteIntent withExtra(String key, String value) {
        return withString(key, value);
    }

    public RouteIntent withExtra(String key, int value) {
        return withInt(key, value);
    }

    public RouteIntent withExtra(String key, Serializable value) {
        return withSerializable(key, value);
    }

    public RouteIntent withBundle(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    /** The intent that opens the route's activity (for a notification), null when no table knows the route. */
    public Intent createIntent(Context context) {
        return RouteManager.getInstance().buildIntent(context, this);
    }

    /** createIntent, as some callers name it */
    public Intent buildIntent(Context context) {
        return createIntent(context);
    }

    /** createIntent, as some callers name it */
    public Intent getIntent(Context context) {
        return createIntent(context);
    }

    public void open(Context context) {
        RouteManager.getInstance().open(context, this, -1);
    }

    /** opens it with startActivityForResult when the context is an activity */
    public void open(Context context, int requestCode) {
        RouteManager.getInstance().open(context, this, requestCode);
    }

    /** the same, under the name some callers use */
    public void openForResult(Context context, int requestCode) {
        open(context, requestCode);
    }

    /** the same, under the name some callers use */
    public void startForResult(Context context, int requestCode) {
        open(context, requestCode);
    }

    @Override
    public String toString() {
        return "RouteIntent{" + url + "}";
    }
}
