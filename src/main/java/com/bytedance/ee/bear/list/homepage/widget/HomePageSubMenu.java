/*
 * Horizontal tab strip that builds one equal-width text tab for each page of a HomePageConfig.
 * bindConfig creates the tabs, tags each with its index and forwards taps to one HomeSubMenuClick
 * listener. selectItem marks one tab selected and bold. The text colour comes from a selector, so
 * the selected state set by selectItem also changes the colour.
 */
package com.bytedance.ee.bear.list.homepage.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ee.bear.list.R;
import com.bytedance.ee.bear.list.homepage.HomePageConfig;

import java.util.List;

public class HomePageSubMenu extends LinearLayout {

    public interface HomeSubMenuClick {
        void onClick(int index);
    }

    /**
     * Called on each tab tap with no null check, so it must be set before the user can tap.
     */
    private HomeSubMenuClick clickListener;

    public HomePageSubMenu(Context context) {
        super(context);
    }

    public HomePageSubMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageSubMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClickListener(HomeSubMenuClick listener) {
        clickListener = listener;
    }

    public void bindConfig(HomePageConfig config) {
        List<HomePageConfig.PageInfo> pages = config.getPageInfos();
        // Appends tabs without clearing the old children, so calling bindConfig twice leaves
        // duplicate tabs.
        for (int i = 0; i < pages.size(); ++i) {
            TextView textView = createItemView(pages.get(i));
            // Zero width with weight 1 splits the strip evenly; with three pages, each tab gets a
            // third of the width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            textView.setGravity(Gravity.CENTER);
            addView(textView, params);
            // The tag holds the page index, which the click handler reads back to report which tab
            // was tapped.
            textView.setTag(i);
            textView.setOnClickListener(v -> {
                clickListener.onClick((int) v.getTag());
            });
        }
        // View.setOnClickListener makes the view clickable even with a null listener, so the strip
        // itself takes taps that land between tabs and does nothing with them.
        this.setOnClickListener(null);
    }

    private TextView createItemView(HomePageConfig.PageInfo page) {
        TextView textView = new TextView(getContext());
        textView.setText(page.title);
        textView.setTextColor(getResources().getColorStateList(R.color.list_home_sub_menu_title_selector));
        // getDimension already returns pixels, so the size is set in pixel units and is not scaled
        // a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.list_sub_menu_title_size));
        return textView;
    }

    public void selectItem(int pos) {
        // A pos outside 0 to childCount minus 1 leaves every tab unselected and in the regular
        // typeface.
        for (int i = 0; i < getChildCount(); ++i) {
            View view = getChildAt(i);
            if (pos == i) {
                view.setSelected(true);
                if (view instanceof TextView) {
                    ((TextView) view).setTypeface(Typeface.DEFAULT_BOLD);
                }
            } else {
                view.setSelected(false);
                if (view instanceof TextView) {
                    ((TextView) view).setTypeface(Typeface.DEFAULT);
                }
            }
        }
    }
}
