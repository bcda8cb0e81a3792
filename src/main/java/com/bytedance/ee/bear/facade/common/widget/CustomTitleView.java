/*
 * Lays out one horizontal row: a single-line title that ends in an ellipsis, then an ExternalView
 * and a star image, both added hidden. Title size and color are resolved from XML attributes or
 * resource defaults before the title view is built. The setters then change the text, size, color
 * and visibility of those children. onMeasure lets the parent measure normally, then narrows the
 * title so the visible extras still fit within the measured width.
 */
package com.bytedance.ee.bear.facade.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ee.bear.service.facade.R;

/**
 * 自定义title
 */

public class CustomTitleView extends LinearLayout {

    /**
     * Fields come from XML attributes. With the one-argument constructor the title stays null and
     * size and color take the R.dimen and R.color defaults.
     */
    private TextView titleView;
    /**
     * Holds the last text given to a setTitle overload; getTitle returns this field, not the
     * TextView's current text.
     */
    private String   title;
    private float    titleSize;
    private int      titleColor;

    private ExternalView externalView;

    private ImageView starView;

    public CustomTitleView(Context context) {
        super(context);
        init(context, null);
    }

    public CustomTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * readAttributes must run before initTitleView, which reads titleSize and titleColor. The
     * order of the three init calls also fixes the left-to-right child order: title, external,
     * star.
     */
    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        initTitleView(context);
        initExternalView(context);
        initStarView(context);
    }

    /**
     * With null attrs, the defaults in the R.dimen and R.color fallbacks are applied directly.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleView);
            title = a.getString(R.styleable.CustomTitleView_titleText);
            // When attrs are given but an attribute is absent from the XML, that attribute falls
            // back to its resource default.
            titleSize = a.getDimension(R.styleable.CustomTitleView_titleSize,
                    getResources().getDimension(R.dimen.facade_title_text_size));
            titleColor = a.getColor(R.styleable.CustomTitleView_titleColor,
                    getResources().getColor(R.color.facade_list_item_name_color));
            // Recycled only after all three reads; the array must not be used afterwards.
            a.recycle();
        } else {
            titleSize = getResources().getDimension(R.dimen.facade_title_text_size);
            titleColor = getResources().getColor(R.color.facade_list_item_name_color);
        }
    }

    //这个方法里面的动态代码，可以修改为设置layoutParams
    private void initStarView(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // The fixed edge size overrides the WRAP_CONTENT passed to the constructor, so the star is
        // a square of that dimension.
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.facade_star_view_edge);
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.facade_star_view_edge);
        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.facade_star_view_margin_left);
        starView = new ImageView(context);
        starView.setBackground(getResources().getDrawable(R.drawable.facade_list_item_star));
        starView.setVisibility(GONE);
        addView(starView, layoutParams);
    }

    private void initExternalView(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        externalView = new ExternalView(context);
        // Reuses the star's left-margin dimension to space the external view.
        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.facade_star_view_margin_left);
        externalView.setVisibility(GONE);
        addView(externalView, layoutParams);
    }

    private void initTitleView(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Size is applied in raw pixels because getDimension has already converted the dimension
        // resource to pixels.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        titleView.setTextColor(titleColor);
        // An empty or missing title leaves the TextView without text instead of setting null.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        addView(titleView, layoutParams);
    }

    /**
     * 获取Title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置Title
     */
    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    /**
     * _title must not be null, because its toString() is stored; the other overloads store
     * whatever string they receive.
     */
    public void setTitle(CharSequence _title) {
        titleView.setText(_title);
        this.title = _title.toString();
    }

    /**
     * 设置Title
     */
    public void setTitle(@StringRes int titleId) {
        title = getResources().getString(titleId);
        titleView.setText(title);
    }

    /**
     * 设置Title的大小
     */
    public void setTitleTextSize(@DimenRes int dimenId) {
        // Only the TextView changes; the titleSize field keeps the value it got at construction.
        float size = getResources().getDimension(dimenId);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 设置Title的颜色
     */
    public void setTitleTextColor(@ColorRes int colorId) {
        titleView.setTextColor(getResources().getColor(colorId));
    }

    /**
     * 是否显示External视图
     */
    public void setExternalVisible(boolean hasExternal) {
        // Uses GONE rather than INVISIBLE, so a hidden external view takes no width and onMeasure
        // gives its share to the title.
        externalView.setVisibility(hasExternal ? VISIBLE : GONE);
    }

    /**
     * External视图是否显示
     */
    public boolean getExternalVisible() {
        return externalView.getVisibility() == VISIBLE;
    }

    /**
     * 是否显示star视图
     */
    public void setStarVisible(boolean hasStar) {
        starView.setVisibility(hasStar ? VISIBLE : GONE);
    }

    /**
     * star视图是否显示
     */
    public boolean getStarVisible() {
        return starView.getVisibility() == VISIBLE;
    }

    /***************************************
     *this is custom view,because of this
     *I have to override the onMeasure function
     ****************************************/
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets this view's own width and height, which are kept unchanged at the
        // end. The loop then re-measures every child against the full parent specs, with no space
        // counted as used.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        int starViewMeasuredWidth = 0;
        // Width reserved for the star includes its margins and is zero while the star is GONE.
        if (starView.getVisibility() == VISIBLE) {
            MarginLayoutParams vParam = (MarginLayoutParams) starView.getLayoutParams();
            starViewMeasuredWidth = starView.getMeasuredWidth() + vParam.leftMargin;
            starViewMeasuredWidth = starViewMeasuredWidth + vParam.rightMargin;
        }

        int externalViewMeasuredWidth = 0;
        if (externalView.getVisibility() == VISIBLE) {
            MarginLayoutParams vParam = (MarginLayoutParams) externalView.getLayoutParams();
            externalViewMeasuredWidth =
                    externalView.getMeasuredWidth() + vParam.leftMargin + vParam.rightMargin;
        }
        MarginLayoutParams titleParam = (MarginLayoutParams) titleView.getLayoutParams();
        int titleViewMeasuredWidth =
                titleView.getMeasuredWidth() + titleParam.leftMargin + titleParam.rightMargin;

        // The title is re-measured in EXACTLY mode on both axes, so it takes exactly the width
        // chosen below and its earlier measured height.
        int specModeWidth = MeasureSpec.EXACTLY;
        int specWidthSize = getMeasuredWidth();
        int specModeHeight = MeasureSpec.EXACTLY;
        int specHeightSize = getMeasuredHeight();

        /**
         * 可用的宽度
         */
        int capableWidth = specWidthSize - externalViewMeasuredWidth - starViewMeasuredWidth;
        // Example: measured width 300, star 20 wide with an 8 left margin (28), external GONE (0).
        // capableWidth is then 272, so a title wanting 350 is cut to 272 and ellipsized, while one
        // wanting 200 keeps 200.
        if (titleViewMeasuredWidth > capableWidth) {
            titleViewMeasuredWidth = capableWidth;
        }

        int titleViewWidthSpec = MeasureSpec.makeMeasureSpec(titleViewMeasuredWidth, specModeWidth);
        int titleViewHeightSpec = MeasureSpec.makeMeasureSpec(titleView.getMeasuredHeight(),
                specModeHeight);
        titleView.measure(titleViewWidthSpec, titleViewHeightSpec);

        int selfWidthSpec = MeasureSpec.makeMeasureSpec(specWidthSize, MeasureSpec.EXACTLY);
        int selfHeightSpec = MeasureSpec.makeMeasureSpec(specHeightSize, MeasureSpec.EXACTLY);
        // The final dimensions are the ones super.onMeasure set; only the title's measurement
        // changes.
        setMeasuredDimension(getMeasuredWidthAndState(), getMeasuredHeightAndState());
    }

}
