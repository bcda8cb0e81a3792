/*
 * Registers a ChatWindowPushHandler with the default EventBus by attaching one listener per event
 * type, seven in all, each casting the target and the event and calling the matching handler
 * method. The thread modes match the handler's subscriptions: BACKGROUDN for save-to-nut progress
 * and announcements, MAIN for the local dissolve flag, and POSTING for the others. target is typed
 * as Object, so anything other than a ChatWindowPushHandler fails with a ClassCastException when
 * an event arrives, not at registration.
 */
package com.ss.android.lark.chatwindow.model;

import com.ss.android.eventbus.BaseEvent;
import com.ss.android.eventbus.BaseEventListener;
import com.ss.android.eventbus.EventBus;
import com.ss.android.eventbus.ThreadMode;
import com.ss.android.lark.event.DissolveGroupByLocalEvent;
import com.ss.android.lark.event.FileStateChangeEvent;
import com.ss.android.lark.event.GroupAnnouncementEvent;
import com.ss.android.lark.event.PreMessageSendEvent;
import com.ss.android.lark.event.QuitGroupEvent;
import com.ss.android.lark.event.SaveToNutProgressChangeEvent;
import com.ss.android.lark.event.SourceMessageRecalledEvent;

public final class ChatWindowPushHandler_Subscriber {
  public static void register(final Object target) {
    // File state events are delivered on the posting thread and cast to FileStateChangeEvent
    // before dispatch.
    EventBus.getDefault().register(target, FileStateChangeEvent.class, new BaseEventListener() {
      @Override
      public void onEvent(BaseEvent event) {
        ((ChatWindowPushHandler) target).onFileStateChangeEvent((FileStateChangeEvent)event);
      }

    }, ThreadMode.POSTING);
    EventBus.getDefault().register(target, SaveToNutProgressChangeEvent.class, new BaseEventListener() {
      @Override
      public void onEvent(BaseEvent event) {
        ((ChatWindowPushHandler) target).onSaveToNutProgressChange((SaveToNutProgressChangeEvent)event);
      }

    }, ThreadMode.BACKGROUDN);
    EventBus.getDefault().register(target, PreMessageSendEvent.class, new BaseEventListener() {
      @Override
      public void onEvent(BaseEvent event) {
        ((ChatWindowPushHandler) target).onPreMessageSendEvent((PreMessageSendEvent)event);
      }

    }, ThreadMode.POSTING);
    EventBus.getDefault().register(target, QuitGroupEvent.class, new BaseEventListener() {
      @Override
      public void onEvent(BaseEvent event) {
        ((ChatWindowPushHandler) target).onQuitGroupEvent((QuitGroupEvent)event);
      }

    }, ThreadMode.POSTING);
    EventBus.getDefault().register(target, GroupAnnouncementEvent.class, new BaseEventListener() {
      @Override
      public void onEvent(BaseEvent event) {
        ((ChatWindowPushHandler) target).onSendChatAnnouncement((GroupAnnouncementEvent)event);
      }

    }, ThreadMode.BACKGROUDN);
    EventBus.getDefault().register(target, SourceMessageRecalledEvent.class, new BaseEventListener() {
      @Override
      public void onEvent(BaseEvent event) {
        ((ChatWindowPushHandler) target).onSourceMessageRecalledEvent((SourceMessageRecalledEvent)event);
      }

    }, ThreadMode.POSTING);
    // MAIN here matches the threadMode given on the handler's onUpdateDissolveGroupLocalFlag
    // subscription.
    EventBus.getDefault().register(target, DissolveGroupByLocalEvent.class, new BaseEventListener() {
      @Override
      public void onEvent(BaseEvent event) {
        ((ChatWindowPushHandler) target).onUpdateDissolveGroupLocalFlag((DissolveGroupByLocalEvent)event);
      }

    }, ThreadMode.MAIN);
  }
}
