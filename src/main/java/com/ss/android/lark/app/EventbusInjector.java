/*
 * Marked as an AspectJ aspect and exposes one static instance. The instance is built when the
 * class is initialized, and a failure is stored instead of thrown.
 */
package com.ss.android.lark.app;

import org.aspectj.lang.annotation.Aspect;

@Aspect
public class EventbusInjector {
    public static EventbusInjector instance = null;
    private static Throwable initError = null;

    static {
        // Catching Throwable keeps class initialization from failing. instance then stays null and
        // initError holds the cause.
        try {
            EventbusInjector.createInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }

    private static void createInstance() {
        instance = new EventbusInjector();
    }
}
