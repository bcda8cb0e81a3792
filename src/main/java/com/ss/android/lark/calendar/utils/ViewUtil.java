/*
 * Static helpers for the calendar UI: oval colour swatches, a framed text tag drawn into a bitmap,
 * a touch area widened through the parent's TouchDelegate, slop tests that tell a tap from a drag,
 * and show-or-hide of a labelled container. The methods share no state beyond TAG_TEXT_COLOR,
 * which colours both the tag's frame and its text.
 */
package com.ss.android.lark.calendar.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.android.lark.setting.CommonConstants;

/**
 * View helpers of the calendar: colour swatches, the "external" tag, touch areas and slop.
 */
public class ViewUtil {

    private static final int TAG_TEXT_COLOR = 0xFF3377FF;

    /** A round swatch of the colour, with a stroke of the given width and colour when width > 0. */
    public static GradientDrawable createShapeDrawable(int color, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    /**
     * Same result as createShapeDrawable: an oval, not a gradient.
     */
    public static GradientDrawable createGradientDrawable(int color, int strokeWidth, int strokeColor) {
        return createShapeDrawable(color, strokeWidth, strokeColor);
    }

    /** The text in a rounded frame, width x height pixels, text of the given size in pixels. */
    public static Drawable createTextBitmapDrawable(Context context, String text, int textSize, int width, int height) {
        // Bitmap.createBitmap throws for a width or height of zero or less.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1);
        framePaint.setColor(TAG_TEXT_COLOR);
        // Corner radius scales with height, e.g. a 24 px tall tag gets 4 px corners.
        float radius = height / 6f;
        // Insetting by half a pixel keeps the 1 px stroke's centre inside the bitmap, so no edge
        // of the frame is clipped.
        canvas.drawRoundRect(new RectF(0.5f, 0.5f, width - 0.5f, height - 0.5f), radius, radius, framePaint);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(TAG_TEXT_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Centres the text vertically: ascent is negative and descent positive, so with height 20,
        // ascent -11 and descent 3 the baseline is 10 + 4 = 14.
        float baseline = height / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(text == null ? "" : text, width / 2f, baseline, textPaint);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    public static void disableScrollViewEdgeGlow(ScrollView scrollView) {
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /** Grows the view's touch area by the given pixels on each side, through its parent. */
    public static void expandTouchArea(final View view, final int horizontal, final int vertical) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        // Deferred to a later turn of the parent's message queue, so the hit rect reflects the
        // layout done by then; before layout it is empty.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                rect.left -= horizontal;
                rect.right += horizontal;
                rect.top -= vertical;
                rect.bottom += vertical;
                // A parent holds one TouchDelegate, so widening a second child of the same parent
                // replaces the first one's; the rect is fixed and does not follow later moves.
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    public static int getTouchSlop() {
        return ViewConfiguration.get(CommonConstants.getAppContext()).getScaledTouchSlop();
    }

    public static boolean isBeyondTouchSlop(float downX, float downY, float upX, float upY) {
        int slop = getTouchSlop();
        // Strictly greater on either axis: with slop 8, a move of (8, 3) stays a tap and (9, 0) is
        // beyond.
        return Math.abs(upX - downX) > slop || Math.abs(upY - downY) > slop;
    }

    /** Shows the container with the text, or hides it when the text is empty. */
    public static void setTextAndVisibility(View container, TextView textView, String text) {
        // While hidden, the text view keeps whatever text it had before.
        if (TextUtils.isEmpty(text)) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }
}
