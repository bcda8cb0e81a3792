package com.ss.android.lark.chatwindow.view.firsttip;

/**
 * The base of the guide tips' actions. Each tip shows itself and, on finishing, records its guide as
 * seen and drops its window before calling up here; the base holds nothing of its own to undo.
 */
public abstract class BaseShowTipAbstractAction implements IAction {

    /** A tip with nothing of its own to show is finished at once. */
    @Override
    public void showTip() {
        finishTip();
    }

    @Override
    public void finishTip() {
    }
}
