package com.ss.android.appcenter.widget.banner;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;

/**
 * Snaps the banner to the card nearest the centre after a scroll.
 */
public class BannerScaleHelper {

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();

    public void attachToRecyclerView(RecyclerView recyclerView) {
        snapHelper.attachToRecyclerView(recyclerView);
    }
}
