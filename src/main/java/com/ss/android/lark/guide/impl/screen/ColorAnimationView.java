package com.ss.android.lark.guide.impl.screen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The guide pages' bottom layer: while the pager moves from one page to the next, the two pages'
 * layer images are blended by the offset (the leaving page fades out as the arriving one fades
 * in).
 */
public class ColorAnimationView extends View {
    private Drawable[] layers = new Drawable[0];
    private float offset;
    private int fromPage;
    private int toPage;

    public ColorAnimationView(Context context) {
        super(context);
    }

    public ColorAnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorAnimationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * One image per page, in page order.
     */
    public void setLayerDrawable(int[] layerResIds) {
        layers = new Drawable[layerResIds.length];
        for (int i = 0; i < layerResIds.length; i++) {
            layers[i] = getContext().getResources().getDrawable(layerResIds[i]);
        }
        invalidate();
    }

    /**
     * @param offset how far the pager has moved from the first page to the second, 0 to 1
     */
    public void setOffset(float offset, int fromPage, int toPage) {
        this.offset = offset;
        this.fromPage = fromPage;
        this.toPage = toPage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLayer(canvas, fromPage, 1 - offset);
        drawLayer(canvas, toPage, offset);
    }

    private void drawLayer(Canvas canvas, int page, float alpha) {
        if (page < 0 || page >= layers.length || alpha <= 0) {
            return;
        }
        Drawable layer = layers[page];
        layer.setBounds(0, 0, getWidth(), getHeight());
        layer.setAlpha((int) (alpha * 255));
        layer.draw(canvas);
    }
}
