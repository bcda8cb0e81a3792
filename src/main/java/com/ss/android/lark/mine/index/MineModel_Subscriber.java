/*
 * Registers two main-thread listeners on the default EventBus for the given target, one per event
 * type. Each listener casts the target to MineModel and calls its matching handler, so a target of
 * any other class fails with a ClassCastException when an event arrives.
 */
package com.ss.android.lark.mine.index;

import com.ss.android.eventbus.BaseEvent;
import com.ss.android.eventbus.BaseEventListener;
import com.ss.android.eventbus.EventBus;
import com.ss.android.eventbus.ThreadMode;
import com.ss.android.lark.device.service.UpdateDevicesEvent;
import com.ss.android.lark.mine.status.event.MineUserStatusUpdateEvent;

public final class MineModel_Subscriber {
  public static void register(final Object target) {
    EventBus.getDefault().register(target, UpdateDevicesEvent.class, new BaseEventListener() {
      @Override
      public void onEvent(BaseEvent baseEvent) {
        ((MineModel) target).onUpdateDeviceEvent((UpdateDevicesEvent) baseEvent);
      }
    }, ThreadMode.MAIN);
    EventBus.getDefault().register(target, MineUserStatusUpdateEvent.class, new BaseEventListener() {
      @Override
      public void onEvent(BaseEvent baseEvent) {
        ((MineModel) target).onUserStatusUpdate((MineUserStatusUpdateEvent) baseEvent);
      }
    }, ThreadMode.MAIN);
  }
}
