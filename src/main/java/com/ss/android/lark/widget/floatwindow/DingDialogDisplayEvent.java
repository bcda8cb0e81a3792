package com.ss.android.lark.widget.floatwindow;

import android.view.View;

import com.ss.android.eventbus.BaseEvent;

/**
 * A floating dialog view to show on the main screen (isShow) or to take away from it.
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
