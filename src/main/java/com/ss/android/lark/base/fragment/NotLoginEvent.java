/*
 * Event extending BaseEvent whose only field holds the constructor's string.
 */
package com.ss.android.lark.base.fragment;

import com.ss.android.eventbus.BaseEvent;

public class NotLoginEvent extends BaseEvent {

    public String message;

    public NotLoginEvent(String action) {
        this.message = action;
    }
}
