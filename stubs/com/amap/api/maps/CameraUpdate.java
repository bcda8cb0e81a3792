// Stands in for the AMap SDK's CameraUpdate: a change of the map's centre and/or zoom.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
