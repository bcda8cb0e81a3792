// Stands in for Google Places' PlaceLikelihood: a place the device may be at, and how likely.
package com.google.android.gms.location.places;

public class PlaceLikelihood {
    private final Place place;
    private final float likelihood;

    public PlaceLikelihood(Place place, float likelihood) {
        this.place = place;
        this.likelihood = likelihood;
    }

    public Place getPlace() {
        return place;
    }
}
