package com.ss.android.lark.feed.app.drawer;

/**
 * What the drawer of accounts asks of its host (the feed page).
 */
public interface TenantDrawerDelegate {
    /**
     * The drawer is to be shown (true) or hidden (false).
     */
    void onStateChanged(boolean state);

    /**
     * Another account has news: the host points to the drawer (the mark on the title's avatar).
     */
    void onDrawerRequested();

    /**
     * The drawer is built: the host may hand it the accounts.
     */
    void onDrawerReady();
}
