/*
 * Location client on top of Android's LocationManager. A one-shot request picks the most accurate
 * last known fix among the enabled providers. Continuous updates register one listener per
 * callback on every enabled provider and remember it in a map, so removeLocationCallback can
 * unregister it. A missing location permission reaches the callback as null.
 */
package com.ss.android.lark.location.impl;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.ss.android.lark.location.ILocation;
import com.ss.android.lark.location.LarkLocation;
import com.ss.android.lark.location.LocationCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's location as its location providers last knew it; none when the app may not ask.
 */
public class LocationClient implements ILocation {
    private final Context context;
    /**
     * Each callback maps to its single registered listener. Re-requesting replaces the old one.
     */
    private final Map<LocationCallBack, LocationListener> updates = new HashMap<>();

    public LocationClient(Context context) {
        // The application context is kept so the client does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void requestLocation(LocationCallBack callBack) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers. With none, best stays null and the
            // callback gets null.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // A smaller accuracy is a smaller radius, so it counts as better. With a 5 m GPS
                // fix and a 30 m network fix, the GPS fix wins.
                if (location != null && (best == null || location.getAccuracy() < best.getAccuracy())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Without permission, any fix found before the exception is dropped.
            best = null;
        }
        // Called once, on the caller's thread, before requestLocation returns.
        callBack.onLocation(best == null ? null
                : new LarkLocation(best.getLatitude(), best.getLongitude(), best.getAccuracy()));
    }

    /** The providers' fixes as they come (each enabled provider, on the main thread). */
    @Override
    public void requestLocationUpdates(final LocationCallBack callBack, int intervalMillis) {
        // Clears any earlier registration of the same callback, so it never has two listeners.
        removeLocationCallback(callBack);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callBack.onLocation(new LarkLocation(location.getLatitude(), location.getLongitude(),
                        location.getAccuracy()));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            for (String provider : manager.getProviders(true)) {
                // A negative interval is clamped to 0 (for example, -5 becomes 0). A min distance
                // of 0 reports every fix, delivered on the main thread.
                manager.requestLocationUpdates(provider, Math.max(0, intervalMillis), 0, listener, Looper.getMainLooper());
            }
            // Recorded only when every provider registered without a SecurityException.
            updates.put(callBack, listener);
        } catch (SecurityException e) {
            callBack.onLocation(null);
        }
    }

    @Override
    public void removeLocationCallback(LocationCallBack callBack) {
        // An unknown callback does nothing.
        LocationListener listener = updates.remove(callBack);
        if (listener != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener);
        }
    }
}
