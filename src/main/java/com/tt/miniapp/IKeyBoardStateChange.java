package com.tt.miniapp;

/**
 * Told when the soft keyboard over a page opens or closes, and how high it is.
 */
public interface IKeyBoardStateChange {
    void onKeyboardShow(int keyboardHeight);

    void onKeyboardHide();
}
