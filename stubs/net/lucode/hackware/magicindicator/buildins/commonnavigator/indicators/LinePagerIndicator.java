// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator, not on Maven Central):
// a line at the bottom under the selected tab (mode 0: as wide as the tab), in the first colour set.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode;
    private float lineHeight;
    private int[] lefts = new int[0];
    private int[] rights = new int[0];
    private int selected;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setColors(Integer... colors) {
        if (colors != null && colors.length > 0) {
            paint.setColor(colors[0]);
            invalidate();
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override
    public void onPositionDataProvide(int[] lefts, int[] rights) {
        this.lefts = lefts;
        this.rights = rights;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selected < 0 || selected >= lefts.length) {
            return;
        }
        canvas.drawRect(lefts[selected], getHeight() - lineHeight, rights[selected], getHeight(), paint);
    }
}
