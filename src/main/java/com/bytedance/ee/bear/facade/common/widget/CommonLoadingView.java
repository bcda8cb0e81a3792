/*
 * Shows a box with a rounded background, padded 21dp on the sides and 10dp top and bottom, holding
 * one centered 42dp square SpinKit circle. The spinner drawable is created stopped, so the view
 * can be visible without animating until show() starts it. hide() stops the animation before
 * collapsing the view with GONE.
 */
package com.bytedance.ee.bear.facade.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.bytedance.ee.bear.service.facade.R;
import com.bytedance.ee.util.ScreenUtil;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Circle;

public class CommonLoadingView extends LinearLayout {

    /**
     * Kept so show() and hide() can start and stop the same drawable that is installed on the
     * SpinKitView.
     */
    private Circle spinner;

    private Context context;

    public CommonLoadingView(Context context) {
        super(context);
        init(context);
    }

    public CommonLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackground(context.getResources().getDrawable(R.drawable.facade_loading_view_bg));
        setPadding(ScreenUtil.dpToPx(21), ScreenUtil.dpToPx(10), ScreenUtil.dpToPx(21), ScreenUtil.dpToPx(10));
        setGravity(Gravity.CENTER);

        this.context = context;
        SpinKitView spinKitView = new SpinKitView(this.context);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ScreenUtil.dpToPx(42), ScreenUtil.dpToPx(42));
        spinKitView.setVisibility(VISIBLE);
        spinner = new Circle();
        spinKitView.setIndeterminateDrawable(spinner);
        // Stopped right after install, so the animation runs only between show() and hide().
        spinner.stop();
        addView(spinKitView, layoutParams);
    }

    public void show() {
        setVisibility(VISIBLE);
        spinner.start();
    }

    public void hide() {
        spinner.stop();
        setVisibility(GONE);
    }
}
