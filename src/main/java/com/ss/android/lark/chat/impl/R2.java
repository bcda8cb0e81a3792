/*
 * Groups int view ids under nested classes named after Android resource types, in the shape of a
 * generated R class. Only id has constants; the other eight nested classes are empty. Every
 * constant is static final with a literal value, so it is a compile-time constant. Java therefore
 * inlines it into each class that reads it, and a changed value reaches those classes only when
 * they are recompiled. The same property lets the constants appear in switch cases and annotation
 * arguments.
 */
package com.ss.android.lark.chat.impl;

/**
 * ButterKnife's copy of R for this package: the ids the views bind, pinned to the same numbers in
 * values/public_chatwindow.xml.
 */
public final class R2 {
    /**
     * Empty, as are bool, color, dimen, drawable, integer, string and array, so a reference such
     * as R2.attr.x fails to compile until a constant is declared here.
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
     * Fields are in alphabetical order. Apart from content, each value is exactly one above the
     * previous field's, running from 0x7f0c0600 at avator to 0x7f0c0641 at workday_leave, which is
     * 66 consecutive values. Inserting a name in the middle therefore means either shifting the
     * later values or breaking the pattern.
     */
    public static final class id {
        /**
         * Lowest value in the consecutive run.
         */
        public static final int avator = 0x7f0c0600;
        public static final int burn_cover = 0x7f0c0601;
        public static final int chat_message_pin_desc = 0x7f0c0602;
        public static final int chatting_gif = 0x7f0c0603;
        public static final int chatting_iv = 0x7f0c0604;
        public static final int chattingwindow_recyclerview = 0x7f0c0605;
        /**
         * The one id outside the consecutive run: its value, 0x7f0c002b, sits far below the
         * others, so it is the only field out of ascending value order.
         */
        public static final int content = 0x7f0c002b;
        public static final int content_frame = 0x7f0c0606;
        public static final int content_layout = 0x7f0c0607;
        public static final int content_status = 0x7f0c0608;
        public static final int date_label = 0x7f0c0609;
        public static final int day_label = 0x7f0c060a;
        public static final int deleted_state = 0x7f0c060b;
        public static final int fab = 0x7f0c060c;
        public static final int frame_container = 0x7f0c060d;
        public static final int gif_loading = 0x7f0c060e;
        public static final int guide_container = 0x7f0c060f;
        public static final int image_translate = 0x7f0c0610;
        public static final int image_unregister = 0x7f0c0611;
        public static final int keyboard = 0x7f0c0612;
        public static final int keyboard_holder = 0x7f0c0613;
        public static final int lark_chatwindow_drawer_layout = 0x7f0c0614;
        public static final int lark_chatwindow_multi_select_stub = 0x7f0c0615;
        public static final int lark_chatwindow_p2p_chatter_dimission_tip_tv = 0x7f0c0616;
        public static final int lark_chatwindow_ptr_frame = 0x7f0c0617;
        public static final int lark_chatwindow_side_menu_container = 0x7f0c0618;
        public static final int layout_translate = 0x7f0c0619;
        public static final int loading_layout = 0x7f0c061a;
        public static final int mad_photo_picker_root = 0x7f0c061b;
        public static final int more = 0x7f0c061c;
        public static final int name = 0x7f0c061d;
        public static final int name_bar = 0x7f0c061e;
        public static final int new_day_tip = 0x7f0c061f;
        public static final int new_message_add_new_day = 0x7f0c0620;
        public static final int new_message_divider = 0x7f0c0621;
        public static final int new_message_tip = 0x7f0c0622;
        public static final int people_item_layout = 0x7f0c0623;
        public static final int reaction_facade_body = 0x7f0c0624;
        public static final int reaction_facade_close = 0x7f0c0625;
        public static final int reaction_facade_indicator = 0x7f0c0626;
        public static final int reaction_facade_title = 0x7f0c0627;
        public static final int reaction_facade_title_masker = 0x7f0c0628;
        public static final int reaction_facade_title_wrapper = 0x7f0c0629;
        public static final int reaction_facade_vp = 0x7f0c062a;
        public static final int reaction_popup_placeholder = 0x7f0c062b;
        public static final int savebox_post_content = 0x7f0c062c;
        public static final int scrollable_layout = 0x7f0c062d;
        public static final int sending_fail_status = 0x7f0c062e;
        public static final int sending_status = 0x7f0c062f;
        public static final int single_avator = 0x7f0c0630;
        public static final int slide_menu_fab = 0x7f0c0631;
        public static final int system_label = 0x7f0c0632;
        public static final int system_message_check_label = 0x7f0c0633;
        public static final int text_date = 0x7f0c0634;
        public static final int text_name = 0x7f0c0635;
        public static final int text_tv = 0x7f0c0636;
        public static final int time_check_label = 0x7f0c0637;
        public static final int time_label = 0x7f0c0638;
        public static final int title_bar = 0x7f0c0639;
        public static final int tv_burn_time = 0x7f0c063a;
        public static final int tv_post_title = 0x7f0c063b;
        public static final int tv_reply_num = 0x7f0c063c;
        public static final int tv_translate = 0x7f0c063d;
        public static final int user_status = 0x7f0c063e;
        public static final int view_ding = 0x7f0c063f;
        public static final int view_reaction_detail = 0x7f0c0640;
        /**
         * Last and highest value in the run; an id appended after it in this pattern would take
         * 0x7f0c0642.
         */
        public static final int workday_leave = 0x7f0c0641;
    }

    public static final class integer {
    }

    public static final class string {
    }

    public static final class array {
    }
}
