package com.ss.android.lark.module.api;

/**
 * The mapping class of one module interface (named by FileUtil.getMappingClassName): tells which class
 * implements it.
 */
public interface IModuleInitializer {
    ModuleImplInfo getModule();
}
