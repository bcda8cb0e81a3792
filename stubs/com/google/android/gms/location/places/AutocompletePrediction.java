// Stands in for Google Places' AutocompletePrediction: a place a typed text may mean (name, address, id).
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

import com.google.android.gms.common.data.Freezable;

public class AutocompletePrediction implements Freezable<AutocompletePrediction> {
    private final String placeId;
    private final CharSequence primaryText;
    private final CharSequence secondaryText;

    public AutocompletePrediction(String placeId, CharSequence primaryText, CharSequence secondaryText) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public String getPlaceId() {
        return placeId;
    }

    /**
     * The match style is ignored in this stub; Places applies it to the matched parts of the text.
     */
    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return primaryText;
    }

    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
        return secondaryText;
    }

    @Override
    public AutocompletePrediction freeze() {
        return new AutocompletePrediction(placeId, primaryText, secondaryText);
    }
}
