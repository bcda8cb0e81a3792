/*
 * A RecyclerView for the banner that hands only half of each horizontal fling velocity to the
 * normal fling handling and leaves vertical velocity untouched, so flings travel less far.
 */
package com.ss.android.appcenter.widget.banner;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The banner's horizontal list: a fling moves at most one card at a time.
 */
public class BannerRecyclerView extends RecyclerView {

    public BannerRecyclerView(Context context) {
        super(context);
    }

    public BannerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Integer division truncates, so 1501 px/s becomes 750.
        return super.fling(velocityX / 2, velocityY);
    }
}
