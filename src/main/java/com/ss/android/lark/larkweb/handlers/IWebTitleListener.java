package com.ss.android.lark.larkweb.handlers;

/**
 * Told when the page's title, its title bar colour or its back history changes.
 */
public interface IWebTitleListener {
    void onNavigationChange();

    void onTitleChange(String title);

    void onTitleBackgroundChange(String color);
}
