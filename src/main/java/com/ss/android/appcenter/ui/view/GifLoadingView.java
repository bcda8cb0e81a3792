/*
 * A GIF image view that shows a static spare drawable first and switches to the animated loading
 * GIF after a delay. Becoming visible schedules loadRunnable after loadingDelay milliseconds, and
 * becoming hidden cancels it and stops the GIF. The runnable reuses the preloaded GifDrawable, or
 * decodes it again if preloading failed or it was cleared, and falls back to the spare drawable if
 * decoding throws. Callers can replace either drawable and change the delay via
 * showLoadingDelayed.
 */
package com.ss.android.appcenter.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ss.android.appcenter.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifLoadingView extends GifImageView {

    /**
     * Posted to the view's message queue and removed by showLoadingDelayed and hideLoading, so at
     * most one run is pending at a time.
     */
    private Runnable loadRunnable;

    private GifDrawable loadingDrawable;
    private Drawable spareDrawable;
    /**
     * Kept so that later visibility changes reuse the most recent delay passed to
     * showLoadingDelayed.
     */
    private int loadingDelay;
    private Context context;

    public GifLoadingView(Context context) {
        super(context);
        // Built in each constructor with the same body. It makes the view visible, lazily decodes
        // the GIF and starts it, and shows the spare drawable if any step throws.
        loadRunnable = new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
                try {
                    if(loadingDrawable == null) {
                        loadingDrawable = new GifDrawable(GifLoadingView.this.context.getResources().
                                openRawResource(R.raw.appcenter_gif_loading));
                    }
                    setImageDrawable(loadingDrawable);
                    loadingDrawable.start();

                } catch (Exception e) {
                    setImageDrawable(spareDrawable);
                    Log.i("GIFLoadingView", "load GIF fail");

                }

            }
        };
        this.context = context;
        initView();
    }

    public GifLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadRunnable = new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
                try {
                    if(loadingDrawable == null) {
                        loadingDrawable = new GifDrawable(GifLoadingView.this.context.getResources().
                                openRawResource(R.raw.appcenter_gif_loading));
                    }
                    setImageDrawable(loadingDrawable);
                    loadingDrawable.start();

                } catch (Exception e) {
                    setImageDrawable(spareDrawable);
                    Log.i("GIFLoadingView", "load GIF fail");

                }

            }
        };
        this.context = context;
        initView();
    }

    public GifLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadRunnable = new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
                try {
                    if(loadingDrawable == null) {
                        loadingDrawable = new GifDrawable(GifLoadingView.this.context.getResources().
                                openRawResource(R.raw.appcenter_gif_loading));
                    }
                    setImageDrawable(loadingDrawable);
                    loadingDrawable.start();

                } catch (Exception e) {
                    setImageDrawable(spareDrawable);
                    Log.i("GIFLoadingView", "load GIF fail");

                }

            }
        };
        this.context = context;
        initView();
    }

    /**
     * Sets the default delay of 300 ms and tries to preload the GIF, then shows the static
     * drawable until the runnable swaps it.
     */
    private void initView() {
        spareDrawable = context.getResources().getDrawable(R.drawable.appcenter_loading);
        loadingDelay = 300;
        try {
            loadingDrawable = new GifDrawable(context.getResources().openRawResource(R.raw.appcenter_gif_loading));
        } catch (Exception e) {
            Log.i("GIFLoadingView", "load GIF fail");
        }
        setImageDrawable(spareDrawable);

    }

    public void setLoadingDrawable(GifDrawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    public void setSpareDrawable(Drawable drawable) {
        spareDrawable = drawable;
    }

    /**
     * Removing the pending run first restarts the timer, so calling twice within 300 ms still
     * gives a single run, 300 ms after the second call.
     */
    public void showLoadingDelayed(int delay) {
        loadingDelay = delay;
        removeCallbacks(loadRunnable);
        postDelayed(loadRunnable, delay);
    }

    /**
     * Leaves visibility and the current drawable as they are, and only cancels the pending run and
     * stops the animation.
     */
    public void hideLoading() {
        removeCallbacks(loadRunnable);
        if (loadingDrawable != null) {
            loadingDrawable.stop();

        }
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable what, long when) {
        super.scheduleDrawable(drawable, what, when);
        Log.i("GIFLoadingView", "running");
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility changes of ancestors also arrive here; only this view's own changes start or
        // stop the loading.
        if (changedView != this) {
            return;
        }
        if (visibility == View.VISIBLE) {
            showLoadingDelayed(loadingDelay);

        } else {
            hideLoading();

        }
    }

}
