/*
 * Draws the items of a BaseWheelAdapter as rows around a fixed middle band and turns touches into
 * scrolling. Drags change totalScrollY directly. A release that the gesture detector reports as
 * handled does nothing more here, while a slow release or a tap calls smoothScroll, which
 * schedules the snap on a single-thread scheduled executor. When motion settles, onItemSelected
 * folds the scroll into initPosition and resets totalScrollY to zero, and the listener hears of it
 * later on the UI thread. In cyclic mode positions wrap around the item count; otherwise they are
 * clamped to the first and last item.
 */
package com.ss.android.lark.calendar.event.append.widget.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ss.android.lark.calendar.event.append.widget.pickerview.adapter.BaseWheelAdapter;
import com.ss.android.lark.calendar.event.append.widget.pickerview.adapter.IPickerViewData;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A wheel of items scrolled up and down; the item on the middle row is the current one. A fling
 * runs {@link InertiaTimerTask}, the snap to a row {@link SmoothScrollTimerTask}; both step on a
 * timer and hand drawing and the selection back to the UI thread through {@link MessageHandler}.
 * {@code totalScrollY} is how far the wheel is scrolled from {@code initPosition}, in pixels.
 */
public class WheelView extends View {

    /**
     * How a touch ended: FLING and DAGGLE give the snap task the distance to the nearest row,
     * while CLICK gives 0, because its scroll was already added to totalScrollY.
     */
    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    /**
     * The measured height fits this many rows, while drawing covers one more row on each side so
     * that partly visible rows appear while scrolling.
     */
    private static final int VISIBLE_ITEMS = 7;
    /**
     * Row height is the text height times this.
     */
    private static final float DEFAULT_LINE_SPACING = 2.0F;
    private static final int DEFAULT_TEXT_COLOR_OUT = 0xFFA8A8A8;
    private static final int DEFAULT_TEXT_COLOR_CENTER = 0xFF2A2A2A;
    private static final int DEFAULT_DIVIDER_COLOR = 0xFFD5D5D5;

    final MessageHandler handler;
    OnItemSelectedListener onItemSelectedListener;
    boolean isLoop;
    /**
     * Pixel height of one row, from measureItemHeight; every scroll offset is counted in multiples
     * of it.
     */
    float itemHeight;
    /**
     * The item that sits in the middle while totalScrollY is 0.
     */
    int initPosition;
    float totalScrollY;

    private final GestureDetector gestureDetector;
    /**
     * One thread runs the scheduled tasks; future holds the last one scheduled so that
     * cancelFuture can stop it.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;

    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint();

    private BaseWheelAdapter adapter;
    private String label;
    private boolean centerLabel = true;
    private boolean showTwoFigure;
    private float lineSpacingMultiplier = DEFAULT_LINE_SPACING;
    private int textSize;
    /**
     * The last settled item, as returned by getCurrentItem; it does not follow a scroll in
     * progress.
     */
    private int selectedItem;
    private float previousY;
    /**
     * Time of ACTION_DOWN, used on release to tell a tap from a drag.
     */
    private long startTime;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new MessageHandler(this);
        gestureDetector = new GestureDetector(context, new LoopViewGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        // 18 sp in pixels, for example 54 at a scaled density of 3.
        textSize = (int) (18 * context.getResources().getDisplayMetrics().scaledDensity);
        paintOuterText.setColor(DEFAULT_TEXT_COLOR_OUT);
        paintOuterText.setTextSize(textSize);
        paintCenterText.setColor(DEFAULT_TEXT_COLOR_CENTER);
        paintCenterText.setTextSize(textSize);
        paintIndicator.setColor(DEFAULT_DIVIDER_COLOR);
        measureItemHeight();
    }

    private void measureItemHeight() {
        Paint.FontMetrics metrics = paintCenterText.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        itemHeight = textHeight * lineSpacingMultiplier;
        // Falls back to the text size when the font reports no height, keeping itemHeight positive
        // for the divisions made by it.
        if (itemHeight <= 0) {
            itemHeight = textSize * lineSpacingMultiplier;
        }
    }

