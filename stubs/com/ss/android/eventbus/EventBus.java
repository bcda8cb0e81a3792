// Stands in for the maker's event bus runtime (com.ss.android.eventbus). register(Object) hands the
// subscriber to its generated "<Class>_Subscriber.register(Object)" (for its class and each superclass),
// which registers one listener per event type; trigger delivers an event to the listeners of its class
// and of its superclasses, on the thread each one asked for.
package com.ss.android.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private final ExecutorService background = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "EventBus-background");
        t.setDaemon(true);
        return t;
    });
    private Handler mainHandler;

    public static EventBus getDefault() {
        return DEFAULT;
    }

    /**
     * Registers every handler of the subscriber through the generated *_Subscriber class of its class
     * and of its superclasses. A subscriber without any generated class (no @Subscribe handler) has
     * nothing to register.
     */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Class<?> generated;
            try {
                generated = Class.forName(c.getName() + "_Subscriber", true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                Method method = generated.getMethod("register", Object.class);
                method.invoke(null, subscriber);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot register " + subscriber.getClass().getName(), e);
            }
        }
    }

    public void register(Object subscriber, Class<? extends BaseEvent> eventType, BaseEventListener listener,
                         ThreadMode threadMode) {
        for (Registration r : registrations) {
            if (r.subscriber == subscriber && r.eventType == eventType) {
                return;
            }
        }
        registrations.add(new Registration(subscriber, eventType, listener, threadMode));
    }

    public void unregister(Object subscriber) {
        List<Registration> gone = new ArrayList<>();
        for (Registration r : registrations) {
            if (r.subscriber == subscriber) {
                gone.add(r);
            }
        }
        registrations.removeAll(gone);
    }

    public void trigger(final BaseEvent event) {
        if (event == null) {
            return;
        }
        for (final Registration r : registrations) {
            if (!r.eventType.isInstance(event)) {
                continue;
            }
            switch (r.threadMode) {
                case MAIN:
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        r.listener.onEvent(event);
                    } else {
                        mainHandler().post(() -> deliver(r, event));
                    }
                    break;
                case BACKGROUDN:
                    background.execute(() -> deliver(r, event));
                    break;
                default:
                    r.listener.onEvent(event);
                    break;
            }
        }
    }

    private void deliver(Registration r, BaseEvent event) {
        // the subscriber may have gone between trigger and delivery
        if (registrations.contains(r)) {
            r.listener.onEvent(event);
        }
    }

    private synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static final class Registration {
        final Object subscriber;
        final Class<? extends BaseEvent> eventType;
        final BaseEventListener listener;
        final ThreadMode threadMode;

        Registration(Object subscriber, Class<? extends BaseEvent> eventType, BaseEventListener listener,
                     ThreadMode threadMode) {
            this.subscriber = subscriber;
            this.eventType = eventType;
            this.listener = listener;
            this.threadMode = threadMode;
        }
    }
}
