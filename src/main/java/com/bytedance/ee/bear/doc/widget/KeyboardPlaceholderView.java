/*
 * A blank view whose height follows the soft keyboard's height, reserving the space the keyboard
 * covers. It registers with the shared KeyboardHeightProvider while attached. It applies the
 * current height on attach and on each height change, and forces that height onto any layout
 * params it is given.
 */
package com.bytedance.ee.bear.doc.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ee.bear.facade.common.keyboard.KeyboardHeightObserver;
import com.bytedance.ee.bear.facade.common.keyboard.KeyboardHeightProvider;

public class KeyboardPlaceholderView extends View implements KeyboardHeightObserver {

    public KeyboardPlaceholderView(Context context) {
        super(context);
    }

    public KeyboardPlaceholderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardPlaceholderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public KeyboardPlaceholderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        final KeyboardHeightProvider heightProvider = KeyboardHeightProvider.Companion.getInstance();
        heightProvider.addObserver(this);
        // Applies the height at once, since the keyboard may already be open before this view
        // attaches.
        setPlaceholderHeight(heightProvider.getKeyboardHeightValue());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The height is written after super stores the params, so any height a layout asked for is
        // replaced by the current keyboard height, which is 0 when the keyboard is hidden.
        params.height = KeyboardHeightProvider.Companion.getInstance().getKeyboardHeightValue();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KeyboardHeightProvider.Companion.getInstance().removeObserver(this);
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        setPlaceholderHeight(height);
    }

    private void setPlaceholderHeight(int height) {
        // Edits the params in place; requestLayout makes the parent re-measure this view with the
        // new height.
        getLayoutParams().height = height;
        requestLayout();
    }
}
