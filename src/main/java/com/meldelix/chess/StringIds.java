/*
 * Maps named string entries to int ids through a flat table of public static final fields, which
 * other classes read wherever a numeric string id is expected. There are no methods; the only
 * executable code is the static block at the end, which stores a literal into each field declared
 * without a value when the class is initialized. Fields written with a literal are compile-time
 * constants that javac copies into callers, while the blank ones are read from this class at
 * runtime, so only the former work as switch labels or annotation values. The numbers do not
 * follow declaration order, so one id cannot be computed from another.
 */
package com.meldelix.chess;

/**
 * String resource identifiers.
 */
public final class StringIds {
    /**
     * Written with a literal, so this is a constant variable under the Java language rules: javac
     * copies 2131296256 into every class that reads StringIds.abc_action_bar_home_description, and
     * those classes never read this field at runtime. A changed number here reaches only the
     * callers that are recompiled against it; a caller built against the old class keeps using the
     * old number and nothing reports the mismatch.
     */
    public static final int abc_action_bar_home_description = 2131296256;
    /**
     * Declaration order is not numeric order. Worked check: the field above holds 2131296256, and
     * 2131296256 + 1 = 2131296257, which is abc_action_bar_up_description two lines down, while
     * this field holds 2131297293. Code that steps from one id to the next by adding 1 lands on an
     * unrelated entry, so each id has to be read from its own field.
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
    /**
     * Each field holds only an int; the class stores none of the text and has nothing that maps a
     * number back to a field name. A reverse lookup has to scan the fields, for example with
     * StringIds.class.getFields() and Field.getInt(null) on each. That works for inline and blank
     * fields alike, because a compile-time constant is still kept as a real field of this class
     * with its value attached.
     */
    public static final int accept = 2131297297;
    public static final int app_name = 2131297299;
    /**
     * Declared without a value, so this is a blank final whose number, 2131296363, is stored by
     * the static block when the class is initialized. It is not a compile-time constant: callers
     * compile to a field read, and the first such read makes the JVM run that block before the
     * value is returned. Changing its number in the static block reaches callers without
     * recompiling them, unlike the inline fields.
     */
    public static final int application_copyright;
    public static final int application_label_free = 2131296364;
    public static final int application_label_paid = 2131296365;
    public static final int application_name = 2131296366;
    /**
     * Being blank, this field cannot be used where Java requires a constant expression: case
     * StringIds.application_upgrade_message: in a switch, or an int annotation element set to it,
     * fails to compile, whereas case StringIds.accept: with the inline field a few lines up
     * compiles. Code that branches on a mix of these ids has to compare the blank ones with == in
     * if/else chains.
     */
    public static final int application_upgrade_message;
    public static final int application_upgrade_title;
    public static final int att_store_purchase_complete_message = 2131296369;
    public static final int att_store_purchase_complete_title = 2131296370;
    public static final int att_store_purchase_confirm_message = 2131296371;
    public static final int att_store_purchase_confirm_title = 2131296372;
    public static final int att_store_verifying = 2131296373;
    public static final int auth_google_play_services_client_facebook_display_name = 2131297300;
    public static final int auth_google_play_services_client_google_display_name = 2131297301;
    public static final int back_button_label = 2131297302;
    /**
     * Static-block values do not occupy a numeric range of their own: block_user here is inline
     * with 2131296374, and the next two numbers, 2131296375 and 2131296376, belong to
     * build_details_message and build_details_title, which are blank. Whether a field is inline or
     * assigned later says nothing about where its number falls among the others.
     */
    public static final int block_user = 2131296374;
    public static final int btn_continue = 2131297303;
    /**
     * build_details_message and build_details_title get their numbers in the same run of the
     * static block. The JVM performs class initialization once, under an initialization lock, and
     * other threads that need the class wait until it finishes, so a reader on any thread sees
     * both numbers set; ordinary field reads cannot observe one assigned and the other still at
     * the default 0.
     */
    public static final int build_details_message;
    public static final int build_details_title;
    /**
     * Grouping by name prefix does not give a numeric range. This field gets 2131297265 in the
     * static block, 883 above chat_view_game_status_draw (2131296382); a range test such as id >=
     * 2131296382 && id <= 2131296394, which covers every other chat_view_ field from the draw
     * status through chat_view_send, returns false for this one.
     */
    public static final int chat_view_date_format_day;
    public static final int chat_view_game_status_draw = 2131296382;
    public static final int chat_view_game_status_invite_declined = 2131296383;
    public static final int chat_view_game_status_move_opponent = 2131296384;
    public static final int chat_view_game_status_move_user = 2131296385;
    public static final int chat_view_game_status_won_opponent = 2131296386;
    public static final int chat_view_game_status_won_user = 2131296387;
    public static final int chat_view_keyboard_back = 2131296388;
    /**
     * The inline or blank choice is made per field, not per group: chat_view_list_item_timestamp
     * is blank and set to 2131296389, while chat_view_keyboard_back (2131296388) and
     * chat_view_message_hint (2131296390) on either side are inline. The three numbers are
     * consecutive, yet only the two outer fields can be case labels, so each field has to be
     * checked before it is used in a constant context.
     */
    public static final int chat_view_list_item_timestamp;
    public static final int chat_view_message_hint = 2131296390;
    public static final int chat_view_message_sending;
    public static final int chat_view_rematch = 2131296392;
    public static final int chat_view_rematch_title = 2131296393;
    public static final int chat_view_send = 2131296394;
    public static final int client_id = 2131297306;
    public static final int com_facebook_ads_learn_more = 2131296301;
    public static final int com_facebook_choose_friends = 2131297266;
    public static final int com_facebook_dialogloginactivity_ok_button = 2131297267;
    public static final int com_facebook_image_download_unknown_error = 2131297268;
    public static final int com_facebook_internet_permission_error_message = 2131297269;
    public static final int com_facebook_internet_permission_error_title = 2131297270;
    /**
     * The com_facebook_ entries come from three separate numeric runs: most, from
     * com_facebook_choose_friends (2131297266) to com_facebook_usersettingsfragment_not_logged_in
     * (2131297291), form one; this field, com_facebook_like_button_not_liked and
     * com_facebook_tooltip_default take 2131297324 to 2131297326; and the ads and skip-ad entries
     * sit at 2131296301 to 2131296303. Sorting by value would scatter the group among unrelated
     * fields.
     */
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
     * From this field down to common_signin_button_text_long there are 32 fields holding the 32
     * consecutive numbers 2131296269 to 2131296300 in declaration order, so within this block the
     * position of a field does predict its number. The abc_ and com_facebook_ fields above break
     * that pattern, so it is a property of these lines and not a rule of the table.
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
    /**
     * contact_list_empty (2131296436) and contact_list_item_username_unknown below (2131296443)
     * are inline, and the six contact_list_invite_email_send_ fields between them are blank and
     * receive 2131296437 to 2131296442 in the static block, exactly filling the gap. The order of
     * those six assignments in the block does not affect any value, because each statement stores
     * a literal and reads no other field.
     */
    public static final int contact_list_empty = 2131296436;
    public static final int contact_list_invite_email_send_body;
    public static final int contact_list_invite_email_send_body_appendix_username;
    public static final int contact_list_invite_email_send_message;
    public static final int contact_list_invite_email_send_send;
    public static final int contact_list_invite_email_send_subject;
    public static final int contact_list_invite_email_send_title;
    public static final int contact_list_item_username_unknown = 2131296443;
    public static final int contact_list_title = 2131296444;
    public static final int create_calendar_message = 2131297327;
    public static final int create_calendar_title = 2131297328;
    public static final int decline = 2131297330;
    public static final int dialog_button_typeface = 2131297331;
    /**
     * dialog_confirm_cancel holds 2131296451, one below
     * error_message_active_game_limit_reached_info (2131296452) two lines down, while decline and
     * dialog_title_typeface around it hold 2131297330 and 2131297333. A field's neighbours by name
     * can differ from it by more than 800, so nearness in the source is no guide to nearness in
     * value.
     */
    public static final int dialog_confirm_cancel = 2131296451;
    public static final int dialog_title_typeface = 2131297333;
    public static final int error_message_active_game_limit_reached_info = 2131296452;
    public static final int error_message_active_game_limit_reached_message = 2131296453;
    public static final int error_message_active_game_limit_reached_title = 2131296454;
    public static final int error_message_chat_send_message_empty = 2131296455;
    /**
     * As a blank final, this field must be assigned exactly once by the static block, or the class
     * does not compile. Deleting its assignment from the block is rejected as a final left
     * unassigned, and writing = 2131296456 here while keeping the block line is rejected as a
     * second assignment to a final field. Moving a field between the inline and blank styles means
     * editing both places together.
     */
    public static final int error_message_chat_send_message_invalid;
    public static final int error_message_chat_view_message_send_failed_message;
    public static final int error_message_chat_view_message_send_failed_title;
    public static final int error_message_client_updated_message = 2131296459;
    public static final int error_message_client_updated_title = 2131296460;
    public static final int error_message_contact_list_game_start_insufficient_contact_details_message;
    public static final int error_message_contact_list_game_start_insufficient_contact_details_title;
    public static final int error_message_crashlog_send_message = 2131296463;
    public static final int error_message_crashlog_send_title = 2131296464;
    public static final int error_message_database_reset_message;
    public static final int error_message_database_reset_title;
    public static final int error_message_email_address_exists;
    /**
     * These ids are primitive int, so == compares their numbers. Once boxed, for example as keys
     * of a Map<Integer, ...> or items of a List<Integer>, two Integer objects holding 2131296468
     * lie outside the -128 to 127 range that Integer.valueOf caches by default, so == between them
     * compares object references and can be false; equals or intValue is needed there.
     */
    public static final int error_message_facebook_attach_failed_already_attached_title = 2131296468;
    public static final int error_message_facebook_attach_failed_already_attached_to_facebook;
    public static final int error_message_facebook_attach_failed_already_attached_to_user;
    public static final int error_message_facebook_attach_failed_already_attached_to_user_current_not_attached;
    public static final int error_message_facebook_attach_failed_unknown_error;
    public static final int error_message_facebook_logout_on_merge_error_title;
    public static final int error_message_facebook_post_failed_message = 2131296474;
    public static final int error_message_facebook_post_failed_title = 2131296475;
    public static final int error_message_facebook_user_search_id_not_found;
    public static final int error_message_game_create_game_count_maximum_reached;
    public static final int error_message_game_create_invalid_opponent;
    public static final int error_message_game_create_invitee_has_old_version = 2131296479;
    /**
     * The static block reads no other class, calls no method and reads none of its own fields, so
     * initializing StringIds cannot start another class's initialization or loop back into this
     * one. A reader of error_message_game_create_invitee_too_many_games therefore cannot see the
     * default 0 through a circular initialization chain passing through this class.
     */
    public static final int error_message_game_create_invitee_too_many_games;
    public static final int error_message_game_create_invitee_too_many_games_title = 2131296481;
    public static final int error_message_game_create_matchmaking_game_already_searching;
    public static final int error_message_game_create_matchmaking_game_count_maximum_reached;
    public static final int error_message_game_create_opponent_invalid_none = 2131296484;
    public static final int error_message_game_create_opponent_invalid_self;
    public static final int error_message_game_create_opponent_invalid_type = 2131296486;
    public static final int error_message_game_create_search_limit_reached = 2131296487;
    public static final int error_message_game_create_server_timeout = 2131296488;
    public static final int error_message_game_create_user_not_found_message;
    public static final int error_message_game_create_user_not_found_title;
    public static final int error_message_game_draw_impossible_message = 2131296491;
    public static final int error_message_game_draw_impossible_title = 2131296492;
    public static final int error_message_game_list_game_oss_recover_failed;
    public static final int error_message_game_make_current_failed;
    public static final int error_message_game_resign_impossible_message = 2131296495;
    public static final int error_message_game_resign_impossible_title = 2131296496;
    /**
     * Every number in this class, inline or from the static block, is positive and above two
     * billion, the smallest being 2131296256. A caller that uses 0 or a negative value to mean
     * that no id is set cannot confuse that marker with error_message_general_title (2131296497)
     * or any other field here.
     */
    public static final int error_message_general_title;
    public static final int error_message_google_attach_failed_already_attached_title;
    public static final int error_message_google_attach_failed_already_attached_to_different_user = 2131296499;
    public static final int error_message_google_attach_failed_already_attached_to_google;
    public static final int error_message_google_attach_failed_already_attached_to_user;
    public static final int error_message_google_attach_failed_unknown_error;
    public static final int error_message_gwf_rename_username_empty;
    public static final int error_message_gwf_sync_failed_cancel = 2131296504;
    public static final int error_message_gwf_sync_failed_message;
    public static final int error_message_gwf_sync_failed_more_info = 2131296506;
    public static final int error_message_gwf_sync_failed_title;
    public static final int error_message_internet_connection_check_message = 2131296508;
    public static final int error_message_internet_connection_check_title = 2131296509;
    public static final int error_message_internet_connection_required_message;
    public static final int error_message_internet_connection_required_title;
    public static final int error_message_invalid_phone_number;
    public static final int error_message_low_memory_message = 2131296513;
    public static final int error_message_low_memory_title = 2131296514;
    public static final int error_message_move_send_failed_message;
    public static final int error_message_move_send_failed_title;
    public static final int error_message_move_send_invalid;
    public static final int error_message_phone_number_exists;
    public static final int error_message_purchase_user_identification_failed;
    public static final int error_message_remote_internal_server_error = 2131296520;
    public static final int error_message_remote_invalid_server_version = 2131296521;
    public static final int error_message_remote_precondition_failed = 2131296522;
    public static final int error_message_remote_service_bad_request = 2131296523;
    public static final int error_message_remote_service_command_access_unauthorized;
    public static final int error_message_remote_service_command_merge_in_progress;
    public static final int error_message_remote_service_command_timeout;
    public static final int error_message_remote_service_command_timeout_message = 2131296527;
    public static final int error_message_remote_service_command_timeout_title = 2131296528;
    public static final int error_message_remote_service_command_unknown_error;
    public static final int error_message_remote_service_command_unknown_server_error;
    /**
     * All numbers here sit close to Integer.MAX_VALUE, 2147483647; this one, 2131296531, leaves
     * 2147483647 - 2131296531 = 16187116 of headroom. Adding two ids, as a naive combined key
     * might, overflows: 2131296531 + 2131296532 = 4262593063, which Java int arithmetic wraps
     * silently to -32374233. Code that combines ids by addition must widen to long to avoid the
     * wrap.
     */
    public static final int error_message_remote_service_forbidden = 2131296531;
    public static final int error_message_remote_service_not_found = 2131296532;
    public static final int error_message_remote_service_parse_failure = 2131296533;
    public static final int error_message_remote_service_unauthorized = 2131296534;
    public static final int error_message_server_updated_message = 2131296535;
    public static final int error_message_server_updated_title = 2131296536;
    public static final int error_message_store_billing_cannot_connect_message;
    public static final int error_message_store_billing_cannot_connect_title;
    public static final int error_message_store_billing_not_supported_message;
    public static final int error_message_store_billing_not_supported_title;
    public static final int error_message_store_coinpack_purchase_failed_message;
    public static final int error_message_store_coinpack_purchase_failed_title;
    public static final int error_message_store_coinproduct_unlock_coins_insufficient_message;
    public static final int error_message_store_coinproduct_unlock_coins_insufficient_title;
    public static final int error_message_store_coinproduct_unlock_failed_message;
    public static final int error_message_store_coinproduct_unlock_failed_title;
    public static final int error_message_terms_of_service_load_failed_message;
    public static final int error_message_terms_of_service_load_failed_title;
    public static final int error_message_user_account_settings_email_invalid;
    public static final int error_message_user_account_settings_load_failed;
    public static final int error_message_user_account_settings_password_contains_spaces;
    public static final int error_message_user_account_settings_password_dont_match;
    public static final int error_message_user_account_settings_save_validation_error_message;
    public static final int error_message_user_account_settings_save_validation_error_title = 2131296554;
    public static final int error_message_user_account_settings_username_empty;
    public static final int error_message_user_change_email_password_empty;
    public static final int error_message_user_create_email_taken;
    public static final int error_message_user_create_password_incorrect;
    public static final int error_message_user_create_password_incorrect_message = 2131296559;
    public static final int error_message_user_create_password_incorrect_title = 2131296560;
    public static final int error_message_user_create_username_taken;
    public static final int error_message_user_create_username_taken_message;
    public static final int error_message_user_create_username_taken_title;
    public static final int error_message_user_create_username_too_long;
    public static final int error_message_user_create_username_too_long_message;
    public static final int error_message_user_create_username_too_long_title = 2131296566;
    public static final int error_message_user_lapsed_game_create_no_selection;
    /**
     * Java does not check that these fields hold different numbers. If two were given the same
     * value, the clash would surface only where both meet as inline case labels in one switch,
     * which fails to compile; a HashMap keyed by id would instead keep a single entry and silently
     * replace it on the second put, and a duplicate involving a blank field would not be caught at
     * compile time at all.
     */
    public static final int error_message_user_login_account_general_failure = 2131296568;
    public static final int error_message_user_login_account_not_activated;
    public static final int error_message_user_login_account_not_activated_message;
    public static final int error_message_user_login_account_not_activated_title;
    public static final int error_message_user_login_deauthorized_message;
    public static final int error_message_user_login_deauthorized_title;
    public static final int error_message_user_login_email_invalid;
    public static final int error_message_user_login_email_not_found;
    public static final int error_message_user_login_password_incorrect;
    public static final int error_message_user_login_password_incorrect_message;
    public static final int error_message_user_login_password_incorrect_title;
    public static final int error_message_user_login_password_not_set;
    public static final int error_message_user_login_password_not_set_message;
    public static final int error_message_user_login_password_not_set_title;
    /**
     * Reading an inline field such as this one compiles to the literal itself, so a class that
     * only uses inline fields never causes StringIds to be loaded or initialized. The first read
     * of any blank field, such as error_message_user_login_password_not_set_title just above, is
     * what runs the static block, as do a reflective read of a field or a Class.forName call that
     * requests initialization.
     */
    public static final int error_message_user_login_password_required_title = 2131296582;
    public static final int error_message_user_login_username_taken;
    public static final int error_message_user_merge_failed_message;
    public static final int error_message_user_merge_failed_title;
    public static final int error_message_user_merge_invalid_email_or_password;
    public static final int error_message_user_merge_locked_message = 2131296587;
    public static final int error_message_user_search_email_not_found;
    public static final int error_message_user_search_username_empty;
    public static final int error_message_user_search_username_not_found = 2131296590;
    public static final int error_message_user_search_username_not_found_message;
    public static final int error_message_user_search_username_not_found_title;
    public static final int error_message_user_search_username_self;
    public static final int facebook_account_create_message = 2131296595;
    public static final int facebook_account_create_title = 2131296596;
    public static final int facebook_attachment_fan_message = 2131296597;
    public static final int facebook_attachment_fan_url = 2131296598;
    public static final int facebook_attachment_name = 2131296599;
    public static final int facebook_attachment_url = 2131296600;
    public static final int facebook_become_a_fan_message = 2131296601;
    public static final int facebook_become_a_fan_url = 2131296602;
    public static final int facebook_buttons_typeface = 2131297335;
    public static final int facebook_contact_list_back = 2131296603;
    public static final int facebook_contact_list_empty = 2131296604;
    public static final int facebook_contact_list_game_start_additional_message;
    public static final int facebook_contact_list_game_start_additional_message_plural;
    public static final int facebook_contact_list_game_start_additional_title;
    public static final int facebook_contact_list_game_start_message = 2131296608;
    public static final int facebook_contact_list_game_start_title = 2131296609;
    public static final int facebook_contact_list_invite_email_send_body = 2131296610;
    public static final int facebook_contact_list_invite_email_send_subject = 2131296611;
    /**
     * The eleven facebook_contact_list_item_detail_ fields are blank and take 2131296612 to
     * 2131296622 in declaration order, which follows the names alphabetically rather than any span
     * of time. Worked check: played_minutes_ago is 2131296616, and adding 1 gives 2131296617,
     * played_never, not a longer interval, so an id cannot be picked by adding an elapsed-time
     * index to a base field.
     */
    public static final int facebook_contact_list_item_detail_game_active;
    public static final int facebook_contact_list_item_detail_invite;
    public static final int facebook_contact_list_item_detail_played_days_ago;
    public static final int facebook_contact_list_item_detail_played_hours_ago;
    public static final int facebook_contact_list_item_detail_played_minutes_ago;
    public static final int facebook_contact_list_item_detail_played_never;
    public static final int facebook_contact_list_item_detail_played_now;
    public static final int facebook_contact_list_item_detail_played_one_week_ago;
    public static final int facebook_contact_list_item_detail_played_over_two_weeks_ago;
    public static final int facebook_contact_list_item_detail_played_today;
    public static final int facebook_contact_list_item_detail_played_yesterday;
    public static final int facebook_contact_list_loading;
    public static final int facebook_contact_list_no_active_friends_message = 2131296624;
    public static final int facebook_contact_list_no_active_friends_title;
    public static final int facebook_contact_list_section_detail = 2131296626;
    public static final int facebook_contact_list_section_invite;
    public static final int facebook_contact_list_section_play = 2131296628;
    public static final int facebook_contact_list_section_players_active;
    public static final int facebook_contact_list_section_players_new;
    public static final int facebook_contact_list_section_start_a_game_now;
    public static final int facebook_contact_list_sort_activity;
    public static final int facebook_contact_list_sort_alphabetical;
    /**
     * Assigned 2131297292 in the static block, 654 above
     * facebook_contact_list_user_facebook_url_title (2131296638), where the other
     * facebook_contact_list_ numbers end after starting at facebook_contact_list_back
     * (2131296603). Code that recognises this group by the range 2131296603 to 2131296638 would
     * leave this field out.
     */
    public static final int facebook_contact_list_tabs_text_size;
    public static final int facebook_contact_list_title = 2131296634;
    public static final int facebook_contact_list_user_facebook_invite_message;
    public static final int facebook_contact_list_user_facebook_invite_success;
    public static final int facebook_contact_list_user_facebook_invite_title;
    public static final int facebook_contact_list_user_facebook_url_title;
    public static final int facebook_default_picture_addition = 2131296639;
    public static final int facebook_feed_dialog_caption;
    public static final int facebook_feed_dialog_description;
    public static final int facebook_feed_dialog_link;
    public static final int facebook_feed_dialog_main_headline;
    public static final int facebook_feed_dialog_picture;
    public static final int facebook_invalid_username_search;
    public static final int facebook_invite = 2131296645;
    public static final int facebook_invite_dialog_message;
    public static final int facebook_invite_dialog_title;
    public static final int facebook_invite_message = 2131296648;
    public static final int facebook_invite_title = 2131296649;
    public static final int facebook_logging_out;
    public static final int facebook_posting = 2131296654;
    public static final int facebook_screen_new_friend;
    public static final int facebook_share = 2131296659;
    public static final int facebook_share_message = 2131296660;
    public static final int facebook_username_change_prompt_message = 2131296662;
    public static final int facebook_username_change_prompt_title = 2131296663;
    public static final int feature_button_dropdown_item_achievements = 2131296664;
    public static final int feature_button_dropdown_item_game_create;
    public static final int feature_button_dropdown_item_help = 2131296666;
    public static final int feature_button_dropdown_item_leaderboard = 2131296667;
    public static final int feature_button_dropdown_item_options = 2131296668;
    public static final int feature_button_dropdown_item_profile = 2131296669;
    public static final int feature_button_dropdown_item_store = 2131296670;
    public static final int feature_button_dropdown_item_user_account_settings;
    public static final int feature_button_dropdown_item_user_account_settings_guest;

