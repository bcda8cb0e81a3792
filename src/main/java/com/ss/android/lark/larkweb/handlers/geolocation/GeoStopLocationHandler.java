/*
 * Handles the page's request to stop continuous location. It replies with the request's scene id,
 * or an empty string when there is none, and then unregisters the continuous listener through
 * GeoLocationApi.
 */
package com.ss.android.lark.larkweb.handlers.geolocation;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.GeoLocationStopParams;

/**
 * 停止定位
 */

public class GeoStopLocationHandler extends AbstractJSApiHandler<GeoLocationStopParams> {
    private GeoLocationApi locationApi;

    GeoStopLocationHandler(GeoLocationApi locationApi) {
        this.locationApi = locationApi;
    }

    @Override
    public void handle(GeoLocationStopParams params, CallBackFunction function) {
        stopLocation(params, function);
    }

    @Override
    public boolean needPermission() {
        return true;
    }

    // 停止定位
    public void stopLocation(final GeoLocationStopParams params, final CallBackFunction function) {
        // After destroy() the page gets no reply and updates are not stopped from here.
        if (locationApi == null || locationApi.isDestroyed()) {
            return;
        }

        String sceneId = params.getSceneId();
        // The reply is sent before the listener is removed.
        function.onCallBack(sceneId == null ? "" : sceneId);

        this.locationApi.stopLocation();
    }

}
