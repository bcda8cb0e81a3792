/*
 * Carries a chatter id and a ChatterDescription.Type status as a BaseEvent; both are set once in
 * the constructor and only read back through the getters, and null is accepted for either.
 */
package com.ss.android.lark.mine.status.event;

import com.ss.android.eventbus.BaseEvent;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;

/**
 * 设置个人状态回调
 */

public class MineUserStatusUpdateEvent extends BaseEvent {
    private String chatterId;
    private ChatterDescription.Type statusType;

    public MineUserStatusUpdateEvent(String chatterId, ChatterDescription.Type statusType) {
        this.chatterId = chatterId;
        this.statusType = statusType;
    }

    public String getChatterId() {
        return chatterId;
    }

    public ChatterDescription.Type getStatusType() {
        return statusType;
    }
}
