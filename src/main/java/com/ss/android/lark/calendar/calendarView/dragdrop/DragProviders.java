package com.ss.android.lark.calendar.calendarView.dragdrop;

import java.util.HashMap;
import java.util.Map;

/**
 * The providers a drag handler is given by its layer, looked up by their interface. A class of its
 * own (not generic): handlers that name AbsDragEventHandler without its type argument still get
 * findProvider with its own type.
 */
abstract class DragProviders {
    private final Map<Class<?>, Object> providers = new HashMap<>();

    public void registerProvider(Class<?> clazz, Object provider) {
        providers.put(clazz, provider);
    }

    @SuppressWarnings("unchecked")
    public <R> R findProvider(Class<? extends R> clazz) {
        return (R) providers.get(clazz);
    }

    void clearProviders() {
        providers.clear();
    }
}
