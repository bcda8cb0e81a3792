/*
 * A TextView that draws its text itself on a single line. It cuts the text at the end to as many
 * characters as fit between the paddings and centres it vertically.
 */
package com.ss.android.lark.calendar.event.detail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class EventChipEndSplitTextView extends TextView {
    public EventChipEndSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int previousColor = getCurrentTextColor();
        // super.onDraw is never called, so the paint must take the current text colour itself.
        getPaint().setColor(previousColor);
        String originText = getText().toString();
        int maxTextLength = getWidth() - getPaddingLeft() - getPaddingRight();
        // breakText measures forward and returns how many characters fit; width 100 with paddings
        // of 10 each leaves 80 pixels.
        int suffixLength = getPaint().breakText(originText, 0, originText.length(), true, maxTextLength, null);
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        // The baseline centres the font's top-to-bottom box; getHeight() / 2 is integer division.
        float y = getHeight() / 2 + (fontMetrics.bottom - fontMetrics.top) / 2.0f - fontMetrics.bottom;
        canvas.drawText(originText, 0, suffixLength, getPaddingLeft(), y,getPaint());
    }
}
