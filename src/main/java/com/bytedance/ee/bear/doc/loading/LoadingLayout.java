/*
 * A white cover over the document that stacks a centred spinner and a full-size failure view in
 * one FrameLayout. showLoading and showFail switch between the two and make the cover visible,
 * while hideLoading hides the cover as a whole. setFailInfo stores the code and message that the
 * next showFail prints. A tap on the failure view switches back to the spinner and calls the retry
 * listener.
 */
package com.bytedance.ee.bear.doc.loading;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.ee.bear.doc.R;

/**
 * Covers the document while it loads: a spinner, or after a failure the failure text with its
 * code, which a tap retries through the OnRetryListener.
 */
public class LoadingLayout extends FrameLayout {

    public interface OnRetryListener {
        void onFailedRetry();
    }

    private final ProgressBar progressBar;
    private final LinearLayout failView;
    private final TextView failText;
    private OnRetryListener onRetryListener;
    private int failCode;
    private String failMessage = "";

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable, the cover takes the taps, so they do not reach the views beneath it.
        setClickable(true);
        setBackgroundColor(0xFFFFFFFF);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        failView = new LinearLayout(context);
        failView.setOrientation(LinearLayout.VERTICAL);
        failView.setGravity(Gravity.CENTER);
        failText = new TextView(context);
        failText.setGravity(Gravity.CENTER);
        failView.addView(failText);
        addView(failView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // With no listener set, a tap does nothing and the failure text stays.
        failView.setOnClickListener(v -> {
            if (onRetryListener != null) {
                // The spinner is shown before the listener runs, so a listener that fails at once
                // and calls showFail is not overwritten.
                showLoading();
                onRetryListener.onFailedRetry();
            }
        });
        // Ending in reset makes a new layout start with the spinner shown and the failure view
        // hidden.
        reset();
    }

    public void setOnRetryListener(OnRetryListener listener) {
        onRetryListener = listener;
    }

    public void setFailInfo(int code, String message) {
        failCode = code;
        // A null message is stored as "", so showFail falls back to the default retry text.
        failMessage = message == null ? "" : message;
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        failView.setVisibility(View.GONE);
    }

    public void showFail() {
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // The code is always appended. For example, setFailInfo(404, null) then showFail prints
        // the doc_load_failed_retry string followed by " (404)".
        String text = TextUtils.isEmpty(failMessage)
                ? getContext().getString(R.string.doc_load_failed_retry) : failMessage;
        failText.setText(text + " (" + failCode + ")");
        failView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        // Only the cover is hidden; the inner state stays as it is until the next showLoading or
        // showFail sets it.
        setVisibility(View.GONE);
    }

    /**
     * Forgets the last failure.
     */
    public void reset() {
        // The layout's own visibility is left as it is.
        failCode = 0;
        failMessage = "";
        failText.setText("");
        failView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }
}
