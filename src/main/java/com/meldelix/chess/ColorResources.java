/*
 * Holds named int constants, one per color name, with no methods or state beyond these static
 * fields. Each value is a compile-time constant, so Java copies it into every class that reads it
 * when that class is compiled, and a changed value here reaches those readers only after they are
 * recompiled too. The declarations are not sorted by value: they start near the top of the range,
 * drop to the lowest value and end with another out-of-order run, so look a constant up by name,
 * not by position.
 */
package com.meldelix.chess;

public final class ColorResources {
    /**
     * Values in this first run climb from 2131689779 to 2131689804, the highest in the class;
     * wherever two names differ only in a final _dark or _light, here and in every later pair, the
     * _light value is exactly one above the _dark value.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131689779;
    public static final int abc_background_cache_hint_selector_material_light = 2131689780;
    public static final int abc_primary_text_disable_only_material_dark = 2131689781;
    public static final int abc_primary_text_disable_only_material_light = 2131689782;
    public static final int abc_primary_text_material_dark = 2131689783;
    public static final int abc_primary_text_material_light = 2131689784;
    public static final int abc_search_url_text = 2131689785;
    public static final int abc_secondary_text_material_dark = 2131689786;
    public static final int abc_secondary_text_material_light = 2131689787;
    /**
     * These two sign-in text names are separate constants from the _dark_default, _light_pressed
     * and other state variants declared further down, which have lower values of their own.
     */
    public static final int common_google_signin_btn_text_dark = 2131689788;
    public static final int common_google_signin_btn_text_light = 2131689789;
    public static final int common_plus_signin_btn_text_dark = 2131689790;
    public static final int common_plus_signin_btn_text_light = 2131689791;
    public static final int facebook_contact_list_item_name = 2131689798;
    /**
     * menupanel_description and menupanel_title are distinct from the _default, _disabled and
     * _selected variants declared further down.
     */
    public static final int menupanel_description = 2131689801;
    public static final int menupanel_title = 2131689802;
    public static final int switch_thumb_material_dark = 2131689803;
    public static final int switch_thumb_material_light = 2131689804;
    /**
     * tab_indicator is declared before tab_divider even though its value is one higher, so
     * declaration order is no guide to value.
     */
    public static final int tab_indicator = 2131689746;
    public static final int tab_divider = 2131689745;
    public static final int white = 2131689775;
    public static final int yellow = 2131689778;
    /**
     * Values restart here at 2131689472, the lowest in the class, and rise with every declaration
     * down to white_grey.
     */
    public static final int abc_input_method_navigation_guard = 2131689472;
    public static final int abc_search_url_text_normal = 2131689473;
    public static final int abc_search_url_text_pressed = 2131689474;
    public static final int abc_search_url_text_selected = 2131689475;
    public static final int accent_material_dark = 2131689476;
    public static final int accent_material_light = 2131689477;
    public static final int background_floating_material_dark = 2131689478;
    public static final int background_floating_material_light = 2131689479;
    public static final int background_material_dark = 2131689480;
    public static final int background_material_light = 2131689481;
    public static final int background_tab_pressed = 2131689482;
    public static final int black = 2131689483;
    public static final int blue_detail_text = 2131689486;
    public static final int bright_foreground_disabled_material_dark = 2131689488;
    public static final int bright_foreground_disabled_material_light = 2131689489;
    public static final int bright_foreground_inverse_material_dark = 2131689490;
    public static final int bright_foreground_inverse_material_light = 2131689491;
    public static final int bright_foreground_material_dark = 2131689492;
    public static final int bright_foreground_material_light = 2131689493;
    public static final int button_material_dark = 2131689494;
    public static final int button_material_light = 2131689495;
    public static final int chat_move_row_background = 2131689497;
    public static final int chat_move_row_primary_text_color = 2131689498;
    public static final int chat_move_row_secondary_text_color = 2131689499;
    public static final int chat_move_spacer_background = 2131689500;
    public static final int chat_screen_edit_text_font = 2131689501;
    public static final int chat_view_footer_background = 2131689502;
    public static final int chat_view_list_item_alt_grey = 2131689504;
    public static final int chat_view_list_item_timestamp = 2131689506;
    public static final int chat_view_list_item_timestamp_background = 2131689507;
    public static final int chat_view_list_text_timestamp_failed = 2131689509;
    public static final int com_facebook_blue = 2131689514;
    public static final int com_facebook_likeboxcountview_border_color = 2131689515;
    public static final int com_facebook_likeboxcountview_text_color = 2131689516;
    public static final int com_facebook_likebutton_text_color = 2131689517;
    public static final int com_facebook_likeview_text_color = 2131689518;
    public static final int com_facebook_loginview_text_color = 2131689519;
    public static final int com_facebook_picker_search_bar_background = 2131689520;
    public static final int com_facebook_picker_search_bar_text = 2131689521;
    public static final int com_facebook_usersettingsfragment_connected_shadow_color = 2131689522;
    public static final int com_facebook_usersettingsfragment_connected_text_color = 2131689523;
    public static final int com_facebook_usersettingsfragment_not_connected_text_color = 2131689524;
    public static final int common_action_bar_splitter = 2131689525;
    /**
     * For each of the four sign-in text bases the state variants take consecutive values in the
     * order default, disabled, focused, pressed.
     */
    public static final int common_google_signin_btn_text_dark_default = 2131689526;
    public static final int common_google_signin_btn_text_dark_disabled = 2131689527;
    public static final int common_google_signin_btn_text_dark_focused = 2131689528;
    public static final int common_google_signin_btn_text_dark_pressed = 2131689529;
    public static final int common_google_signin_btn_text_light_default = 2131689530;
    public static final int common_google_signin_btn_text_light_disabled = 2131689531;
    public static final int common_google_signin_btn_text_light_focused = 2131689532;
    public static final int common_google_signin_btn_text_light_pressed = 2131689533;
    public static final int common_plus_signin_btn_text_dark_default = 2131689534;
    public static final int common_plus_signin_btn_text_dark_disabled = 2131689535;
    public static final int common_plus_signin_btn_text_dark_focused = 2131689536;
    public static final int common_plus_signin_btn_text_dark_pressed = 2131689537;
    public static final int common_plus_signin_btn_text_light_default = 2131689538;
    public static final int common_plus_signin_btn_text_light_disabled = 2131689539;
    public static final int common_plus_signin_btn_text_light_focused = 2131689540;
    public static final int common_plus_signin_btn_text_light_pressed = 2131689541;
    public static final int contact_list_header_background = 2131689543;
    public static final int dark_blue = 2131689546;
    public static final int dark_green = 2131689547;
    public static final int dark_navy_blue = 2131689548;
    public static final int dark_yellow = 2131689551;
    public static final int dialog_background = 2131689552;
    public static final int dialog_background_transparent = 2131689553;
    public static final int dialog_body_text_color = 2131689554;
    public static final int dialog_button_divider_color = 2131689555;
    public static final int dialog_title_button_text_color = 2131689556;
    public static final int dialog_title_divider = 2131689557;
    public static final int dialog_title_text_color = 2131689558;
    public static final int dim_foreground_disabled_material_dark = 2131689559;
    public static final int dim_foreground_disabled_material_light = 2131689560;
    public static final int dim_foreground_material_dark = 2131689561;
    public static final int dim_foreground_material_light = 2131689562;
    public static final int edit_text_hint = 2131689563;
    public static final int entry_field = 2131689564;
    public static final int facebook_buttons_background = 2131689565;
    public static final int facebook_buttons_background_pressed = 2131689566;
    public static final int facebook_buttons_divider = 2131689567;
    public static final int facebook_contact_list_divider = 2131689568;
    public static final int facebook_contact_list_item_background_border = 2131689569;
    public static final int facebook_contact_list_item_background_default = 2131689570;
    /**
     * Each name ending in _gradient_bottom has a value one below its _gradient_top partner.
     */
    public static final int facebook_contact_list_item_background_selected_gradient_bottom = 2131689571;
    public static final int facebook_contact_list_item_background_selected_gradient_top = 2131689572;
    public static final int facebook_contact_list_item_detail_active_game = 2131689573;
    public static final int facebook_contact_list_item_detail_active_game_selected = 2131689574;
    public static final int facebook_contact_list_item_detail_invite = 2131689575;
    public static final int facebook_contact_list_item_detail_invite_selected = 2131689576;
    public static final int facebook_contact_list_item_detail_played_less_than_two_hours_ago_default = 2131689577;
    public static final int facebook_contact_list_item_detail_played_less_than_two_hours_ago_default_selected = 2131689578;
    public static final int facebook_contact_list_item_detail_played_more_than_two_hours_ago_default = 2131689579;
    public static final int facebook_contact_list_item_detail_played_more_than_two_hours_ago_default_selected = 2131689580;
    public static final int facebook_contact_list_item_detail_played_more_than_two_weeks_ago_default = 2131689581;
    public static final int facebook_contact_list_item_detail_played_more_than_two_weeks_ago_default_selected = 2131689582;
    public static final int facebook_contact_list_item_detail_played_now_default = 2131689583;
    public static final int facebook_contact_list_item_detail_played_now_default_selected = 2131689584;
    public static final int facebook_item_text = 2131689585;
    public static final int feature_button_dropdown_item_background = 2131689587;
    public static final int feature_button_dropdown_item_background_selected_gradient_bottom = 2131689588;
    public static final int feature_button_dropdown_item_background_selected_gradient_top = 2131689589;
    public static final int feature_button_dropdown_item_background_stroke = 2131689590;
    public static final int game_create_list_item_background = 2131689592;
    public static final int game_create_list_item_description = 2131689593;
    public static final int game_create_list_item_title = 2131689594;
    public static final int game_list_banner_ad_background = 2131689596;
    public static final int game_list_item_delete_default_gradient_bottom = 2131689597;
    public static final int game_list_item_delete_default_gradient_top = 2131689598;
    public static final int game_list_item_delete_default_stroke = 2131689599;
    public static final int game_list_item_delete_pressed_gradient_bottom = 2131689600;
    public static final int game_list_item_delete_pressed_gradient_top = 2131689601;
    public static final int game_list_item_delete_pressed_stroke = 2131689602;
    public static final int game_list_item_delete_textcolor = 2131689603;
    public static final int game_list_item_detail = 2131689604;
    public static final int game_list_item_game_over_detail = 2131689605;
    public static final int game_list_item_game_over_title = 2131689606;
    public static final int game_list_item_move_opponent_nudge = 2131689607;
    public static final int game_list_item_nudge_default_gradient_bottom = 2131689608;
    public static final int game_list_item_nudge_default_gradient_top = 2131689609;
    public static final int game_list_item_nudge_default_stroke = 2131689610;
    public static final int game_list_item_nudge_pressed_gradient_bottom = 2131689611;
    public static final int game_list_item_nudge_pressed_gradient_top = 2131689612;
    public static final int game_list_item_nudge_pressed_stroke = 2131689613;
    public static final int game_list_item_nudge_textcolor = 2131689614;
    public static final int game_list_item_rematch_default_gradient_bottom = 2131689615;
    public static final int game_list_item_rematch_default_gradient_top = 2131689616;
    public static final int game_list_item_rematch_default_stroke = 2131689617;
    public static final int game_list_item_rematch_pressed_gradient_bottom = 2131689618;
    public static final int game_list_item_rematch_pressed_gradient_top = 2131689619;
    public static final int game_list_item_rematch_pressed_stroke = 2131689620;
    public static final int game_list_item_rematch_textcolor = 2131689621;
    public static final int game_list_item_time_detail = 2131689622;
    public static final int grey = 2131689631;
    public static final int gwf_rename_background = 2131689632;
    public static final int gwf_sync_background = 2131689633;
    public static final int highlighted_text_material_dark = 2131689634;
    public static final int highlighted_text_material_light = 2131689635;
    public static final int hint_foreground_material_dark = 2131689636;
    public static final int hint_foreground_material_light = 2131689637;
    public static final int leaderboard_tabs_text = 2131689647;
    public static final int leaderboard_time_remaining = 2131689649;
    public static final int lettertile_letter = 2131689650;
    public static final int lettertile_letter_game_over = 2131689651;
    public static final int lettertile_letter_value = 2131689652;
    public static final int lettertile_letter_value_game_over = 2131689653;
    public static final int light_blue = 2131689656;
    public static final int light_grey = 2131689657;
    public static final int link_text_material_dark = 2131689660;
    public static final int link_text_material_light = 2131689661;
    public static final int login_detail_gwf = 2131689662;
    public static final int login_detail_text = 2131689663;
    public static final int login_subheader_text = 2131689665;
    public static final int login_trouble_logging_in_description_color = 2131689666;
    public static final int login_trouble_logging_in_title_color = 2131689667;
    public static final int login_welcome_text = 2131689668;
    public static final int material_blue_grey_800 = 2131689669;
    public static final int material_blue_grey_900 = 2131689670;
    public static final int material_blue_grey_950 = 2131689671;
    public static final int material_deep_teal_200 = 2131689672;
    public static final int material_deep_teal_500 = 2131689673;
    public static final int menupanel_description_default = 2131689674;
    public static final int menupanel_description_disabled = 2131689675;
    public static final int menupanel_description_selected = 2131689676;
    public static final int menupanel_list_item_border_default = 2131689677;
    public static final int menupanel_list_item_dashboard_border_default = 2131689678;
    public static final int menupanel_list_item_dashboard_button_text = 2131689679;
    public static final int menupanel_list_item_dashboard_default_gradient_bottom = 2131689680;
    public static final int menupanel_list_item_dashboard_default_gradient_top = 2131689681;
    public static final int menupanel_list_item_dashboard_disabled_gradient_bottom = 2131689682;
    public static final int menupanel_list_item_dashboard_disabled_gradient_top = 2131689683;
    public static final int menupanel_list_item_dashboard_selected_gradient_bottom = 2131689684;
    public static final int menupanel_list_item_dashboard_selected_gradient_top = 2131689685;
    public static final int menupanel_list_item_dashboard_xpromo_badge = 2131689686;
    public static final int menupanel_list_item_default = 2131689687;
    public static final int menupanel_list_item_disabled = 2131689688;
    public static final int menupanel_list_item_selected_gradient_bottom = 2131689689;
    public static final int menupanel_list_item_selected_gradient_top = 2131689690;
    public static final int menupanel_title_default = 2131689691;
    public static final int menupanel_title_disabled = 2131689692;
    public static final int menupanel_title_selected = 2131689693;
    public static final int mfs_item_text = 2131689694;
    public static final int mmadsdk_inline_video_controls_background = 2131689695;
    public static final int mmadsdk_lightbox_curtain_background = 2131689696;
    public static final int primary_dark_material_dark = 2131689699;
    public static final int primary_dark_material_light = 2131689700;
    public static final int primary_material_dark = 2131689701;
    public static final int primary_material_light = 2131689702;
    public static final int primary_text_default_material_dark = 2131689703;
    public static final int primary_text_default_material_light = 2131689704;
    public static final int primary_text_disabled_material_dark = 2131689705;
    public static final int primary_text_disabled_material_light = 2131689706;
    public static final int red = 2131689713;
    public static final int ripple_material_dark = 2131689714;
    public static final int ripple_material_light = 2131689715;
    public static final int secondary_text_default_material_dark = 2131689716;
    public static final int secondary_text_default_material_light = 2131689717;
    public static final int secondary_text_disabled_material_dark = 2131689718;
    public static final int secondary_text_disabled_material_light = 2131689719;
    public static final int settings_list_item_background = 2131689723;
    public static final int settings_list_item_description = 2131689724;
    public static final int settings_list_item_title = 2131689725;
    public static final int sms_invite_list_item_background = 2131689727;
    public static final int sms_item_text = 2131689728;
    public static final int spin_item_text = 2131689730;
    public static final int store_bank_container_dialog_background = 2131689732;
    public static final int store_coinproduct_unlock_dialog_background = 2131689736;
    public static final int store_item_text = 2131689737;
    public static final int store_view_list_item_background = 2131689738;
    public static final int switch_thumb_disabled_material_dark = 2131689741;
    public static final int switch_thumb_disabled_material_light = 2131689742;
    public static final int switch_thumb_normal_material_dark = 2131689743;
    public static final int switch_thumb_normal_material_light = 2131689744;
    public static final int transparent = 2131689747;
    public static final int tutorial_background = 2131689748;
    public static final int user_login_background = 2131689752;
    public static final int user_login_edit_text_color = 2131689754;
    public static final int user_login_edit_text_hint_color = 2131689755;
    public static final int user_login_primary_button_text_color = 2131689756;
    public static final int user_login_secondary_button_text_color = 2131689757;
    /**
     * The same holds for these login selection colors: each _bottom value is one below the
     * matching _top value.
     */
    public static final int user_login_select_facebook_normal_bottom = 2131689758;
    public static final int user_login_select_facebook_normal_top = 2131689759;
    public static final int user_login_select_facebook_pressed_bottom = 2131689760;
    public static final int user_login_select_facebook_pressed_top = 2131689761;
    public static final int user_login_select_gwf_normal_bottom = 2131689762;
    public static final int user_login_select_gwf_normal_top = 2131689763;
    public static final int user_login_select_gwf_pressed_bottom = 2131689764;
    public static final int user_login_select_gwf_pressed_top = 2131689765;
    public static final int user_login_select_zauth_normal_bottom = 2131689766;
    public static final int user_login_select_zauth_normal_top = 2131689767;
    public static final int user_login_select_zauth_pressed_bottom = 2131689768;
    public static final int user_login_select_zauth_pressed_top = 2131689769;
    public static final int user_login_trouble_background_default = 2131689770;
    public static final int user_login_trouble_background_pressed = 2131689771;
    public static final int user_login_trouble_background_selected = 2131689772;
    public static final int user_login_trouble_logging_in_divider = 2131689773;
    public static final int white_grey = 2131689777;
    /**
     * From here the order breaks again, jumping between 2131689799 and 2131689508, so new
     * constants cannot be placed by value.
     */
    public static final int facebook_contact_list_tabs_text = 2131689799;
    /**
     * chat_view_list_text_timestamp is one below chat_view_list_text_timestamp_failed although the
     * two are declared far apart.
     */
    public static final int chat_view_list_text_timestamp = 2131689508;
    /**
     * The two price colors take the two values right after store_view_list_item_background.
     */
    public static final int store_view_list_item_price = 2131689739;
    public static final int store_view_list_item_price_sale = 2131689740;
    public static final int status_bar = 2131689731;
    /**
     * These six detail names have no _default suffix and hold consecutive values from 2131689792
     * to 2131689797, apart from the similarly named _default and _selected constants declared
     * earlier.
     */
    public static final int facebook_contact_list_item_detail_game_active = 2131689792;
    public static final int facebook_contact_list_item_detail_invite_now = 2131689793;
    public static final int facebook_contact_list_item_detail_played_less_than_two_hours_ago = 2131689794;
    public static final int facebook_contact_list_item_detail_played_more_than_two_hours_ago = 2131689795;
    public static final int facebook_contact_list_item_detail_played_more_than_two_weeks_ago = 2131689796;
    public static final int facebook_contact_list_item_detail_played_now = 2131689797;

    /**
     * Public no-argument constructor; an instance carries nothing, since every member is static.
     */
    public ColorResources() {
    }
}
