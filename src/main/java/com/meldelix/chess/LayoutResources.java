/*
 * Holds int constants giving layout resource ids by name, so code can refer to a layout without
 * writing its number. Because they are static final int constants, callers compile the values in
 * directly, so a changed value only takes effect in code recompiled against this class.
 */
package com.meldelix.chess;

/**
 * Layout resource ids.
 */
public final class LayoutResources {
	/**
	 * The abc_ entries take consecutive ids from 2130968576 to 2130968600 with no gaps, in the
	 * same order as their names.
	 */
	public static final int abc_action_bar_title_item = 2130968576;
	public static final int abc_action_bar_up_container = 2130968577;
	public static final int abc_action_bar_view_list_nav_layout = 2130968578;
	public static final int abc_action_menu_item_layout = 2130968579;
	public static final int abc_action_menu_layout = 2130968580;
	public static final int abc_action_mode_bar = 2130968581;
	public static final int abc_action_mode_close_item_material = 2130968582;
	public static final int abc_activity_chooser_view = 2130968583;
	public static final int abc_activity_chooser_view_list_item = 2130968584;
	public static final int abc_alert_dialog_material = 2130968585;
	public static final int abc_dialog_title_material = 2130968586;
	public static final int abc_expanded_menu_layout = 2130968587;
	public static final int abc_list_menu_item_checkbox = 2130968588;
	public static final int abc_list_menu_item_icon = 2130968589;
	public static final int abc_list_menu_item_layout = 2130968590;
	public static final int abc_list_menu_item_radio = 2130968591;
	public static final int abc_popup_menu_item_layout = 2130968592;
	public static final int abc_screen_content_include = 2130968593;
	public static final int abc_screen_simple = 2130968594;
	public static final int abc_screen_simple_overlay_action_mode = 2130968595;
	public static final int abc_screen_toolbar = 2130968596;
	public static final int abc_search_dropdown_item_icons_2line = 2130968597;
	public static final int abc_search_view = 2130968598;
	public static final int abc_select_dialog_material = 2130968599;
	public static final int abc_simple_dropdown_hint = 2130968600;
	/**
	 * Ids jump from 2130968600 to 2130968603 here; 2130968601 and 2130968602 belong to no name in
	 * this class.
	 */
	public static final int action_bar_default = 2130968603;
	public static final int action_bar_default_title = 2130968604;
	/**
	 * Another jump, from 2130968604 to 2130968607; the two values between are unused by this
	 * class.
	 */
	public static final int action_bar_search = 2130968607;
	public static final int alert_dialog_fragment = 2130968608;
	/**
	 * Values rise strictly from top to bottom of the class and none repeats, so each name maps to
	 * a distinct id; a duplicated value would make two names resolve to the same layout.
	 */
	public static final int asset_manager_progress_notification = 2130968610;
	public static final int blocked_user_list_cell = 2130968612;
	public static final int blocked_users_fragment = 2130968613;
	/**
	 * The chat_view entries run consecutively from 2130968614 to 2130968619.
	 */
	public static final int chat_view = 2130968614;
	public static final int chat_view_list_item_left = 2130968615;
	public static final int chat_view_list_item_move = 2130968616;
	public static final int chat_view_list_item_rematch = 2130968617;
	public static final int chat_view_list_item_right = 2130968618;
	public static final int chat_view_list_item_timestamp = 2130968619;
	/**
	 * The com_facebook_ entries start at 2130968668, 48 values after chat_view_list_item_timestamp
	 * at 2130968619, and run consecutively to 2130968682.
	 */
	public static final int com_facebook_friendpickerfragment = 2130968668;
	public static final int com_facebook_login_activity_layout = 2130968669;
	public static final int com_facebook_picker_activity_circle_row = 2130968670;
	public static final int com_facebook_picker_checkbox = 2130968671;
	public static final int com_facebook_picker_image = 2130968672;
	public static final int com_facebook_picker_list_row = 2130968673;
	public static final int com_facebook_picker_list_section_header = 2130968674;
	public static final int com_facebook_picker_search_box = 2130968675;
	public static final int com_facebook_picker_title_bar = 2130968676;
	public static final int com_facebook_picker_title_bar_stub = 2130968677;
	public static final int com_facebook_placepickerfragment = 2130968678;
	public static final int com_facebook_placepickerfragment_list_row = 2130968679;
	public static final int com_facebook_search_bar_layout = 2130968680;
	public static final int com_facebook_tooltip_bubble = 2130968681;
	public static final int com_facebook_usersettingsfragment = 2130968682;
	/**
	 * The contact_list entries continue directly from the last com_facebook_ id, 2130968683 to
	 * 2130968685.
	 */
	public static final int contact_list = 2130968683;
	public static final int contact_list_item = 2130968684;
	public static final int contact_list_section = 2130968685;
	public static final int coppa_terms_of_service = 2130968686;
	/**
	 * 2130968687 is skipped between coppa_terms_of_service and custom_intent_chooser.
	 */
	public static final int custom_intent_chooser = 2130968688;
	public static final int custom_intent_chooser_cell = 2130968689;
	public static final int custom_server_dialog_fragment = 2130968690;
	public static final int debug_experiment_cell = 2130968691;
	public static final int debug_experiment_manager = 2130968692;
	public static final int debug_menu_activity = 2130968693;
	public static final int default_header = 2130968694;
	public static final int discover_list_fragment = 2130968695;
	public static final int discover_tab_list = 2130968696;
	public static final int drawable_tab = 2130968697;
	public static final int empty_view = 2130968698;
	public static final int facebook_contact_list = 2130968699;
	public static final int facebook_contact_list_item = 2130968700;
	public static final int facebook_contact_list_login = 2130968701;
	public static final int facebook_contact_list_section = 2130968702;
	public static final int facebook_list_fragment = 2130968703;
	public static final int facebook_mfs_abandonment_dialog = 2130968704;
	public static final int facebook_mfs_invite_dialog = 2130968705;
	public static final int fragment_container_activity = 2130968706;
	public static final int ftue_view_focuser = 2130968707;
	/**
	 * 2130968708 and 2130968709 are skipped before game_create.
	 */
	public static final int game_create = 2130968710;
	public static final int game_create_list_item = 2130968711;
	public static final int game_list = 2130968712;
	/**
	 * 2130968713 is skipped; from here every game_list_item_ entry takes consecutive ids,
	 * 2130968714 to 2130968742.
	 */
	public static final int game_list_item_custom_dialog = 2130968714;
	public static final int game_list_item_facebook = 2130968715;
	public static final int game_list_item_facebook_sms = 2130968716;
	public static final int game_list_item_facebook_whatsapp = 2130968717;
	public static final int game_list_item_free_game_cell = 2130968718;
	public static final int game_list_item_free_games = 2130968719;
	public static final int game_list_item_game_cell = 2130968720;
	public static final int game_list_item_game_create = 2130968721;
	public static final int game_list_item_game_create_header = 2130968722;
	public static final int game_list_item_header = 2130968723;
	public static final int game_list_item_incentivized = 2130968724;
	public static final int game_list_item_inline_xpromo = 2130968725;
	public static final int game_list_item_instabot = 2130968726;
	public static final int game_list_item_leaderboard = 2130968727;
	public static final int game_list_item_legal = 2130968728;
	public static final int game_list_item_move_waiting = 2130968729;
	public static final int game_list_item_multiple_fb_invite = 2130968730;
	public static final int game_list_item_playing_now = 2130968731;
	public static final int game_list_item_playing_now_user = 2130968732;
	public static final int game_list_item_section_header = 2130968733;
	public static final int game_list_item_settings = 2130968734;
	public static final int game_list_item_sms = 2130968735;
	public static final int game_list_item_spin = 2130968736;
	public static final int game_list_item_store = 2130968737;
	public static final int game_list_item_suggested_friend = 2130968738;
	public static final int game_list_item_tile_container = 2130968739;
	public static final int game_list_item_user_info_footer = 2130968740;
	public static final int game_list_item_webview_cell = 2130968741;
	public static final int game_list_item_welcome = 2130968742;
	public static final int game_nav_list_fragment = 2130968743;
	/**
	 * Three values, 2130968744 to 2130968746, are skipped after game_nav_list_fragment.
	 */
	public static final int gift_inbox = 2130968747;
	public static final int gift_inbox_cell = 2130968748;
	public static final int gwf_rename = 2130968749;
	public static final int gwf_sync = 2130968750;
	public static final int gwf_web = 2130968751;
	/**
	 * Ids jump from 2130968751 to 2130968755 between the gwf_ entries and main_activity.
	 */
	public static final int main_activity = 2130968755;
	public static final int mfs_blank_activity = 2130968756;
	public static final int mfs_reward_dialog = 2130968757;
	public static final int news_view = 2130968758;
	/**
	 * The notification_ entries take consecutive ids 2130968760 to 2130968767, after 2130968759 is
	 * skipped.
	 */
	public static final int notification_media_action = 2130968760;
	public static final int notification_media_cancel_action = 2130968761;
	public static final int notification_template_big_media = 2130968762;
	public static final int notification_template_big_media_narrow = 2130968763;
	public static final int notification_template_lines = 2130968764;
	public static final int notification_template_media = 2130968765;
	public static final int notification_template_part_chronometer = 2130968766;
	public static final int notification_template_part_time = 2130968767;
	public static final int options = 2130968768;
	public static final int options_activity = 2130968769;
	public static final int options_preference_layout = 2130968770;
	public static final int player_image_tile = 2130968771;
	public static final int player_tile_view = 2130968772;
	/**
	 * Four values, 2130968773 to 2130968776, are skipped before power_bar.
	 */
	public static final int power_bar = 2130968777;
	/**
	 * After six skipped values, the preference_ entries run consecutively from 2130968784 to
	 * 2130968791.
	 */
	public static final int preference = 2130968784;
	public static final int preference_bottom = 2130968785;
	public static final int preference_category = 2130968786;
	public static final int preference_list_fragment = 2130968787;
	public static final int preference_middle = 2130968788;
	public static final int preference_only = 2130968789;
	public static final int preference_top = 2130968790;
	public static final int preference_widget_seekbar = 2130968791;
	public static final int pull_to_refresh_header = 2130968792;
	/**
	 * 2130968793 is skipped between pull_to_refresh_header and redirect.
	 */
	public static final int redirect = 2130968794;
	public static final int section_header = 2130968795;
	public static final int select_dialog_item_material = 2130968796;
	public static final int select_dialog_multichoice_material = 2130968797;
	public static final int select_dialog_singlechoice_material = 2130968798;
	public static final int settings = 2130968799;
	public static final int settings_list_item = 2130968800;
	/**
	 * The sms_ entries take 2130968804 to 2130968806, after 2130968801 to 2130968803 are skipped.
	 */
	public static final int sms_invite_fragment = 2130968804;
	public static final int sms_invite_list_item = 2130968805;
	public static final int sms_send_fragment = 2130968806;
	/**
	 * The store entries run consecutively from 2130968807 to 2130968810.
	 */
	public static final int store = 2130968807;
	public static final int store_coinproduct_unlock_dialog = 2130968808;
	public static final int store_offer = 2130968809;
	public static final int store_view_list_item = 2130968810;
	public static final int support_simple_spinner_dropdown_item = 2130968811;
	public static final int terms_of_service = 2130968812;
	public static final int timer = 2130968813;
	public static final int tutorial_dialog = 2130968814;
	/**
	 * The user_ entries run without gaps from 2130968815 to 2130968828.
	 */
	public static final int user_account_settings = 2130968815;
	public static final int user_details_gwf = 2130968816;
	public static final int user_google_gwf_password = 2130968817;
	public static final int user_google_select = 2130968818;
	public static final int user_lapsed = 2130968819;
	public static final int user_lapsed_list_item = 2130968820;
	public static final int user_lapsed_list_item_tile_container = 2130968821;
	public static final int user_login = 2130968822;
	public static final int user_login_select = 2130968823;
	public static final int user_login_trouble = 2130968824;
	public static final int user_password_gwf = 2130968825;
	public static final int user_search = 2130968826;
	public static final int user_search_cell = 2130968827;
	public static final int user_search_dropdown_item = 2130968828;
	/**
	 * The two web_ entries hold the highest ids in the class, 2130968829 and 2130968830.
	 */
	public static final int web_activity = 2130968829;
	public static final int web_fragment = 2130968830;
}
