/*
 * Copies a LarkLocation into a serializable value. create copies the coordinates, accuracy and
 * error code, and stamps the moment of the call; the getters then read these fields back
 * unchanged.
 */
package com.ss.android.lark.common.location;

import android.content.Context;

import com.ss.android.lark.location.LarkLocation;

import java.io.Serializable;

/**
 * A location as the pages hear it (device.geolocation.*): latitude, longitude, accuracy in metres and
 * the provider's error code; with no location, errorCode -1 and no coordinates.
 */
public class LocationInfoWrapper implements Serializable {
    private double latitude;
    private double longitude;
    private float accuracy;
    private int errorCode;
    private long time;

    public static LocationInfoWrapper create(Context context, LarkLocation location) {
        LocationInfoWrapper wrapper = new LocationInfoWrapper();
        // The time is stamped before the null check, so even a result with no location carries the
        // moment it was asked for.
        wrapper.time = System.currentTimeMillis();
        if (location == null) {
            // Latitude, longitude and accuracy keep their default 0 here, so read errorCode first
            // rather than taking 0,0 as a real place.
            wrapper.errorCode = -1;
            return wrapper;
        }
        wrapper.latitude = location.getLatitude();
        wrapper.longitude = location.getLongitude();
        wrapper.accuracy = location.getAccuracy();
        // The provider's code is copied as is, next to the coordinates; nothing here ties the two
        // together.
        wrapper.errorCode = location.getErrorCode();
        return wrapper;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getTime() {
        return time;
    }
}
