package com.ss.android.lark.widget.sidemenu;

import android.view.View;

/**
 * One entry of the chat window's side menu: a key the screen finds it by (e.g. "Pin"), its icon and
 * title, whether it carries a red badge, and what a tap does.
 */
public class SideMenuItem {
    public String key;
    public int iconRes;
    public String title;
    public boolean showBadge;
    public View.OnClickListener onClickListener;

    public SideMenuItem(String key, int iconRes, String title, View.OnClickListener onClickListener) {
        this.key = key;
        this.iconRes = iconRes;
        this.title = title;
        this.onClickListener = onClickListener;
    }
}
