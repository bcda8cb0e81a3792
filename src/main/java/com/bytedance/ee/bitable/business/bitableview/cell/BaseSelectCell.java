/*
 * Shared drawing base for single-line table cells. It sets up a bold anti-aliased text paint, a
 * background paint and a rect, and recomputes the text baseline and the background band whenever
 * the view's size changes. Subclasses draw in onDraw using baselineY, bgTop and bgBottom, measure
 * pill edges with measureTextWidth, and shorten text with the two truncate helpers. These helpers
 * look at only the first getTextWidthAryLen() characters. The width buffer is sized from
 * getTextWidthAryLen() during construction, before subclass field initializers run, so that method
 * must not depend on subclass fields.
 */
package com.bytedance.ee.bitable.business.bitableview.cell;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.ee.bitable.R;

public abstract class BaseSelectCell extends View {


    protected final int paddingLeft = getResources().getDimensionPixelSize(R.dimen.bitable_cell_padding_left);
    protected final int bgCornerRadius = getResources().getDimensionPixelSize(R.dimen.bitable_select_cell_bg_corner_radius);
    protected final int bgHorizontalPadding = getResources().getDimensionPixelSize(R.dimen.bitable_select_cell_bg_horizontal_padding);
    protected final int bgVerticalPadding = getResources().getDimensionPixelSize(R.dimen.bitable_select_cell_bg_vertical_padding);
    protected final int textSize = getResources().getDimensionPixelSize(R.dimen.bitable_select_cell_text_size);

    protected Paint textPaint;

    protected int baselineY;
    protected int bgTop;
    protected int bgBottom;

    /**
     * Per-character advance widths, reused across truncate calls; its length is fixed by
     * getTextWidthAryLen.
     */
    protected float[] textWidths;
    protected Paint bgPaint;
    protected RectF bgRect;
    /**
     * Width of "..." measured once with the bold paint at construction time.
     */
    protected int ellipsisWidth;

    public BaseSelectCell(Context context) {
        this(context, null);
    }

    public BaseSelectCell(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSelectCell(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        //initTextPaint
        initTextPaint();
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.bitable_select_cell_min_height));
        textWidths = new float[getTextWidthAryLen()];
        bgPaint = new Paint();
        bgRect = new RectF();
        ellipsisWidth = (int) textPaint.measureText("...");
    }

    private void initTextPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(getResources().getColor(R.color.bitable_text_black));
        //设置字体为加粗的
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(textSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseline();
        updateBgBounds();
        invalidate();
    }

    //文字baseline
    private void updateBaseline() {
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        // Half the font's full height minus its bottom. For example, with top -30 and bottom 8
        // this gives 38/2 - 8 = 11, so the baseline sits 11px below the vertical centre and the
        // glyph box is centred.
        int deltaY = (fm.bottom - fm.top) / 2 - fm.bottom;
        baselineY = getHeight() / 2 + deltaY;
    }

    /**
     * 计算文本在给定的startX后的右边界
     */
    protected int measureTextWidth(int startX, String text) {
        int textWidth = (int) textPaint.measureText(text);
        // Right edge of a pill: the start position plus the text width plus the horizontal padding
        // on both sides.
        return startX + textWidth + bgHorizontalPadding * 2;
    }

    @NonNull
    protected String truncateWithinWidth(int startX, int limitRightX, String text) {
        int len = text.length();
        // The text is first cut to the buffer length, so characters past getTextWidthAryLen are
        // dropped with no ellipsis unless the width check also triggers.
        len = Math.min(getTextWidthAryLen(), len);
        text = text.substring(0, len);
        textPaint.getTextWidths(text, 0, len, textWidths);

        int beyond = -1;
        float sum = 0;
        for (int i = 0; i < len; i++) {
            float width = textWidths[i];
            sum += width;
            // Stops at the first character whose running width, plus padding on both sides and
            // room for "...", reaches the right limit minus paddingLeft, which here serves as a
            // right margin.
            if ((startX + sum + bgHorizontalPadding * 2 + ellipsisWidth) >= (limitRightX - paddingLeft)) {
                beyond = i;
                break;
            }
        }

        // Nothing is cut when no character overflowed or only the last one did. Otherwise the
        // characters before index beyond are kept and "..." is appended. For example, beyond 3
        // keeps characters 0 to 2, and beyond 0 leaves just "...".
        if (beyond != -1 && beyond != len - 1) {
            beyond = Math.max(0, beyond);
            text = text.substring(0, beyond);
            text += "...";
        }
        return text;
    }

    //用于日期以及数字
    protected String truncateWithinWidthNoPadding(int startX, int limitRightX, String text) {
        // Same scan as truncateWithinWidth, but the background padding is left out of the width
        // sum because these cells draw no pill.
        int len = text.length();
        len = Math.min(getTextWidthAryLen(), len);
        text = text.substring(0, len);
        textPaint.getTextWidths(text, 0, len, textWidths);

        int beyond = -1;
        float sum = 0;
        for (int i = 0; i < len; i++) {
            float width = textWidths[i];
            sum += width;
            if ((startX + sum + ellipsisWidth) >= (limitRightX - paddingLeft)) {
                beyond = i;
                break;
            }
        }

        if (beyond != -1 && beyond != len - 1) {
            beyond = Math.max(0, beyond);
            text = text.substring(0, beyond);
            text += "...";
        }
        return text;
    }

    /**
     * Number of leading characters the truncate helpers examine, and the size of textWidths.
     */
    protected abstract int getTextWidthAryLen();

    private void updateBgBounds() {
        // Splits the height into thirds and pads the middle third. For example, height 90 with
        // vertical padding 6 gives bgTop 24 and bgBottom 66.
        int smaller = getHeight() / 3;
        bgTop = smaller - bgVerticalPadding;
        bgBottom = smaller * 2 + bgVerticalPadding;
    }

}
