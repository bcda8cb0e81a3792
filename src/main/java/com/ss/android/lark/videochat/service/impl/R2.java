package com.ss.android.lark.videochat.service.impl;

/**
 * ButterKnife's copy of R for this package: the ids the invitee rows bind, pinned to the same numbers
 * in values/public_videochat.xml.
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
    }

    public static final class integer {
    }

    public static final class string {
    }

    public static final class array {
    }
}
