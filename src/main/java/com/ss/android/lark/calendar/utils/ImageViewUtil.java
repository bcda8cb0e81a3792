/*
 * Sets colour filters, tints and image alpha on icon ImageViews, and gives an icon a pressed look
 * through a touch listener that lowers its alpha on down and restores full alpha on up or cancel.
 */
package com.ss.android.lark.calendar.utils;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Tints and alphas of the calendar's icon buttons.
 */
public class ImageViewUtil {

    public static void applyColorFilter(ImageView imageView, int color) {
        // SRC_ATOP keeps the icon's own alpha, so only its drawn pixels take the colour and
        // transparent areas stay clear.
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public static void setAlpha(ImageView imageView, float alpha) {
        // Alpha 0..1 is scaled to 0..255: 0.5 gives Math.round(127.5) = 128.
        imageView.setImageAlpha(Math.round(alpha * 255));
    }

    public static void setTintColor(ImageView imageView, int color) {
        imageView.setImageTintList(ColorStateList.valueOf(color));
    }

    /** The icon shows at the given alpha while pressed and fully opaque otherwise. */
    public static void setPressedAlpha(final ImageView imageView, final float alpha) {
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        setAlpha(imageView, alpha);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        setAlpha(imageView, 1f);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own press and click
                // handling still runs.
                return false;
            }
        });
    }
}
