package com.ss.android.lark.widget.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.widgets.R;

/**
 * An item of the main screen's tab bar: an icon (id icon) that shows its normal or its checked
 * picture, the tab's name under it, and a badge laid out against the icon that shows the unread count.
 */
public class MainTabItemView extends ConstraintLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private Drawable normalIcon;
    private Drawable checkedIcon;
    private View badgeView;
    private boolean tabSelected;

    public MainTabItemView(Context context) {
        this(context, null);
    }

    public MainTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconView = new ImageView(context);
        iconView.setId(R.id.icon);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftToLeft = LayoutParams.PARENT_ID;
        params.rightToRight = LayoutParams.PARENT_ID;
        params.topToTop = LayoutParams.PARENT_ID;
        params.bottomToTop = R.id.tab_title;
        params.verticalChainStyle = LayoutParams.CHAIN_PACKED;
        addView(iconView, params);
        titleView = new TextView(context);
        titleView.setId(R.id.tab_title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        titleView.setTextColor(getResources().getColorStateList(R.color.main_tab_title_selector));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.leftToLeft = LayoutParams.PARENT_ID;
        titleParams.rightToRight = LayoutParams.PARENT_ID;
        titleParams.topToBottom = R.id.icon;
        titleParams.bottomToBottom = LayoutParams.PARENT_ID;
        addView(titleView, titleParams);
    }

    /** The tab's name, shown under its icon. */
    public void setTabTitle(int resId) {
        titleView.setText(resId);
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
        tabSelected = selected;
        setSelected(selected);
        showIcon();
    }

    /** The same as setTabSelected. */
    public void setTabChecked(boolean checked) {
        setTabSelected(checked);
    }

    public boolean isTabSelected() {
        return tabSelected;
    }

    public void setTabIcons(Drawable normal, Drawable checked) {
        normalIcon = normal;
        checkedIcon = checked;
        showIcon();
    }

    /** The same as setTabIcons. */
    public void setTabDrawable(Drawable normal, Drawable checked) {
        setTabIcons(normal, checked);
    }

    /** Puts the badge on the tab, laid out by params (against the icon); it replaces an earlier one. */
    public void setBadgeView(View badge, LayoutParams params) {
        if (badgeView != null) {
            removeView(badgeView);
        }
        badgeView = badge;
        addView(badge, params);
    }

    /** Shows the count on the badge; none at 0. */
    public void setUnreadCount(int count) {
        if (badgeView instanceof BadgeRedDotView) {
            ((BadgeRedDotView) badgeView).setCount(count);
        } else if (badgeView != null) {
            badgeView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void showIcon() {
        iconView.setImageDrawable(tabSelected && checkedIcon != null ? checkedIcon : normalIcon);
    }
}
