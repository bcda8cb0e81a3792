/*
 * Section divider row using the 14dp divider layout, with an optional title that
 * SettingItemDividerVH shows.
 */
package com.ss.android.lark.calendar.settings.widget;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.settings.vh.SettingItemDividerVH;
import com.ss.android.lark.calendar.settings.vh.SettingItemVH;

public class SettingItemDivider extends SettingItem {
    private CharSequence text;

    public SettingItemDivider() {
        super(R.layout.item_ios_style_divider_14dp, null, false);
    }

    @Override
    public SettingItemVH createViewHolder() {
        return new SettingItemDividerVH();
    }

    @Override
    public SettingItem setText(String text) {
        // The String is kept as a CharSequence. Null or empty text leaves the divider without a
        // shown title.
        this.text = text;
        return this;
    }

    public CharSequence getText() {
        return text;
    }
}
