package com.bytedance.ee.bear.lark.popmenu;

/**
 * The docs tab that the drop-down menu drives: told when the menu hides or shows and asked to open
 * the page whose item was tapped, or the trash.
 */
public interface ITabPopListener {

    void onHideMenu();

    void onShowMenu();

    void openPage(int module);

    void openTrash();
}
