/*
 * Runs Google Places lookups synchronously. Each method starts a task and blocks for up to 40
 * seconds waiting on it, so it must run off the main thread, as LocationModel does through a
 * thread pool. Each failure path returns null instead of throwing: a timeout, an interruption, a
 * failed task or one not yet complete. The geo client, bounds and filter given at construction are
 * shared by the calls, and bounds and filter are used only by autocomplete.
 */
package com.ss.android.lark.calendar.event.append.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBufferResponse;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.PlaceBufferResponse;
import com.google.android.gms.location.places.PlaceDetectionClient;
import com.google.android.gms.location.places.PlaceLikelihoodBufferResponse;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class GoogleLocationSearch {

    private GeoDataClient geoDataClient;
    private LatLngBounds bounds;
    private AutocompleteFilter filter;

    public GoogleLocationSearch(GeoDataClient geoDataClient, LatLngBounds bounds, AutocompleteFilter filter) {
        this.geoDataClient = geoDataClient;
        this.bounds = bounds;
        this.filter = filter;
    }

    /**
     * A null argument fails on toString before any request is made.
     */
    public ArrayList<AutocompletePrediction> autocomplete(CharSequence charSequence) {
        Task<AutocompletePredictionBufferResponse> task =
                geoDataClient.getAutocompletePredictions(charSequence.toString(), bounds, filter);
        try {
            // Tasks.await throws ExecutionException when the task fails and TimeoutException once
            // the 40 seconds pass.
            Tasks.await(task, 40, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // getResult throws RuntimeExecutionException for a failed task, and the catch below
            // turns that into null.
            if (task.isComplete()) {
                // freezeAndClose copies the predictions into a plain list and closes the buffer,
                // so the caller gets data it need not release.
                return DataBufferUtils.freezeAndClose(task.getResult());
            }
        } catch (RuntimeExecutionException e) {
            return null;
        }
        return null;
    }

    /**
     * A null or empty id array returns null without any request. Unlike autocomplete, the result
     * is the live buffer itself, so the caller owns it.
     */
    public PlaceBufferResponse fetchPlacesById(String... strings) {
        if (strings != null && strings.length != 0) {
            Task<PlaceBufferResponse> task = geoDataClient.getPlaceById(strings);
            try {
                Tasks.await(task, 40, TimeUnit.SECONDS);
            } catch (ExecutionException | InterruptedException | TimeoutException e) {
                e.printStackTrace();
                return null;
            }
            try {
                if (task.isComplete()) {
                    return task.getResult();
                }
            } catch (RuntimeExecutionException e) {
                return null;
            }
        }
        return null;
    }

    public PlaceLikelihoodBufferResponse fetchCurrentPlace(Context context,
                                                           PlaceDetectionClient placeDetectionClient) {
        int granted = PackageManager.PERMISSION_GRANTED;
        // Without fine-location permission, no request is made and null is returned.
        if (ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != granted) {
            return null;
        }

        // A null filter asks for the current place with no restriction on place type.
        Task<PlaceLikelihoodBufferResponse> task = placeDetectionClient.getCurrentPlace(null);
        try {
            Tasks.await(task, 40, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
            return null;
        }
        try {
            if (task.isComplete()) {
                return task.getResult();
            }
        } catch (RuntimeExecutionException e) {
            return null;
        }
        return null;
    }

}
