/*
 * Show-more list row carrying an expanded flag; every instance uses the same fixed key and reports
 * TYPE_SHOW_MORE.
 */
package com.ss.android.lark.forward.bean;

public class ExpandBean extends ForwardBean {
    boolean expanded = false;

    public ExpandBean(boolean expanded) {
        this.key = "-10000";
        this.expanded = expanded;
    }

    public boolean getExpanded() {
        return expanded;
    }

    @Override
    public int getViewType() {
        return ViewType.TYPE_SHOW_MORE;
    }
}
