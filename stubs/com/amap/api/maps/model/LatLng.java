// Stands in for the AMap SDK's LatLng (a point on the map). Only what the calendar calls.
package com.amap.api.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
