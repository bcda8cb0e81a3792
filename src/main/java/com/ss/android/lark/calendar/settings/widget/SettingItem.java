/*
 * Describes one settings row: layout id, optional left and right icons, right-icon colour, title,
 * arrow visibility, subtitle, key and click listener. Setters return the item so calls can be
 * chained. createViewHolder is the factory that subclasses override to pair a row with its own
 * view holder, which reads these values when bound.
 */
package com.ss.android.lark.calendar.settings.widget;

import android.view.View;

import com.ss.android.lark.calendar.settings.vh.SettingItemVH;

public class SettingItem {
    private int layoutId;
    /**
     * 0 means no tint; SettingItemVH colours the right icon only when this is nonzero.
     */
    private int rightIconColor;
    private String subtitle;

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public SettingItem setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    private View.OnClickListener clickListener;
    //left
    private int leftIconRes;
    //right
    private int rightIconRes;
    /**
     * When true, SettingItemVH shows the right arrow; otherwise the arrow is GONE.
     */
    private boolean arrowVisible;
    private String title;
    /** Names the row among the screen's rows; empty for rows found by no one. */
    private String key;

    public String getSubtitle() {
        return subtitle;
    }

    public SettingItem setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /**
     * Every constructor leaves unset icon ids and the colour at 0, which the view holder treats as
     * none.
     */
    public SettingItem(int layoutId, String title, boolean arrowVisible) {
        this.layoutId = layoutId;
        this.title = title;
        this.arrowVisible = arrowVisible;
    }

    /**
     * Right-icon form; arrowVisible stays false, so no arrow is shown.
     */
    public SettingItem(int layoutId, int rightIconRes, int color, String title) {
        this.layoutId = layoutId;
        this.rightIconRes = rightIconRes;
        this.rightIconColor = color;
        this.title = title;
    }

    public SettingItem(int layoutId, int leftIconRes, String title, boolean arrowVisible) {
        this.layoutId = layoutId;
        this.leftIconRes = leftIconRes;
        this.title = title;
        this.arrowVisible = arrowVisible;
    }


    public int getLayoutId() {
        return layoutId;
    }

    public int getLeftIconRes() {
        return leftIconRes;
    }

    public int getRightIconRes() {
        return rightIconRes;
    }

    public int getRightIconColor() {
        return rightIconColor;
    }

    public SettingItem setRightIconColor(int color) {
        this.rightIconColor = color;
        return this;
    }


    public boolean isArrowVisible() {
        return arrowVisible;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public SettingItem setKey(String key) {
        this.key = key;
        return this;
    }

    /**
     * Base rows get the generic holder, and subclasses return their own.
     */
    public SettingItemVH createViewHolder() {
        return new SettingItemVH<>();
    }

    /**
     * The base item keeps no text, so this only returns this. Subclasses that hold text override
     * it.
     */
    public SettingItem setText(String text) {
        return this;
    }
}
