// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator, not on Maven Central):
// a line along the bottom under the selected title (MODE_MATCH_EDGE: as wide as the title).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_MATCH_EDGE = 1;
    public static final int MODE_WRAP_CONTENT = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode = MODE_NORMAL;
    private float lineHeight = 3;
    private float lineWidth = 30;
    private int left;
    private int right;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public int getMode() {
        return mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    /** The line's colour (the first of the colours given). */
    public void setColors(Integer... colors) {
        if (colors != null && colors.length > 0 && colors[0] != null) {
            // Only the first colour is kept; the library blends between the colours as the pages
            // change.
            paint.setColor(colors[0]);
        }
        invalidate();
    }

    @Override
    public void onSelectedBoundsChanged(int left, int right) {
        this.left = left;
        this.right = right;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = left;
        float end = right;
        // MODE_WRAP_CONTENT draws edge to edge like MODE_MATCH_EDGE here, unlike the library,
        // which narrows the line to the title's content.
        if (mode == MODE_NORMAL) {
            float center = (left + right) / 2f;
            start = center - lineWidth / 2f;
            end = center + lineWidth / 2f;
        }
        canvas.drawRect(start, getHeight() - lineHeight, end, getHeight(), paint);
    }
}
