package com.ss.android.lark.mainimpl;

/**
 * Every nested resource class is empty, so no constant can be referenced through R2.
 */
@SuppressWarnings("all")
public final class R2 {
    public static final class attr {
    }

    public static final class drawable {
    }

    public static final class color {
    }

    public static final class string {
    }

    public static final class dimen {
    }

    public static final class bool {
    }

    public static final class integer {
    }

    public static final class id {
    }

    public static final class array {
    }
}
