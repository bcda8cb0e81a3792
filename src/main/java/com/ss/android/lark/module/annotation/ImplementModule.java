package com.ss.android.lark.module.annotation;

import com.ss.android.lark.module.api.IModule;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the implementation of a module interface. The build writes for each one the mapping class that
 * ModuleManager loads (com.ss.android.lark.module.generator.mapping.ImplementModule$1$2_...).
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ImplementModule {
    Class<? extends IModule> module();
}
