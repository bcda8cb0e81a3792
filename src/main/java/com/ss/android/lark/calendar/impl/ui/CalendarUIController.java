/*
 * Lazily created singleton that passes an account change on to every listener kept as a key of a
 * concurrent map; the map's integer values are never read here.
 */
package com.ss.android.lark.calendar.impl.ui;

import com.ss.android.lark.calendar.ICalendarUIController;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CalendarUIController implements ICalendarUIController {
    Map<OnAccountChangeListener, Integer> listeners = new ConcurrentHashMap<>();

    /**
     * Holder idiom: the instance is built once, when getInstance first loads this class.
     */
    static class InstanceHolder {
        static CalendarUIController instance = new CalendarUIController();

        private InstanceHolder() {}
    }

    public static CalendarUIController getInstance() {
        return InstanceHolder.instance;
    }

    private CalendarUIController() {}

    @Override
    public void notifyAccountChanged() {
        for (OnAccountChangeListener listener : listeners.keySet()) {
            if (listener != null) {
                listener.onAccountChanged();
            }
        }
    }
}
