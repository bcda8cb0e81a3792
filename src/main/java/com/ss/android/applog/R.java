package com.ss.android.applog;

public final class R {
    public static final class string {
        public static final int app_name = 2131758804;
        public static final int hours_ago = 2131758927;
        public static final int just_now = 2131758931;
        public static final int minutes_ago = 2131759014;
    }
}
