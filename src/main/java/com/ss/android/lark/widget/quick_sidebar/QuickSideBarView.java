/*
 * Draws a vertical column of strings, each centred in an equal slice of the view's height, and
 * turns touches on the column into the index of the slice under the finger. setLetters replaces
 * the strings and clears the highlight. onDraw and dispatchTouchEvent both split the height with
 * itemHeight, so a touch maps to the same slice its letter is drawn in. The shared index choose is
 * set by touches and read by onDraw to pick the highlight paint, and lifting or cancelling resets
 * it.
 */
package com.ss.android.lark.widget.quick_sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ss.android.lark.widget.quick_sidebar.listener.OnQuickSideBarTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of index letters at the side of a list: touching or sliding over it tells the listener which
 * letter is under the finger, so the list can jump to that letter's section.
 */
public class QuickSideBarView extends View {
    private final List<String> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint choosePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnQuickSideBarTouchListener listener;
    /**
     * Index of the highlighted letter, or -1 when there is none; -1 matches no index in onDraw's
     * loop, so nothing is highlighted.
     */
    private int choose = -1;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 11 scaled pixels, so the text follows the user's font-size setting; both paints share
        // the size so the highlighted letter keeps its size.
        float textSize = 11 * context.getResources().getDisplayMetrics().scaledDensity;
        paint.setColor(Color.GRAY);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        choosePaint.setColor(Color.BLUE);
        choosePaint.setTextSize(textSize);
        choosePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetters(List<String> letters) {
        this.letters.clear();
        if (letters != null) {
            this.letters.addAll(letters);
        }
        // An old index may lie past the end of the new list, so the highlight is cleared.
        choose = -1;
        invalidate();
    }

    public List<String> getLetters() {
        return letters;
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // Each letter gets an equal slice, e.g. 26 letters in 520 px gives 20 px each; an empty
        // list gives 0 instead of dividing by zero.
        return letters.isEmpty() ? 0 : (float) getHeight() / letters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        for (int i = 0; i < letters.size(); i++) {
            // Baseline that centres the glyph in its slice: ascent is negative and descent
            // positive, so subtracting half their sum moves the baseline below the slice centre;
            // with 20 px slices, letter 2 is centred at y = 50.
            float y = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, y, i == choose ? choosePaint : paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return super.dispatchTouchEvent(event);
        }
        float y = event.getY();
        float itemHeight = itemHeight();
        // Truncation picks the slice under the finger, e.g. y = 47 with 20 px slices gives 2; a
        // drag that goes above or below the view is clamped to the first or last letter.
        int index = itemHeight <= 0 ? 0 : (int) (y / itemHeight);
        if (index < 0) {
            index = 0;
        } else if (index >= letters.size()) {
            index = letters.size() - 1;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (listener != null) {
                    listener.onLetterTouching(false);
                }
                invalidate();
                break;
            default:
                // A move within the same slice reports nothing, so the listener hears each letter
                // once per visit; the last argument is that slice's centre.
                if (index != choose) {
                    choose = index;
                    if (listener != null) {
                        listener.onLetterChanged(letters.get(index), (int) y, itemHeight * index + itemHeight / 2);
                    }
                    invalidate();
                }
                // On ACTION_DOWN the letter is reported before onLetterTouching(true).
                if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
                    listener.onLetterTouching(true);
                }
                break;
        }
        // Once there are letters every event is consumed, so the bar gets the rest of the gesture.
        return true;
    }
}
