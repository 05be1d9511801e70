/*
 * Holds a flat table of named int constants in a class with no methods and no instance state.
 * Every member is a public static final int set from a literal, so each is a compile-time constant
 * that Java copies into any class reading it, and changing a value here means rebuilding those
 * readers too. The values are opaque ints from 2131361792 to 2131362251, not measurements in any
 * unit. Their order does not follow the alphabetical order of the names. Blank lines only split
 * the members into groups by name prefix and have no effect on any value.
 */
package com.meldelix.chess;

/**
 * Declared final, so it cannot be subclassed. No constructor is declared, so Java supplies an
 * implicit no-arg one, but an instance would carry nothing, because every member is static.
 */
public final class DimenIds {
    /**
     * Although this run shares the abc_ prefix, its values are not sequential: this one is
     * 2131362067 and the next is 2131361795. A constant therefore cannot be reached from a
     * neighbour by adding an offset, and each must be referenced by name.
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
    /**
     * Holds 2131361793, among the lowest values in the class, even though it sits mid-run by name;
     * the values give no hint of where a name falls alphabetically.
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
    /**
     * The dark and light variants hold 2131362095 and 2131362096. The unprefixed
     * disabled_alpha_material_dark and _light further down hold 2131362160 and 2131362161, so
     * dropping the abc_ prefix selects a different constant. Neither value is an alpha fraction.
     */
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
    /**
     * From body_1 through title, the text-size names rise with the values, 2131362107 to
     * 2131362121, one per name in alphabetical order. The two toolbar variants break the run.
     */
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
    /**
     * Holds 2131361798, far from the 2131362107–2131362121 run around it, just as
     * title_material_toolbar holds 2131361799. A toolbar size is therefore not its plain
     * counterpart plus a fixed step.
     */
    public static final int abc_text_size_subtitle_material_toolbar = 2131361798;
    public static final int abc_text_size_title_material = 2131362121;
    public static final int abc_text_size_title_material_toolbar = 2131361799;

    /**
     * The action_bar values are scattered: 2131362122 here, 2131361809 for action_bar_height and
     * 2131362123 for the title left margin. Height and title margin cannot be told apart by value
     * range.
     */
    public static final int action_bar_back_arrow_left_margin = 2131362122;
    public static final int action_bar_height = 2131361809;
    public static final int action_bar_height_gamelist = 2131361810;
    public static final int action_bar_search_edit_text_size = 2131361813;
    public static final int action_bar_title_left_margin = 2131362123;
    public static final int action_bar_title_padding_top = 2131361814;

    /**
     * The height and width of this pair are far apart, 2131361817 against 2131362070, so the two
     * members of a dimension pair need not hold neighbouring values.
     */
    public static final int ad_container_height = 2131361817;
    public static final int ad_container_width = 2131362070;

    public static final int badge_left_right_padding = 2131361820;
    public static final int badge_right_offset = 2131361821;
    public static final int badge_top_offset = 2131361822;
    /**
     * The chat_ run mostly climbs from 2131361828 to 2131361853 in name order, with gaps where no
     * constant is declared.
     */
    public static final int chat_list_rematch_text_size = 2131361828;
    public static final int chat_move_cell_primary_top_padding = 2131362124;
    public static final int chat_view_emoticons_show_height = 2131361832;
    public static final int chat_view_emoticons_show_width = 2131361833;
    public static final int chat_view_game_status_text_size = 2131361835;
    public static final int chat_view_input_area_image_size = 2131361836;
    public static final int chat_view_list_item_image_size = 2131361837;
    public static final int chat_view_list_item_letter_text_size = 2131361838;
    public static final int chat_view_list_item_message_text_size = 2131361839;
    public static final int chat_view_list_item_message_timestamp_text_size = 2131361840;
    /**
     * Holds 2131361800, well below the 2131361837–2131361845 chat_view_list_item values around it.
     * Code must not treat chat list values as one contiguous range.
     */
    public static final int chat_view_list_item_message_top_margin = 2131361800;
    public static final int chat_view_list_item_move_spacer_height = 2131361841;
    public static final int chat_view_list_item_move_text_height = 2131361842;
    public static final int chat_view_list_item_move_text_size = 2131361844;
    public static final int chat_view_list_item_timestamp_background_corner_radius = 2131362125;
    public static final int chat_view_list_item_timestamp_timestamp_text_size = 2131361845;
    public static final int chat_view_message_text_size = 2131361850;
    public static final int chat_view_rematch_text_size = 2131361851;
    public static final int chat_view_rematch_title_text_size = 2131361852;
    public static final int chat_view_send_width = 2131361853;

