package com.ss.video.rtc.engine.event;

import org.greenrobot.eventbus.EventBus;

/**
 * The engine's event bus: the engine, its managers and the signalling controller subscribe
 * (@Subscribe), and every part posts its events here. Both post and dispatch deliver on the
 * caller's thread; the subscribers move the work to their own queues.
 */
public final class EventDispatcher {
    private static final EventBus BUS = EventBus.builder()
            .logNoSubscriberMessages(false)
            .sendNoSubscriberEvent(false)
            .build();

    private EventDispatcher() {
    }

    public static void register(Object subscriber) {
        if (subscriber != null && !BUS.isRegistered(subscriber)) {
            BUS.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (subscriber != null && BUS.isRegistered(subscriber)) {
            BUS.unregister(subscriber);
        }
    }

    public static void post(Object event) {
        BUS.post(event);
    }

    public static void dispatch(Object event) {
        BUS.post(event);
    }
}
