package com.tt.miniapp;

/**
 * Told when a page is shown and hidden.
 */
public interface IPageLife {
    void onPageShow();

    void onPageHide();
}
