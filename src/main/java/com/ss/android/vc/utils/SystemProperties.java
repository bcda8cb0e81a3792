package com.ss.android.vc.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Reads system properties through reflection on android.os.SystemProperties.
 */
public class SystemProperties {

    /**
     * Resolved once at class load. It is null if the class or its get(String) method cannot be
     * found, and then every get returns "" or the default.
     */
    private static final Method getStringProperty = getMethod(getClass("android.os.SystemProperties"));

    /**
     * Tries Class.forName first, then the system class loader. Returns null when both fail.
     */
    private static Class<?> getClass(String className) {
        Class<?> c = null;
        try {
            c = Class.forName(className);
            if (c == null) {
                throw new ClassNotFoundException();
            }
        } catch (ClassNotFoundException e) {
            try {
                ClassLoader cl = ClassLoader.getSystemClassLoader();
                c = cl.loadClass(className);
            } catch (ClassNotFoundException e1) {
                c = null;
            }
        }
        return c;
    }

    private static Method getMethod(Class<?> target) {
        if (target == null) {
            return null;
        }

        Method result = null;

        try {
            // Only the public get(String) overload is looked up. Both get methods here invoke it
            // statically with a null receiver.
            result = target.getMethod("get", String.class);
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    /**
     * Gets a String system property, defaulting to an empty string if unset.
     *
     * @param key name of Property.
     *
     * @return property or "".
     */
    public static String get(final String key) {
        // A missing method, any reflection failure or a null result gives "". A non-null result is
        // trimmed, so "  x  " becomes "x".
        if (getStringProperty != null) {
            try {
                final Object result = getStringProperty.invoke(null, key);
                if (result == null) {
                    return "";
                }
                return trimToEmpty(result.toString());
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Returns input string if result is null
     *
     * @param key System property name
     * @param defaultValue default value
     * @return propertyValue
     */
    public static String get(final String key, final String defaultValue) {
        // Empty or whitespace-only values count as unset, so " " with default "a" gives "a".
        if (getStringProperty != null) {
            try {
                // A non-String result makes the cast throw. That exception is caught and gives
                // defaultValue.
                final String result = (String) getStringProperty.invoke(null, key);
                return defaultString(trimToNull(result), defaultValue);
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * <p>Removes control characters (char &lt;= 32) from both
     * ends of this String, handling {@code null} by returning
     * {@code null}.</p>
     * @param str  the String to be trimmed, may be null
     * @return the trimmed string, {@code null} if only chars &lt;= 32, empty or null String input
     */
    private static String trimToNull(final String str) {
        final String ts = trim(str);
        return TextUtils.isEmpty(ts) ? null : ts;
    }

    /**
     * <p>Removes control characters (char &lt;= 32) from both
     * ends of this String returning an empty String ("") if the String
     * is {@code null}.
     * @param str  the String to be trimmed, may be null
     * @return the trimmed String, or an empty String if {@code null} input
     */
    private static String trimToEmpty(final String str) {
        // String.trim removes every char <= U+0020 from both ends, not only spaces.
        return str == null ? "" : str.trim();
    }

    private static String trim(final String str) {
        return str == null ? null : str.trim();
    }

    private static String defaultString(final String str, final String defaultStr) {
        return str == null ? defaultStr : str;
    }
}