    /**
     * From likeboxcountview_border_radius to loginview_text_size, the com_facebook_ values run one
     * per line, 2131362131 to 2131362151. They resume at 2131362152 after the picker divider
     * width.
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
    /**
     * Holds 2131361794, outside the 2131362131–2131362158 range of every other com_facebook_
     * constant, so a range check on that prefix would miss this one.
     */
    public static final int com_facebook_picker_divider_width = 2131361794;
    public static final int com_facebook_picker_place_image_size = 2131362152;
    /**
     * The large, normal and small profile picture presets hold 2131362153, 2131362154 and
     * 2131362155. These are opaque ints, so larger does not mean a bigger picture.
     */
    public static final int com_facebook_profilepictureview_preset_size_large = 2131362153;
    public static final int com_facebook_profilepictureview_preset_size_normal = 2131362154;
    public static final int com_facebook_profilepictureview_preset_size_small = 2131362155;
    public static final int com_facebook_tooltip_horizontal_padding = 2131362156;
    public static final int com_facebook_usersettingsfragment_profile_picture_height = 2131362157;
    public static final int com_facebook_usersettingsfragment_profile_picture_width = 2131362158;

    public static final int detail_text_gwf_height = 2131361864;
    public static final int dialog_button_text_size = 2131361865;
    /**
     * The four fixed dialog sizes hold 2131361866 to 2131361869 in the order height_major,
     * height_minor, width_major, width_minor, which matches their alphabetical order.
     */
    public static final int dialog_fixed_height_major = 2131361866;
    public static final int dialog_fixed_height_minor = 2131361867;
    public static final int dialog_fixed_width_major = 2131361868;
    public static final int dialog_fixed_width_minor = 2131361869;
    public static final int dialog_title_padding_top = 2131362159;
    public static final int dialog_title_text_size = 2131361871;
    public static final int disabled_alpha_material_dark = 2131362160;
    public static final int disabled_alpha_material_light = 2131362161;

    /**
     * The facebook_ run climbs from 2131361876 to 2131361884 and skips 2131361880. The two
     * feature_button_ constants after it jump to 2131362162 and 2131362163.
     */
    public static final int facebook_contact_list_item_image_width_height = 2131361876;
    public static final int facebook_contact_list_item_new_height = 2131361877;
    public static final int facebook_contact_list_item_new_text_size = 2131361878;
    public static final int facebook_contact_list_item_new_width = 2131361879;
    public static final int facebook_image_rounding_radius = 2131361881;
    /**
     * This cache dimension holds 2131361882, which is not a pixel or byte count, so it cannot size
     * a cache directly.
     */
    public static final int facebook_profile_image_cache_dimension = 2131361882;
    public static final int facebook_section_header_left_top_margin = 2131361883;
    public static final int facebook_tabs_layout_height = 2131361884;
    public static final int feature_button_dropdown_item_background_corner_radius = 2131362162;
    public static final int feature_button_dropdown_item_background_stroke_width = 2131362163;

