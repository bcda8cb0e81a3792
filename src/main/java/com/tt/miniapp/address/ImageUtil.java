package com.tt.miniapp.address;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Image helpers of the runtime's screens.
 */
public class ImageUtil {
    /** The drawable as a button image that dims while pressed. */
    public static Drawable getBtnSelector(int resId, Context context) {
        Drawable normal = context.getResources().getDrawable(resId);
        Drawable pressed = context.getResources().getDrawable(resId).mutate();
        pressed.setAlpha(128);
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{}, normal);
        return selector;
    }
}
