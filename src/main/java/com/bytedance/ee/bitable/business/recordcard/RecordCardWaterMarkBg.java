/*
 * Paints the background colour, then tiles repeated blocks of the text lines over a canvas turned
 * about the centre of the bounds. Each draw measures the font spacing and the widest line again to
 * size the tiles. Alpha and colour filter reach only the text paint, not the background fill.
 */
package com.bytedance.ee.bitable.business.recordcard;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * The watermark over the page and the record card: its lines of text repeated across the bounds
 * in rows, turned by the given degrees, over a background colour.
 */
public class RecordCardWaterMarkBg extends Drawable {
    private final List<String> texts;
    private final int degrees;
    private final int bgColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecordCardWaterMarkBg(List<String> texts, int degrees, float fontSize, int bgColor, int fontColor) {
        // A null list is drawn as no text, so only the background shows.
        this.texts = texts != null ? texts : new ArrayList<String>();
        this.degrees = degrees;
        this.bgColor = bgColor;
        paint.setColor(fontColor);
        paint.setTextSize(fontSize);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawColor(bgColor);
        // The background is filled before this check, so an empty list or empty bounds still gets
        // it.
        if (texts.isEmpty() || bounds.isEmpty()) {
            return;
        }
        float lineHeight = paint.getFontSpacing();
        float textWidth = 0;
        for (String text : texts) {
            textWidth = Math.max(textWidth, paint.measureText(text));
        }
        // Worked example: two lines, spacing 20 and widest 100, give tiles 100 + 60 = 160 wide and
        // 20 × (2 + 3) = 100 high.
        float cellWidth = textWidth + lineHeight * 3;
        float cellHeight = lineHeight * (texts.size() + 3);
        // Undoing the rotation here keeps it off anything drawn later on the canvas.
        canvas.save();
        canvas.rotate(degrees, bounds.exactCenterX(), bounds.exactCenterY());
        // The rows reach past the bounds so the turned pattern still covers the corners.
        int diagonal = (int) Math.hypot(bounds.width(), bounds.height());
        for (float y = bounds.centerY() - diagonal; y < bounds.centerY() + diagonal; y += cellHeight) {
            for (float x = bounds.centerX() - diagonal; x < bounds.centerX() + diagonal; x += cellWidth) {
                for (int i = 0; i < texts.size(); i++) {
                    // The lines of one block stack one font spacing apart, with y as the first
                    // line's baseline.
                    canvas.drawText(texts.get(i), x, y + lineHeight * i, paint);
                }
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
