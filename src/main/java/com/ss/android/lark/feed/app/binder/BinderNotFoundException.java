package com.ss.android.lark.feed.app.binder;

/**
 * Thrown when a card of a class that has no binder reaches the list.
 */
public class BinderNotFoundException extends RuntimeException {
    public BinderNotFoundException(Class<?> type) {
        super("No binder is registered for " + type.getName());
    }
}
