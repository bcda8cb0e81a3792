/*
 * Image span that reserves one prefix space of width beside its drawable and centres the drawable
 * inside the line.
 */
package com.bytedance.ee.bear.doc.comment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.bytedance.ee.bear.doc.R;

/**
 * Image span drawn vertically centered, with a horizontal prefix space around the drawable.
 */
public class DocPrefixSpan extends ImageSpan {

    private Context context;

    public DocPrefixSpan(Context context, int resourceId) {
        super(context, resourceId);
        this.context = context;
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Centres the drawable vertically between the line's top and bottom, for example top 0,
        // bottom 60 and drawable height 40 give an offset of 10.
        int transY = ((bottom - top - drawable.getBounds().bottom) / 2) + top;
        // Shifts by half the prefix space, so the full space that getSize adds to the width is
        // split evenly on both sides of the image.
        canvas.translate(x + context.getResources().getDimensionPixelSize(R.dimen.doc_file_prefix_space) / 2, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // The offset is a quarter of the text height, which places the image centre that far
            // above the baseline; text height 48 and image height 40 give ascent -32 and descent
            // 8.
            int offset = (pfm.bottom - pfm.top) / 4;
            int midHeight = (rect.bottom - rect.top) / 2;

            fm.ascent = -(midHeight + offset);
            fm.top = fm.ascent;

            fm.bottom = midHeight - offset;
            fm.descent = fm.bottom;
        }
        // Width is the drawable's right edge plus one full prefix space.
        return rect.right + context.getResources().getDimensionPixelSize(R.dimen.doc_file_prefix_space);
    }

}
