// Stands in for the maker's router runtime (EasyRouter): sees each route before it opens; true stops it.
package com.ss.android.easyrouter.interceptor;

import android.content.Context;

import com.ss.android.easyrouter.RouteIntent;

public interface IInterceptor {
    boolean intercept(Context context, RouteIntent intent);
}
