/*
 * Holds int constants grouped into nested classes by resource kind; only id has members, and the
 * other groups are empty. Every field is static final with a literal value, so it is a
 * compile-time constant that Java inlines into any code using it, which lets it appear in
 * annotations and switch cases; a changed value only reaches that code once it is recompiled.
 */
package com.ss.android.lark.module;

/**
 * Final and made only of nested classes, so it serves purely as a namespace for the constants.
 */
public final class R2 {
    public static final class array {
    }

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

    /**
     * Every id has a distinct literal, and values rise by one within each run of lines, but the
     * runs are not in ascending order relative to each other, so declaration order says nothing
     * about numeric order.
     */
    public static final class id {
        public static final int single_avator_iv = 0x7f0c0a2e;
        public static final int avatar_select_container = 0x7f0c0a2f;
        public static final int select_iv = 0x7f0c0a30;
        public static final int delete_iv = 0x7f0c0a31;
        public static final int unregistered_flag_iv = 0x7f0c0a32;
        public static final int bot_tag_iv = 0x7f0c0a33;
        public static final int name_tv = 0x7f0c0a34;
        public static final int status = 0x7f0c0a35;
        public static final int work_status_tv = 0x7f0c0a36;
        public static final int description_tv = 0x7f0c0a37;
        public static final int tag_tv = 0x7f0c0a38;
        /**
         * A new run starts here with a value lower than the run above; container further down has
         * the lowest value of all.
         */
        public static final int btn_send = 0x7f0c0300;
        public static final int titlebar = 0x7f0c0301;
        public static final int rv_file = 0x7f0c0302;
        public static final int select_file_count = 0x7f0c0303;
        public static final int layout_send = 0x7f0c0304;
        public static final int loadingLayout = 0x7f0c0305;
        public static final int lark_fail_iv = 0x7f0c0306;
        public static final int lark_loading_iv = 0x7f0c0307;
        public static final int lark_load_state = 0x7f0c0308;
        public static final int et_search = 0x7f0c0a10;
        public static final int iv_search_delete = 0x7f0c0a11;
        public static final int rv_content = 0x7f0c0a12;
        public static final int iv_empty_mark = 0x7f0c0a13;
        public static final int tv_empty_mark = 0x7f0c0a14;
        public static final int inbox_ptr_layout = 0x7f0c0a15;
        public static final int layout_content_wrapper = 0x7f0c0a16;
        public static final int search_loading = 0x7f0c0a17;
        public static final int title_view = 0x7f0c0a20;
        public static final int showSelected = 0x7f0c0a21;
        public static final int tv_file_name = 0x7f0c0f40;
        public static final int tv_file_type = 0x7f0c0f41;
        public static final int tv_file_size = 0x7f0c0f42;
        public static final int tv_from_drive = 0x7f0c0f43;
        public static final int tv_file_state = 0x7f0c0f44;
        public static final int image_file_icon = 0x7f0c0f45;
        public static final int progressbar = 0x7f0c0f46;
        public static final int btn_file_progress_close = 0x7f0c0f47;
        public static final int bottom_line = 0x7f0c0f48;
        public static final int container = 0x7f0c002a;
        public static final int progress_web = 0x7f0c0f71;
        public static final int page_error = 0x7f0c0f72;
        public static final int web_view = 0x7f0c0f73;

        /**
         * From here to sw_auto_translate the values rise by one in declaration order.
         */
        public static final int user_profile_wrapper = 0x7f0c0b00;
        public static final int user_bot_tag_iv = 0x7f0c0b01;
        public static final int user_department_tv = 0x7f0c0b02;
        public static final int user_email_tv = 0x7f0c0b03;
        public static final int user_profile_avatar = 0x7f0c0b04;
        public static final int user_name_tv = 0x7f0c0b05;
        public static final int right_arrow_iv = 0x7f0c0b06;
        public static final int p2p_chat_setting_option_wrapper = 0x7f0c0b07;
        public static final int sw_notify = 0x7f0c0b08;
        public static final int sw_top = 0x7f0c0b09;
        public static final int create_group_wrapper = 0x7f0c0b0a;
        public static final int create_group_label = 0x7f0c0b0b;
        public static final int p2p_chat_setting_shortcut = 0x7f0c0b0c;
        public static final int close_secret_chat_btn = 0x7f0c0b0d;
        public static final int sw_moveToBox = 0x7f0c0b0e;
        public static final int tv_msg_notify = 0x7f0c0b0f;
        public static final int rl_chat_box = 0x7f0c0b10;
        public static final int rl_auto_translate = 0x7f0c0b11;
        public static final int chat_box_setting_divide = 0x7f0c0b12;
        public static final int sw_auto_translate = 0x7f0c0b13;
        /**
         * title_bar stands outside that run, with a much lower value.
         */
        public static final int title_bar = 0x7f0c0639;
    }

    public static final class integer {
    }

    /**
     * Empty like every group apart from id, so any reference to a string constant through this
     * class fails to compile until one is added.
     */
    public static final class string {
    }
}
