package com.ss.android.lark.event;

import com.ss.android.eventbus.BaseEvent;

/**
 * The user left a meeting; screens showing that meeting's event close.
 */
public class QuitMeetingEvent extends BaseEvent {
}
