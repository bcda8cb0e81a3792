package com.ss.android.lark.event;

import com.ss.android.eventbus.BaseEvent;

/**
 * The first page of the main screen has shown its content.
 */
public class FirstPageShowedEvent extends BaseEvent {
}
