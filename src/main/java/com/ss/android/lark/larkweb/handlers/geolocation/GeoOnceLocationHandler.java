/*
 * Delivers one location fix to a web page. locate checks that the API is alive and has a client,
 * then asks for a fix at once if permission is held, or wraps the same request in a runnable to
 * run after a grant. The fix is wrapped with the context in LocationInfoWrapper, serialized to
 * JSON and passed to the page's callback.
 */
package com.ss.android.lark.larkweb.handlers.geolocation;

import com.ss.android.lark.common.location.LocationInfoWrapper;
import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.location.ILocation;
import com.ss.android.lark.location.LarkLocation;
import com.ss.android.lark.location.LocationCallBack;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.GeoLocationGetParams;
import com.ss.android.lark.openapi.util.FastJsonUtil;

/**
 * 获取一次非持续定位
 */

public class GeoOnceLocationHandler extends AbstractJSApiHandler<GeoLocationGetParams> {


    GeoLocationApi locationApi;

    GeoOnceLocationHandler(GeoLocationApi locationApi) {
        this.locationApi = locationApi;
    }

    @Override
    public void handle(GeoLocationGetParams params, final CallBackFunction function) {
        locate(params, function);
    }

    @Override
    public boolean needPermission() {
        return true;
    }

    // 非持续定位
    public void locate(GeoLocationGetParams params, final CallBackFunction function) {
        // On a missing or destroyed API the page gets no reply at all.
        if (this.locationApi == null || this.locationApi.isDestroyed()) {
            return;
        }
        final ILocation location = this.locationApi.getLocation();
        if (location == null) {
            return;
        }
        if (locationApi.hasLocationPermission()) {
            deliverLocation(function, location);
        } else {
            // If the permission callback is already gone, this runnable is discarded and the page
            // is never answered.
            locationApi.withPermission(new Runnable() {
                @Override
                public void run() {
                    deliverLocation(function, location);
                }
            });
        }
    }

    void deliverLocation(final CallBackFunction function, final ILocation location) {
        location.requestLocation(new LocationCallBack() {
            @Override
            public void onLocation(final LarkLocation larkLocation) {

                // The fix can arrive after destroy(), so the check is repeated to avoid answering
                // a page that has been torn down.
                if (locationApi == null || locationApi.isDestroyed()) {
                    return;
                }

                function.onCallBack(FastJsonUtil.toJson(LocationInfoWrapper
                        .create(locationApi.getContext(), larkLocation)));
            }
        });
    }
}
