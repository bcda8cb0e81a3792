/*
 * Captures a View as a standalone bitmap and stitches a list of equal-width slices into one tall
 * image, scaled by a zoom ratio. captureView copies the drawing cache so the result outlives the
 * cache. stitchBitmaps draws each slice in order onto an RGB_565 canvas of the given total height,
 * crops the last slice to its bottom part, and returns a scaled copy, or null on empty input or
 * out of memory.
 */
package com.bytedance.ee.bear.doc.screenshot.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.view.View;

import com.bytedance.ee.log.Log;

import java.util.List;

public class ScreenshotUtils {
    private ScreenshotUtils() {
    }


    /**
     * 获取指定View的截屏
     */
    public static final Bitmap captureView(@NonNull View view) {
        if (view == null) {
            return null;
        }
        // The cache only exists while enabled, so it is turned on just for this capture and turned
        // off again on every exit path.
        view.setDrawingCacheEnabled(true);
        Bitmap cache = view.getDrawingCache();
        if (cache == null) {
            view.setDrawingCacheEnabled(false);
            return null;
        }
        // The cache bitmap belongs to the view and is destroyed below, so a separate copy is
        // returned instead.
        Bitmap bm = Bitmap.createBitmap(cache);
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return bm;
    }

    /**
     * 将多张截图拼接成一张图
     *
     * @param list             截图
     * @param totalHeight      总高度
     * @param lastSliceHeight  最后一张截图需要拷贝的高度
     * @param zoomRatio        缩放比例
     * @return                 拼接好的截图
     */
    public static final Bitmap stitchBitmaps(Context context, @NonNull List<Bitmap> list, int totalHeight,
                                             int lastSliceHeight, final float zoomRatio)  {
        if (list == null || list.size() <= 0) {
            return null;
        }
        Bitmap bigBitmap = null;
        Bitmap zoomedBitmap;
        try {
            // Width comes from the first slice; RGB_565 has no alpha channel and uses half the
            // memory of ARGB_8888.
            bigBitmap = Bitmap.createBitmap(list.get(0).getWidth(), totalHeight, Bitmap.Config.RGB_565);
            //总高度为实际高度
            Canvas canvas = new Canvas(bigBitmap);
            Paint p = new Paint();
            p.setAntiAlias(true);

            int size = list.size();
            Rect scr;
            RectF des;
            for (int i = 0; i < size; i++) {
                Bitmap bitmap = list.get(i);
                // Slices are placed by index times the current slice's height, which lines up only
                // when all slices share one height.
                float startY = i * bitmap.getHeight();
                // Example: three 1000px slices with lastSliceHeight 400 and totalHeight 2400 put
                // the last slice's rows 600..1000 at y 2000..2400; when lastSliceHeight is 0 the
                // whole slice is drawn.
                if (i == size - 1 && lastSliceHeight > 0) {
                    //最后一张不需要全拷，只拷贝其底部lastSliceHeight高度的部分
                    scr = new Rect(0, bitmap.getHeight() - lastSliceHeight, bitmap.getWidth(), bitmap.getHeight());
                    des = new RectF(0, startY, bitmap.getWidth(), startY + lastSliceHeight);
                } else {
                    scr = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    des = new RectF(0, startY, bitmap.getWidth(), startY + bitmap.getHeight());
                }
                canvas.drawBitmap(bitmap, scr, des, p);
            }
            //这里是进行截图的缩放
            Matrix matrix = new Matrix();
            matrix.setScale(zoomRatio, zoomRatio);
            // Scaling happens once on the finished image, so a ratio of 0.5 turns that 2400px-tall
            // result into 1200px.
            zoomedBitmap = Bitmap.createBitmap(bigBitmap, 0, 0, bigBitmap.getWidth(), bigBitmap.getHeight(), matrix, true);
            if (zoomedBitmap == null || zoomedBitmap.isRecycled()) {
                return null;
            }
            // The unscaled canvas bitmap is no longer needed once the scaled copy exists.
            bigBitmap.recycle();
            return zoomedBitmap;
        } catch (OutOfMemoryError e) {
            // Freeing the large intermediate bitmap right away releases the memory before the
            // error is logged and null returned.
            if (bigBitmap != null && !bigBitmap.isRecycled()) {
                bigBitmap.recycle();
            }
            Log.logError("ScreenshotUtils", e);
        }
        return null;
    }



}
