/*
 * Binds a switch row: the base row binding plus a visible SwitchButton. The switch takes the
 * item's checked-change listener instead of the row's click listener.
 */
package com.ss.android.lark.calendar.settings.vh;

import android.view.View;
import android.widget.CompoundButton;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.settings.widget.SettingItemSwitch;
import com.ss.android.lark.widget.switch_button.SwitchButton;

public class SettingItemSwitchVH extends SettingItemVH<SettingItemSwitch> {
    private SwitchButton switchButton;

    @Override
    public void setData(SettingItemSwitch item) {
        super.setData(item);
        switchButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
        switchButton = view.findViewById(R.id.desc_switch);
    }

    @Override
    public void bindClickListener() {
        // This replaces the base behaviour, so the row root gets no click listener here. A null
        // listener adds nothing to the switch.
        CompoundButton.OnCheckedChangeListener listener = getData().getCheckedListener();
        if (listener != null) {
            switchButton.setOnCheckedChangeListener(listener);
        }
    }
}
