/*
 * Holds compile-time constant view ids for this package, grouped by resource kind like R, so
 * annotation-based view binding can refer to them.
 */
package com.ss.android.lark.videochat.service.impl;

/**
 * ButterKnife's copy of R for this package: the ids the invitee rows and the invite page bind, pinned to the same numbers
 * in values/public_videochat.xml.
 */
public final class R2 {
    /**
     * None of the resource kinds except id declares any constants, so bindings through R2 here can
     * only name view ids.
     */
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
     * Most ids form one consecutive run, but user_status, gif_loading, title_bar, tv_select_count
     * and ptr_frame take values outside it. Each value must match the id the layouts use, because
     * binding looks views up by these numbers.
     */
    public static final class id {
        public static final int select_box = 0x7f0c0c00;
        public static final int select_all_layout = 0x7f0c0c01;
        public static final int chat_name = 0x7f0c0c02;
        public static final int select_member_layout = 0x7f0c0c03;
        public static final int single_avatar = 0x7f0c0c04;
        public static final int videoing_layout = 0x7f0c0c05;
        public static final int videoing_image = 0x7f0c0c06;
        public static final int member_name = 0x7f0c0c07;
        public static final int user_status = 0x7f0c063e;
        public static final int description = 0x7f0c0c08;
        public static final int unregister_flag = 0x7f0c0c09;
        public static final int bot_tag = 0x7f0c0c0a;
        public static final int gif_loading = 0x7f0c060e;
        public static final int title_bar = 0x7f0c0639;
        public static final int fl_loading_page_layout = 0x7f0c0c0b;
        public static final int iv_version_support_warn = 0x7f0c0c0c;
        public static final int ll_bar = 0x7f0c0c0d;
        public static final int edit_text = 0x7f0c0c0e;
        public static final int ll_search_empty = 0x7f0c0c0f;
        public static final int tv_search_empty_hint = 0x7f0c0c10;
        public static final int rv_search_list = 0x7f0c0c11;
        public static final int btn_select = 0x7f0c0c12;
        public static final int ll_share_group = 0x7f0c0c13;
        public static final int cb_share_group = 0x7f0c0c14;
        public static final int tv_select_count = 0x7f0c0a26;
        public static final int ll_confirm_loading = 0x7f0c0c16;
        public static final int iv_confirm_loading = 0x7f0c0c17;
        public static final int rv_invitee_list = 0x7f0c0c18;
        public static final int ptr_frame = 0x7f0c0a2a;
        public static final int quick_sidebar_view = 0x7f0c0c1a;
        public static final int quick_sidebar_tips_view = 0x7f0c0c1b;
        public static final int quick_sidebar_cover = 0x7f0c0c1c;
    }

    public static final class integer {
    }

    public static final class string {
    }

    public static final class array {
    }
}
