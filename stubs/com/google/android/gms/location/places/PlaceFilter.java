// Stands in for Google Places' PlaceFilter: which places the current-place answer may name.
package com.google.android.gms.location.places;

public class PlaceFilter {
}
