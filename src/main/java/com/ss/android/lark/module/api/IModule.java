package com.ss.android.lark.module.api;

/**
 * A module of the app: an interface that LarkModuleManager hands out, implemented by the class that
 * {@link com.ss.android.lark.module.annotation.ImplementModule} names.
 */
public interface IModule {
}
