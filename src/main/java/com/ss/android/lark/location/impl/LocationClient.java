package com.ss.android.lark.location.impl;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.ss.android.lark.location.ILocation;
import com.ss.android.lark.location.LarkLocation;
import com.ss.android.lark.location.LocationCallBack;

/**
 * The device's location as its location providers last knew it; none when the app may not ask.
 */
public class LocationClient implements ILocation {
    private final Context context;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void requestLocation(LocationCallBack callBack) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getAccuracy() < best.getAccuracy())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            best = null;
        }
        callBack.onLocation(best == null ? null
                : new LarkLocation(best.getLatitude(), best.getLongitude(), best.getAccuracy()));
    }
}
