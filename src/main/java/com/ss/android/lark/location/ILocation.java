package com.ss.android.lark.location;

/**
 * The device's location.
 */
public interface ILocation {
    /** Asks for the location once; the callback hears it, or null when there is none. */
    void requestLocation(LocationCallBack callBack);

    /** Keeps telling the callback of the location, at most every intervalMillis, until removed. */
    void requestLocationUpdates(LocationCallBack callBack, int intervalMillis);

    void removeLocationCallback(LocationCallBack callBack);
}