    // Leaderboard strings
    public static final int LeaderboardAllTime;
    /**
     * LeaderboardAllTime on the line above and the eight fields from here through
     * LeaderboardGameListCellSecondsLeft are blank and receive 2131296321 to 2131296329 in the
     * static block, one step apart in declaration order.
     */
    public static final int LeaderboardButtonTitleMeters;
    public static final int LeaderboardButtonTitleScore;
    public static final int LeaderboardButtonTitleStars;
    /**
     * The five LeaderboardGameListCell fields run DaysLeft, HoursLeft, MinutesLeft, OneDayLeft,
     * SecondsLeft at 2131296325 to 2131296329, so OneDayLeft sits between minutes and seconds.
     * Worked check: picking a unit by adding an offset to LeaderboardGameListCellDaysLeft gives
     * OneDayLeft for an offset of 3 (2131296328), not SecondsLeft, which needs an offset of 4.
     */
    public static final int LeaderboardGameListCellDaysLeft;
    public static final int LeaderboardGameListCellHoursLeft;
    public static final int LeaderboardGameListCellMinutesLeft;
    public static final int LeaderboardGameListCellOneDayLeft;
    public static final int LeaderboardGameListCellSecondsLeft;

    /**
     * LeaderboardThisWeek is declared before LeaderboardLastWeek but gets the larger number,
     * 2131296337 against 2131296330, and the static block assigns LastWeek first. Neither order
     * matters, since each assignment only stores a literal. LastWeek continues the run after
     * LeaderboardGameListCellSecondsLeft (2131296329), while ThisWeek is 7 higher, so the two week
     * fields are not adjacent ids.
     */
    public static final int LeaderboardThisWeek;
    public static final int LeaderboardLastWeek;
    
