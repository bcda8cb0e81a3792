package com.bytedance.ee.android.larkui.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * A badge (a dot or a count's background) whose background and alpha the caller sets; with a text
 * (a count) it draws the text centred on the background. The setters chain.
 */
public class LKUIBadgeView extends View {
    private int textColor = Color.WHITE;
    private int number;
    private String badgeText;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LKUIBadgeView(Context context) {
        super(context);
    }

    public LKUIBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LKUIBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LKUIBadgeView setBackgroundResId(int resId) {
        setBackground(ContextCompat.getDrawable(getContext(), resId));
        return this;
    }

    /** The text drawn on the badge; null or empty draws none (a dot). */
    public LKUIBadgeView setText(String text) {
        return setBadgeText(text);
    }

    public LKUIBadgeView setTextColor(int color) {
        textColor = color;
        return this;
    }

    /** The count the badge stands for; 0 for a plain dot. */
    public LKUIBadgeView setNumber(int number) {
        this.number = number;
        return this;
    }

    public int getNumber() {
        return number;
    }

    /** Draws the badge again with what was set. */
    public LKUIBadgeView apply() {
        invalidate();
        return this;
    }

    public LKUIBadgeView setBadgeBackground(int resId) {
        setBackgroundResId(resId);
        return this;
    }

    public LKUIBadgeView setBadgeText(String text) {
        badgeText = text;
        invalidate();
        return this;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public LKUIBadgeView show() {
        setVisibility(VISIBLE);
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeText == null || badgeText.isEmpty()) {
            return;
        }
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getHeight() * 0.7f);
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(badgeText, getWidth() / 2f, y, textPaint);
    }

    public void setBadgeAlpha(float alpha) {
        setAlpha(alpha);
    }
}
