/*
 * Settings row with a clickable text, bound by SettingItemButtonVH.
 */
package com.ss.android.lark.calendar.settings.widget;

import com.ss.android.lark.calendar.settings.vh.SettingItemButtonVH;
import com.ss.android.lark.calendar.settings.vh.SettingItemVH;

public class SettingItemButton extends SettingItem {
    private String text;

    public String getText() {
        return text;
    }

    @Override
    public SettingItem setText(String text) {
        this.text = text;
        return this;
    }

    @Override
    public SettingItemVH createViewHolder() {
        return new SettingItemButtonVH();
    }

    /**
     * Uses layout id 0 with no title or arrow. The constructor is protected, so instances come
     * from subclasses or this package.
     */
    protected SettingItemButton() {
        super(0, null, false);
    }
}
