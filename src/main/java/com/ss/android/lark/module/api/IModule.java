package com.ss.android.lark.module.api;

/**
 * What every module interface extends: the type LarkModuleManager registers and hands out.
 */
public interface IModule {
}
