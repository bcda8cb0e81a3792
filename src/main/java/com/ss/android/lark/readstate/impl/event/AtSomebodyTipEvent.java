/*
 * Marker event with no fields of its own beyond BaseEvent.
 */
package com.ss.android.lark.readstate.impl.event;

import com.ss.android.eventbus.BaseEvent;

public class AtSomebodyTipEvent extends BaseEvent{
}
