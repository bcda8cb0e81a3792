/*
 * Reports an event chip view entering edit mode and whether edit mode is allowed.
 */
package com.ss.android.lark.calendar.calendarView.dragdrop;

import com.ss.android.lark.calendar.calendarView.widget.EventChipView;

/**
 * Description：{@link EventChipView}进入编辑模式事件
 */

interface IOnChipViewEnterEditMode {
    void onEnterEditMode(EventChipView eventChipView);

    boolean isEditModeAllowed();
}
