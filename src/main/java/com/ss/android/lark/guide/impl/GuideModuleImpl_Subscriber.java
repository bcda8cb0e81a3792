/*
 * Registers an event-bus listener for LoginStatusChangedEvent that casts the registered object to
 * GuideModuleImpl and calls its onLoginStatusChangedEvent on the posting thread.
 */
package com.ss.android.lark.guide.impl;

import com.ss.android.eventbus.BaseEvent;
import com.ss.android.eventbus.BaseEventListener;
import com.ss.android.eventbus.EventBus;
import com.ss.android.eventbus.ThreadMode;
import com.ss.android.lark.event.LoginStatusChangedEvent;

public final class GuideModuleImpl_Subscriber {
  public static void register(final Object object) {
    // The object passed in must be a GuideModuleImpl; any other type fails with ClassCastException
    // when an event arrives.
    EventBus.getDefault().register(object, LoginStatusChangedEvent.class, new BaseEventListener() {
        @Override
        public void onEvent(BaseEvent event) {
        ((GuideModuleImpl)object).onLoginStatusChangedEvent((LoginStatusChangedEvent)event);
      }
    }, ThreadMode.POSTING);
  }
  }
