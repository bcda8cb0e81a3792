/*
 * Normalizes null argument and type arrays to shared empty ones and derives parameter types from
 * arguments for MethodUtils.
 */
package com.ss.android.lark.module.api.reflect;

public class Utils {

    // Constants
    //-------------------------------------------------------------------------

    /**
     * An empty {@code Object} array.
     */
    static final Object[] EMPTY_ARGS = new Object[0];

    /**
     * An empty {@code Class} array.
     */
    static final Class<?>[] EMPTY_TYPES = new Class[0];

    /**
     * Compares only lengths, treating null as empty: null against [] matches, null against [x]
     * does not, and element types are never checked.
     */
    static boolean argsMatch(Object[] src, Object[] target) {
        if (src == null && target != null && target.length > 0) {
            return false;
        }

        if (target == null && src != null && src.length > 0) {
            return false;
        }

        if (src != null && target != null && src.length != target.length) {
            return false;
        }

        return true;
    }

    /**
     * Each element contributes its runtime class, so subclasses and boxed values appear as such
     * and a null element leaves a null entry; a null array returns null, while an empty one
     * returns the shared EMPTY_TYPES.
     */
    static Class<?>[] toTypes(final Object... args) {
        if (args == null) {
            return null;
        }
        if (args.length == 0) {
            return EMPTY_TYPES;
        }
        final Class<?>[] types = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i] == null ? null : args[i].getClass();
        }
        return types;
    }

    static Class<?>[] nullToEmptyTypes(Class<?>[] types) {
        if (types == null || types.length == 0) {
            return EMPTY_TYPES;
        }
        return types;
    }

    /**
     * Non-empty arrays are returned as the same instance, not copied.
     */
    static Object[] nullToEmptyArgs(Object[] types) {
        if (types == null || types.length == 0) {
            return EMPTY_ARGS;
        }
        return types;
    }

}
