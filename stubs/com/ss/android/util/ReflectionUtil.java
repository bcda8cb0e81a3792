// Stands in for the maker's shared utility library (com.ss.android.util): reads and writes a field by name,
// also a private one, declared by the object's class or one of its superclasses; a field that is not
// there fails with an IllegalArgumentException.
package com.ss.android.util;

import java.lang.reflect.Field;

public class ReflectionUtil {
    public static Object getFieldValue(Object target, String name) {
        try {
            return field(target, name).get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void setFieldValue(Object target, String name, Object value) {
        try {
            field(target, name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Field field(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("no field " + name + " in " + target.getClass().getName());
    }
}
