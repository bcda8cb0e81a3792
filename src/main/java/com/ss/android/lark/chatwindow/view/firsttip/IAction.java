package com.ss.android.lark.chatwindow.view.firsttip;

/**
 * A first-use guide tip: shows it, and finishes it (records it as seen) once it goes away.
 */
public interface IAction {
    void showTip();

    void finishTip();
}
