// Stands in for com.ss.android.util.Reflect of the maker's shared utility library (not served): reads
// and writes an object's fields by name, private ones and those of its superclasses included.
package com.ss.android.util;

import java.lang.reflect.Field;

public class Reflect {

    private final Object target;

    private Reflect(Object target) {
        this.target = target;
    }

    public static Reflect on(Object target) {
        return new Reflect(target);
    }

    /** The value of the named field, wrapped for further reads; the type is the field's declared type. */
    public Reflect field(String name, Class<?> type) {
        return new Reflect(read(name));
    }

    public Reflect field(String name) {
        return new Reflect(read(name));
    }

    /** Writes the named field. */
    public Reflect set(String name, Object value) {
        try {
            find(name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** The wrapped object. */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) target;
    }

    private Object read(String name) {
        try {
            return find(name).get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private Field find(String name) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalStateException("no field " + name + " in " + target.getClass().getName());
    }
}
