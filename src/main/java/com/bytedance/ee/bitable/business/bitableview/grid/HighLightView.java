/*
 * Dims the Activity's content area with a translucent mask and cuts a rounded, outlined window
 * around a target rectangle. The mask lives in a screen-sized bitmap with its own Canvas; onDraw
 * paints that bitmap onto the view, then punches the hole and strokes the border into the bitmap
 * with a DST_ATOP paint. Callers attach the view over the content, feed rectangles through
 * setTargetViewRect or update, and finish with detachFromActivity and recycleBitmap.
 */
package com.bytedance.ee.bitable.business.bitableview.grid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.ScreenUtil;

public class HighLightView extends View {
    private int screenWidth;
    private int screenHeight;
    private int statusBarHeight;
    private int maskColor = 0x33000000;//画布颜色
    private int strokeColor = 0xB30077FF;//边框颜色
    /**
     * strokeWidth and padding read dimension resources during field initialisation, which runs
     * after super(context), so getContext() is already available.
     */
    private int strokeWidth = (int) getContext().getResources().getDimension(R.dimen.bitable_highlight_stroke_width);
    private int padding = (int) getContext().getResources().getDimension(R.dimen.bitable_highlight_padding);
    private Paint paint;
    private Canvas canvas;
    private Bitmap bitmap;
    private Rect targetViewRect;
    private View targetView;

    public HighLightView(Context context) {
        super(context);
        initScreenSize(context);
        initCanvas();
    }

    private void initScreenSize(Context context) {
        screenWidth = ScreenUtil.getScreenWidth(context);
        screenHeight = ScreenUtil.getScreenHeight(context);
        statusBarHeight = ScreenUtil.getStatusBarHeight(context);
    }

    /**
     * init canvas and bitmap
     */
    private void initCanvas() {
        // The context must be an Activity; any other Context throws ClassCastException here,
        // before the bitmap is created.
        targetView = ((Activity) getContext()).findViewById(android.R.id.content);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // Under DST_ATOP the result takes the source alpha, so the alpha-0 fill in onDraw leaves
        // transparent pixels where the mask was.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        //讲画布初始化覆盖整个屏幕
        bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_4444);
        canvas = new Canvas(bitmap);
        canvas.drawColor(maskColor);//这里给canvas设置了颜色
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        Log.logDebug("Bitable-Grid-HighLightView", "onSizeChanged");
        // The bitmap keeps its screen size; only its contents are reset to the mask colour here.
        clearMask();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a rectangle has been set, so an attached view with no target
        // shows no mask.
        if (targetViewRect == null) {
            return;
        }
        clearMask();
        // The bitmap is painted onto the view first; the hole and border below are drawn into
        // this.canvas (the bitmap), not into the canvas parameter.
        canvas.drawBitmap(bitmap, 0, 0, null);
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        try {
            left = targetViewRect.left;
            // Top and bottom are shifted up by the status bar height, and bottom loses one more
            // strokeWidth. Example: top 300, bottom 400, status bar 60, stroke 4, padding 8 gives
            // a rounded rect from 228 to 348 vertically.
            top = targetViewRect.top - statusBarHeight;
            right = targetViewRect.right;
            bottom = targetViewRect.bottom - statusBarHeight - strokeWidth;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each side is pushed outward by strokeWidth plus padding so the border sits outside the
        // target.
        RectF rect = new RectF(left - strokeWidth - padding, top - strokeWidth - padding,
                right + strokeWidth + padding, bottom + strokeWidth + padding);
        paint.setARGB(0, 255, 255, 255);
        paint.setStyle(Paint.Style.FILL);
        // The two margin dimensions serve as the x and y corner radii for both the fill and the
        // stroke.
        this.canvas.drawRoundRect(rect, getContext().getResources().getDimension(R.dimen.bitable_grid_record_view_margin_left),
                getContext().getResources().getDimension(R.dimen.bitable_grid_record_view_margin_right), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        this.canvas.drawRoundRect(rect, getContext().getResources().getDimension(R.dimen.bitable_grid_record_view_margin_left),
                getContext().getResources().getDimension(R.dimen.bitable_grid_record_view_margin_right), paint);
    }

    public void setStokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    /**
     * clear canvas with maskColor
     */
    public void clearMask() {
        // CLEAR first wipes every pixel, including earlier holes and borders, so drawColor starts
        // from transparent instead of stacking translucent mask layers.
        if (canvas != null) {
            Paint p = new Paint();
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.canvas.drawPaint(p);
            canvas.drawColor(maskColor);
        }
    }

    public void setTargetViewRect(Rect rect) {
        targetViewRect = rect;
    }

    /**
     * 将HighlightView添加到Activity的内容视图
     */
    public void attachToActivity() {
        if (targetView != null) {
            // Added as the last child with MATCH_PARENT so it draws over the existing content;
            // nothing happens if the content view was not found.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) targetView).addView(this, ((ViewGroup) targetView).getChildCount(), lp);
        }
    }

    /**
     * 将HighlightView从Activity的内容视图移除
     */
    public void detachFromActivity() {
        if (targetView != null) {
            ((ViewGroup) targetView).removeView(this);
        }
    }

    public void recycleBitmap() {
        // A recycled bitmap must not be drawn again, so this call belongs after
        // detachFromActivity.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    public void update(Rect newRect) {
        // The check compares references, so the same Rect object with changed fields does not
        // redraw, while a new Rect with equal bounds does.
        if (targetViewRect == null || newRect != targetViewRect) {
            targetViewRect = newRect;
            invalidate();
        }
    }
}
