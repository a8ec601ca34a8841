package com.game.natives;

public final class R {
    private R() {}

    public static final class xml {
        public static final int cwqmx_file_paths = 2131689472;

        private xml() {}
    }

    public static final class styleable {
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] CoordinatorLayout = {2130903050, 2130903069};
        public static final int[] CoordinatorLayout_Layout = {16842931, 2130903051, 2130903052, 2130903053, 2130903054,
                2130903055, 2130903056};
        public static final int[] FontFamily = {2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130903041, 2130903048, 2130903049};

        private styleable() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131558403;
        public static final int TextAppearance_Compat_Notification_Info = 2131558404;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558406;
        public static final int TextAppearance_Compat_Notification_Time = 2131558409;
        public static final int TextAppearance_Compat_Notification_Title = 2131558411;
        public static final int Widget_Compat_NotificationActionContainer = 2131558415;
        public static final int Widget_Compat_NotificationActionText = 2131558416;
        public static final int Widget_Support_CoordinatorLayout = 2131558417;

        private style() {}
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131493046;

        private string() {}
    }

    public static final class layout {
        public static final int notification_action = 2131361793;
        public static final int notification_action_tombstone = 2131361794;
        public static final int notification_template_custom_big = 2131361801;
        public static final int notification_template_icon_group = 2131361802;
        public static final int notification_template_part_chronometer = 2131361806;
        public static final int notification_template_part_time = 2131361807;

        private layout() {}
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131296256;
        public static final int status_bar_notification_info_maxnum = 2131296257;

        private integer() {}
    }

    public static final class id {
        public static final int action_container = 2131230721;
        public static final int action_divider = 2131230722;
        public static final int action_image = 2131230723;
        public static final int action_text = 2131230724;
        public static final int actions = 2131230725;
        public static final int async = 2131230730;
        public static final int blocking = 2131230731;
        public static final int bottom = 2131230732;
        public static final int chronometer = 2131230737;
        public static final int end = 2131230742;
        public static final int forever = 2131230747;
        public static final int icon = 2131230748;
        public static final int icon_group = 2131230749;
        public static final int image = 2131230751;
        public static final int info = 2131230752;
        public static final int italic = 2131230753;
        public static final int left = 2131230754;
        public static final int line1 = 2131230755;
        public static final int line3 = 2131230756;
        public static final int list_item = 2131230757;
        public static final int none = 2131230759;
        public static final int normal = 2131230760;
        public static final int notification_background = 2131230761;
        public static final int notification_main_column = 2131230762;
        public static final int notification_main_column_container = 2131230763;
        public static final int right = 2131230765;
        public static final int right_icon = 2131230766;
        public static final int right_side = 2131230767;
        public static final int start = 2131230777;
        public static final int tag_transition_group = 2131230779;
        public static final int text = 2131230780;
        public static final int text2 = 2131230781;
        public static final int time = 2131230783;
        public static final int title = 2131230784;
        public static final int top = 2131230785;

        private id() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165185;
        public static final int notification_bg = 2131165186;
        public static final int notification_bg_low = 2131165187;
        public static final int notification_bg_low_normal = 2131165188;
        public static final int notification_bg_low_pressed = 2131165189;
        public static final int notification_bg_normal = 2131165190;
        public static final int notification_bg_normal_pressed = 2131165191;
        public static final int notification_icon_background = 2131165192;
        public static final int notification_template_icon_bg = 2131165193;
        public static final int notification_template_icon_low_bg = 2131165194;
        public static final int notification_tile_bg = 2131165195;
        public static final int notify_panel_notification_icon_bg = 2131165196;

        private drawable() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099648;
        public static final int compat_button_inset_vertical_material = 2131099649;
        public static final int compat_button_padding_horizontal_material = 2131099650;
        public static final int compat_button_padding_vertical_material = 2131099651;
        public static final int compat_control_corner_material = 2131099652;
        public static final int notification_action_icon_size = 2131099653;
        public static final int notification_action_text_size = 2131099654;
        public static final int notification_big_circle_margin = 2131099655;
        public static final int notification_content_margin_start = 2131099656;
        public static final int notification_large_icon_height = 2131099657;
        public static final int notification_large_icon_width = 2131099658;
        public static final int notification_main_column_padding_top = 2131099659;
        public static final int notification_media_narrow_margin = 2131099660;
        public static final int notification_right_icon_size = 2131099661;
        public static final int notification_right_side_padding_top = 2131099662;
        public static final int notification_small_icon_background_padding = 2131099663;
        public static final int notification_small_icon_size_as_large = 2131099664;
        public static final int notification_subtext_size = 2131099665;
        public static final int notification_top_pad = 2131099666;
        public static final int notification_top_pad_large_text = 2131099667;

        private dimen() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034115;
        public static final int notification_icon_bg_color = 2131034116;
        public static final int primary_text_default_material_dark = 2131034118;
        public static final int ripple_material_light = 2131034119;
        public static final int secondary_text_default_material_dark = 2131034120;
        public static final int secondary_text_default_material_light = 2131034121;

        private color() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;

        private bool() {}
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130903040;
        public static final int font = 2130903041;
        public static final int fontProviderAuthority = 2130903042;
        public static final int fontProviderCerts = 2130903043;
        public static final int fontProviderFetchStrategy = 2130903044;
        public static final int fontProviderFetchTimeout = 2130903045;
        public static final int fontProviderPackage = 2130903046;
        public static final int fontProviderQuery = 2130903047;
        public static final int fontStyle = 2130903048;
        public static final int fontWeight = 2130903049;
        public static final int keylines = 2130903050;
        public static final int layout_anchor = 2130903051;
        public static final int layout_anchorGravity = 2130903052;
        public static final int layout_behavior = 2130903053;
        public static final int layout_dodgeInsetEdges = 2130903054;
        public static final int layout_insetEdge = 2130903055;
        public static final int layout_keyline = 2130903056;
        public static final int statusBarBackground = 2130903069;

        private attr() {}
    }
}
