package com.ss.android.lark.qrcode.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The box drawn over the camera preview, inside which codes are looked for. The root of the layout
 * that QRCodeView's scanBoxLayout names is one of these.
 */
public abstract class IScanBoxView extends FrameLayout {

    public IScanBoxView(Context context) {
        super(context);
    }

    public IScanBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IScanBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The scan area in the coordinates of a camera frame previewWidth pixels wide, or null for the
     * whole frame.
     */
    public abstract Rect getScanBoxAreaRect(int previewWidth);
}
