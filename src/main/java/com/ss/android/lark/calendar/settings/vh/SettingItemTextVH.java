/*
 * Binds a text row by running the base binding and then showing the item's text in a description
 * view.
 */
package com.ss.android.lark.calendar.settings.vh;

import android.view.View;
import android.widget.TextView;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.settings.widget.SettingItemText;

public class SettingItemTextVH extends SettingItemVH<SettingItemText> {
    private TextView titleView;

    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
        titleView = view.findViewById(R.id.desc_title);
    }

    @Override
    public void setData(SettingItemText text) {
        super.setData(text);
        // Visibility is forced on at every bind, so a null text shows an empty view.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(text.getText());
    }
}
