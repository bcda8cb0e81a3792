package com.bytedance.ee.bitable.business.bitableview.cell;

import android.graphics.Typeface;

/**
 * Drawing parameters shared by the cells of one view: the typefaces of number and date cells.
 */
public class ViewParamsConfig {
    private final Typeface numberTypeface;
    private final Typeface dateTypeface;

    public ViewParamsConfig(Typeface numberTypeface, Typeface dateTypeface) {
        this.numberTypeface = numberTypeface;
        this.dateTypeface = dateTypeface;
    }

    public Typeface getNumberTypeface() {
        return numberTypeface;
    }

    public Typeface getDateTypeface() {
        return dateTypeface;
    }
}