    public static final int game_create_deferred_round_invite;
    public static final int game_create_deferred_round_invite_no_name;
    public static final int game_create_list_item_contact_list_confirm_message = 2131296681;
    public static final int game_create_list_item_contact_list_confirm_title = 2131296682;
    public static final int game_create_list_item_contact_list_description;
    public static final int game_create_list_item_contact_list_title;
    public static final int game_create_list_item_facebook_contact_list_friends_description = 2131296685;
    public static final int game_create_list_item_facebook_contact_list_no_friends_description;
    public static final int game_create_list_item_facebook_contact_list_not_logged_in_desctiption;
    public static final int game_create_list_item_facebook_contact_list_title;
    public static final int game_create_list_item_facebook_loading = 2131296689;
    public static final int game_create_list_item_instabot_description;
    public static final int game_create_list_item_instabot_title;
    public static final int game_create_list_item_pass_and_play_description;
    public static final int game_create_list_item_pass_and_play_title;
    public static final int game_create_list_item_practice_description;
    public static final int game_create_list_item_practice_title;
    public static final int game_create_list_item_random_opponent_description;
    public static final int game_create_list_item_random_opponent_title;
    public static final int game_create_list_item_recent_description;
    public static final int game_create_list_item_recent_title;
    public static final int game_create_list_item_sms_invite_description;
    public static final int game_create_list_item_sms_invite_title;
    public static final int game_create_list_item_suggested_friend_engagement_high_fallback_description;
    public static final int game_create_list_item_suggested_friend_engagement_high_played_this_week_description;
    public static final int game_create_list_item_suggested_friend_engagement_high_played_today_description;
    public static final int game_create_list_item_suggested_friend_engagement_low_description;
    public static final int game_create_list_item_suggested_friend_opponent_recent_description;
    public static final int game_create_list_item_suggested_friend_player_new_description;
    public static final int game_create_list_item_suggested_friend_player_recent_description;
    public static final int game_create_list_item_suggested_friend_title;
    public static final int game_create_list_item_suggested_friend_user_inactive_description;
    public static final int game_create_list_item_suggested_friend_user_new_description;
    public static final int game_create_list_item_username_description;
    public static final int game_create_list_item_username_description_not_friends;
    public static final int game_create_list_item_username_title;
    public static final int game_create_list_item_whatsapp_description;
    public static final int game_create_list_item_whatsapp_title;
    public static final int game_create_list_unified_friend_selector_no_friends_description;
    public static final int game_create_list_whatsapp_message;
    public static final int game_create_random_opponent_success_message = 2131296719;
    public static final int game_create_random_opponent_success_title = 2131296720;
    public static final int game_create_search_box_hint;
    public static final int game_create_title;
    public static final int game_creating;
    /**
     * Here each _message id is one below its _title: 2131296728 and 2131296729, and likewise for
     * the three pairs that follow. That is not a rule of the table: game_start_message and
     * game_start_title are 2131296858 and 2131296860, and game_rematch_message and
     * game_rematch_title are 2131296845 and 2131296850, so a title id cannot be derived from a
     * message id by adding 1.
     */
    public static final int game_draw_available_message = 2131296728;
    public static final int game_draw_available_title = 2131296729;
    public static final int game_draw_offer_message = 2131296730;
    public static final int game_draw_offer_title = 2131296731;
    public static final int game_draw_offered_message = 2131296732;
    public static final int game_draw_offered_title = 2131296733;
    public static final int game_invitation_message = 2131296734;
    public static final int game_invitation_title = 2131296735;
    public static final int game_list_game_launching = 2131296737;
    /**
     * The four game_list_item_abbrev_ fields are blank and take 2131296738 to 2131296741 in days,
     * hours, minutes, seconds order. The plurals_ ids for the same units are inline and lie at
     * varying distances from them: abbrev_days to plurals_days_one is 239, abbrev_hours to
     * plurals_hours_one is 240, so no fixed offset maps one set onto the other.
     */
    public static final int game_list_item_abbrev_days;
    public static final int game_list_item_abbrev_hours;
    public static final int game_list_item_abbrev_minutes;
    public static final int game_list_item_abbrev_seconds;
    public static final int game_list_item_dashboard_download_game_message = 2131296742;
    public static final int game_list_item_dashboard_download_game_title = 2131296743;
    public static final int game_list_item_dashboard_help = 2131296744;
    public static final int game_list_item_dashboard_settings = 2131296745;
    public static final int game_list_item_dashboard_switch_game_invite_message = 2131296746;
    public static final int game_list_item_dashboard_switch_game_invite_title = 2131296747;
    public static final int game_list_item_dashboard_switch_game_message = 2131296748;
    public static final int game_list_item_dashboard_switch_game_title = 2131296749;
    public static final int game_list_item_deferred_round_invite = 2131296750;
    public static final int game_list_item_deferred_round_wait = 2131296751;
    public static final int game_list_item_delete = 2131296752;
    public static final int game_list_item_detail_last_move;
    public static final int game_list_item_detail_last_move_days_ago;
    public static final int game_list_item_detail_last_move_hours_ago;
    public static final int game_list_item_detail_last_move_minutes_ago;
    public static final int game_list_item_detail_last_move_moments_ago;
    public static final int game_list_item_detail_last_move_nudge;
    public static final int game_list_item_detail_last_move_seconds_ago;
    public static final int game_list_item_detail_no_moves;
    public static final int game_list_item_facebook_facebook_friend_one_description;
    public static final int game_list_item_facebook_facebook_friend_one_description_short = 2131296762;
    public static final int game_list_item_facebook_facebook_friends_description;
    public static final int game_list_item_facebook_facebook_friends_description_short;
    public static final int game_list_item_facebook_loading_description;
    public static final int game_list_item_facebook_login_description;
    public static final int game_list_item_facebook_login_description_short;
    public static final int game_list_item_facebook_message;
    public static final int game_list_item_facebook_no_facebook_friends_description;
    public static final int game_list_item_facebook_relogin_description = 2131296770;
    public static final int game_list_item_facebook_relogin_title = 2131296771;
    public static final int game_list_item_facebook_title;
    public static final int game_list_item_game_create_create = 2131296773;
    public static final int game_list_item_legal_info = 2131296774;
    public static final int game_list_item_mfs_message;
    public static final int game_list_item_mfs_message_short = 2131296776;
    public static final int game_list_item_mfs_title;
    public static final int game_list_item_move_title = 2131296780;
    public static final int game_list_item_move_title_game = 2131296781;
    public static final int game_list_item_move_waiting_title = 2131296782;
    public static final int game_list_item_nudge = 2131296783;
    public static final int game_list_item_nudge_fallback = 2131296784;
    public static final int game_list_item_rematch = 2131296785;
    public static final int game_list_item_searching_detail;
    public static final int game_list_item_searching_title;
    public static final int game_list_item_sms_message = 2131296788;
    public static final int game_list_item_sms_title = 2131296789;
    public static final int game_list_item_spin = 2131296790;
    public static final int game_list_item_spin_description = 2131296791;
    public static final int game_list_item_spin_none_description = 2131296792;
    public static final int game_list_item_spin_single_description = 2131296793;
    public static final int game_list_item_store_description;
    public static final int game_list_item_suggested_friend_title;
    public static final int game_list_item_tile_letter_typeface = 2131297339;
    public static final int game_list_item_tile_value_typeface = 2131297340;
    public static final int game_list_item_welcome_description = 2131296796;
    public static final int game_list_item_welcome_title;
    public static final int game_list_playing_now_title = 2131296801;
    public static final int game_list_product_info;
    public static final int game_list_refreshing;
    public static final int game_list_section_game_over;
    public static final int game_list_section_leaderboard;
    public static final int game_list_section_move_opponent;
    public static final int game_list_section_move_user;
    public static final int game_list_user_inventory_updating;
    public static final int game_list_welcome_prompt_message = 2131296810;
    public static final int game_list_welcome_prompt_title = 2131296811;
    public static final int game_move_confirm_message = 2131296812;
    public static final int game_move_confirm_title = 2131296813;
    public static final int game_move_sending;
    public static final int game_notification_chat_message_received;
    public static final int game_notification_day1;
    public static final int game_notification_game_over;
    public static final int game_notification_move_user;
    public static final int game_over_draw = 2131296830;
    public static final int game_over_draw_message = 2131296831;
    public static final int game_over_draw_title = 2131296832;
    public static final int game_over_invite_declined_opponent = 2131296833;
    public static final int game_over_invite_declined_title = 2131296834;
    public static final int game_over_invite_declined_user = 2131296835;
    public static final int game_over_out_of_sync;
    public static final int game_over_rematch = 2131296839;
    public static final int game_over_resigned_opponent = 2131296840;
    public static final int game_over_resigned_user = 2131296841;
    public static final int game_over_won_opponent = 2131296842;
    public static final int game_over_won_user = 2131296843;
    public static final int game_rematch_message;
    public static final int game_rematch_message_multiple;
    public static final int game_rematch_message_single;
    public static final int game_rematch_title;
    public static final int game_resign_message = 2131296852;
    public static final int game_resign_title = 2131296853;
    public static final int game_start_fallback_message;
    public static final int game_start_message;
    public static final int game_start_start;
    public static final int game_start_title;
    /**
     * The eight game_status_ fields are blank and span 2131296861 to 2131296875, fifteen numbers
     * for eight fields, with a step of 6 from game_status_draw to
     * game_status_invite_declined_opponent (2131296867). The count of fields in a group does not
     * give the width of its numeric span, and the numbers in the gaps belong to no game_status_
     * field.
     */
    public static final int game_status_draw;
    public static final int game_status_invite_declined_opponent;
    public static final int game_status_invite_declined_user;
    public static final int game_status_move_opponent;
    public static final int game_status_move_user;
    public static final int game_status_see_who_won;
    public static final int game_status_won_opponent;
    public static final int game_status_won_user;
    public static final int gems_list_item_opponent_name = 2131296876;
    public static final int gems_list_item_start_time = 2131296877;
    /**
     * The ten general_ fields cover 2131296878 to 2131296887 with no gaps, yet only general_close,
     * general_no_polite and general_notice are inline; the other seven come from the static block.
     * A routine that switches on a button id can write a case for general_close but has to test
     * general_ok, general_cancel and general_yes with == instead.
     */
    public static final int general_cancel;
    public static final int general_close = 2131296879;
    public static final int general_later;
    public static final int general_loading;
    public static final int general_no;
    public static final int general_no_polite = 2131296883;
    public static final int general_notice = 2131296884;
    /**
     * Copying general_ok into another final, such as private static final int OK =
     * StringIds.general_ok; in a caller, does not create a constant either, because that
     * initializer is a read of a blank field and runs during the caller's class initialization.
     * Only a field written here with a literal passes its constant status on to such copies.
     */
    public static final int general_ok;
    public static final int general_retry;
    public static final int general_yes;
    public static final int gift_inbox_button_accept = 2131296888;
    public static final int gift_inbox_button_select_all;
    public static final int gift_inbox_button_unselect_all;
    public static final int gwf_rename_message = 2131296892;
    public static final int gwf_rename_rename = 2131296893;
    public static final int gwf_rename_renaming;
    public static final int gwf_rename_title = 2131296895;
    public static final int gwf_sync_cancel = 2131296896;
    public static final int gwf_sync_connect = 2131296897;
    public static final int gwf_sync_email_title = 2131296898;
    public static final int gwf_sync_password_title = 2131296899;
    public static final int gwf_sync_title = 2131296900;
    public static final int list_section_more_free_games;
    public static final int login_edit_text_typeface = 2131297350;
    public static final int login_select_header_typeface = 2131297351;
    public static final int mmadsdk_app_name = 2131297354;
    public static final int news_view_toggle_hide = 2131296915;
    public static final int news_view_toggle_show = 2131296916;
    public static final int next_button_label = 2131297355;
    public static final int nudge_notification_message;
    public static final int nudge_notification_title;
    public static final int options_list_category_general_title;
    public static final int options_list_category_notifications_title = 2131296926;
    /**
     * Adjacent declarations do not have adjacent numbers: from
     * options_list_category_notifications_title (2131296926) to this field (2131296929) the step
     * is 3, and from options_list_item_done (2131296931) to options_list_item_music_title
     * (2131296934) it is 3 again. The distance between two ids says nothing about how many fields
     * of this class lie between them.
     */
    public static final int options_list_item_blocked_users_description = 2131296929;
    public static final int options_list_item_blocked_users_title;
    public static final int options_list_item_done = 2131296931;
    public static final int options_list_item_music_title = 2131296934;
    public static final int options_list_item_music_volume_title = 2131296935;
    public static final int options_list_item_notification_interval_description_frequently;
    public static final int options_list_item_notification_interval_description_instantly;
    public static final int options_list_item_notification_interval_title = 2131296938;
    public static final int options_list_item_notification_ringtone_silent;
    public static final int options_list_item_notification_ringtone_title = 2131296940;
    public static final int options_list_item_notification_ringtone_unknown;
    public static final int options_list_item_notifications_description = 2131296942;
    public static final int options_list_item_notifications_title = 2131296943;
    public static final int options_list_item_playing_now_online_description = 2131296944;
    public static final int options_list_item_playing_now_online_title = 2131296945;
    public static final int options_list_item_sound_effects_title = 2131296946;
    public static final int options_list_item_sound_effects_volume_title = 2131296947;
    public static final int options_list_item_suggested_friends_description = 2131296951;
    public static final int options_list_item_suggested_friends_title = 2131296952;
    public static final int options_list_item_tutorial_title = 2131296953;
    public static final int options_list_item_vibration_description = 2131296954;
    public static final int options_list_item_vibration_title = 2131296955;
    public static final int options_unblock_user_confirm;
    public static final int options_unblock_user_yes;
    public static final int other_opponent_username_fallback = 2131296961;
    public static final int other_user_username_fallback = 2131296962;
    public static final int pass_and_play_opponent_username;
    public static final int pass_and_play_user_username = 2131296964;
    public static final int patcher_game_files_updating;
    public static final int patcher_game_files_updating_progress = 2131296966;
    public static final int permissions_push_notification_message = 2131296967;
    public static final int permissions_push_notification_title = 2131296968;
    public static final int playing_now_prompt_message = 2131296970;
    public static final int playing_now_prompt_title = 2131296971;
    /**
     * Each unit has an _one and an _other id, and in all four pairs the _other id is the _one id
     * plus 1: 2131296977 and 2131296978 for days through 2131296983 and 2131296984 for seconds,
     * with the units in days, hours, minutes, seconds order. All eight are inline. The class holds
     * no plural rule, so nothing here chooses which member of a pair applies to a count.
     */
    public static final int plurals_days_one = 2131296977;
    public static final int plurals_days_other = 2131296978;
    public static final int plurals_hours_one = 2131296979;
    public static final int plurals_hours_other = 2131296980;
    public static final int plurals_minutes_one = 2131296981;
    public static final int plurals_minutes_other = 2131296982;
    public static final int plurals_seconds_one = 2131296983;
    public static final int plurals_seconds_other = 2131296984;
    public static final int profile_blocked;
    /**
     * Numeric neighbours are not name neighbours either: pull_to_refresh_pull_label (2131296304)
     * directly follows com_facebook_skip_ad_in (2131296303), which follows com_facebook_skip_ad
     * and com_facebook_ads_learn_more (2131296302, 2131296301) and common_signin_button_text_long
     * (2131296300), all declared far apart. The three pull_to_refresh_ fields end this run at
     * 2131296306.
     */
    public static final int pull_to_refresh_pull_label = 2131296304;
    public static final int pull_to_refresh_refreshing_label = 2131296305;
    public static final int pull_to_refresh_release_label = 2131296306;
    public static final int section_header_title_typeface = 2131297363;
    /**
     * The fourteen settings_list_item_ fields are all blank and hold the consecutive numbers
     * 2131297052 to 2131297065 in declaration order, and settings_title after them jumps to
     * 2131297068. A group can be uniform in style and contiguous in value, as here, but that is
     * true of these lines only and gives no rule for adding new entries.
     */
    public static final int settings_list_item_help_description;
    public static final int settings_list_item_help_title;
    public static final int settings_list_item_legal_description;
    public static final int settings_list_item_legal_title;
    public static final int settings_list_item_news_description;
    public static final int settings_list_item_news_title;
    public static final int settings_list_item_options_description;
    public static final int settings_list_item_options_title;
    public static final int settings_list_item_store_description;
    public static final int settings_list_item_store_title;
    public static final int settings_list_item_user_account_settings_description;
    public static final int settings_list_item_user_account_settings_description_guest;
    public static final int settings_list_item_user_account_settings_title;
    public static final int settings_list_item_user_account_settings_title_guest;
    public static final int settings_title;

