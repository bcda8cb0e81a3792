package com.bytedance.ee.bear.facade.common.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The pull-to-refresh header of the docs lists: a tip (the list's own text) and the number of
 * documents the list holds. A header linked to it (the docs home's header in its app bar) shows
 * the same number.
 */
public class DigitDanceHeader extends LinearLayout implements RefreshHeader {

    private final TextView mNumberView;

    private final TextView mTextView;

    private DigitDanceHeader mAssociatedHeader;

    private int mNumber;

    public DigitDanceHeader(Context context) {
        this(context, null);
    }

    public DigitDanceHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigitDanceHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mNumberView = new TextView(context);
        mNumberView.setVisibility(GONE);
        mTextView = new TextView(context);
        addView(mNumberView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        return this;
    }

    public void setCustomText(String text) {
        mTextView.setText(text);
    }

    /** The number of documents the list holds; the linked header shows it too. */
    public void setStartNumber(int number) {
        mNumber = number;
        mNumberView.setText(String.valueOf(number));
        mNumberView.setVisibility(VISIBLE);
        if (mAssociatedHeader != null) {
            mAssociatedHeader.setStartNumber(number);
        }
    }

    public void setAssociatedHeader(DigitDanceHeader header) {
        // A header is never linked to itself, which would recurse on every number.
        mAssociatedHeader = header == this ? null : header;
        if (mAssociatedHeader != null && mNumberView.getVisibility() == VISIBLE) {
            mAssociatedHeader.setStartNumber(mNumber);
        }
    }
}
