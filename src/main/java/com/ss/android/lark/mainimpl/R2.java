/*
 * Integer constants for resource ids, grouped by resource type in nested classes. Only the id
 * group holds values, five view ids, and every other group is empty.
 */
package com.ss.android.lark.mainimpl;

/**
 * Suppresses every compiler warning for the whole class.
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
        public static final int main_layout = 0x7f0c0201;
        public static final int drawer_container = 0x7f0c0202;
        public static final int ding_dialog_container = 0x7f0c0203;
        public static final int main_tab = 0x7f0c0204;
        public static final int main_view_pager = 0x7f0c0205;
    }

    public static final class array {
    }
}
