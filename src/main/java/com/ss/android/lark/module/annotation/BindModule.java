package com.ss.android.lark.module.annotation;

import com.ss.android.lark.module.api.IModule;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that the class's $$ModuleBinder fills from the module named here (ModuleBinder.bindAll).
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface BindModule {
    Class<? extends IModule> module();
}
