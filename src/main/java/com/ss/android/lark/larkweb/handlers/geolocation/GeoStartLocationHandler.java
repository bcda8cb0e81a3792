/*
 * Streams location updates to a web page until they are stopped. Only one listener is registered
 * at a time: each start replaces the previous one. stopLocation unregisters it, either directly or
 * through GeoLocationApi when the stop handler runs. Every update is wrapped, serialized to JSON
 * and sent to the callback given by the latest start call.
 */
package com.ss.android.lark.larkweb.handlers.geolocation;

import com.ss.android.lark.common.location.LocationInfoWrapper;
import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.location.ILocation;
import com.ss.android.lark.location.LarkLocation;
import com.ss.android.lark.location.LocationCallBack;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.GeoLocationStartParams;
import com.ss.android.lark.openapi.util.FastJsonUtil;

/**
 * 持续定位，需要保持引用，以便后续停止定位
 */

public class GeoStartLocationHandler extends AbstractJSApiHandler<GeoLocationStartParams> {
    /**
     * The single registered listener. It is not cleared on stop, so a later start or stop removes
     * it again.
     */
    LocationCallBack listener;

    GeoLocationApi locationApi;

    GeoStartLocationHandler(GeoLocationApi locationApi) {
        this.locationApi = locationApi;
    }

    @Override
    public void handle(GeoLocationStartParams params, CallBackFunction function) {
        startLocation(params, function);
    }

    @Override
    public boolean needPermission() {
        return true;
    }

    // 开始定位
    public void startLocation(final GeoLocationStartParams params, final CallBackFunction function) {
        if (locationApi == null || locationApi.isDestroyed()) {
            return;
        }
        final ILocation currentLocation = locationApi.getLocation();
        if (currentLocation == null) {
            return;
        }
        if (locationApi.hasLocationPermission()) {
            startLocationUpdates(currentLocation, params, function);
        } else {
            locationApi.withPermission(new Runnable() {
                @Override
                public void run() {
                    startLocationUpdates(currentLocation, params, function);
                }
            });
        }
    }

    void startLocationUpdates(ILocation currentLocation,  GeoLocationStartParams params,
            final CallBackFunction function) {
        // Removing the old listener first prevents two callbacks, including an earlier page
        // callback, from receiving updates at once.
        if (listener != null) {
            currentLocation.removeLocationCallback(listener);
        }
        listener = new LocationCallBack() {

            @Override
            public void onLocation(final LarkLocation location) {

                if (locationApi == null || locationApi.isDestroyed()) {
                    return;
                }

                function.onCallBack(FastJsonUtil.toJson(
                        LocationInfoWrapper.create(locationApi.getContext(), location)));
            }
        };

        // The requested interval is narrowed to int by the cast before it reaches the client.
        currentLocation.requestLocationUpdates(listener, (int)params.getInterval());
    }

    public void stopLocation() {
        // destroyed is not checked here, so updates can still be unregistered after destroy().
        if (this.listener != null && locationApi != null) {
            locationApi.getLocation().removeLocationCallback(this.listener);
        }
    }
}
