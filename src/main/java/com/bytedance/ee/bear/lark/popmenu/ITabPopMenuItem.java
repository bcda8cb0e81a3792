package com.bytedance.ee.bear.lark.popmenu;

import android.view.View;

/**
 * One item of the drop-down menu: its view, marked selected while its page is the one shown.
 */
public interface ITabPopMenuItem {

    View getView();

    void setSelected(boolean isSelected);
}
