package com.ss.android.lark.push.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method taking one JSONObject as the listener of the push key in value;
 * PushAnnotationCollector registers it with the push service.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Push {

    String value();
}
