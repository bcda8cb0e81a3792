/*
 * Draws one calendar event as a rounded box. bindData ties an EventChipViewData to the view, and
 * the data back to the view. onDraw paints the fill, a left indicator bar, an optional border, the
 * title and the location, all from that data's attribute colours. startDragEffect and
 * stopDragEffect switch on and off a translucent, outlined look while the chip is dragged.
 * recycleChipViews detaches every chip from its parent and from its data so both can be bound
 * again. Nothing is drawn until data is bound.
 */
package com.ss.android.lark.calendar.calendarView.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.calendar.calendarView.entity.EventChipViewData;
import com.ss.android.lark.calendar.calendarView.entity.chipstate.BaseEventChipViewAttribute;

import java.util.ArrayList;
import java.util.List;

/**
 * One event on a calendar view: a rounded box in the colours of the user's reply (see the chip
 * states), with the event's title and, when there is room, its place. While dragged it is lifted
 * and outlined.
 */
public class EventChipView extends View {

    /**
     * These sizes are in dp or sp and are scaled by the display density in init and onDraw; at
     * density 2 the corner radius is 8 px and the indicator bar 6 px wide.
     */
    private static final float CORNER_DP = 4f;
    private static final float TEXT_SP = 12f;
    private static final float INDICATOR_DP = 3f;

    /**
     * Fixed at construction; the XML constructor gives 0, the same as the one-argument
     * constructor.
     */
    private final int viewType;
    private EventChipViewData viewData;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean showDragBorder;
    private boolean dragging;
    /**
     * Pixels left undrawn below the box: onDraw shortens the box by this much, but the view keeps
     * its own height.
     */
    private int bottomPaddingPx;

    public EventChipView(Context context) {
        this(context, 0);
    }

    public EventChipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewType = 0;
        init();
    }

    public EventChipView(Context context, int viewType) {
        super(context);
        this.viewType = viewType;
        init();
    }

    private void init() {
        // Text size uses scaledDensity, so the 12 sp text follows the user's font scale; the
        // border stroke uses plain density, so it is 1 dp wide.
        float density = getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(TEXT_SP * density);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public int getViewType() {
        return viewType;
    }

    /** Shows the event; the data remembers this view as its chip. */
    public void bindData(EventChipViewData data) {
        this.viewData = data;
        if (data != null) {
            // The data points back to this chip so recycleChipViews can later unlink it; binding
            // null keeps the old content description and draws nothing.
            data.setChipView(this);
            setContentDescription(data.getTitle());
        }
        invalidate();
    }

    public void setViewData(EventChipViewData data) {
        bindData(data);
    }

    public EventChipViewData getViewData() {
        return viewData;
    }

    /** Draws the bound event again (its colours may have changed). */
    public void refresh() {
        invalidate();
    }

    public void setShowDragBorder(boolean showDragBorder) {
        this.showDragBorder = showDragBorder;
        invalidate();
    }

    public boolean isShowDragBorder() {
        return showDragBorder;
    }

    /** The chip is being dragged: lifted and outlined. */
    public void startDragEffect() {
        dragging = true;
        // Alpha 0.85 makes the lifted chip slightly see-through; stopDragEffect restores full
        // alpha and removes the outline.
        setAlpha(0.85f);
        setShowDragBorder(true);
    }

    public void stopDragEffect() {
        dragging = false;
        setAlpha(1f);
        setShowDragBorder(false);
    }

    public boolean isDragging() {
        return dragging;
    }

    /** The gap kept free below the box (to the next chip). */
    public void setBottomPaddingPx(int bottomPaddingPx) {
        this.bottomPaddingPx = bottomPaddingPx;
        invalidate();
    }

    /** Takes every chip out of the parent and frees it from its event, so both can be reused. */
    public static void recycleChipViews(ViewGroup parent) {
        // Chips are gathered first and removed afterwards, because removing children while
        // indexing up to getChildCount would skip the child after each removed one.
        List<EventChipView> chips = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof EventChipView) {
                chips.add((EventChipView) child);
            }
        }
        for (EventChipView chip : chips) {
            // The data's link is cleared only while it still names this chip, so data already
            // rebound to another chip keeps its new link.
            if (chip.viewData != null && chip.viewData.getChipView() == chip) {
                chip.viewData.setChipView(null);
            }
            chip.viewData = null;
            chip.stopDragEffect();
            parent.removeView(chip);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewData == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float corner = CORNER_DP * density;
        // The box height is the view height minus the bottom gap, never negative: a 100 px view
        // with 8 px of padding draws a 92 px box.
        rect.set(0, 0, getWidth(), Math.max(0, getHeight() - bottomPaddingPx));
        BaseEventChipViewAttribute attribute = viewData.getAttribute();
        // Without an attribute the chip falls back to light grey with black text, and it gets no
        // indicator bar or attribute border.
        int background = attribute != null ? attribute.getBackgroundColor() : Color.LTGRAY;
        int textColor = attribute != null ? attribute.getTextColor() : Color.BLACK;
        if (viewData.isEnded()) {
            // Ended events keep their colour but get alpha 0x99 (153 of 255, about 60%), so they
            // look faded.
            background = (background & 0x00FFFFFF) | 0x99000000;
        }
        fillPaint.setColor(background);
        canvas.drawRoundRect(rect, corner, corner, fillPaint);
        if (attribute != null) {
            fillPaint.setColor(attribute.getIndicatorColor());
            // The indicator bar runs along the left edge at the full box height, painted over the
            // rounded fill.
            canvas.drawRect(0, 0, INDICATOR_DP * density, rect.bottom, fillPaint);
            // A border colour of 0 means no attribute border is drawn.
            if (attribute.getBorderColor() != 0) {
                borderPaint.setColor(attribute.getBorderColor());
                canvas.drawRoundRect(rect, corner, corner, borderPaint);
            }
        }
        // The drag outline is drawn in the text colour, on top of any attribute border.
        if (showDragBorder) {
            borderPaint.setColor(textColor);
            canvas.drawRoundRect(rect, corner, corner, borderPaint);
        }
        textPaint.setColor(textColor);
        textPaint.setStrikeThruText(attribute != null && attribute.isStrikeThrough());
        // Text starts past the indicator plus 3 dp. At density 2 the padding is 12 px, so a 100 px
        // wide chip leaves 76 px for text, and a chip 24 px wide or less draws no text at all.
        float padding = (INDICATOR_DP + 3) * density;
        float available = rect.width() - padding * 2;
        if (available <= 0) {
            return;
        }
        String title = viewData.getDisplayTitle() != null ? viewData.getDisplayTitle() : viewData.getTitle();
        float lineHeight = textPaint.getFontSpacing();
        // ascent is negative, so the first baseline sits half a padding below the top plus the
        // font's ascent. Each line is drawn only while its baseline stays inside the box, so a
        // short chip shows only the title.
        float y = padding / 2 - textPaint.ascent();
        if (!TextUtils.isEmpty(title) && y <= rect.bottom) {
            canvas.drawText(TextUtils.ellipsize(title, textPaint, available, TextUtils.TruncateAt.END).toString(),
                    padding, y, textPaint);
        }
        String location = viewData.getLocationText();
        y += lineHeight;
        if (!TextUtils.isEmpty(location) && y <= rect.bottom) {
            // Strike-through applies only to the title; the location is drawn plain.
            textPaint.setStrikeThruText(false);
            canvas.drawText(TextUtils.ellipsize(location, textPaint, available, TextUtils.TruncateAt.END).toString(),
                    padding, y, textPaint);
        }
    }
}
