package com.bytedance.ee.bear.contract.menus;

/**
 * The title of the docs home, told how far the list under it scrolled so it can follow.
 */
public interface IDocMainTitle {

    void onScrollBy(int dx, int dy);
}
