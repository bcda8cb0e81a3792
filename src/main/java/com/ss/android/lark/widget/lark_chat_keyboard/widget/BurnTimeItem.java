package com.ss.android.lark.widget.lark_chat_keyboard.widget;

/**
 * One row of the burn-after-reading time list of a secret chat: a time (in seconds) with its text
 * and icon, or the cancel row.
 */
public class BurnTimeItem {

    public enum Type {
        BURN_TIME,
        CANCEL
    }

    private final String text;
    private final int burnTime;
    private final int iconRes;
    private boolean selected;
    private final Type type;

    public BurnTimeItem(String text, int burnTime, int iconRes, boolean selected, Type type) {
        this.text = text;
        this.burnTime = burnTime;
        this.iconRes = iconRes;
        this.selected = selected;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public int getBurnTime() {
        return burnTime;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Type getType() {
        return type;
    }
}
