/* Stands in for the loading-spinner library (SpinKit): a ProgressBar that shows a spinner drawable. */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.Circle;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void setIndeterminateDrawable(Circle sprite) {
        super.setIndeterminateDrawable(sprite);
        sprite.setCallback(this);
    }
}
