// Stands in for Google Places' buffer of places.
package com.google.android.gms.location.places;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class PlaceBufferResponse extends AbstractDataBuffer<Place> {
    public PlaceBufferResponse(List<Place> items) {
        super(items);
    }
}
