package com.ss.android.lark.module.api.reflect;

class Validate {

    /**
     * Validate that the specified argument condition is {@code true} or throws an exception
     * with the specified message.
     *
     * @param expression the boolean expression to check
     * @param message    the {@link String#format(String, Object...)} exception message if invalid
     * @param values     the optional values for the formatted exception message
     * @throws IllegalArgumentException if expression is {@code false}
     */
    static void isTrue(final boolean expression, final String message,
                                 final Object... values) {
        // message is a format string, so any '%' in it is read as a format specifier.
        if (!expression) {
            throw new IllegalArgumentException(String.format(message, values));
        }
    }

}
