// Stand-in for the Zoom SDK's toolbar button (the SDK is an outside host this build does not carry):
// an icon with a text under it.
package com.zipow.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToolbarButton extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;

    public ToolbarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        imageView = new ImageView(context);
        textView = new TextView(context);
        addView(imageView);
        addView(textView);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }
}
