/*
 * Registers a presenter on the default EventBus so that each QuitMeetingEvent is delivered, on the
 * main thread, to its onQuitMeetingEvent.
 */
package com.ss.android.lark.calendar.event.detail;

import com.ss.android.eventbus.BaseEvent;
import com.ss.android.eventbus.BaseEventListener;
import com.ss.android.eventbus.EventBus;
import com.ss.android.eventbus.ThreadMode;
import com.ss.android.lark.event.QuitMeetingEvent;

public final class CalendarEventDetailPresenter_Subscriber {
    /**
     * target is typed Object but is cast inside the listener, so anything other than a
     * CalendarEventDetailPresenter throws ClassCastException when the first event arrives.
     */
    public static void register(final Object target){
        EventBus.getDefault().register(target,QuitMeetingEvent.class, new BaseEventListener() {
            @Override
            public void onEvent(BaseEvent baseEvent) {
                ((CalendarEventDetailPresenter) target).onQuitMeetingEvent((QuitMeetingEvent) baseEvent);
            }
        }, ThreadMode.MAIN);
    }
}
