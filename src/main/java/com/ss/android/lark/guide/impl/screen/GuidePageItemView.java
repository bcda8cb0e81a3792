/*
 * One page of the guide. It inflates fragment_guide_layout into itself, holds two images (a
 * background and a first layer), and lets the first layer be shifted sideways while pages scroll.
 */
package com.ss.android.lark.guide.impl.screen;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ss.android.lark.guide.impl.R;

public class GuidePageItemView extends FrameLayout {
    private ImageView firstLayerImage;
    private ImageView backgroundImage;
    private Context context;

    public GuidePageItemView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public GuidePageItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public GuidePageItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Requires initViews to have run, which every constructor does; both arguments are drawable
     * resource ids.
     */
    public void setImages(int firstLayerImageRes, int backgroundImageRes) {
        firstLayerImage.setImageResource(firstLayerImageRes);
        backgroundImage.setImageResource(backgroundImageRes);
    }

    private void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.fragment_guide_layout, this);
        firstLayerImage = rootView.findViewById(R.id.guide_first_layer);
        backgroundImage = rootView.findViewById(R.id.guide_bg);
    }

    /**
     * The offset is a horizontal translation in pixels; GuidePageView passes values from -200 to
     * 200.
     */
    public void setLayerOffset(float offset) {
        // Covers a layout without the guide_first_layer id, where findViewById returns null.
        if (firstLayerImage == null) {
            return;
        }
        firstLayerImage.setTranslationX(offset);
    }
}
