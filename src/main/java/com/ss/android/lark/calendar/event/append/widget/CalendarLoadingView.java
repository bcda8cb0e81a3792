/*
 * Builds its children in code: a centred spinner, a centred column with the error text and a retry
 * button, and a back button pinned to the top start corner. showLoading and showError make the
 * whole view visible and switch between the spinner and the error column, while hide and
 * hideLoading make it GONE. The back button stays shown in both visible states. The view starts in
 * the loading state.
 */
package com.ss.android.lark.calendar.event.append.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.lark.calendar.impl.R;

/**
 * Covers a screen while its data loads: a spinner, or after a failure the error text with a
 * button to try again, and a close button. The buttons go to the listener.
 */
public class CalendarLoadingView extends FrameLayout {

    /**
     * Every method has an empty default, so a listener overrides only the ones it needs.
     */
    public interface OnLoadingViewClickedListener {
        default void onReloadClicked() {
        }

        default void onRetryClicked() {
        }

        default void onCloseClicked() {
        }

        default void onBackClicked() {
        }
    }

    private final ProgressBar progressBar;
    private final LinearLayout errorContainer;
    private final TextView errorText;
    private final TextView retryButton;
    private final TextView closeButton;
    /**
     * While null, the buttons do nothing at all, not even the retry's switch back to the spinner.
     */
    private OnLoadingViewClickedListener listener;

    public CalendarLoadingView(Context context) {
        this(context, null);
    }

    public CalendarLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        // Children are added in this order, so the back button, added last, draws above the others
        // in the FrameLayout.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorContainer = new LinearLayout(context);
        errorContainer.setOrientation(LinearLayout.VERTICAL);
        errorContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        errorText = new TextView(context);
        retryButton = new TextView(context);
        retryButton.setText(R.string.Calendar_Common_Retry);
        errorContainer.addView(errorText);
        errorContainer.addView(retryButton);
        addView(errorContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        closeButton = new TextView(context);
        closeButton.setText(R.string.Calendar_Common_Back);
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        // Retry switches to the spinner before telling the listener, so a reload that fails at
        // once can call showError and the error stays shown; both onRetryClicked and
        // onReloadClicked are called, so a listener may implement either.
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    showLoading();
                    listener.onRetryClicked();
                    listener.onReloadClicked();
                }
            }
        });
        // Calls both close callbacks in turn, so either name works for a listener.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClicked();
                    listener.onBackClicked();
                }
            }
        });
        // Shown as loading from the start; the caller hides it or shows the error when loading
        // ends.
        showLoading();
    }

    public void setOnLoadingViewClickedListener(OnLoadingViewClickedListener listener) {
        this.listener = listener;
    }

    /**
     * Also makes the view itself visible, so this works after hide.
     */
    public void showLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        errorContainer.setVisibility(GONE);
    }

    public void hideLoading() {
        hide();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void showError() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        errorContainer.setVisibility(VISIBLE);
    }

    /**
     * Only sets the text; showError still has to be called for it to appear.
     */
    public void setErrorText(String text) {
        errorText.setText(text);
    }
}
