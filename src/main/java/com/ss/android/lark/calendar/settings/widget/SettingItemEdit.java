/*
 * Editable text row using the custom edit-text layout. It carries the initial text, hint and
 * height for SettingItemEditVH.
 */
package com.ss.android.lark.calendar.settings.widget;

import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.settings.vh.SettingItemEditVH;
import com.ss.android.lark.calendar.settings.vh.SettingItemVH;

public class SettingItemEdit extends SettingItem {


    private CharSequence text;
    private CharSequence hint;
    /**
     * Height in pixels; the default 0 keeps the layout's own height.
     */
    private int height;

    public SettingItemEdit() {
        super(R.layout.item_custom_edit_text, null, false);
    }

    @Override
    public SettingItemVH createViewHolder() {
        return new SettingItemEditVH();
    }

    @Override
    public SettingItem setText(String text) {
        this.text = text;
        return this;
    }

    public CharSequence getText() {
        return text;
    }

    public CharSequence getHint() {
        return hint;
    }

    /**
     * Returns SettingItemEdit so chained calls can still reach setHeight.
     */
    public SettingItemEdit setHint(CharSequence hint) {
        this.hint = hint;
        return this;
    }

    public SettingItemEdit setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getHeight() {
        return height;
    }
}
