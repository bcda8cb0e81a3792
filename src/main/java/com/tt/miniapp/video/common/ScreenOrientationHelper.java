/*
 * Turns the device's rotation in degrees into ActivityInfo screen-orientation constants and tells
 * registered listeners each time the matched orientation changes. startTrack and stopTrack turn
 * the inner OrientationEventListener's callbacks on and off. Each reading goes through
 * convertOrientation and is compared with lastOrientation, the state that reset and
 * peekLastOrientation also use. Listeners live in a CopyOnWriteArraySet, so duplicates are ignored
 * and adding or removing one during a callback does not disturb the loop already running.
 */
package com.tt.miniapp.video.common;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 *
 * 监听屏幕旋转的帮助类
 *
 * 监听手机旋转角度，并转换成 Activity 中对应的方向
 */
public class ScreenOrientationHelper {

    private final Context context;
    private final EventHelper orientationEventListener;
    private final CopyOnWriteArraySet<OnScreenOrientationChangedListener> listeners = new CopyOnWriteArraySet<>();

    public ScreenOrientationHelper(final Context context) {
        // Keeping the application context rather than the one passed in means the helper holds no
        // Activity.
        this.context = context.getApplicationContext();
        this.orientationEventListener = new EventHelper(this.context);
    }

    public void reset() {
        // -1 equals SCREEN_ORIENTATION_UNSPECIFIED, so after a reset the next reading in any of
        // the four bands is reported, even if it matches the last one.
        orientationEventListener.lastOrientation = -1;
    }

    public int peekLastOrientation() {
        // Returns -1 before any reading, and also when the latest reading fell between bands,
        // because that value is stored too.
        return orientationEventListener.lastOrientation;
    }

    public void startTrack() {
        orientationEventListener.enable();
    }

    public void stopTrack() {
        orientationEventListener.disable();
    }
    public void addOnScreenOrientationChangedListener(OnScreenOrientationChangedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeOnScreenOrientationChangedListener(OnScreenOrientationChangedListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 是否开启系统级自动旋转
     * @return 返回值为 true 表示开启自动旋转，false 表示没开启
     */
    public boolean isSystemAutoRotateEnabled() {
        // A missing setting falls back to 0 and counts as off; only exactly 1 counts as on.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    class EventHelper extends OrientationEventListener {
        private int lastOrientation = -1;

        public EventHelper(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int rawOrientation) {
            // Readings the listener cannot place are dropped without touching lastOrientation.
            if (rawOrientation == ORIENTATION_UNKNOWN) {
                return;
            }

            int orientation = convertOrientation(rawOrientation);
            if (lastOrientation == orientation) {
                return;
            }

            // The value is stored even when it is UNSPECIFIED. So 10° (portrait, reported), then
            // 30° (stored, not reported), then 5° reports portrait again.
            lastOrientation = orientation;
            if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                for (OnScreenOrientationChangedListener listener : listeners) {
                    listener.onScreenOrientationChanged(orientation);
                }
            }
        }

        private int convertOrientation(int rawOrientation) {
            // The four bands leave gaps such as 23–67 and 298–337 that map to UNSPECIFIED, so
            // tilting part way never switches orientation. For example, 90 gives reverse
            // landscape, 270 gives landscape and 300 gives UNSPECIFIED.
            if ((rawOrientation >= 0 && rawOrientation < 23) || rawOrientation >= 338) {
                //竖屏正方向
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else if (rawOrientation >= 68 && rawOrientation < 112) {
                //横屏反方向
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            } else if (rawOrientation >= 158 && rawOrientation < 202) {
                //竖屏反方向
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            } else if (rawOrientation >= 248 && rawOrientation < 298) {
                //横屏
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }

    }

    /**
     * Because of the check before dispatch, implementations only ever receive one of the four
     * constants listed below, never UNSPECIFIED.
     */
    public interface OnScreenOrientationChangedListener {
        /**
         * @param orientation as screen orientation
         *
         * @see android.content.pm.ActivityInfo#SCREEN_ORIENTATION_PORTRAIT
         * @see android.content.pm.ActivityInfo#SCREEN_ORIENTATION_REVERSE_PORTRAIT
         * @see android.content.pm.ActivityInfo#SCREEN_ORIENTATION_LANDSCAPE
         * @see android.content.pm.ActivityInfo#SCREEN_ORIENTATION_REVERSE_LANDSCAPE
         */
        void onScreenOrientationChanged(int orientation);
    }
}
