/*
 * A cover holding a horizontal progress bar, hidden when created. The caller sets its visibility
 * and value directly; player events do not.
 */
package com.ss.android.lark.widget.photo_picker.video;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ss.android.lark.player.cover.BaseCover;

/**
 * The progress of a video being saved, over the player: shown with the percent, hidden when the save
 * fails, filled and hidden when it is done.
 */
public class OnlineLoadingCover extends BaseCover {
    private ProgressBar progressBar;

    public OnlineLoadingCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        FrameLayout layout = new FrameLayout(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A max of 100 makes the value a percent.
        progressBar.setMax(100);
        layout.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        layout.setVisibility(View.GONE);
        return layout;
    }

    public void showProgress(int progress) {
        setCoverVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
    }

    public void hideProgress() {
        setCoverVisibility(View.GONE);
    }

    public void finishProgress() {
        // progressBar exists only after onCreateCoverView, so the view is requested first.
        getView();
        // Filling to max before hiding means getProgress reads 100 after a finished save.
        progressBar.setProgress(progressBar.getMax());
        setCoverVisibility(View.GONE);
    }

    public int getProgress() {
        // Requesting the view makes sure the bar exists even if nothing was shown yet; a fresh bar
        // reads 0.
        getView();
        return progressBar.getProgress();
    }
}
