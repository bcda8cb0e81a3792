// Stands in for Google Places' buffer of autocomplete predictions.
package com.google.android.gms.location.places;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class AutocompletePredictionBufferResponse extends AbstractDataBuffer<AutocompletePrediction> {
    public AutocompletePredictionBufferResponse(List<AutocompletePrediction> items) {
        super(items);
    }
}
