package com.ss.android.lark.widget.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ss.android.lark.widgets.R;

/**
 * One item of the main screen's tab bar: an icon (id {@code R.id.icon}, which badges are placed
 * against) that shows the tab's normal or selected drawable.
 */
public class MainTabItemView extends ConstraintLayout {

    private final ImageView mIcon;

    private Drawable mNormalDrawable;

    private Drawable mSelectedDrawable;

    private boolean mTabSelected;

    public MainTabItemView(Context context) {
        this(context, null);
    }

    public MainTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIcon = new ImageView(context);
        mIcon.setId(R.id.icon);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftToLeft = LayoutParams.PARENT_ID;
        params.rightToRight = LayoutParams.PARENT_ID;
        params.topToTop = LayoutParams.PARENT_ID;
        params.bottomToBottom = LayoutParams.PARENT_ID;
        addView(mIcon, params);
    }

    /** The tab became the current one. */
    public void select() {
        setTabSelected(true);
    }

    /** Another tab became the current one. */
    public void deselect() {
        setTabSelected(false);
    }

    public void setTabSelected(boolean selected) {
        mTabSelected = selected;
        setSelected(selected);
        mIcon.setImageDrawable(selected ? mSelectedDrawable : mNormalDrawable);
    }

    public void setTabIcons(Drawable normalDrawable, Drawable selectedDrawable) {
        mNormalDrawable = normalDrawable;
        mSelectedDrawable = selectedDrawable;
        mIcon.setImageDrawable(mTabSelected ? mSelectedDrawable : mNormalDrawable);
    }
}
