/*
 * Holds named int constants for code to pass wherever an int id is wanted. All but one have a
 * literal initializer and so are compile-time constants that javac copies into each class reading
 * them; the last is a blank final assigned in the static initializer at the bottom. Names run in
 * alphabetical order while their values do not, so a value can never be inferred from its position
 * or its neighbors.
 */
package com.meldelix.chess;

/**
 * Final and with no declared constructor, so Java supplies a public no-argument one; an instance
 * has no fields of its own, and all use goes through the static fields.
 */
public final class DimenResources {
    /**
     * Each field with a literal initializer is a constant expression. A caller compiled against it
     * keeps its own copy of the number, so a changed value here reaches that caller only after it
     * is recompiled. Such a field can also serve as a switch case label.
     */
    public static final int abc_action_bar_content_inset_material = 2131362067;
    /**
     * Values do not follow name order: the entry above is 2131362067 while this next one is
     * 2131361795, lower by 272.
     */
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
    /**
     * At 2131361793 this is the smallest value in the class, though it is the sixteenth name,
     * which again shows that order by name says nothing about order by value.
     */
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
    /**
     * The abc_ entries draw on two separate runs of values, around 2131361793 to 2131361802 and
     * 2131362067 upward, so the next free number in either run is not simply the last line's value
     * plus one.
     */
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
     * From here down to com_facebook_usersettingsfragment_profile_picture_width the values rise by
     * one per line, 2131362131 to 2131362158, except com_facebook_picker_divider_width, which
     * drops to 2131361794 inside the run.
     */
    public static final int com_facebook_likeboxcountview_border_radius = 2131362131;
    public static final int com_facebook_likeboxcountview_border_width = 2131362132;
    public static final int com_facebook_likeboxcountview_caret_height = 2131362133;
    public static final int com_facebook_likeboxcountview_caret_width = 2131362134;
    public static final int com_facebook_likeboxcountview_text_padding = 2131362135;
    public static final int com_facebook_likeboxcountview_text_size = 2131362136;
    public static final int com_facebook_likebutton_compound_drawable_padding = 2131362137;
    public static final int com_facebook_likebutton_padding_bottom = 2131362138;
    public static final int com_facebook_likebutton_padding_left = 2131362139;
    public static final int com_facebook_likebutton_padding_right = 2131362140;
    public static final int com_facebook_likebutton_padding_top = 2131362141;
    public static final int com_facebook_likebutton_text_size = 2131362142;
    public static final int com_facebook_likeview_edge_padding = 2131362143;
    public static final int com_facebook_likeview_internal_padding = 2131362144;
    public static final int com_facebook_likeview_text_size = 2131362145;
    public static final int com_facebook_loginview_compound_drawable_padding = 2131362146;
    public static final int com_facebook_loginview_padding_bottom = 2131362147;
    public static final int com_facebook_loginview_padding_left = 2131362148;
    public static final int com_facebook_loginview_padding_right = 2131362149;
    public static final int com_facebook_loginview_padding_top = 2131362150;
    public static final int com_facebook_loginview_text_size = 2131362151;
    public static final int com_facebook_picker_divider_width = 2131361794;
    public static final int com_facebook_picker_place_image_size = 2131362152;
    public static final int com_facebook_profilepictureview_preset_size_large = 2131362153;
    public static final int com_facebook_profilepictureview_preset_size_normal = 2131362154;
    public static final int com_facebook_profilepictureview_preset_size_small = 2131362155;
    public static final int com_facebook_tooltip_horizontal_padding = 2131362156;
    public static final int com_facebook_usersettingsfragment_profile_picture_height = 2131362157;
    public static final int com_facebook_usersettingsfragment_profile_picture_width = 2131362158;
    /**
     * These four dialog_fixed_ names take consecutive values, 2131361866 to 2131361869, in the
     * same order as their names.
     */
    public static final int dialog_fixed_height_major = 2131361866;
    public static final int dialog_fixed_height_minor = 2131361867;
    public static final int dialog_fixed_width_major = 2131361868;
    public static final int dialog_fixed_width_minor = 2131361869;
    public static final int disabled_alpha_material_dark = 2131362160;
    public static final int disabled_alpha_material_light = 2131362161;
    public static final int facebook_profile_image_cache_dimension = 2131361882;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131362192;
    /**
     * The mmadsdk_ entries interleave two runs, 2131361973 to 2131361989 and 2131362199 to
     * 2131362201; for example mmadsdk_control_button_height is 2131361976, the next two names jump
     * to 2131362199 and 2131362200, and mmadsdk_control_button_width returns to 2131361977.
     */
    public static final int mmadsdk_ad_button_height = 2131361973;
    public static final int mmadsdk_ad_button_padding_left = 2131361974;
    public static final int mmadsdk_ad_button_width = 2131361975;
    public static final int mmadsdk_control_button_height = 2131361976;
    public static final int mmadsdk_control_button_max_width_height = 2131362199;
    public static final int mmadsdk_control_button_min_width_height = 2131362200;
    public static final int mmadsdk_control_button_width = 2131361977;
    public static final int mmadsdk_lightbox_bottom_margin = 2131361978;
    public static final int mmadsdk_lightbox_fullscreen_companion_top_margin = 2131361979;
    public static final int mmadsdk_lightbox_height = 2131361980;
    public static final int mmadsdk_lightbox_minimize_button_height = 2131361981;
    public static final int mmadsdk_lightbox_minimize_button_right_margin = 2131361982;
    public static final int mmadsdk_lightbox_minimize_button_top_margin = 2131361983;
    public static final int mmadsdk_lightbox_minimize_button_width = 2131361984;
    public static final int mmadsdk_lightbox_replay_button_height = 2131361985;
    public static final int mmadsdk_lightbox_replay_button_width = 2131361986;
    public static final int mmadsdk_lightbox_right_margin = 2131361987;
    public static final int mmadsdk_lightbox_top_margin = 2131361988;
    public static final int mmadsdk_lightbox_width = 2131361989;
    public static final int mmadsdk_mraid_resize_close_area_size = 2131362201;
    /**
     * The three notification_ entries continue directly from mmadsdk_mraid_resize_close_area_size,
     * 2131362202 to 2131362204.
     */
    public static final int notification_large_icon_height = 2131362202;
    public static final int notification_large_icon_width = 2131362203;
    public static final int notification_subtext_size = 2131362204;
    /**
     * Declared with no initializer, this is a blank final that the static block must assign
     * exactly once. It is therefore not a constant expression: readers fetch it at run time, which
     * first triggers this class's static initialization, and it cannot be used as a switch case
     * label.
     */
    public static final int stats_facebook_profile_image_size;

    static {
        // Runs once, when the class is first initialized; code that reads the field during a
        // circular static initialization, before this line has run, sees 0.
        stats_facebook_profile_image_size = 2131362234;
    }
}
