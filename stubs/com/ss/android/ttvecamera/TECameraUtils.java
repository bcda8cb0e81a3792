// Stands in for com.ss.android.ttvecamera.TECameraUtils of the maker's video/camera SDK (not served):
// choosing the camera's preview size and frame rate, its rotation, and focus areas.
package com.ss.android.ttvecamera;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;

public class TECameraUtils {

    public static class CaptureFormat {
        public final int width;
        public final int height;
        public final FrameRateRange fpsRange;

        public CaptureFormat(int width, int height, FrameRateRange fpsRange) {
            this.width = width;
            this.height = height;
            this.fpsRange = fpsRange;
        }

        @Override
        public String toString() {
            return width + "x" + height + "@" + fpsRange;
        }

        /** A frame rate range as Camera reports it: frames per 1000 seconds. */
        public static class FrameRateRange {
            public final int min;
            public final int max;

            public FrameRateRange(int min, int max) {
                this.min = min;
                this.max = max;
            }

            @Override
            public String toString() {
                return "[" + (min / 1000f) + ":" + (max / 1000f) + "]";
            }
        }
    }

    /** The display's rotation in degrees. */
    public static int getDisplayRotation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * The size closest in area to width x height among those whose aspect is nearest to it.
     */
    public static TEFrameSizei chooseOptimalSize(List<TEFrameSizei> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return new TEFrameSizei(width, height);
        }
        float aspect = height == 0 ? 0 : (float) Math.max(width, height) / Math.min(width, height);
        TEFrameSizei best = null;
        float bestAspectDiff = Float.MAX_VALUE;
        long bestAreaDiff = Long.MAX_VALUE;
        for (TEFrameSizei size : sizes) {
            float a = (float) Math.max(size.width, size.height) / Math.max(1, Math.min(size.width, size.height));
            float aspectDiff = Math.abs(a - aspect);
            long areaDiff = Math.abs((long) size.width * size.height - (long) width * height);
            if (aspectDiff < bestAspectDiff - 0.01f
                    || (Math.abs(aspectDiff - bestAspectDiff) <= 0.01f && areaDiff < bestAreaDiff)) {
                best = size;
                bestAspectDiff = aspectDiff;
                bestAreaDiff = areaDiff;
            }
        }
        return best;
    }

    /**
     * The range that reaches fps (in frames per second) with the lowest minimum; else the highest.
     */
    public static CaptureFormat.FrameRateRange chooseFrameRateRange(List<CaptureFormat.FrameRateRange> ranges, int fps) {
        int target = fps * 1000;
        CaptureFormat.FrameRateRange best = null;
        for (CaptureFormat.FrameRateRange range : ranges) {
            if (range.max >= target && (best == null || range.min < best.min
                    || (range.min == best.min && range.max < best.max))) {
                best = range;
            }
        }
        if (best == null) {
            for (CaptureFormat.FrameRateRange range : ranges) {
                if (best == null || range.max > best.max) {
                    best = range;
                }
            }
        }
        return best == null ? new CaptureFormat.FrameRateRange(target, target) : best;
    }

    /**
     * The focus area around (x, y) given in 0..1 of the view, in the camera's -1000..1000 space.
     */
    public static Rect calculateFocusArea(float x, float y, float size, int rotation) {
        float cx = x;
        float cy = y;
        switch (rotation) {
            case 90:
                cx = y;
                cy = 1 - x;
                break;
            case 180:
                cx = 1 - x;
                cy = 1 - y;
                break;
            case 270:
                cx = 1 - y;
                cy = x;
                break;
            default:
                break;
        }
        int half = (int) (size * 1000);
        int centerX = (int) (cx * 2000 - 1000);
        int centerY = (int) (cy * 2000 - 1000);
        return new Rect(clamp(centerX - half), clamp(centerY - half), clamp(centerX + half), clamp(centerY + half));
    }

    /** Throws unless called on the handler's thread. */
    public static void checkIsOnCameraThread(Handler handler) {
        if (handler != null && handler.getLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Wrong thread: not on the camera thread");
        }
    }

    private static int clamp(int v) {
        return Math.max(-1000, Math.min(1000, v));
    }
}
