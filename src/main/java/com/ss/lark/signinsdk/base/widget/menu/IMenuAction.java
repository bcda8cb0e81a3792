package com.ss.lark.signinsdk.base.widget.menu;

/**
 * One entry of a list menu: what it shows and what a tap on it does.
 */
public interface IMenuAction {
    OnMenuActionClickListener getClickListener();

    MenuItem getMenuItem();

    interface OnMenuActionClickListener {
        void onActionClick();
    }
}
