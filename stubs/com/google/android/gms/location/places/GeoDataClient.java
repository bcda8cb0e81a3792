// Stands in for Google Places' GeoDataClient. There is no Places service on this machine: each request's
// task fails with that reason.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class GeoDataClient {
    GeoDataClient() {
    }

    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(String query, LatLngBounds bounds, AutocompleteFilter filter) {
        return Tasks.forException(new IOException("No Places service on this machine"));
    }

    public Task<PlaceBufferResponse> getPlaceById(String... placeIds) {
        return Tasks.forException(new IOException("No Places service on this machine"));
    }
}
