package com.ss.android.lark.location;

/**
 * A location of the device: latitude and longitude in degrees, accuracy in metres.
 */
public class LarkLocation {
    private final double latitude;
    private final double longitude;
    private final float accuracy;

    public LarkLocation(double latitude, double longitude, float accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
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

    /** The location provider's error code: 0, a location handed out is a fix. */
    public int getErrorCode() {
        return 0;
    }
}
