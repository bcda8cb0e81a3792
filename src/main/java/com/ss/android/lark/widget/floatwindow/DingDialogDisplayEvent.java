package com.ss.android.lark.widget.floatwindow;

import android.view.View;

import com.ss.android.eventbus.BaseEvent;

/**
 * Asks the main screen to show (or take away) a floating buzz dialog's view.
 */
public class DingDialogDisplayEvent extends BaseEvent {

    private final View displayView;
    private final boolean show;

    public DingDialogDisplayEvent(View displayView, boolean show) {
        this.displayView = displayView;
        this.show = show;
    }

    public View getDisplayView() {
        return displayView;
    }

    public boolean isShow() {
        return show;
    }
}
