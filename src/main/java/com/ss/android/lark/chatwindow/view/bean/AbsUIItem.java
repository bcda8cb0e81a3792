package com.ss.android.lark.chatwindow.view.bean;

import com.ss.android.diff.Diffable;

/**
 * One row of the chat window's list (a message or a time separator), compared by the list diff.
 * A row can be selected while the window is in multi-select mode.
 */
public abstract class AbsUIItem implements Diffable {
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
