package com.ss.android.lark.player.touch;

/**
 * Gestures on the player's surface.
 */
public interface OnTouchGestureListener {
    /** A long press on the video (the covers open the video's menu from it). */
    interface OnLongPressListener {
        void onLongPress();
    }
}