    public static final int skip_button_label = 2131297364;
    public static final int sms_invite_deselect_all;
    public static final int sms_invite_next = 2131297075;
    public static final int sms_invite_no_contacts = 2131297076;
    public static final int sms_invite_select_all;
    public static final int sms_invite_send = 2131297078;
    public static final int sms_invite_success_text;
    public static final int sms_invite_title = 2131297084;
    public static final int sms_invite_usa_only;
    public static final int sms_invite_usa_restrictions;
    public static final int status_bar_notification_info_overflow = 2131297367;
    public static final int store_bank = 2131297093;
    /**
     * Where only a runtime value is needed, the two field styles behave the same: method
     * arguments, array initializers such as new int[] { StringIds.store_coinpack_purchase_buy,
     * StringIds.store_bank }, and field initializers in other classes accept this blank field and
     * the inline store_bank above alike. The difference appears only in constant expressions.
     */
    public static final int store_coinpack_purchase_buy;
    public static final int store_coinpack_purchase_message_custom;
    public static final int store_coinpack_purchase_message_default;
    public static final int store_coinpack_purchase_message_item_coins = 2131297097;
    public static final int store_coinpack_purchase_message_item_default = 2131297098;
    public static final int store_coinpack_purchase_title;
    public static final int store_coinpack_purchasing;
    public static final int store_coinproduct_unlock_dialog_bank = 2131297101;
    public static final int store_coinproduct_unlock_dialog_coin_cost = 2131297102;
    public static final int store_coinproduct_unlock_dialog_description;
    public static final int store_coinproduct_unlock_dialog_get_coins = 2131297104;
    public static final int store_coinproduct_unlock_dialog_ok = 2131297105;
    public static final int store_coinproduct_unlocking;
    public static final int store_picture_message = 2131297368;
    public static final int store_picture_title = 2131297369;
    public static final int store_product_sale_more = 2131297107;
    public static final int store_product_sale_off = 2131297108;
    public static final int store_product_sale_on_sale = 2131297109;
    public static final int store_purchase_close_button = 2131297110;
    public static final int store_purchase_complete_message = 2131297111;
    public static final int store_purchase_complete_title = 2131297112;
    public static final int store_tab_coinpacks = 2131297113;
    public static final int store_tab_coinproductpackages = 2131297114;
    public static final int store_tab_coinproducts = 2131297115;
    public static final int store_title = 2131297116;
    public static final int store_userdata_loading;
    public static final int store_view_list_item_price;
    public static final int suggested_friend_message;
    public static final int suggested_friend_no;
    public static final int suggested_friend_no_game_message = 2131297121;
    public static final int suggested_friend_title;
    public static final int suggested_friend_yes;
    public static final int tabs_text_typeface;
    public static final int terms_of_service_accept;
    public static final int terms_of_service_header_title;
    public static final int terms_of_service_new_message;
    public static final int terms_of_service_new_title;
    public static final int terms_of_service_title;
    public static final int terms_of_service_view;
    public static final int txt_facebook_auth_failure = 2131297371;
    public static final int txt_facebook_mfs_invite_body;
    public static final int txt_facebook_mfs_sub_title = 2131297136;
    public static final int txt_facebook_mfs_title = 2131297137;
    public static final int txt_friday = 2131297138;
    public static final int txt_mfs_abandon_dialog_earn_more = 2131297139;
    public static final int txt_mfs_abandon_dialog_recruit = 2131297140;
    public static final int txt_mfs_invite_dialog_button_invite = 2131297141;
    public static final int txt_mfs_reward_dialog_button_invite_more;
    public static final int txt_mfs_reward_dialog_button_okay = 2131297143;
    public static final int txt_mfs_reward_dialog_details;
    public static final int txt_mfs_reward_dialog_title;
    public static final int txt_mini_token_store_unlimited_retries_message = 2131297372;
    public static final int txt_mini_token_store_unlimited_retries_subtitle = 2131297146;
    public static final int txt_mini_token_store_unlimited_retries_title = 2131297147;
    /**
     * The weekday fields are numbered in alphabetical order of their names: txt_friday 2131297138,
     * txt_monday 2131297148, then txt_saturday, txt_sunday, txt_thursday, txt_tuesday and
     * txt_wednesday at 2131297151 to 2131297155. Worked check: txt_monday + 1 = 2131297149, which
     * is txt_rate_me_popup_message, so a weekday index added to txt_monday does not reach
     * txt_tuesday.
     */
    public static final int txt_monday = 2131297148;
    public static final int txt_no_network = 2131297373;
    public static final int txt_no_response = 2131297374;
    public static final int txt_rate_me_popup_message;
    public static final int txt_rate_me_popup_title;
    public static final int txt_saturday = 2131297151;
    public static final int txt_sunday = 2131297152;
    public static final int txt_thursday = 2131297153;
    public static final int txt_tuesday = 2131297154;
    public static final int txt_wednesday = 2131297155;
    /**
     * This field (2131297375) and abc_action_bar_home_description (2131296256) differ by 1119. For
     * ids lying between those two numbers, a comparator written as a - b stays far inside int
     * range, while the sum of two such ids overflows, so ordering by subtraction gives correct
     * signs here but combining by addition does not.
     */
    public static final int typeface_login_button_base = 2131297375;
    public static final int ufs_google_plus_invite_message;
    public static final int ufs_refreshing_google_plus_friends;
    public static final int ufs_tab_all;
    public static final int ufs_tab_discover = 2131297159;
    public static final int ufs_tab_friends = 2131297160;
    public static final int ufs_tab_recent;
    public static final int ufs_title;
    public static final int unblock_user = 2131297163;
    public static final int user_account_settings_facebook_logout = 2131297164;
    public static final int user_account_settings_google_logout = 2131297165;
    public static final int user_account_settings_save = 2131297166;
    public static final int user_account_settings_save_changes_message;
    public static final int user_account_settings_save_changes_save;
    public static final int user_account_settings_save_changes_saving;
    public static final int user_account_settings_save_changes_title;
    public static final int user_account_settings_section_account_email_title = 2131297171;
    public static final int user_account_settings_section_account_settings_phone_title = 2131297172;
    public static final int user_account_settings_section_account_title = 2131297173;
    public static final int user_account_settings_section_account_username_title = 2131297174;
    public static final int user_account_settings_section_password_password_confirm_title = 2131297175;
    public static final int user_account_settings_section_password_password_title = 2131297176;
    public static final int user_account_settings_section_password_title = 2131297177;
    public static final int user_lapsed_game_create = 2131297178;
    public static final int user_lapsed_list_item_description_played_recently;
    public static final int user_lapsed_list_item_description_played_this_week;
    public static final int user_lapsed_list_item_description_played_today;
    public static final int user_lapsed_list_item_description_played_yesterday;
    public static final int user_lapsed_list_item_title;
    public static final int user_lapsed_message = 2131297184;
    public static final int user_lapsed_title;
    public static final int user_login_account_presence_title = 2131297186;
    public static final int user_login_corrupted_current_user;
    public static final int user_login_deauthed_current_user;
    public static final int user_login_detect_with_friends_game_message_facebook = 2131297189;
    public static final int user_login_detect_with_friends_game_message_gwf = 2131297190;
    public static final int user_login_detect_with_friends_game_message_gwf_with_password = 2131297191;
    public static final int user_login_google_button_email = 2131297192;
    public static final int user_login_google_button_lets_play = 2131297193;
    public static final int user_login_google_primary_title_first = 2131297194;
    public static final int user_login_google_primary_title_second = 2131297195;
    public static final int user_login_google_secondary_title = 2131297196;
    public static final int user_login_gwf_cancel = 2131297197;
    public static final int user_login_gwf_create_details_title;
    public static final int user_login_gwf_create_password_title;
    public static final int user_login_gwf_create_username_title = 2131297201;
    public static final int user_login_gwf_details_birthday_hint = 2131297202;
    public static final int user_login_gwf_details_coppa_fail_message = 2131297203;
    public static final int user_login_gwf_details_coppa_fail_title = 2131297204;
    public static final int user_login_gwf_details_invalid_birthday = 2131297205;
    public static final int user_login_gwf_details_invalid_ok_button;
    public static final int user_login_gwf_details_invalid_password;
    public static final int user_login_gwf_details_invalid_title;
    public static final int user_login_gwf_details_invalid_username;
    public static final int user_login_gwf_details_password_hint = 2131297210;
    public static final int user_login_gwf_details_username_hint = 2131297211;
    public static final int user_login_gwf_email_hint = 2131297212;
    public static final int user_login_gwf_login = 2131297213;
    public static final int user_login_gwf_message = 2131297214;
    public static final int user_login_gwf_password_hint = 2131297215;
    public static final int user_login_gwf_password_ok = 2131297216;
    public static final int user_login_gwf_title = 2131297217;
    public static final int user_login_gwf_username_cancel = 2131297218;
    public static final int user_login_gwf_username_hint = 2131297219;
    public static final int user_login_gwf_username_ok = 2131297220;
    public static final int user_login_logging_in = 2131297225;
    public static final int user_login_register_username_message = 2131297226;
    public static final int user_login_register_username_title = 2131297227;
    public static final int user_login_select_facebook;
    public static final int user_login_select_facebook_detail = 2131297229;
    public static final int user_login_select_google;
    public static final int user_login_select_guest = 2131297231;
    public static final int user_login_select_gwf = 2131297232;
    public static final int user_login_select_gwf_button = 2131297233;
    public static final int user_login_select_gwf_detail = 2131297234;
    public static final int user_login_select_gwf_email_hint = 2131297235;
    public static final int user_login_select_separator_text = 2131297236;
    public static final int user_login_select_title = 2131297237;
    public static final int user_login_select_zauth = 2131297238;
    public static final int user_login_select_zauth_detail = 2131297239;
    public static final int user_login_trouble_trouble_logging_in_message = 2131297240;
    public static final int user_login_trouble_trouble_logging_in_title = 2131297241;
    public static final int user_login_upgrading;
    public static final int user_login_zauth_cancel = 2131297243;
    public static final int user_login_zauth_email_hint = 2131297244;
    public static final int user_login_zauth_login = 2131297245;
    public static final int user_login_zauth_message = 2131297246;
    public static final int user_login_zauth_password_hint = 2131297247;
    public static final int user_login_zauth_title = 2131297248;
    public static final int user_merge_confirm_message;
    public static final int user_merge_confirm_title;
    public static final int user_merge_credentials = 2131297251;
    public static final int user_merge_credentials_next = 2131297252;
    public static final int user_merge_email_hint = 2131297253;
    public static final int user_merge_merging;
    public static final int user_merge_password_hint = 2131297255;
    /**
     * user_merge_success_message and user_merge_success_title are blank (2131297256 and
     * 2131297258), and the inline user_merge_success_ok (2131297257) is numbered between them,
     * another place where a title is not its message plus 1 and where a numbered sequence mixes
     * both styles.
     */
    public static final int user_merge_success_message;
    public static final int user_merge_success_ok = 2131297257;
    public static final int user_merge_success_title;
    public static final int user_merge_suggest_message;
    public static final int user_merge_suggest_title;
    public static final int user_search_search = 2131297261;
    public static final int user_search_searching;
    public static final int user_search_title = 2131297263;

