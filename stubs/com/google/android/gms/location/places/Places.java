// Stands in for Google Places' entry: hands out the clients (which, here, have no service to ask).
package com.google.android.gms.location.places;

import android.content.Context;

public final class Places {
    private Places() {
    }

    public static GeoDataClient getGeoDataClient(Context context, PlacesOptions options) {
        return new GeoDataClient();
    }

    public static PlaceDetectionClient getPlaceDetectionClient(Context context, PlacesOptions options) {
        return new PlaceDetectionClient();
    }
}
