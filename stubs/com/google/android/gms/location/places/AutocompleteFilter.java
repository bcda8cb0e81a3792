// Stands in for Google Places' AutocompleteFilter: which kinds of places a prediction may be.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
}
