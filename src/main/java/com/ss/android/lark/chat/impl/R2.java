package com.ss.android.lark.chat.impl;

/**
 * Resource holder whose nested classes are all empty, so no resource id can be referenced through
 * it.
 */
public final class R2 {
    public static final class attr {
    }

    public static final class bool {
    }

    public static final class color {
    }

    public static final class dimen {
    }

    public static final class drawable {
    }

    public static final class id {
    }

    public static final class integer {
    }

    public static final class string {
    }

    public static final class array {
    }
}
