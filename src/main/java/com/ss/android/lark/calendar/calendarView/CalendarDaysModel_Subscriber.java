/*
 * Subscribes a CalendarDaysModel to append, reload-all and invalid-time-zone events on the default
 * EventBus, routing each to its matching handler method. ThreadMode.POSTING is used for each event
 * type.
 */
package com.ss.android.lark.calendar.calendarView;

import com.ss.android.eventbus.BaseEvent;
import com.ss.android.eventbus.BaseEventListener;
import com.ss.android.eventbus.EventBus;
import com.ss.android.eventbus.ThreadMode;
import com.ss.android.lark.calendar.base.AppendEvent;
import com.ss.android.lark.calendar.base.InvalidTimeZoneEvent;
import com.ss.android.lark.calendar.base.ReloadAllEvents;

public final class CalendarDaysModel_Subscriber {
  /**
   * Binds all three event types; target must be a CalendarDaysModel, or the cast throws
   * ClassCastException when an event arrives.
   */
  public static void register( final Object target) {
    bindAppendEvent( target);
    bindReloadAllEvents( target);
    bindInvalidTimeZoneEvent( target);
  }
  private static void bindAppendEvent( final Object target) {
    EventBus.getDefault().register( target, AppendEvent.class, new BaseEventListener() {
        public void onEvent(BaseEvent event) {
          ((CalendarDaysModel)target).onAppendEvent((AppendEvent)event);
        }
    }, ThreadMode.POSTING);
  }
  private static void bindReloadAllEvents( final Object target) {
    EventBus.getDefault().register( target, ReloadAllEvents.class, new BaseEventListener() {
        public void onEvent(BaseEvent event) {
          ((CalendarDaysModel)target).onReloadAllEvent((ReloadAllEvents)event);
        }
    }, ThreadMode.POSTING);
  }
  private static void bindInvalidTimeZoneEvent( final Object target) {
    EventBus.getDefault().register( target, InvalidTimeZoneEvent.class, new BaseEventListener() {
        public void onEvent(BaseEvent event) {
          ((CalendarDaysModel)target).onAppendFailWhenTimeZoneInvalid((InvalidTimeZoneEvent)event);
        }
    }, ThreadMode.POSTING);
  }
}
