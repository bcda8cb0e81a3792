// Stands in for com.ss.android.util.ReflectionUtil of the maker's shared utility library (not served):
// reading and writing a field by name, with the members the app calls.
package com.ss.android.util;

import java.lang.reflect.Field;

public class ReflectionUtil {

    /**
     * The value of the named field of the object, looked up in its class and its superclasses; null
     * when there is no such field or it cannot be read.
     */
    public static Object getFieldValue(Object target, String fieldName) {
        if (target == null || fieldName == null) {
            return null;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Sets the named field of the object, looked up as getFieldValue does; a field that is not there
     * or cannot be written fails with an IllegalArgumentException.
     */
    public static void setFieldValue(Object target, String fieldName, Object value) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        }
        throw new IllegalArgumentException("no field " + fieldName + " in " + target.getClass().getName());
    }
}
