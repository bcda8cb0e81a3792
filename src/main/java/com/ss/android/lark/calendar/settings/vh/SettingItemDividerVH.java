/*
 * Binds a divider row by storing the item and showing its optional title. It skips the base row
 * binding, so no icons, title or arrow are set.
 */
package com.ss.android.lark.calendar.settings.vh;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.settings.widget.SettingItemDivider;

public class SettingItemDividerVH extends SettingItemVH<SettingItemDivider> {
    private TextView titleView;

    @Override
    public void setData(SettingItemDivider divider) {
        this.data = divider;
        // Null or empty text leaves the title's visibility as the layout defines it.
        if (!TextUtils.isEmpty(divider.getText())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(divider.getText());
        }
    }

    @Override
    protected void onViewInflated(View view) {
        titleView = view.findViewById(R.id.divider_title);
    }
}
