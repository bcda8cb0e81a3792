// Stands in for Google Places' buffer of place likelihoods.
package com.google.android.gms.location.places;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class PlaceLikelihoodBufferResponse extends AbstractDataBuffer<PlaceLikelihood> {
    public PlaceLikelihoodBufferResponse(List<PlaceLikelihood> items) {
        super(items);
    }
}
