/*
 * Declares a module type that adds two no-argument hooks, init and afterInit, to IModule.
 */
package com.ss.android.lark.module.api;

public interface IInitModule extends IModule {

    void init();

    void afterInit();

}
