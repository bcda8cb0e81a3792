/*
 * A round button view that stacks an arrow image and a spinner in a FrameLayout and switches
 * between them by status. updateStatus is the single place that maps a status to visibility and
 * alpha, and getStatus reads back the last value stored.
 */
package com.ss.lark.signinsdk.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ss.lark.signinsdk.R;

/**
 * The round "next" button of the login screens. Status 0: disabled; 1: ready (a tap goes on);
 * 2: loading; 3: done (the page is moving on).
 */
public class LoadingProgressBar extends FrameLayout {
    public static final int STATUS_DISABLED = 0;
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_DONE = 3;

    /**
     * Starts as disabled, and the constructor also applies that status so the children match it.
     */
    private int mStatus = STATUS_DISABLED;
    private ImageView mArrow;
    private ProgressBar mLoading;

    public LoadingProgressBar(Context context) {
        this(context, null);
    }

    public LoadingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.signin_sdk_next_bg);
        mArrow = new ImageView(context);
        mArrow.setImageResource(R.drawable.signin_sdk_next_arrow);
        addView(mArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mLoading = new ProgressBar(context);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Must run after both children are added, since updateStatus touches each of them.
        updateStatus(STATUS_DISABLED);
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Only loading swaps the arrow for the spinner, and only disabled dims the view to 0.4 alpha,
     * so normal, done and any other number look alike. Whether the view can be clicked is not
     * changed here.
     */
    public void updateStatus(int status) {
        mStatus = status;
        boolean loading = status == STATUS_LOADING;
        mLoading.setVisibility(loading ? VISIBLE : GONE);
        mArrow.setVisibility(loading ? GONE : VISIBLE);
        setAlpha(status == STATUS_DISABLED ? 0.4f : 1f);
    }
}
