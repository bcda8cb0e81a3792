package com.ss.android.lark.event;

import com.ss.android.eventbus.BaseEvent;

/**
 * The user signed out from the settings page (after the server confirmed it).
 */
public class LogoutEvent extends BaseEvent {
}
