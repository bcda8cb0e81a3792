/*
 * Returns the first generic type argument of the first interface declared directly by an object's
 * class, or by its nearest superclass that declares interfaces.
 */
package com.bytedance.ee.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 反射相关
 */
public class ReflectUtil {

    /**
     * For new Callback<String>() {} this returns String.class. Only the first declared interface
     * is examined, so if it is not parameterized the result is null even when a later interface
     * is.
     */
    public static <T> Class<T> getGenericArgument(Object magic) {
        if (magic == null) {
            return null;
        }
        Class<?> clz = magic.getClass();
        // getGenericInterfaces lists only interfaces a class declares itself, so the walk climbs
        // superclasses until it finds one that declares some.
        while (clz != null && (clz.getGenericInterfaces() == null || clz.getGenericInterfaces().length == 0)) {
            clz = clz.getSuperclass();
        }
        if (clz == null) {
            return null;
        }

        Type[] genericInterfaces = clz.getGenericInterfaces();
        Type[] parameterizedTypes = null;
        if (genericInterfaces != null && genericInterfaces.length > 0) {
            if (genericInterfaces[0] instanceof ParameterizedType) {
                parameterizedTypes = ((ParameterizedType) genericInterfaces[0]).getActualTypeArguments();
            }
        }
        // Unchecked cast; null when no type argument was found.
        return parameterizedTypes == null || parameterizedTypes.length == 0 ? null : (Class<T>) parameterizedTypes[0];
    }
}
