/*
 * Day-view chip that adds a layout and a movable flag to the copied chip data; the flag defaults
 * to false and only makes the chip movable when its instance is also editable.
 */
package com.ss.android.lark.calendar.calendarView.entity;

import com.ss.android.lark.calendar.service.entity.InstanceLayout;

public class DayEventChipViewData extends EventChipViewData {
    private boolean movable;
    private InstanceLayout layout;

    public DayEventChipViewData(EventChipViewData data) {
        super(data);
    }

    public void setLayout(InstanceLayout layout) {
        this.layout = layout;
    }

    public InstanceLayout getLayout() {
        return layout;
    }

    /**
     * 默认是false，需要检查过才行
     *
     * @return instance是否可以移动
     */
    public boolean isMovable() {
        return movable && isEditable();
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }
}
