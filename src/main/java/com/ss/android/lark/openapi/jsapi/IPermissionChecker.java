/*
 * Decides whether a named JS API may run for a page URL.
 */
package com.ss.android.lark.openapi.jsapi;

import android.content.Context;

public interface IPermissionChecker {

    boolean hasPermission(Context context, IJSApiHandler handler, String apiName, String url);
}
