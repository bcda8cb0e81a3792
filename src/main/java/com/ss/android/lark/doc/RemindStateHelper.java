package com.ss.android.lark.doc;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the listeners (possibly in the docs process) that want to know when the remind state of a
 * doc feed changes, and tells them of each change made through the reminder.
 */
class RemindStateHelper {

    private static final Set<RemindStateHelper> HELPERS =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<RemindStateHelper, Boolean>()));

    private final RemoteCallbackList<IRemindStateChangeListener> listeners = new RemoteCallbackList<>();

    RemindStateHelper() {
        HELPERS.add(this);
    }

    void addListener(IRemindStateChangeListener listener) {
        if (listener != null) {
            listeners.register(listener);
        }
    }

    void removeListener(IRemindStateChangeListener listener) {
        if (listener != null) {
            listeners.unregister(listener);
        }
    }

    /**
     * Tells every registered listener that the doc feed's remind state is now remindOn.
     */
    static void notifyRemindChanged(String docFeedId, boolean remindOn) {
        RemindStateHelper[] helpers;
        synchronized (HELPERS) {
            helpers = HELPERS.toArray(new RemindStateHelper[0]);
        }
        for (RemindStateHelper helper : helpers) {
            helper.dispatch(docFeedId, remindOn);
        }
    }

    private synchronized void dispatch(String docFeedId, boolean remindOn) {
        int count = listeners.beginBroadcast();
        try {
            for (int i = 0; i < count; i++) {
                try {
                    listeners.getBroadcastItem(i).onChange(docFeedId, remindOn);
                } catch (RemoteException e) {
                    // the listener's process is gone; RemoteCallbackList drops it
                }
            }
        } finally {
            listeners.finishBroadcast();
        }
    }
}
