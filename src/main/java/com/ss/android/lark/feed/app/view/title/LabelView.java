package com.ss.android.lark.feed.app.view.title;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.lark.feedimpl.R;

/**
 * The title's label: the name of the list shown (inbox or done), or a spinner beside the name while
 * the feed is loading (the statuses of {@link FeedListTitle.STATUS}). The text is smaller when a
 * tenant line is shown under it (text size mode 1) and in the small display mode (0).
 */
public class LabelView extends LinearLayout {
    private static final int LARGE_TEXT_SP = 20;
    private static final int SMALL_TEXT_SP = 16;

    private TextView labelText;
    private ProgressBar loadingBar;
    private int status = FeedListTitle.STATUS.INBOX;
    private int lastListStatus = FeedListTitle.STATUS.INBOX;
    private int textSizeMode = 0;
    private int displayMode = 1;

    public LabelView(Context context) {
        super(context);
        init();
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        loadingBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        loadingBar.setVisibility(GONE);
        addView(loadingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        labelText = new TextView(getContext());
        labelText.setId(R.id.feed_title_label_text);
        labelText.setSingleLine();
        addView(labelText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        applyStatus();
        applyTextSize();
    }

    /**
     * LOADING keeps the name of the list last shown and adds the spinner; INBOX and DONE show that
     * list's name.
     */
    public void setStatus(int status) {
        this.status = status;
        if (status != FeedListTitle.STATUS.LOADING) {
            lastListStatus = status;
        }
        applyStatus();
    }

    public int getStatus() {
        return status;
    }

    /**
     * Back to the inbox's name without the spinner.
     */
    public void reset() {
        status = FeedListTitle.STATUS.INBOX;
        lastListStatus = FeedListTitle.STATUS.INBOX;
        applyStatus();
    }

    /**
     * 0: no line under the label, large text; 1: a tenant line under it, small text.
     */
    public void setTextSizeMode(int mode) {
        textSizeMode = mode;
        applyTextSize();
    }

    /**
     * 1: the normal display; 0: the small one (small text whatever the text size mode).
     */
    public void setDisplayMode(int mode) {
        displayMode = mode;
        applyTextSize();
    }

    public CharSequence getText() {
        return labelText.getText();
    }

    private void applyStatus() {
        loadingBar.setVisibility(status == FeedListTitle.STATUS.LOADING ? VISIBLE : GONE);
        labelText.setText(lastListStatus == FeedListTitle.STATUS.DONE
                ? R.string.Lark_Legacy_FeedDrawerDoneLabel : R.string.Lark_Legacy_FeedDrawerInboxLabel);
    }

    private void applyTextSize() {
        boolean small = textSizeMode == 1 || displayMode == 0;
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, small ? SMALL_TEXT_SP : LARGE_TEXT_SP);
    }
}
