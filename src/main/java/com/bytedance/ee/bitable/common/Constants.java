package com.bytedance.ee.bitable.common;

/**
 * Values the page and its screens pass each other.
 */
public final class Constants {

    private Constants() {
    }

    /**
     * How a record card was opened ("FROM" of its arguments), which decides what it does when its
     * record is gone: a record tapped in the view, a record just added, or, for a record the user
     * was sent to, a toast or a dialog saying it was removed.
     */
    public static final class ViewType {
        public static final int DEFAULT = 0;
        public static final int NEW_RECORD = 1;
        public static final int TOAST_ON_REMOVED = 2;
        public static final int DIALOG_ON_REMOVED = 3;

        private ViewType() {
        }
    }
}
