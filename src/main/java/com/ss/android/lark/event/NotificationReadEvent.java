package com.ss.android.lark.event;

import com.ss.android.eventbus.BaseEvent;

/**
 * The user has read the messages a notification told of (the chat was opened), so the counts shown
 * elsewhere are to be read again.
 */
public class NotificationReadEvent extends BaseEvent {
}