    static {
        // Runs once for each class loader that loads StringIds, during its initialization. It may
        // assign only blank fields: a line here targeting an inline field such as accept would not
        // compile, because that field already has its value. The Leaderboard assignments come
        // first although those fields are declared mid-class; statement order in this block has no
        // effect on any value.
        LeaderboardAllTime = 2131296321;
        LeaderboardButtonTitleMeters = 2131296322;
        LeaderboardButtonTitleScore = 2131296323;
        LeaderboardButtonTitleStars = 2131296324;
        LeaderboardGameListCellDaysLeft = 2131296325;
        LeaderboardGameListCellHoursLeft = 2131296326;
        LeaderboardGameListCellMinutesLeft = 2131296327;
        LeaderboardGameListCellOneDayLeft = 2131296328;
        LeaderboardGameListCellSecondsLeft = 2131296329;
        LeaderboardLastWeek = 2131296330;
        LeaderboardThisWeek = 2131296337;
        application_copyright = 2131296363;
        application_upgrade_message = 2131296367;
        application_upgrade_title = 2131296368;
        build_details_message = 2131296375;
        build_details_title = 2131296376;
        chat_view_date_format_day = 2131297265;
        chat_view_list_item_timestamp = 2131296389;
        chat_view_message_sending = 2131296391;
        contact_list_invite_email_send_body = 2131296437;
        contact_list_invite_email_send_body_appendix_username = 2131296438;
        contact_list_invite_email_send_message = 2131296439;
        contact_list_invite_email_send_send = 2131296440;
        contact_list_invite_email_send_subject = 2131296441;
        contact_list_invite_email_send_title = 2131296442;
        error_message_chat_send_message_invalid = 2131296456;
        error_message_chat_view_message_send_failed_message = 2131296457;
        error_message_chat_view_message_send_failed_title = 2131296458;
        error_message_contact_list_game_start_insufficient_contact_details_message = 2131296461;
        error_message_contact_list_game_start_insufficient_contact_details_title = 2131296462;
        error_message_database_reset_message = 2131296465;
        error_message_database_reset_title = 2131296466;
        error_message_email_address_exists = 2131296467;
        error_message_facebook_attach_failed_already_attached_to_facebook = 2131296469;
        error_message_facebook_attach_failed_already_attached_to_user = 2131296470;
        error_message_facebook_attach_failed_already_attached_to_user_current_not_attached = 2131296471;
        error_message_facebook_attach_failed_unknown_error = 2131296472;
        error_message_facebook_logout_on_merge_error_title = 2131296473;
        error_message_facebook_user_search_id_not_found = 2131296476;
        error_message_game_create_game_count_maximum_reached = 2131296477;
        error_message_game_create_invalid_opponent = 2131296478;
        error_message_game_create_invitee_too_many_games = 2131296480;
        error_message_game_create_matchmaking_game_already_searching = 2131296482;
        error_message_game_create_matchmaking_game_count_maximum_reached = 2131296483;
        error_message_game_create_opponent_invalid_self = 2131296485;
        error_message_game_create_user_not_found_message = 2131296489;
        error_message_game_create_user_not_found_title = 2131296490;
        error_message_game_list_game_oss_recover_failed = 2131296493;
        error_message_game_make_current_failed = 2131296494;
        error_message_general_title = 2131296497;
        error_message_google_attach_failed_already_attached_title = 2131296498;
        error_message_google_attach_failed_already_attached_to_google = 2131296500;
        error_message_google_attach_failed_already_attached_to_user = 2131296501;
        error_message_google_attach_failed_unknown_error = 2131296502;
        error_message_gwf_rename_username_empty = 2131296503;
        error_message_gwf_sync_failed_message = 2131296505;
        error_message_gwf_sync_failed_title = 2131296507;
        error_message_internet_connection_required_message = 2131296510;
        error_message_internet_connection_required_title = 2131296511;
        error_message_invalid_phone_number = 2131296512;
        error_message_move_send_failed_message = 2131296515;
        error_message_move_send_failed_title = 2131296516;
        error_message_move_send_invalid = 2131296517;
        error_message_phone_number_exists = 2131296518;
        error_message_purchase_user_identification_failed = 2131296519;
        error_message_remote_service_command_access_unauthorized = 2131296524;
        error_message_remote_service_command_merge_in_progress = 2131296525;
        error_message_remote_service_command_timeout = 2131296526;
        error_message_remote_service_command_unknown_error = 2131296529;
        error_message_remote_service_command_unknown_server_error = 2131296530;
        error_message_store_billing_cannot_connect_message = 2131296537;
        error_message_store_billing_cannot_connect_title = 2131296538;
        error_message_store_billing_not_supported_message = 2131296539;
        error_message_store_billing_not_supported_title = 2131296540;
        error_message_store_coinpack_purchase_failed_message = 2131296541;
        error_message_store_coinpack_purchase_failed_title = 2131296542;
        error_message_store_coinproduct_unlock_coins_insufficient_message = 2131296543;
        error_message_store_coinproduct_unlock_coins_insufficient_title = 2131296544;
        error_message_store_coinproduct_unlock_failed_message = 2131296545;
        error_message_store_coinproduct_unlock_failed_title = 2131296546;
        error_message_terms_of_service_load_failed_message = 2131296547;
        error_message_terms_of_service_load_failed_title = 2131296548;
        error_message_user_account_settings_email_invalid = 2131296549;
        error_message_user_account_settings_load_failed = 2131296550;
        error_message_user_account_settings_password_contains_spaces = 2131296551;
        error_message_user_account_settings_password_dont_match = 2131296552;
        error_message_user_account_settings_save_validation_error_message = 2131296553;
        error_message_user_account_settings_username_empty = 2131296555;
        error_message_user_change_email_password_empty = 2131296556;
        error_message_user_create_email_taken = 2131296557;
        error_message_user_create_password_incorrect = 2131296558;
        error_message_user_create_username_taken = 2131296561;
        error_message_user_create_username_taken_message = 2131296562;
        error_message_user_create_username_taken_title = 2131296563;
        error_message_user_create_username_too_long = 2131296564;
        error_message_user_create_username_too_long_message = 2131296565;
        error_message_user_lapsed_game_create_no_selection = 2131296567;
        error_message_user_login_account_not_activated = 2131296569;
        error_message_user_login_account_not_activated_message = 2131296570;
        error_message_user_login_account_not_activated_title = 2131296571;
        error_message_user_login_deauthorized_message = 2131296572;
        error_message_user_login_deauthorized_title = 2131296573;
        error_message_user_login_email_invalid = 2131296574;
        error_message_user_login_email_not_found = 2131296575;
        error_message_user_login_password_incorrect = 2131296576;
        error_message_user_login_password_incorrect_message = 2131296577;
        error_message_user_login_password_incorrect_title = 2131296578;
        error_message_user_login_password_not_set = 2131296579;
        error_message_user_login_password_not_set_message = 2131296580;
        error_message_user_login_password_not_set_title = 2131296581;
        error_message_user_login_username_taken = 2131296583;
        error_message_user_merge_failed_message = 2131296584;
        error_message_user_merge_failed_title = 2131296585;
        error_message_user_merge_invalid_email_or_password = 2131296586;
        error_message_user_search_email_not_found = 2131296588;
        error_message_user_search_username_empty = 2131296589;
        error_message_user_search_username_not_found_message = 2131296591;
        error_message_user_search_username_not_found_title = 2131296592;
        error_message_user_search_username_self = 2131296593;
        facebook_contact_list_game_start_additional_message = 2131296605;
        facebook_contact_list_game_start_additional_message_plural = 2131296606;
        facebook_contact_list_game_start_additional_title = 2131296607;
        facebook_contact_list_item_detail_game_active = 2131296612;
        facebook_contact_list_item_detail_invite = 2131296613;
        facebook_contact_list_item_detail_played_days_ago = 2131296614;
        facebook_contact_list_item_detail_played_hours_ago = 2131296615;
        facebook_contact_list_item_detail_played_minutes_ago = 2131296616;
        facebook_contact_list_item_detail_played_never = 2131296617;
        facebook_contact_list_item_detail_played_now = 2131296618;
        facebook_contact_list_item_detail_played_one_week_ago = 2131296619;
        facebook_contact_list_item_detail_played_over_two_weeks_ago = 2131296620;
        facebook_contact_list_item_detail_played_today = 2131296621;
        facebook_contact_list_item_detail_played_yesterday = 2131296622;
        facebook_contact_list_loading = 2131296623;
        facebook_contact_list_no_active_friends_title = 2131296625;
        facebook_contact_list_section_invite = 2131296627;
        facebook_contact_list_section_players_active = 2131296629;
        facebook_contact_list_section_players_new = 2131296630;
        facebook_contact_list_section_start_a_game_now = 2131296631;
        facebook_contact_list_sort_activity = 2131296632;
        facebook_contact_list_sort_alphabetical = 2131296633;
        facebook_contact_list_tabs_text_size = 2131297292;
        facebook_contact_list_user_facebook_invite_message = 2131296635;
        facebook_contact_list_user_facebook_invite_success = 2131296636;
        facebook_contact_list_user_facebook_invite_title = 2131296637;
        facebook_contact_list_user_facebook_url_title = 2131296638;
        // facebook_feed_dialog_caption gets 2131297336, 696 above facebook_feed_dialog_description
        // on the next line (2131296640), while description, link, main_headline and picture take
        // the consecutive numbers 2131296640 to 2131296643. The five feed dialog ids therefore do
        // not form one block of adjacent numbers.
        facebook_feed_dialog_caption = 2131297336;
        facebook_feed_dialog_description = 2131296640;
        facebook_feed_dialog_link = 2131296641;
        facebook_feed_dialog_main_headline = 2131296642;
        facebook_feed_dialog_picture = 2131296643;
        facebook_invalid_username_search = 2131296644;
        facebook_invite_dialog_message = 2131296646;
        facebook_invite_dialog_title = 2131296647;
        facebook_logging_out = 2131296653;
        facebook_screen_new_friend = 2131296655;
        feature_button_dropdown_item_game_create = 2131296665;
        feature_button_dropdown_item_user_account_settings = 2131296671;
        feature_button_dropdown_item_user_account_settings_guest = 2131296672;
        game_create_deferred_round_invite = 2131296679;
        game_create_deferred_round_invite_no_name = 2131296680;
        game_create_list_item_contact_list_description = 2131296683;
        game_create_list_item_contact_list_title = 2131296684;
        game_create_list_item_facebook_contact_list_no_friends_description = 2131296686;
        game_create_list_item_facebook_contact_list_not_logged_in_desctiption = 2131296687;
        game_create_list_item_facebook_contact_list_title = 2131296688;
        game_create_list_item_instabot_description = 2131296690;
        game_create_list_item_instabot_title = 2131296691;
        game_create_list_item_pass_and_play_description = 2131296692;
        game_create_list_item_pass_and_play_title = 2131296693;
        game_create_list_item_practice_description = 2131296694;
        game_create_list_item_practice_title = 2131296695;
        game_create_list_item_random_opponent_description = 2131296696;
        game_create_list_item_random_opponent_title = 2131296697;
        game_create_list_item_recent_description = 2131296698;
        game_create_list_item_recent_title = 2131296699;
        game_create_list_item_sms_invite_description = 2131296700;
        game_create_list_item_sms_invite_title = 2131296701;
        game_create_list_item_suggested_friend_engagement_high_fallback_description = 2131296702;
        game_create_list_item_suggested_friend_engagement_high_played_this_week_description = 2131296703;
        game_create_list_item_suggested_friend_engagement_high_played_today_description = 2131296704;
        game_create_list_item_suggested_friend_engagement_low_description = 2131296705;
        game_create_list_item_suggested_friend_opponent_recent_description = 2131296706;
        game_create_list_item_suggested_friend_player_new_description = 2131296707;
        game_create_list_item_suggested_friend_player_recent_description = 2131296708;
        game_create_list_item_suggested_friend_title = 2131296709;
        game_create_list_item_suggested_friend_user_inactive_description = 2131296710;
        game_create_list_item_suggested_friend_user_new_description = 2131296711;
        game_create_list_item_username_description = 2131296712;
        game_create_list_item_username_description_not_friends = 2131296713;
        game_create_list_item_username_title = 2131296714;
        game_create_list_item_whatsapp_description = 2131296715;
        game_create_list_item_whatsapp_title = 2131296716;
        game_create_list_unified_friend_selector_no_friends_description = 2131296717;
        game_create_list_whatsapp_message = 2131296718;
        game_create_search_box_hint = 2131296721;
        game_create_title = 2131296722;
        game_creating = 2131296724;
        game_list_item_abbrev_days = 2131296738;
        game_list_item_abbrev_hours = 2131296739;
        game_list_item_abbrev_minutes = 2131296740;
        game_list_item_abbrev_seconds = 2131296741;
        game_list_item_detail_last_move = 2131296753;
        game_list_item_detail_last_move_days_ago = 2131296754;
        game_list_item_detail_last_move_hours_ago = 2131296755;
        game_list_item_detail_last_move_minutes_ago = 2131296756;
        game_list_item_detail_last_move_moments_ago = 2131296757;
        game_list_item_detail_last_move_nudge = 2131296758;
        game_list_item_detail_last_move_seconds_ago = 2131296759;
        game_list_item_detail_no_moves = 2131296760;
        game_list_item_facebook_facebook_friend_one_description = 2131296761;
        game_list_item_facebook_facebook_friends_description = 2131296763;
        game_list_item_facebook_facebook_friends_description_short = 2131296764;
        game_list_item_facebook_loading_description = 2131296765;
        game_list_item_facebook_login_description = 2131296766;
        game_list_item_facebook_login_description_short = 2131296767;
        game_list_item_facebook_message = 2131296768;
        game_list_item_facebook_no_facebook_friends_description = 2131296769;
        game_list_item_facebook_title = 2131296772;
        game_list_item_mfs_message = 2131296775;
        game_list_item_mfs_title = 2131296779;
        game_list_item_searching_detail = 2131296786;
        game_list_item_searching_title = 2131296787;
        game_list_item_store_description = 2131296794;
        game_list_item_suggested_friend_title = 2131296795;
        game_list_item_welcome_title = 2131296797;
        game_list_product_info = 2131296802;
        game_list_refreshing = 2131296803;
        game_list_section_game_over = 2131296804;
        game_list_section_leaderboard = 2131296805;
        game_list_section_move_opponent = 2131296806;
        game_list_section_move_user = 2131296807;
        game_list_user_inventory_updating = 2131296809;
        game_move_sending = 2131296814;
        game_notification_chat_message_received = 2131296824;
        game_notification_day1 = 2131296825;
        game_notification_game_over = 2131296826;
        game_notification_move_user = 2131296827;
        game_over_out_of_sync = 2131296837;
        game_rematch_message = 2131296845;
        game_rematch_message_multiple = 2131296846;
        game_rematch_message_single = 2131296847;
        game_rematch_title = 2131296850;
        game_start_fallback_message = 2131296857;
        game_start_message = 2131296858;
        game_start_start = 2131296859;
        game_start_title = 2131296860;
        game_status_draw = 2131296861;
        game_status_invite_declined_opponent = 2131296867;
        game_status_invite_declined_user = 2131296868;
        game_status_move_opponent = 2131296869;
        game_status_move_user = 2131296870;
        game_status_see_who_won = 2131296873;
        game_status_won_opponent = 2131296874;
        game_status_won_user = 2131296875;
        // No statement in this block can throw an exception of its own, since each stores a
        // literal; initialization of StringIds therefore does not end in the failed state that
        // makes later uses of the class throw NoClassDefFoundError, except through errors raised
        // by the JVM itself.
        general_cancel = 2131296878;
        general_later = 2131296880;
        general_loading = 2131296881;
        general_no = 2131296882;
        general_ok = 2131296885;
        general_retry = 2131296886;
        general_yes = 2131296887;
        gift_inbox_button_select_all = 2131296889;
        gift_inbox_button_unselect_all = 2131296890;
        gwf_rename_renaming = 2131296894;
        list_section_more_free_games = 2131296911;
        nudge_notification_message = 2131296923;
        nudge_notification_title = 2131296924;
        options_list_category_general_title = 2131296925;
        options_list_item_blocked_users_title = 2131296930;
        options_list_item_notification_interval_description_frequently = 2131296936;
        options_list_item_notification_interval_description_instantly = 2131296937;
        options_list_item_notification_ringtone_silent = 2131296939;
        options_list_item_notification_ringtone_unknown = 2131296941;
        options_unblock_user_confirm = 2131296959;
        options_unblock_user_yes = 2131296960;
        pass_and_play_opponent_username = 2131296963;
        patcher_game_files_updating = 2131296965;
        profile_blocked = 2131297014;
        settings_list_item_help_description = 2131297052;
        settings_list_item_help_title = 2131297053;
        settings_list_item_legal_description = 2131297054;
        settings_list_item_legal_title = 2131297055;
        settings_list_item_news_description = 2131297056;
        settings_list_item_news_title = 2131297057;
        settings_list_item_options_description = 2131297058;
        settings_list_item_options_title = 2131297059;
        settings_list_item_store_description = 2131297060;
        settings_list_item_store_title = 2131297061;
        settings_list_item_user_account_settings_description = 2131297062;
        settings_list_item_user_account_settings_description_guest = 2131297063;
        settings_list_item_user_account_settings_title = 2131297064;
        settings_list_item_user_account_settings_title_guest = 2131297065;
        settings_title = 2131297068;
        sms_invite_deselect_all = 2131297074;
        sms_invite_select_all = 2131297077;
        sms_invite_success_text = 2131297082;
        sms_invite_usa_only = 2131297085;
        sms_invite_usa_restrictions = 2131297086;
        store_coinpack_purchase_buy = 2131297094;
        store_coinpack_purchase_message_custom = 2131297095;
        store_coinpack_purchase_message_default = 2131297096;
        store_coinpack_purchase_title = 2131297099;
        store_coinpack_purchasing = 2131297100;
        store_coinproduct_unlock_dialog_description = 2131297103;
        store_coinproduct_unlocking = 2131297106;
        store_userdata_loading = 2131297117;
        store_view_list_item_price = 2131297118;
        suggested_friend_message = 2131297119;
        suggested_friend_no = 2131297120;
        suggested_friend_title = 2131297122;
        suggested_friend_yes = 2131297123;
        tabs_text_typeface = 2131297370;
        terms_of_service_accept = 2131297125;
        terms_of_service_header_title = 2131297126;
        terms_of_service_new_message = 2131297127;
        terms_of_service_new_title = 2131297128;
        terms_of_service_title = 2131297129;
        terms_of_service_view = 2131297130;
        txt_facebook_mfs_invite_body = 2131297135;
        txt_mfs_reward_dialog_button_invite_more = 2131297142;
        txt_mfs_reward_dialog_details = 2131297144;
        txt_mfs_reward_dialog_title = 2131297145;
        txt_rate_me_popup_message = 2131297149;
        txt_rate_me_popup_title = 2131297150;
        ufs_google_plus_invite_message = 2131297156;
        ufs_refreshing_google_plus_friends = 2131297157;
        ufs_tab_all = 2131297158;
        ufs_tab_recent = 2131297161;
        ufs_title = 2131297162;
        user_account_settings_save_changes_message = 2131297167;
        user_account_settings_save_changes_save = 2131297168;
        user_account_settings_save_changes_saving = 2131297169;
        user_account_settings_save_changes_title = 2131297170;
        user_lapsed_list_item_description_played_recently = 2131297179;
        user_lapsed_list_item_description_played_this_week = 2131297180;
        user_lapsed_list_item_description_played_today = 2131297181;
        user_lapsed_list_item_description_played_yesterday = 2131297182;
        user_lapsed_list_item_title = 2131297183;
        // user_lapsed_title gets 2131297185, one above the inline user_lapsed_message
        // (2131297184); with user_lapsed_game_create (2131297178) and the five
        // user_lapsed_list_item_ fields (2131297179 to 2131297183) they make an unbroken run from
        // 2131297178 to 2131297185 in which inline and blank fields alternate in no fixed pattern.
        user_lapsed_title = 2131297185;
        user_login_corrupted_current_user = 2131297187;
        user_login_deauthed_current_user = 2131297188;
        user_login_gwf_create_details_title = 2131297199;
        user_login_gwf_create_password_title = 2131297200;
        user_login_gwf_details_invalid_ok_button = 2131297206;
        user_login_gwf_details_invalid_password = 2131297207;
        user_login_gwf_details_invalid_title = 2131297208;
        user_login_gwf_details_invalid_username = 2131297209;
        user_login_select_facebook = 2131297228;
        user_login_select_google = 2131297230;
        user_login_upgrading = 2131297242;
        user_merge_confirm_message = 2131297249;
        user_merge_confirm_title = 2131297250;
        user_merge_merging = 2131297254;
        user_merge_success_message = 2131297256;
        user_merge_success_title = 2131297258;
        user_merge_suggest_message = 2131297259;
        user_merge_suggest_title = 2131297260;
        // Last assignment in the block. Once initialization completes, these fields cannot be
        // changed through the language or java.lang.reflect: Java rejects assignments to them
        // outside this block, and Field.setInt on a static final field throws
        // IllegalAccessException even after setAccessible(true).
        user_search_searching = 2131297262;
    }
}