    /**
     * Within game_create_ and game_list_, the low values 2131361885 to 2131361923 and the high
     * values from 2131362164 up interleave by name. For example, text_right_spacing holds
     * 2131362166 between title_text_size at 2131361892 and text_padding at 2131361891.
     */
    public static final int game_create_cell_icon_left_margin = 2131362164;
    public static final int game_create_header_bottom_margin = 2131362165;
    public static final int game_create_list_side_padding = 2131361885;
    public static final int game_list_facebook_badge_text_size = 2131361887;
    public static final int game_list_facebook_description_text_size = 2131361888;
    public static final int game_list_facebook_icon_height_width = 2131361889;
    public static final int game_list_facebook_text_left_spacing = 2131361890;
    public static final int game_list_facebook_text_padding = 2131361891;
    public static final int game_list_facebook_text_right_spacing = 2131362166;
    public static final int game_list_facebook_title_text_size = 2131361892;
    public static final int game_list_instabot_description_text_size = 2131361893;
    public static final int game_list_instabot_image_margin_right = 2131361894;
    public static final int game_list_instabot_image_size = 2131361895;
    public static final int game_list_instabot_margin_bottom = 2131361896;
    public static final int game_list_instabot_margin_top = 2131361897;
    public static final int game_list_instabot_text_margin_left = 2131361898;
    public static final int game_list_instabot_text_margin_right = 2131361899;
    public static final int game_list_instabot_title_text_size = 2131361900;
    public static final int game_list_item_chat_left_right_padding = 2131361901;
    public static final int game_list_item_chat_margin_left = 2131361902;
    public static final int game_list_item_chat_margin_top = 2131361903;
    public static final int game_list_item_chat_text_size = 2131361904;
    /**
     * The delete, nudge and rematch buttons each have a corner radius, padding and right margin.
     * Their values are 2131362167–2131362169, 2131362170–2131362172 and 2131362173–2131362175,
     * always in that member order.
     */
    public static final int game_list_item_delete_corner_radius = 2131362167;
    public static final int game_list_item_delete_padding = 2131362168;
    public static final int game_list_item_delete_right_margin = 2131362169;
    public static final int game_list_item_detail_padding_bottom = 2131361905;
    public static final int game_list_item_detail_time_text_size = 2131361907;
    public static final int game_list_item_move_waiting_height = 2131361908;
    public static final int game_list_item_nudge_corner_radius = 2131362170;
    public static final int game_list_item_nudge_padding = 2131362171;
    public static final int game_list_item_nudge_right_margin = 2131362172;
    public static final int game_list_item_rematch_corner_radius = 2131362173;
    public static final int game_list_item_rematch_padding = 2131362174;
    public static final int game_list_item_rematch_right_margin = 2131362175;
    public static final int game_list_item_searching_detail_text_size = 2131361909;
    public static final int game_list_item_searching_title_text_size = 2131361910;
    public static final int game_list_item_section_header_top_margin = 2131362176;
    /**
     * The tile container paddings are bottom, left, right and top, holding 2131361911 to
     * 2131361914 in that alphabetical order, not in the usual left, top, right, bottom order.
     */
    public static final int game_list_item_tile_container_padding_bottom = 2131361911;
    public static final int game_list_item_tile_container_padding_left = 2131361912;
    public static final int game_list_item_tile_container_padding_right = 2131361913;
    public static final int game_list_item_tile_container_padding_top = 2131361914;
    public static final int game_list_item_tile_height = 2131361915;
    public static final int game_list_item_tile_letter_padding_bottom = 2131361916;
    public static final int game_list_item_tile_letter_padding_left = 2131361917;
    public static final int game_list_item_tile_letter_padding_right = 2131361918;
    public static final int game_list_item_tile_letter_padding_top = 2131361919;
    public static final int game_list_item_tile_letter_text_size = 2131361920;
    /**
     * Holds 2131362177, far from the tile_letter_text_size value of 2131361920 and the tile_width
     * value of 2131361921 on either side of it by name. Despite the word value, it is not a tile's
     * score.
     */
    public static final int game_list_item_tile_value = 2131362177;
    public static final int game_list_item_tile_width = 2131361921;
    public static final int game_list_item_title_game_over_text_size = 2131361922;
    public static final int game_list_item_title_text_size = 2131361923;
    public static final int game_list_item_vertical_text_separation = 2131362178;
    public static final int game_list_item_web_view_side_padding = 2131362179;
    public static final int game_list_item_web_view_top_padding = 2131362180;
    public static final int game_list_legal_bottom_padding = 2131362181;
    public static final int game_list_legal_top_padding = 2131362182;
    public static final int game_list_user_info_footer_bottom_padding = 2131362183;
    public static final int game_list_user_info_footer_top_padding = 2131362184;

