package com.ss.android.lark.main;

/**
 * The main screen's side of the main module: who wants to hear that the account changed.
 */
public interface IMain {
    interface OnAccountChangeListener {
        void onAccountChanged();
    }

    void addAccountChangeListener(OnAccountChangeListener listener);

    void removeAccountChangeListener(OnAccountChangeListener listener);
}
