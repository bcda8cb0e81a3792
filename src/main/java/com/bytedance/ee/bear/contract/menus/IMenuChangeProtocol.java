package com.bytedance.ee.bear.contract.menus;

/**
 * A screen holding the docs home that shows or hides its menu when the home asks.
 */
public interface IMenuChangeProtocol {

    void showMenuView();

    void hideMenuView();
}
