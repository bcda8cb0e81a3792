/*
 * Row that adds a text value to the base row fields, bound by SettingItemTextVH.
 */
package com.ss.android.lark.calendar.settings.widget;

import com.ss.android.lark.calendar.settings.vh.SettingItemTextVH;
import com.ss.android.lark.calendar.settings.vh.SettingItemVH;

public class SettingItemText extends SettingItem {
    private String text;

    public String getText() {
        return text;
    }

    @Override
    public SettingItem setText(String text) {
        // Overrides the base no-op so the view holder has a value to show.
        this.text = text;
        return this;
    }

    public SettingItemText(int layoutId, String title, boolean arrowVisible) {
        super(layoutId, title, arrowVisible);
    }

    @Override
    public SettingItemVH createViewHolder() {
        return new SettingItemTextVH();
    }
}
