/*
 * Describes one row in the selection list: a SelectChatterInfo with selected, highlighted and
 * disabled flags, all starting false, and an index character.
 */
package com.ss.android.lark.groupchat.selectmember.bean;

import java.util.Objects;

public class SelectBean {
    private boolean selected = false;
    private boolean highlighted = false;
    private boolean disabled = false;
    private SelectChatterInfo chatterInfo;
    private char indexChar;

    public SelectBean(SelectChatterInfo chatterInfo) {
        this.chatterInfo = chatterInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public SelectChatterInfo getChatterInfo() {
        return chatterInfo;
    }

    /**
     * Reads the id from chatterInfo, so a bean built with a null info throws here.
     */
    public String getChatterId() {
        return chatterInfo.getId();
    }

    public char getIndexChar() {
        return indexChar;
    }

    public void setIndexChar(char indexChar) {
        this.indexChar = indexChar;
    }

    /**
     * Compares the three flags and chatterInfo, but not indexChar. SelectChatterInfo does not
     * override equals, so beans are equal only when they share the same info instance and the same
     * flag values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SelectBean that = (SelectBean) o;
        return selected == that.selected &&
                highlighted == that.highlighted &&
                disabled == that.disabled &&
                Objects.equals(chatterInfo, that.chatterInfo);
    }
}
