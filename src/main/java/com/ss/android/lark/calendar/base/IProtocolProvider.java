package com.ss.android.lark.calendar.base;

/**
 * A view that hands out the parts it provides, looked up by their interface (registered with a
 * ProtocolProviderHelper). Its views name the look-up getProtocol or getProvider; each view
 * implements one of them and the other asks it.
 */
public interface IProtocolProvider {
    default <T> T getProtocol(Class<? extends T> declaredClass) {
        return getProvider(declaredClass);
    }

    /** Null for a view that provides nothing. */
    default <T> T getProvider(Class<? extends T> interfaceClass) {
        return null;
    }
}
