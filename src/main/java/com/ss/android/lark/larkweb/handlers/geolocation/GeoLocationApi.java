/*
 * Serves the three location calls a web page can make: a single fix, continuous updates and
 * stopping those updates, all on one location client taken from the location module. Each handler
 * keeps a reference back here and asks it for the client, the context, whether it is destroyed and
 * whether permissions are granted or must be requested. destroy() sets a flag and drops the
 * permission callback. After that the handlers return early and permission requests do nothing.
 */
package com.ss.android.lark.larkweb.handlers.geolocation;

import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;

import com.ss.android.lark.location.ILocation;
import com.ss.android.lark.location.ILocationModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.openapi.jsapi.IJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.GeoLocationGetParams;
import com.ss.android.lark.openapi.jsapi.entity.GeoLocationStartParams;
import com.ss.android.lark.openapi.jsapi.entity.GeoLocationStopParams;

/**
 * 定位相关H5能力
 */
public class GeoLocationApi {

    public static final String TAG = "GeoLocationApi";
    private ILocation location;
    private IPermissionCallback permissionCallback;
    private Context context;



    /**
     * The handlers only store this reference when they are built, so it does not matter that the
     * constructor body has not yet set the location client.
     */
    IJSApiHandler<GeoLocationStopParams> stopHandler = new GeoStopLocationHandler(this);
    /**
     * Kept as the concrete type so that stopLocation() below can reach its stopLocation() method.
     */
    GeoStartLocationHandler startHandler = new GeoStartLocationHandler(this);
    IJSApiHandler<GeoLocationGetParams> onceHandler = new GeoOnceLocationHandler(this);

    public GeoLocationApi(Context context, IPermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        this.context = context;
        location = LarkModuleManager.getModule(ILocationModule.class).getLocationClient(context);
    }

    /**
     * Set only by destroy() and never reset, so a destroyed instance stays inert.
     */
    boolean destroyed = false;
    public void destroy() {
        destroyed = true;
        // With the callback gone, withPermission ignores its runnable and hasLocationPermission
        // reports false.
        permissionCallback = null;
    }

    public ILocation getLocation() { return location; }
    public Context getContext(){
        return context;
    }
    public IJSApiHandler<GeoLocationGetParams> getOnceHandler() {
        return onceHandler;
    }
    public IJSApiHandler<GeoLocationStartParams> getStartHandler() {
        return startHandler;
    }
    public IJSApiHandler<GeoLocationStopParams> getStopHandler() {
        return stopHandler;
    }


    /**
     * afterGranted is not run here; the callback is expected to run it once the grant arrives.
     * When the callback is null it is dropped without running.
     */
    void withPermission(Runnable afterGranted) {
        if (permissionCallback != null) {
            final String[] permissions = getPermissions();
            permissionCallback.requestPermission(permissions, afterGranted);
        }
    }
    /**
     * Returns false both when permission is missing and after destroy(), so callers then go
     * through withPermission.
     */
    boolean hasLocationPermission() {
        if (permissionCallback != null) {
            final String[] permissions = getPermissions();
            return permissionCallback.hasPermission(permissions);
        }
        return false;
    }

    public void stopLocation() {
        startHandler.stopLocation();
    }

    /**
     * The same five-entry list is used for both the check and the request.
     */
    @NonNull
    private String[] getPermissions() {
        return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    boolean isDestroyed() {
        return destroyed;
    }
}
