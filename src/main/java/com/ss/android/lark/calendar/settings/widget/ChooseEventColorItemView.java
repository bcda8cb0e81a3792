/*
 * A single colour swatch with a tick mark. It inflates its layout into itself and binds the swatch
 * image and tick view through ButterKnife. Chainable setters change the swatch colour and the
 * tick's visibility.
 */
package com.ss.android.lark.calendar.settings.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.utils.ViewUtil;

public class ChooseEventColorItemView extends FrameLayout {
    @BindView(R.id.iv_root_container)
    ImageView mIvColor;
    @BindView(R.id.v_tick)
    View mTickView;

    public ChooseEventColorItemView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated layout to this FrameLayout, so the bound
        // views are its children.
        View view = LayoutInflater.from(context).inflate(R.layout.choose_calendar_color_item, this);
        ButterKnife.bind(this, view);
    }

    public ChooseEventColorItemView setColor(int color) {
            // The image's background is replaced by the drawable built from the colour.
            GradientDrawable gradientDrawable = ViewUtil.createShapeDrawable(color, 0, 0);
            mIvColor.setBackground(gradientDrawable);
        return this;
    }

    public ChooseEventColorItemView setTickVisible(boolean visible) {
        // A hidden tick uses GONE, so it takes no layout space.
        mTickView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
