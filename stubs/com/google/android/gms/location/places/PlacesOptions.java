// Stands in for Google Places' PlacesOptions: the options a Places client is made with.
package com.google.android.gms.location.places;

public class PlacesOptions {
}
