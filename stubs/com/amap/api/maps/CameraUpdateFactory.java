// Stands in for the AMap SDK's CameraUpdateFactory. A NaN zoom keeps the map's zoom.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }

    public static CameraUpdate changeLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN);
    }
}