    public final void setAdapter(BaseWheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter starts unscrolled, and initPosition is clamped to the last item (0 when
        // empty), so 10 with 5 items becomes 4.
        totalScrollY = 0;
        if (initPosition >= getItemsCount()) {
            initPosition = Math.max(0, getItemsCount() - 1);
        }
        selectedItem = initPosition;
        invalidate();
    }

    public final BaseWheelAdapter getAdapter() {
        return adapter;
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** Shows the item at the position in the middle, without telling the listener. */
    public final void setCurrentItem(int currentItem) {
        // Stops any running scroll first, so it cannot carry the wheel away from the new item.
        cancelFuture();
        int count = getItemsCount();
        // With no items yet the position is kept as given; setAdapter clamps a value that is too
        // large.
        if (count > 0) {
            currentItem = Math.max(0, Math.min(count - 1, currentItem));
        }
        initPosition = currentItem;
        selectedItem = currentItem;
        totalScrollY = 0;
        invalidate();
    }

    public final int getCurrentItem() {
        return selectedItem;
    }

    public final int getItemsCount() {
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    public void setTextColorCenter(int color) {
        paintCenterText.setColor(color);
    }

    public void setTextColorOut(int color) {
        paintOuterText.setColor(color);
    }

    public void setLineSpacingMultiplier(float multiplier) {
        // Zero or negative values are ignored, so itemHeight stays positive.
        if (multiplier > 0) {
            lineSpacingMultiplier = multiplier;
            measureItemHeight();
            invalidate();
        }
    }

    /** Numbers show with two figures ("05"). */
    public void setShowTwoFigure(boolean showTwoFigure) {
        this.showTwoFigure = showTwoFigure;
    }

    /** A unit written after the middle item (or after every item when not centred only). */
    public void setLabel(String label) {
        this.label = label;
    }

    /** Whether the label follows the middle item only. */
    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    private ScheduledExecutorService executor() {
        // onDetachedFromWindow shuts the executor down, so a new one is made here and a reattached
        // wheel can scroll again.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        return executor;
    }

    void cancelFuture() {
        // cancel(true) interrupts a running step, and future is cleared so the next check sees no
        // task.
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /** Snaps to the nearest row. */
    void smoothScroll(ACTION action) {
        cancelFuture();
        if (action == ACTION.FLING || action == ACTION.DAGGLE) {
            // Distance past the last row boundary, made non-negative for negative scrolls: with
            // itemHeight 40, a totalScrollY of -50 gives (-10 + 40) % 40 = 30; since that is over
            // half a row, the offset becomes 10, moving on to -40, while 20 or less is moved back
            // instead.
            int offset = (int) ((totalScrollY % itemHeight + itemHeight) % itemHeight);
            if ((float) offset > itemHeight / 2.0F) {
                offset = (int) (itemHeight - (float) offset);
            } else {
                offset = -offset;
            }
            // Runs every 10 ms, starting at once, until it is cancelled.
            future = executor().scheduleWithFixedDelay(new SmoothScrollTimerTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
        } else {
            future = executor().scheduleWithFixedDelay(new SmoothScrollTimerTask(this, 0), 0, 10, TimeUnit.MILLISECONDS);
        }
    }

    /** Flings with the given speed (pixels per second). */
    void scrollBy(float velocityY) {
        cancelFuture();
        // Steps every 5 ms, twice as often as the snap.
        future = executor().scheduleWithFixedDelay(new InertiaTimerTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    /** The scroll settled: the row in the middle becomes the current item. */
    void onItemSelected() {
        // Computed before totalScrollY is reset, since the position depends on it.
        selectedItem = positionAtCenter();
        initPosition = selectedItem;
        totalScrollY = 0;
        invalidate();
        if (onItemSelectedListener != null) {
            // Posted, so the listener runs on the UI thread 200 ms later rather than inside the
            // scroll step.
            postDelayed(new OnItemSelectedRunnable(this), 200L);
        }
    }

    private int positionAtCenter() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Rounding picks the nearest row: with itemHeight 40, a totalScrollY of 65 is 1.6 rows, so
        // the item 2 on from initPosition.
        int change = Math.round(totalScrollY / itemHeight);
        int position = initPosition + change;
        if (isLoop) {
            // The double modulo wraps negatives too: position -1 with 5 items gives ((-1 % 5) + 5)
            // % 5 = 4.
            position = ((position % count) + count) % count;
        } else {
            position = Math.max(0, Math.min(count - 1, position));
        }
        return position;
    }

    private String textOf(int position) {
        Object item = adapter.getItem(position);
        // IPickerViewData items show their label, Integers are zero-padded when showTwoFigure is
        // set (5 as "05"), and anything else goes through String.valueOf.
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getLabel();
        }
        if (item instanceof Integer && showTwoFigure) {
            return String.format("%02d", (Integer) item);
        }
        return String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for VISIBLE_ITEMS rows; the width is the parent's unless unspecified, then
        // that of the adapter's longest text.
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED && adapter != null) {
            width = (int) paintCenterText.measureText(adapter.getMaxText() == null ? "" : adapter.getMaxText());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, paintIndicator);
        canvas.drawLine(0, bottom, getWidth(), bottom, paintIndicator);

        // Whole rows scrolled and the remainder; the cast truncates toward zero, so with
        // itemHeight 40 a totalScrollY of -50 gives change -1 and offset -10, drawing the item one
        // before initPosition 10 pixels below the centre.
        int change = (int) (totalScrollY / itemHeight);
        float itemOffset = totalScrollY % itemHeight;
        // half is 4, so the nine rows from -4 to 4 are drawn, one beyond the visible seven on each
        // side.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int position = initPosition + change + i;
            if (isLoop) {
                position = ((position % count) + count) % count;
            } else if (position < 0 || position >= count) {
                continue;
            }
            float rowCenter = centerY + i * itemHeight - itemOffset;
            // A row whose centre lies inside the band between the two divider lines is drawn with
            // the centre paint.
            boolean center = rowCenter > top && rowCenter < bottom;
            Paint paint = center ? paintCenterText : paintOuterText;
            String text = textOf(position);
            if (label != null && (!centerLabel || center)) {
                text = text + label;
            }
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // Centred horizontally; the baseline is half the text's bound height below the row
            // centre, so the glyphs sit about the middle of the row.
            float x = (getWidth() - paint.measureText(text)) / 2f;
            float y = rowCenter + bounds.height() / 2f;
            canvas.drawText(text, x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, and its result marks a release that it handled.
        boolean fling = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                cancelFuture();
                previousY = event.getRawY();
                if (getParent() != null) {
                    // Keeps parents such as scrolling containers from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y, so the view's own movement doesn't matter; moving the finger up
                // gives a positive dy and scrolls on to later items.
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                totalScrollY = totalScrollY + dy;
                if (!isLoop) {
                    float min = -initPosition * itemHeight;
                    float max = (getItemsCount() - 1 - initPosition) * itemHeight;
                    // Without looping, the scroll stops at the first and last item: with
                    // initPosition 2, itemHeight 40 and 5 items, between -80 and 80.
                    totalScrollY = Math.max(min, Math.min(max, totalScrollY));
                }
                invalidate();
                break;
            default:
                // A release the detector did not handle: held over 120 ms it counts as a drag and
                // snaps to the nearest row, while a quicker one is a tap that scrolls to the
                // tapped row, so a tap 1.7 rows below the middle adds 2 rows.
                if (!fling) {
                    if (System.currentTimeMillis() - startTime > 120) {
                        smoothScroll(ACTION.DAGGLE);
                    } else {
                        float offsetRows = (event.getY() - getHeight() / 2f) / itemHeight;
                        totalScrollY = totalScrollY + Math.round(offsetRows) * itemHeight;
                        smoothScroll(ACTION.CLICK);
                    }
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Always consumes the event, so the rest of the gesture keeps coming to this view.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelFuture();
        executor.shutdownNow();
    }
}
