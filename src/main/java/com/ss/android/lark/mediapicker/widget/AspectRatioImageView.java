package com.ss.android.lark.mediapicker.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view whose height follows its width by the aspect ratio of the media it shows; with no
 * ratio set it is square.
 */
public class AspectRatioImageView extends AppCompatImageView {

    private float ratio = 1f;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sizes of 0 or less leave the view square.
     */
    public void setAspectRatio(int width, int height) {
        float newRatio = (width > 0 && height > 0) ? (float) height / width : 1f;
        if (newRatio != ratio) {
            ratio = newRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, (int) (width * ratio));
    }
}
