package com.bytedance.ee.bear.atfinder;

import com.bytedance.ee.bear.at.AtObject;

/**
 * A row of the at finder's list: a person or document found, and whether it is ticked.
 */
public class AtFinderListItem {
    private AtObject atObject;
    private boolean selected;

    public AtObject getAtObject() {
        return atObject;
    }

    public void setAtObject(AtObject atObject) {
        this.atObject = atObject;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
