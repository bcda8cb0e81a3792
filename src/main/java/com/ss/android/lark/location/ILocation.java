package com.ss.android.lark.location;

/**
 * The device's location.
 */
public interface ILocation {
    /** Asks for the location once; the callback hears it, or null when there is none. */
    void requestLocation(LocationCallBack callBack);
}