    /**
     * The gwf_ rename and sync corner radii hold 2131362188 and 2131362189. Like every value here,
     * they are not radii that a drawing call could use as given.
     */
    public static final int gwf_rename_background_corner_radius = 2131362188;
    public static final int gwf_sync_background_corner_radius = 2131362189;

    public static final int half_cell_background_corner_radius = 2131362190;
    public static final int header_height = 2131362191;
    /**
     * Holds 2131361936 even though it follows header_height at 2131362191. The names say height,
     * but the values say nothing about which one is larger.
     */
    public static final int height_button = 2131361936;

    /**
     * Holds 2131362192, which is not a per-frame scroll distance. Using it as one would scroll by
     * over two billion units.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131362192;

    /**
     * The login_ run climbs from 2131361937 to 2131361965 in name order, with gaps, and stays
     * below the user_login_ values further down.
     */
    public static final int login_button_padding_bottom = 2131361937;
    public static final int login_button_padding_top = 2131361938;
    public static final int login_content_area_side_margin = 2131361939;
    public static final int login_content_bottom_padding = 2131361940;
    public static final int login_content_horizontal_padding = 2131361941;
    public static final int login_content_top_padding = 2131361943;
    public static final int login_content_vertical_margin = 2131361944;
    public static final int login_edit_text_font_size = 2131361947;
    public static final int login_edit_text_padding_bottom = 2131361948;
    public static final int login_edit_text_padding_top = 2131361949;
    public static final int login_header_text_size = 2131361951;
    public static final int login_margin_side_edit_text = 2131361952;
    public static final int login_subheader_text = 2131361960;
    public static final int login_trouble_horizontal_padding = 2131361962;
    public static final int login_trouble_vertical_padding = 2131361963;
    public static final int login_vertical_separation = 2131361964;
    public static final int login_vertical_separation_small = 2131361965;

    /**
     * The margin_ constants run 2131361968 to 2131361972, but the two menupanel_ corner radii
     * after them jump to 2131362197 and 2131362198.
     */
    public static final int margin_left_connect_button = 2131361968;
    public static final int margin_right_connect_button = 2131361969;
    public static final int margin_top_button_layout = 2131361970;
    public static final int margin_top_edit_text = 2131361971;
    public static final int margin_top_gwf_button = 2131361972;
    public static final int menupanel_list_item_corner_radius = 2131362197;
    public static final int menupanel_list_item_corner_radius_middle = 2131362198;
    /**
     * Most mmadsdk_ values run 2131361973 to 2131361989 in name order. The control button min/max
     * and the mraid close area sit apart at 2131362199 to 2131362201.
     */
    public static final int mmadsdk_ad_button_height = 2131361973;
    public static final int mmadsdk_ad_button_padding_left = 2131361974;
    public static final int mmadsdk_ad_button_width = 2131361975;
    public static final int mmadsdk_control_button_height = 2131361976;
    /**
     * The max constant holds 2131362199, below the min constant's 2131362200. Compared directly as
     * bounds, min would exceed max.
     */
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
     * The notification icon height and width hold 2131362202 and 2131362203, consecutive like most
     * width/height pairs in the class but unlike the ad container pair.
     */
    public static final int notification_large_icon_height = 2131362202;
    public static final int notification_large_icon_width = 2131362203;
    public static final int notification_subtext_size = 2131362204;

    /**
     * The options list constants hold 2131361990 to 2131361995, one per name in alphabetical order
     * from description text size to title text size.
     */
    public static final int options_list_item_description_text_size = 2131361990;
    public static final int options_list_item_margin_bottom = 2131361991;
    public static final int options_list_item_margin_left = 2131361992;
    public static final int options_list_item_margin_right = 2131361993;
    public static final int options_list_item_margin_top = 2131361994;
    public static final int options_list_item_title_text_size = 2131361995;

