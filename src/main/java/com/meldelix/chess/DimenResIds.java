/*
 * Holds int constants named after dimension resources, mostly with the abc_ prefix. There are no
 * methods or instance state, and callers read the static fields directly.
 */
package com.meldelix.chess;

/**
 * Each field is a compile-time constant, so javac copies its value into every class that reads it.
 * A changed value here reaches callers only after they are recompiled.
 */
public final class DimenResIds {
    /**
     * The values do not follow the order of the names; this first one is larger than the next.
     * Code must refer to the fields by name and must not assume a range, a sequence or contiguous
     * values.
     */
    public static final int abc_action_bar_content_inset_material = 2131362067;
    public static final int abc_action_bar_default_height_material = 2131361795;
    public static final int abc_action_bar_default_padding_material = 2131361796;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131362074;
    public static final int abc_action_bar_navigation_padding_start_material = 2131362068;
    public static final int abc_action_bar_overflow_padding_end_material = 2131362069;
    public static final int abc_action_bar_overflow_padding_start_material = 2131362075;
    public static final int abc_action_bar_progress_bar_size = 2131361797;
    public static final int abc_action_bar_stacked_max_height = 2131362076;
    public static final int abc_action_bar_stacked_tab_max_width = 2131362077;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131362078;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131362079;
    public static final int abc_action_button_min_height_material = 2131362080;
    public static final int abc_action_button_min_width_material = 2131362081;
    public static final int abc_action_button_min_width_overflow_material = 2131362082;
    public static final int abc_alert_dialog_button_bar_height = 2131361793;
    public static final int abc_button_inset_horizontal_material = 2131362083;
    public static final int abc_button_inset_vertical_material = 2131362084;
    public static final int abc_button_padding_horizontal_material = 2131362085;
    public static final int abc_button_padding_vertical_material = 2131362086;
    public static final int abc_config_prefDialogWidth = 2131361801;
    public static final int abc_control_corner_material = 2131362087;
    public static final int abc_control_inset_material = 2131362088;
    public static final int abc_control_padding_material = 2131362089;
    public static final int abc_dialog_list_padding_vertical_material = 2131362090;
    public static final int abc_dialog_min_width_major = 2131362091;
    public static final int abc_dialog_min_width_minor = 2131362092;
    public static final int abc_dialog_padding_material = 2131362093;
    public static final int abc_dialog_padding_top_material = 2131362094;
    public static final int abc_disabled_alpha_material_dark = 2131362095;
    public static final int abc_disabled_alpha_material_light = 2131362096;
    public static final int abc_dropdownitem_icon_width = 2131362097;
    public static final int abc_dropdownitem_text_padding_left = 2131362098;
    public static final int abc_dropdownitem_text_padding_right = 2131362099;
    public static final int abc_edit_text_inset_bottom_material = 2131362100;
    public static final int abc_edit_text_inset_horizontal_material = 2131362101;
    public static final int abc_edit_text_inset_top_material = 2131362102;
    public static final int abc_floating_window_z = 2131362103;
    public static final int abc_list_item_padding_horizontal_material = 2131362104;
    public static final int abc_panel_menu_list_width = 2131362105;
    public static final int abc_search_view_preferred_width = 2131362106;
    public static final int abc_search_view_text_min_width = 2131361802;
    public static final int abc_switch_padding = 2131362071;
    public static final int abc_text_size_body_1_material = 2131362107;
    public static final int abc_text_size_body_2_material = 2131362108;
    public static final int abc_text_size_button_material = 2131362109;
    public static final int abc_text_size_caption_material = 2131362110;
    public static final int abc_text_size_display_1_material = 2131362111;
    public static final int abc_text_size_display_2_material = 2131362112;
    public static final int abc_text_size_display_3_material = 2131362113;
    public static final int abc_text_size_display_4_material = 2131362114;
    public static final int abc_text_size_headline_material = 2131362115;
    public static final int abc_text_size_large_material = 2131362116;
    public static final int abc_text_size_medium_material = 2131362117;
    public static final int abc_text_size_menu_material = 2131362118;
    public static final int abc_text_size_small_material = 2131362119;
    public static final int abc_text_size_subhead_material = 2131362120;
    public static final int abc_text_size_subtitle_material_toolbar = 2131361798;
    public static final int abc_text_size_title_material = 2131362121;
    public static final int abc_text_size_title_material_toolbar = 2131361799;
    /**
     * Four constants for fixed dialog sizes, paired as major and minor for both height and width.
     */
    public static final int dialog_fixed_height_major = 2131361866;
    public static final int dialog_fixed_height_minor = 2131361867;
    public static final int dialog_fixed_width_major = 2131361868;
    public static final int dialog_fixed_width_minor = 2131361869;
    /**
     * These two share their names with abc_disabled_alpha_material_dark and _light apart from the
     * prefix, yet hold different values. They are separate constants and must not be swapped for
     * one another.
     */
    public static final int disabled_alpha_material_dark = 2131362160;
    public static final int disabled_alpha_material_light = 2131362161;
    /**
     * Three constants named for notification sizes, each with its own value.
     */
    public static final int notification_large_icon_height = 2131362202;
    public static final int notification_large_icon_width = 2131362203;
    public static final int notification_subtext_size = 2131362204;
}
