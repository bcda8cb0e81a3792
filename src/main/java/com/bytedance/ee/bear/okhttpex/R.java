package com.bytedance.ee.bear.okhttpex;

public final class R {
    public static final class attr {
        public static final int font = 2130968885;
        public static final int fontProviderAuthority = 2130968887;
        public static final int fontProviderCerts = 2130968888;
        public static final int fontProviderFetchStrategy = 2130968889;
        public static final int fontProviderFetchTimeout = 2130968890;
        public static final int fontProviderPackage = 2130968891;
        public static final int fontProviderQuery = 2130968892;
        public static final int fontStyle = 2130968893;
        public static final int fontWeight = 2130968894;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100265;
        public static final int notification_icon_bg_color = 2131100266;
        public static final int primary_text_default_material_dark = 2131100318;
        public static final int ripple_material_light = 2131100355;
        public static final int secondary_text_default_material_dark = 2131100366;
        public static final int secondary_text_default_material_light = 2131100367;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165350;
        public static final int compat_button_inset_vertical_material = 2131165351;
        public static final int compat_button_padding_horizontal_material = 2131165352;
        public static final int compat_button_padding_vertical_material = 2131165353;
        public static final int compat_control_corner_material = 2131165354;
        public static final int notification_action_icon_size = 2131165620;
        public static final int notification_action_text_size = 2131165621;
        public static final int notification_big_circle_margin = 2131165622;
        public static final int notification_content_margin_start = 2131165623;
        public static final int notification_large_icon_height = 2131165624;
        public static final int notification_large_icon_width = 2131165625;
        public static final int notification_main_column_padding_top = 2131165626;
        public static final int notification_media_narrow_margin = 2131165627;
        public static final int notification_right_icon_size = 2131165628;
        public static final int notification_right_side_padding_top = 2131165629;
        public static final int notification_small_icon_background_padding = 2131165630;
        public static final int notification_small_icon_size_as_large = 2131165631;
        public static final int notification_subtext_size = 2131165632;
        public static final int notification_top_pad = 2131165633;
        public static final int notification_top_pad_large_text = 2131165634;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131234540;
        public static final int notification_bg = 2131234541;
        public static final int notification_bg_low = 2131234542;
        public static final int notification_bg_low_normal = 2131234543;
        public static final int notification_bg_low_pressed = 2131234544;
        public static final int notification_bg_normal = 2131234545;
        public static final int notification_bg_normal_pressed = 2131234546;
        public static final int notification_icon_background = 2131234547;
        public static final int notification_template_icon_bg = 2131234548;
        public static final int notification_template_icon_low_bg = 2131234549;
        public static final int notification_tile_bg = 2131234550;
        public static final int notify_panel_notification_icon_bg = 2131234553;
    }

    public static final class id {
        public static final int action_container = 2131296319;
        public static final int action_divider = 2131296321;
        public static final int action_image = 2131296322;
        public static final int action_text = 2131296328;
        public static final int actions = 2131296329;
        public static final int async = 2131296434;
        public static final int blocking = 2131296548;
        public static final int chronometer = 2131297069;
        public static final int forever = 2131297753;
        public static final int icon = 2131297917;
        public static final int icon_group = 2131297920;
        public static final int info = 2131298065;
        public static final int italic = 2131298085;
        public static final int line1 = 2131298352;
        public static final int line3 = 2131298353;
        public static final int normal = 2131298846;
        public static final int notification_background = 2131298858;
        public static final int notification_main_column = 2131298860;
        public static final int notification_main_column_container = 2131298861;
        public static final int right_icon = 2131299594;
        public static final int right_side = 2131299596;
        public static final int tag_transition_group = 2131300170;
        public static final int text = 2131300182;
        public static final int text2 = 2131300184;
        public static final int time = 2131300256;
        public static final int title = 2131300283;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361797;
        public static final int status_bar_notification_info_maxnum = 2131361812;
    }

    public static final class layout {
        public static final int notification_action = 2131428125;
        public static final int notification_action_tombstone = 2131428126;
        public static final int notification_template_custom_big = 2131428127;
        public static final int notification_template_icon_group = 2131428128;
        public static final int notification_template_part_chronometer = 2131428129;
        public static final int notification_template_part_time = 2131428130;
    }

    public static final class string {
        public static final int app_name = 2131758804;
        public static final int connection_app_name = 2131758896;
        public static final int log_app_name = 2131758957;
        public static final int status_bar_notification_info_overflow = 2131759055;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820993;
        public static final int TextAppearance_Compat_Notification_Info = 2131820994;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820995;
        public static final int TextAppearance_Compat_Notification_Time = 2131820996;
        public static final int TextAppearance_Compat_Notification_Title = 2131820997;
        public static final int Widget_Compat_NotificationActionContainer = 2131821137;
        public static final int Widget_Compat_NotificationActionText = 2131821138;
    }

    public static final class styleable {
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, R.attr.font, R.attr.fontStyle, R.attr.fontWeight};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}
