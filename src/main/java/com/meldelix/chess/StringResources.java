/*
 * Holds named int constants for text entries, for code to pass wherever an int id is wanted. Most
 * have a literal initializer and are compile-time constants that javac copies into each reader;
 * four are blank finals assigned in the static initializer at the bottom. Names are alphabetical
 * through store_picture_title, then a group of game_create_ entries and suggested_friend_message
 * follow out of order.
 */
package com.meldelix.chess;

/**
 * Final and with no declared constructor, so Java supplies a public no-argument one; all use goes
 * through the static fields.
 */
public final class StringResources {
    /**
     * Each field with a literal initializer is a constant expression. A caller compiled against it
     * holds its own copy of the number, so a changed value here reaches that caller only after it
     * is recompiled.
     */
    public static final int abc_action_bar_home_description = 2131296256;
    /**
     * Values do not follow name order: this entry is 2131297293, between 2131296256 above and
     * 2131297294 below.
     */
    public static final int abc_action_bar_home_description_format = 2131297293;
    public static final int abc_action_bar_home_subtitle_description_format = 2131297294;
    public static final int abc_action_bar_up_description = 2131296257;
    public static final int abc_action_menu_overflow_description = 2131296258;
    public static final int abc_action_mode_done = 2131296259;
    public static final int abc_activity_chooser_view_see_all = 2131296260;
    public static final int abc_activitychooserview_choose_application = 2131296261;
    public static final int abc_search_hint = 2131297295;
    public static final int abc_searchview_description_clear = 2131296262;
    public static final int abc_searchview_description_query = 2131296263;
    public static final int abc_searchview_description_search = 2131296264;
    public static final int abc_searchview_description_submit = 2131296265;
    public static final int abc_searchview_description_voice = 2131296266;
    public static final int abc_shareactionprovider_share_with = 2131296267;
    public static final int abc_shareactionprovider_share_with_application = 2131296268;
    public static final int abc_toolbar_collapse_description = 2131297296;
    public static final int accept = 2131297297;
    public static final int app_name = 2131297299;
    public static final int auth_google_play_services_client_facebook_display_name = 2131297300;
    public static final int auth_google_play_services_client_google_display_name = 2131297301;
    public static final int btn_continue = 2131297303;
    /**
     * A blank final placed in its alphabetical slot. The static block assigns it 2131297306, so it
     * is read at run time rather than inlined and cannot be a switch case label.
     */
    public static final int client_id;
    /**
     * The value drops here: com_facebook_ads_learn_more is 2131296301 while the next name is
     * 2131297266, so neighbors give no clue to a value.
     */
    public static final int com_facebook_ads_learn_more = 2131296301;
    public static final int com_facebook_choose_friends = 2131297266;
    public static final int com_facebook_dialogloginactivity_ok_button = 2131297267;
    public static final int com_facebook_image_download_unknown_error = 2131297268;
    public static final int com_facebook_internet_permission_error_message = 2131297269;
    public static final int com_facebook_internet_permission_error_title = 2131297270;
    public static final int com_facebook_like_button_liked = 2131297324;
    public static final int com_facebook_like_button_not_liked = 2131297325;
    public static final int com_facebook_loading = 2131297271;
    public static final int com_facebook_loginview_cancel_action = 2131297272;
    public static final int com_facebook_loginview_log_in_button = 2131297273;
    public static final int com_facebook_loginview_log_out_action = 2131297274;
    public static final int com_facebook_loginview_log_out_button = 2131297275;
    public static final int com_facebook_loginview_logged_in_as = 2131297276;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131297277;
    public static final int com_facebook_logo_content_description = 2131297278;
    public static final int com_facebook_nearby = 2131297279;
    public static final int com_facebook_picker_done_button_text = 2131297280;
    public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131297281;
    public static final int com_facebook_placepicker_subtitle_format = 2131297282;
    public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131297283;
    public static final int com_facebook_requesterror_password_changed = 2131297284;
    public static final int com_facebook_requesterror_permissions = 2131297285;
    public static final int com_facebook_requesterror_reconnect = 2131297286;
    public static final int com_facebook_requesterror_relogin = 2131297287;
    public static final int com_facebook_requesterror_web_login = 2131297288;
    public static final int com_facebook_skip_ad = 2131296302;
    public static final int com_facebook_skip_ad_in = 2131296303;
    public static final int com_facebook_tooltip_default = 2131297326;
    public static final int com_facebook_usersettingsfragment_log_in_button = 2131297289;
    public static final int com_facebook_usersettingsfragment_logged_in = 2131297290;
    public static final int com_facebook_usersettingsfragment_not_logged_in = 2131297291;
    /**
     * The common_ entries take one unbroken run, 2131296269 to 2131296300, one per line in name
     * order across 32 names.
     */
    public static final int common_android_wear_notification_needs_update_text = 2131296269;
    public static final int common_android_wear_update_text = 2131296270;
    public static final int common_android_wear_update_title = 2131296271;
    public static final int common_google_play_services_api_unavailable_text = 2131296272;
    public static final int common_google_play_services_enable_button = 2131296273;
    public static final int common_google_play_services_enable_text = 2131296274;
    public static final int common_google_play_services_enable_title = 2131296275;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131296276;
    public static final int common_google_play_services_install_button = 2131296277;
    public static final int common_google_play_services_install_text_phone = 2131296278;
    public static final int common_google_play_services_install_text_tablet = 2131296279;
    public static final int common_google_play_services_install_title = 2131296280;
    public static final int common_google_play_services_invalid_account_text = 2131296281;
    public static final int common_google_play_services_invalid_account_title = 2131296282;
    public static final int common_google_play_services_needs_enabling_title = 2131296283;
    public static final int common_google_play_services_network_error_text = 2131296284;
    public static final int common_google_play_services_network_error_title = 2131296285;
    public static final int common_google_play_services_notification_needs_update_title = 2131296286;
    public static final int common_google_play_services_notification_ticker = 2131296287;
    public static final int common_google_play_services_sign_in_failed_text = 2131296288;
    public static final int common_google_play_services_sign_in_failed_title = 2131296289;
    public static final int common_google_play_services_unknown_issue = 2131296290;
    public static final int common_google_play_services_unsupported_text = 2131296291;
    public static final int common_google_play_services_unsupported_title = 2131296292;
    public static final int common_google_play_services_update_button = 2131296293;
    public static final int common_google_play_services_update_text = 2131296294;
    public static final int common_google_play_services_update_title = 2131296295;
    public static final int common_google_play_services_updating_text = 2131296296;
    public static final int common_google_play_services_updating_title = 2131296297;
    public static final int common_open_on_phone = 2131296298;
    public static final int common_signin_button_text = 2131296299;
    public static final int common_signin_button_text_long = 2131296300;
    public static final int create_calendar_message = 2131297327;
    public static final int create_calendar_title = 2131297328;
    public static final int decline = 2131297330;
    public static final int mmadsdk_app_name = 2131297354;
    public static final int status_bar_notification_info_overflow = 2131297367;
    public static final int store_picture_message = 2131297368;
    public static final int store_picture_title = 2131297369;
    /**
     * This group breaks alphabetical order by coming after store_picture_title. Its nine values,
     * between 2131296702 and 2131296711, are also in no order among themselves: this one is
     * 2131296707 and the next is 2131296704.
     */
    public static final int game_create_list_item_suggested_friend_player_new_description = 2131296707;
    public static final int game_create_list_item_suggested_friend_engagement_high_played_today_description = 2131296704;
    public static final int game_create_list_item_suggested_friend_engagement_high_played_this_week_description = 2131296703;
    public static final int game_create_list_item_suggested_friend_engagement_high_fallback_description = 2131296702;
    public static final int game_create_list_item_suggested_friend_user_new_description = 2131296711;
    public static final int game_create_list_item_suggested_friend_user_inactive_description = 2131296710;
    public static final int game_create_list_item_suggested_friend_opponent_recent_description = 2131296706;
    public static final int game_create_list_item_suggested_friend_player_recent_description = 2131296708;
    public static final int game_create_list_item_suggested_friend_engagement_low_description = 2131296705;
    /**
     * Also out of name order. Its value, 2131297119, lies outside both neighboring runs.
     */
    public static final int suggested_friend_message = 2131297119;
    /**
     * These three, like client_id, are blank finals, each assigned exactly once in the static
     * block below.
     */
    public static final int txt_facebook_auth_failure;
    public static final int txt_no_network;
    public static final int txt_no_response;

    static {
        // Runs once, when the class is first initialized. Reading any of the four fields triggers
        // it; code that reads one during a circular static initialization, before this block has
        // run, sees 0.
        client_id = 2131297306;
        txt_facebook_auth_failure = 2131297371;
        txt_no_network = 2131297373;
        txt_no_response = 2131297374;
    }
}
