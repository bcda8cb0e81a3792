/*
 * Holds the view ids that ButterKnife binding annotations refer to, as static final int fields set
 * from literals. Because these are compile-time constant expressions, Java allows them as
 * annotation arguments such as the value of @BindView. Each value is only useful while it equals
 * the id that R gives the same name. Changing one side alone would make a binding resolve to some
 * other view, or to none.
 */
package com.ss.android.lark.calendar.impl;

/**
 * ButterKnife's copy of R for the calendar: the ids its @BindView annotations name, with the numbers
 * that values/public_calendar.xml gives them in R.
 */
@SuppressWarnings("all")
public final class R2 {
    /**
     * There are 47 ids, one unbroken run from 0x7f0c0e00 to 0x7f0c0e2e in the order declared, each
     * exactly one above the one before. A new entry must keep its value distinct from every other
     * entry here.
     */
    public static final class id {
        /**
         * The first value of the run; every later field counts up from it by one.
         */
        public static final int event_content_container = 0x7f0c0e00;
        public static final int event_fragment_container = 0x7f0c0e01;
        public static final int commonTitleBar = 0x7f0c0e02;
        public static final int fake_title_bar = 0x7f0c0e03;
        public static final int detail_view = 0x7f0c0e04;
        public static final int c_append_custom_weekly = 0x7f0c0e05;
        public static final int c_append_custom_monthly = 0x7f0c0e06;
        public static final int c_append_monthly_tab_container = 0x7f0c0e07;
        public static final int c_append_switch_date = 0x7f0c0e08;
        public static final int c_append_switch_week = 0x7f0c0e09;
        public static final int c_append_choose_date_view_group = 0x7f0c0e0a;
        public static final int c_append_repeat_week_no_wheel_view = 0x7f0c0e0b;
        public static final int c_append_repeat_weeks_wheel_view = 0x7f0c0e0c;
        public static final int edit_attendee_title_bar = 0x7f0c0e0d;
        public static final int virtual_status_bar = 0x7f0c0e0e;
        public static final int lv_edit_attendee = 0x7f0c0e0f;
        public static final int text_attendee_numbers = 0x7f0c0e10;
        public static final int viewPager = 0x7f0c0e11;
        public static final int tv_month = 0x7f0c0e12;
        public static final int open_calendar_drawer = 0x7f0c0e13;
        public static final int open_calendar_setting = 0x7f0c0e14;
        public static final int weekIndicatorContainer = 0x7f0c0e15;
        public static final int calendar_append_view = 0x7f0c0e16;
        public static final int header_container = 0x7f0c0e17;
        public static final int calendar_list = 0x7f0c0e18;
        public static final int cal_three_oneday_layout = 0x7f0c0e19;
        public static final int month_calendar_layout = 0x7f0c0e1a;
        public static final int list_calendar_layout = 0x7f0c0e1b;
        public static final int monthcontainviewpager = 0x7f0c0e1c;
        public static final int open_calendar_drawer_ll = 0x7f0c0e1d;
        public static final int days_title = 0x7f0c0e1e;
        public static final int time_line_layer = 0x7f0c0e1f;
        public static final int chips_drag_layer = 0x7f0c0e20;
        public static final int chips_layer = 0x7f0c0e21;
        public static final int calendar_days_body = 0x7f0c0e22;
        public static final int all_day_event_container = 0x7f0c0e23;
        public static final int current_time = 0x7f0c0e24;
        public static final int days_bar = 0x7f0c0e25;
        public static final int imgBotReplying = 0x7f0c0e26;
        public static final int imgBotReply = 0x7f0c0e27;
        public static final int replyText = 0x7f0c0e28;
        public static final int iv_snap_list_day = 0x7f0c0e29;
        public static final int iv_snap_month = 0x7f0c0e2a;
        public static final int iv_snap_one_day = 0x7f0c0e2b;
        public static final int iv_snap_three_day = 0x7f0c0e2c;
        public static final int switcher_whole_page = 0x7f0c0e2d;
        /**
         * The last value of the run: 0x2e, that is 46, above event_content_container, which
         * matches 47 fields in all.
         */
        public static final int iv_close_icon = 0x7f0c0e2e;
    }
}
