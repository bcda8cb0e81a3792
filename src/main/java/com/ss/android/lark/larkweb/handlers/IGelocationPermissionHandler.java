/*
 * Contract for answering WebView geolocation prompts per origin and releasing handler resources.
 */
package com.ss.android.lark.larkweb.handlers;

import android.webkit.GeolocationPermissions;

public interface IGelocationPermissionHandler {
    public void showGeolocationPrompt(String origin, GeolocationPermissions.Callback callback);
    public void release();
}
