/*
 * Switch row bound by SettingItemSwitchVH, which attaches this item's checked-change listener to
 * the switch.
 */
package com.ss.android.lark.calendar.settings.widget;

import android.widget.CompoundButton;

import com.ss.android.lark.calendar.settings.vh.SettingItemSwitchVH;
import com.ss.android.lark.calendar.settings.vh.SettingItemVH;

public class SettingItemSwitch extends SettingItem {
    private CompoundButton.OnCheckedChangeListener checkedListener;

    public CompoundButton.OnCheckedChangeListener getCheckedListener() {
        return checkedListener;
    }

    @Override
    public SettingItemVH createViewHolder() {
        return new SettingItemSwitchVH();
    }

    /**
     * Uses layout id 0 with no title or arrow. It is protected, so instances come from subclasses
     * or this package.
     */
    protected SettingItemSwitch() {
        super(0, null, false);
    }
}
