/*
 * Binds a SettingItemButton row. After the base row binding it shows a description text holding
 * the item's text. The item's click listener goes on that text rather than on the row root.
 */
package com.ss.android.lark.calendar.settings.vh;

import android.view.View;
import android.widget.TextView;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.settings.widget.SettingItemButton;

public class SettingItemButtonVH extends SettingItemVH<SettingItemButton> {

    private TextView descText;

    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
        descText = view.findViewById(R.id.desc_btn);
    }

    @Override
    public void setData(SettingItemButton itemButton) {
        super.setData(itemButton);
        // The text is forced visible on every bind, so a null text still leaves an empty, visible
        // view.
        descText.setVisibility(View.VISIBLE);
        descText.setText(itemButton.getText());
    }

    @Override
    public void bindClickListener() {
        // This replaces the base behaviour, so the row root gets no listener here; a null listener
        // leaves the text untouched.
        View.OnClickListener listener = getData().getClickListener();
        if (listener != null) {
            descText.setOnClickListener(listener);
        }
    }
}
