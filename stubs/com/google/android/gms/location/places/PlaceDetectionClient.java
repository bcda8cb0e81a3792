// Stands in for Google Places' PlaceDetectionClient. There is no Places service on this machine: the
// current-place task fails with that reason.
package com.google.android.gms.location.places;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class PlaceDetectionClient {
    PlaceDetectionClient() {
    }

    public Task<PlaceLikelihoodBufferResponse> getCurrentPlace(PlaceFilter filter) {
        return Tasks.forException(new IOException("No Places service on this machine"));
    }
}
