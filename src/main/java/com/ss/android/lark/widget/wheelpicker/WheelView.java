/*
 * Draws texts from an ArrayWheelAdapter around a fixed middle slot marked by two divider lines,
 * and turns the list under a vertical drag. The touch handler moves dragOffset with the finger,
 * moves currentItem a whole item at a time through turn, and keeps only the leftover fraction,
 * which onDraw adds to every row so the rows follow the finger. Row height is the text size times
 * the line spacing; cyclic mode wraps indices and otherwise they stop at the list's ends.
 */
package com.ss.android.lark.widget.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel of items: the selected one in the middle between two dividers, its neighbours above and
 * below; dragging turns it, and it settles on the nearest item.
 */
public class WheelView extends View {

    private ArrayWheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    /**
     * Kept odd by setItemVisible, so the same number of rows sits above and below the middle one.
     */
    private int itemsVisible = 5;
    private float lineSpacingMultiplier = 1.6f;
    private int gravity = Gravity.CENTER;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    /**
     * Pixels the rows are shifted from their resting place; after each move event it is less than
     * one item height in size.
     */
    private float dragOffset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(16f);
        centerPaint.setColor(0xFF1F2329);
        outPaint.setColor(0xFF999999);
        dividerPaint.setColor(0xFFDEE0E3);
    }

    public void setAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
    }

    public final void setCurrentItem(int currentItem) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // With items, the index is clamped to the list: 12 with 10 items becomes 9, and -3 becomes
        // 0. With no adapter or an empty one it is kept as given, and setAdapter clamps it later.
        this.currentItem = count == 0 ? currentItem : Math.max(0, Math.min(currentItem, count - 1));
        dragOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** In sp. */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        centerPaint.setTextSize(px);
        outPaint.setTextSize(px);
        requestLayout();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
    }

    public void setTextColorOut(int color) {
        outPaint.setColor(color);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /** How many items show at once (an odd number keeps the selected one in the middle). */
    public void setItemVisible(int count) {
        // An even count gets one more, so 4 shows 5 rows and 0 shows 1.
        itemsVisible = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        requestLayout();
    }

    private float itemHeight() {
        return centerPaint.getTextSize() * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is whatever the parent offers, and the height ignores the parent: 40px text at
        // the default 1.6 spacing gives 64px rows, so five visible rows measure 320px.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (itemHeight() * itemsVisible));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        float h = itemHeight();
        float middleTop = (getHeight() - h) / 2;
        canvas.drawLine(0, middleTop, getWidth(), middleTop, dividerPaint);
        canvas.drawLine(0, middleTop + h, getWidth(), middleTop + h, dividerPaint);
        if (count == 0) {
            return;
        }
        int half = itemsVisible / 2;
        // One extra row is drawn past each edge, so a row is already in place when a drag slides
        // it into view.
        for (int i = -half - 1; i <= half + 1; i++) {
            int index = currentItem + i;
            if (cyclic) {
                // This also wraps negative indices: with 10 items, index -1 gives ((-1 % 10) + 10)
                // % 10 = 9.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = String.valueOf(adapter.getItem(index));
            Paint paint = i == 0 ? centerPaint : outPaint;
            float width = paint.measureText(text);
            float x = gravity == Gravity.LEFT ? 0 : gravity == Gravity.RIGHT ? getWidth() - width : (getWidth() - width) / 2;
            // Baseline that centres the text in its row; ascent is negative, so subtracting it
            // moves the baseline down.
            float y = middleTop + i * h + dragOffset + (h - paint.descent() - paint.ascent()) / 2;
            canvas.drawText(text, x, y, paint);
        }
    }

    /** A drag turns the wheel; on release it settles on the item nearest the middle. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // Whole items passed, truncated towards zero: with 64px rows an offset of 150
                // gives 2. The wheel turns back 2 items, since dragging down shows earlier ones,
                // and 22px stays in dragOffset.
                int steps = (int) (dragOffset / itemHeight());
                if (steps != 0) {
                    turn(-steps);
                    dragOffset -= steps * itemHeight();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the leftover rounds to the nearer item: 22px of 64 stays put, and
                // 40px turns one more.
                turn(-Math.round(dragOffset / itemHeight()));
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void turn(int steps) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        int next = currentItem + steps;
        // When cyclic this wraps as onDraw does; otherwise it stops at the first and last items.
        currentItem = cyclic ? ((next % count) + count) % count : Math.max(0, Math.min(next, count - 1));
    }
}
