package com.bytedance.ee.bear.binder.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on the base class of a remote service implementation: the contract it is looked up by, the
 * linker that serves it over a binder and the proxy creator that turns that binder back into the
 * contract.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RemoteServiceImp {
    Class<?> contract();

    Class<?> linker();

    Class<?> proxy();
}
