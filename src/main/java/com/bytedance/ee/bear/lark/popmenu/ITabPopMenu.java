package com.bytedance.ee.bear.lark.popmenu;

import android.view.ViewGroup;

/**
 * A drop-down menu of page items, in the order they were added.
 */
public interface ITabPopMenu {

    void show();

    void hide();

    boolean isShowing();

    void addItem(ITabPopMenuItem item, ViewGroup.LayoutParams layoutParams);

    ITabPopMenuItem getItem(int index);

    int getSize();
}