    public static final int padding_bottom_button_layout = 2131361996;
    /**
     * The preference fragment paddings hold 2131362065 and 2131362066, right after width_button's
     * 2131362064 in value though far from it by name.
     */
    public static final int preference_fragment_padding_bottom = 2131362065;
    public static final int preference_fragment_padding_side = 2131362066;

    public static final int settings_header_top_margin = 2131362233;

    /**
     * Holds 2131362019, and the similar text_size holds 2131362024. These are different constants,
     * and neither is a font size in points or pixels.
     */
    public static final int size_text_button = 2131362019;
    public static final int stats_facebook_profile_image_size = 2131362234;
    public static final int store_bank_container_background_corner_radius = 2131362235;
    public static final int store_coinproduct_unlock_dialog_background_corner_radius = 2131362236;
    public static final int store_view_list_item_background_corner_radius = 2131362237;

    public static final int tab_top_margin = 2131362238;
    public static final int text_size = 2131362024;
    public static final int user_lapsed_list_divider_height = 2131362239;
    /**
     * These mirror the game_list_item_tile_ names but use their own range, 2131362240 to
     * 2131362250. For example, tile_height here is 2131362244 while game_list_item_tile_height is
     * 2131361915, so the two sets are not interchangeable.
     */
    public static final int user_lapsed_list_item_tile_container_padding_bottom = 2131362240;
    public static final int user_lapsed_list_item_tile_container_padding_left = 2131362241;
    public static final int user_lapsed_list_item_tile_container_padding_right = 2131362242;
    public static final int user_lapsed_list_item_tile_container_padding_top = 2131362243;
    public static final int user_lapsed_list_item_tile_height = 2131362244;
    public static final int user_lapsed_list_item_tile_letter_padding_bottom = 2131362245;
    public static final int user_lapsed_list_item_tile_letter_padding_left = 2131362246;
    public static final int user_lapsed_list_item_tile_letter_padding_right = 2131362247;
    public static final int user_lapsed_list_item_tile_letter_padding_top = 2131362248;
    public static final int user_lapsed_list_item_tile_value = 2131362249;
    public static final int user_lapsed_list_item_tile_width = 2131362250;
    /**
     * Most user_login_ values run 2131362037 to 2131362060 with gaps, but the email hint text size
     * drops to 2131361792.
     */
    public static final int user_login_background_corner_radius = 2131362037;
    public static final int user_login_content_side_margin = 2131362038;
    /**
     * Holds 2131361792, the lowest value in the class and outside the rest of the user_login_ run.
     */
    public static final int user_login_gwf_email_hint_text_size = 2131361792;
    public static final int user_login_header_bottom_margin = 2131362040;
    public static final int user_login_header_top_margin = 2131362041;
    public static final int user_login_inner_content_side_margin = 2131362042;
    public static final int user_login_legal_text_size = 2131362043;
    public static final int user_login_select_corner_radius = 2131362044;
    public static final int user_login_select_height = 2131362049;
    /**
     * The half variant holds 2131362050, one above user_login_select_height's 2131362049. It is a
     * separate constant, not half of the other value, and halving the full one would not yield it.
     */
    public static final int user_login_select_height_half = 2131362050;
    public static final int user_login_title_bottom_margin = 2131362051;
    public static final int user_login_title_top_margin = 2131362052;
    public static final int user_login_trouble_background_corner_radius = 2131362053;
    public static final int user_login_trouble_description_text_size = 2131362054;
    public static final int user_login_trouble_logging_in_title_text = 2131362057;
    public static final int user_login_trouble_text_top_spacing = 2131362058;
    public static final int user_login_trouble_top_spacing = 2131362060;
    /**
     * The search picture size and magnifying glass size hold 2131362061 and 2131362063, and
     * width_button after them holds 2131362064.
     */
    public static final int user_name_search_pic_size = 2131362061;
    public static final int user_search_magnifying_glass_width_height = 2131362063;
    public static final int width_button = 2131362064;
    /**
     * Holds 2131362251, the highest value in the class.
     */
    public static final int xpromo_inline_height = 2131362251;
}
