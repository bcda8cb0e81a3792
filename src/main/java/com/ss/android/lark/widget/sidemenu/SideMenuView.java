package com.ss.android.lark.widget.sidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.chat.impl.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chat window's side menu: one row per {@link SideMenuItem} (icon, title, red badge), and on top
 * the minutes left until the chat's meeting starts when there is one.
 */
public class SideMenuView extends LinearLayout {

    private final TextView countDownView;
    private final LinearLayout itemContainer;
    private final List<SideMenuItem> menuItems = new ArrayList<>();

    public SideMenuView(Context context) {
        this(context, null);
    }

    public SideMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        countDownView = new TextView(context);
        countDownView.setVisibility(GONE);
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(VERTICAL);
        addView(countDownView);
        addView(itemContainer);
    }

    /** Replaces the rows with the given items, in order. */
    public void setMenuItems(List<SideMenuItem> items) {
        menuItems.clear();
        if (items != null) {
            menuItems.addAll(items);
        }
        itemContainer.removeAllViews();
        for (SideMenuItem item : menuItems) {
            itemContainer.addView(createItemView(item));
        }
    }

    public List<SideMenuItem> getMenuItems() {
        return Collections.unmodifiableList(menuItems);
    }

    /** The row of the item at this index, or null when there is none. */
    public View getItemView(int index) {
        if (index < 0 || index >= itemContainer.getChildCount()) {
            return null;
        }
        return itemContainer.getChildAt(index);
    }

    /** Minutes until the meeting starts; none (zero or less) hides the line. */
    public void setCountDown(int countDownMinutes) {
        if (countDownMinutes <= 0) {
            countDownView.setVisibility(GONE);
            return;
        }
        countDownView.setText(getResources().getQuantityString(R.plurals.chatwindow_side_menu_meeting_count_down,
                countDownMinutes, countDownMinutes));
        countDownView.setVisibility(VISIBLE);
    }

    private View createItemView(final SideMenuItem item) {
        TextView row = new TextView(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setText(item.title);
        row.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, item.showBadge ? R.drawable.badge_orange_single_count_bg_no_stroke : 0, 0);
        row.setOnClickListener(item.onClickListener);
        return row;
    }
}
