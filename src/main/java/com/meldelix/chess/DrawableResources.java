/*
 * Defines a fixed table of 457 named int constants, so that other code can refer to each value by
 * name instead of by a literal number. The class has no state and no methods. Each field is a
 * compile-time constant, so Java copies its value into every class that reads it when that class
 * is compiled, and a changed value reaches those classes only after they are recompiled. All
 * values are distinct and lie between 2130837504 and 2130838450. Names run in alphabetical order
 * except the last entry, and values rise with the file order except for eight entries whose values
 * sit above all the others.
 */
package com.meldelix.chess;

/**
 * Being final, the class cannot be subclassed, so no subclass can add entries or shadow these
 * ones. Java supplies a default constructor because none is declared, but an instance would carry
 * nothing, since every member is static.
 */
public final class DrawableResources {
	public static final int abc_ab_share_pack_mtrl_alpha=2130837504;
	public static final int abc_btn_borderless_material=2130837505;
	public static final int abc_btn_check_material=2130837506;
	public static final int abc_btn_check_to_on_mtrl_000=2130837507;
	public static final int abc_btn_check_to_on_mtrl_015=2130837508;
	public static final int abc_btn_default_mtrl_shape=2130837509;
	public static final int abc_btn_radio_material=2130837510;
	public static final int abc_btn_radio_to_on_mtrl_000=2130837511;
	public static final int abc_btn_radio_to_on_mtrl_015=2130837512;
	public static final int abc_btn_rating_star_off_mtrl_alpha=2130837513;
	public static final int abc_btn_rating_star_on_mtrl_alpha=2130837514;
	public static final int abc_btn_switch_to_on_mtrl_00001=2130837515;
	public static final int abc_btn_switch_to_on_mtrl_00012=2130837516;
	public static final int abc_cab_background_internal_bg=2130837517;
	public static final int abc_cab_background_top_material=2130837518;
	public static final int abc_cab_background_top_mtrl_alpha=2130837519;
	public static final int abc_dialog_material_background_dark=2130837520;
	public static final int abc_dialog_material_background_light=2130837521;
	public static final int abc_edit_text_material=2130837522;
	public static final int abc_ic_ab_back_mtrl_am_alpha=2130837523;
	public static final int abc_ic_clear_mtrl_alpha=2130837524;
	public static final int abc_ic_commit_search_api_mtrl_alpha=2130837525;
	public static final int abc_ic_go_search_api_mtrl_alpha=2130837526;
	public static final int abc_ic_menu_copy_mtrl_am_alpha=2130837527;
	public static final int abc_ic_menu_cut_mtrl_alpha=2130837528;
	public static final int abc_ic_menu_moreoverflow_mtrl_alpha=2130837529;
	public static final int abc_ic_menu_paste_mtrl_am_alpha=2130837530;
	public static final int abc_ic_menu_selectall_mtrl_alpha=2130837531;
	public static final int abc_ic_menu_share_mtrl_alpha=2130837532;
	public static final int abc_ic_search_api_mtrl_alpha=2130837533;
	public static final int abc_ic_voice_search_api_mtrl_alpha=2130837534;
	public static final int abc_item_background_holo_dark=2130837535;
	public static final int abc_item_background_holo_light=2130837536;
	public static final int abc_list_divider_mtrl_alpha=2130837537;
	public static final int abc_list_focused_holo=2130837538;
	public static final int abc_list_longpressed_holo=2130837539;
	public static final int abc_list_pressed_holo_dark=2130837540;
	public static final int abc_list_pressed_holo_light=2130837541;
	public static final int abc_list_selector_background_transition_holo_dark=2130837542;
	public static final int abc_list_selector_background_transition_holo_light=2130837543;
	public static final int abc_list_selector_disabled_holo_dark=2130837544;
	public static final int abc_list_selector_disabled_holo_light=2130837545;
	public static final int abc_list_selector_holo_dark=2130837546;
	public static final int abc_list_selector_holo_light=2130837547;
	public static final int abc_menu_hardkey_panel_mtrl_mult=2130837548;
	public static final int abc_popup_background_mtrl_mult=2130837549;
	public static final int abc_ratingbar_full_material=2130837550;
	public static final int abc_spinner_mtrl_am_alpha=2130837551;
	public static final int abc_spinner_textfield_background_material=2130837552;
	public static final int abc_switch_thumb_material=2130837553;
	public static final int abc_switch_track_mtrl_alpha=2130837554;
	public static final int abc_tab_indicator_material=2130837555;
	public static final int abc_tab_indicator_mtrl_alpha=2130837556;
	public static final int abc_text_cursor_mtrl_alpha=2130837557;
	public static final int abc_textfield_activated_mtrl_alpha=2130837558;
	public static final int abc_textfield_default_mtrl_alpha=2130837559;
	public static final int abc_textfield_search_activated_mtrl_alpha=2130837560;
	public static final int abc_textfield_search_default_mtrl_alpha=2130837561;
	public static final int abc_textfield_search_material=2130837562;
	/**
	 * This value, 2130838443, is above every entry that follows it by name. It continues directly
	 * from meldelix_splash_logo's 2130838442, the last entry. Sorting these constants by value and
	 * sorting them by name give different orders.
	 */
	public static final int action_bar_search_cursor=2130838443;
	/**
	 * From here on, neighbouring entries are often not adjacent numbers: 2130837564, 2130837569,
	 * 2130837575 and 2130837577 differ by 5, 6 and 2. Adding one to a constant lands on the next
	 * constant only inside an unbroken run.
	 */
	public static final int action_bar_title_color_states=2130837564;
	public static final int application_background=2130837569;
	public static final int background_tab=2130837575;
	public static final int blank_tile=2130837577;
	public static final int btn_cancel=2130837591;
	public static final int btn_cancel_default=2130837592;
	public static final int btn_cancel_pressed=2130837593;
	public static final int btn_close_off=2130837594;
	public static final int btn_close_on=2130837595;
	public static final int btn_ok=2130837629;
	public static final int btn_ok_default=2130837630;
	public static final int btn_ok_pressed=2130837631;
	public static final int btn_store_cancel=2130837644;
	public static final int button_google_off=2130837646;
	public static final int button_google_on=2130837647;
	public static final int chat_button=2130837663;
	public static final int chat_button_down=2130837664;
	public static final int chat_view_list_item_left_message_background=2130837668;
	public static final int chat_view_list_item_right_message_background=2130837669;
	public static final int chat_view_list_item_timestamp_background=2130837670;
	public static final int chat_view_message_background=2130837671;
	public static final int chat_view_send=2130837672;
	public static final int chat_view_send_default=2130837673;
	public static final int chat_view_send_disabled=2130837674;
	public static final int chat_view_send_selected=2130837675;
	public static final int clock=2130837680;
	public static final int coin_small=2130837682;
	public static final int com_facebook_button_blue=2130837683;
	public static final int com_facebook_button_blue_focused=2130837684;
	public static final int com_facebook_button_blue_normal=2130837685;
	public static final int com_facebook_button_blue_pressed=2130837686;
	public static final int com_facebook_button_check=2130837687;
	public static final int com_facebook_button_check_off=2130837688;
	public static final int com_facebook_button_check_on=2130837689;
	public static final int com_facebook_button_grey_focused=2130837690;
	public static final int com_facebook_button_grey_normal=2130837691;
	public static final int com_facebook_button_grey_pressed=2130837692;
	public static final int com_facebook_button_like=2130837693;
	public static final int com_facebook_button_like_background=2130837694;
	public static final int com_facebook_button_like_background_selected=2130837695;
	public static final int com_facebook_button_like_icon=2130837696;
	public static final int com_facebook_button_like_icon_selected=2130837697;
	public static final int com_facebook_button_like_pressed=2130837698;
	public static final int com_facebook_button_like_selected=2130837699;
	public static final int com_facebook_close=2130837700;
	public static final int com_facebook_inverse_icon=2130837701;
	public static final int com_facebook_list_divider=2130837702;
	public static final int com_facebook_list_section_header_background=2130837703;
	public static final int com_facebook_loginbutton_silver=2130837704;
	public static final int com_facebook_logo=2130837705;
	public static final int com_facebook_picker_default_separator_color=2130838444;
	public static final int com_facebook_picker_item_background=2130837706;
	public static final int com_facebook_picker_list_focused=2130837707;
	public static final int com_facebook_picker_list_longpressed=2130837708;
	public static final int com_facebook_picker_list_pressed=2130837709;
	public static final int com_facebook_picker_list_selector=2130837710;
	public static final int com_facebook_picker_list_selector_background_transition=2130837711;
	public static final int com_facebook_picker_list_selector_disabled=2130837712;
	public static final int com_facebook_picker_magnifier=2130837713;
	public static final int com_facebook_picker_top_button=2130837714;
	public static final int com_facebook_place_default_icon=2130837715;
	public static final int com_facebook_profile_default_icon=2130837716;
	public static final int com_facebook_profile_picture_blank_portrait=2130837717;
	public static final int com_facebook_profile_picture_blank_square=2130837718;
	public static final int com_facebook_tooltip_black_background=2130837719;
	public static final int com_facebook_tooltip_black_bottomnub=2130837720;
	public static final int com_facebook_tooltip_black_topnub=2130837721;
	public static final int com_facebook_tooltip_black_xout=2130837722;
	public static final int com_facebook_tooltip_blue_background=2130837723;
	public static final int com_facebook_tooltip_blue_bottomnub=2130837724;
	public static final int com_facebook_tooltip_blue_topnub=2130837725;
	public static final int com_facebook_tooltip_blue_xout=2130837726;
	public static final int com_facebook_top_background=2130837727;
	public static final int com_facebook_top_button=2130837728;
	public static final int com_facebook_usersettingsfragment_background_gradient=2130837729;
	public static final int common_full_open_on_phone=2130837730;
	public static final int common_google_signin_btn_icon_dark=2130837731;
	public static final int common_google_signin_btn_icon_dark_disabled=2130837732;
	public static final int common_google_signin_btn_icon_dark_focused=2130837733;
	public static final int common_google_signin_btn_icon_dark_normal=2130837734;
	public static final int common_google_signin_btn_icon_dark_pressed=2130837735;
	public static final int common_google_signin_btn_icon_light=2130837736;
	public static final int common_google_signin_btn_icon_light_disabled=2130837737;
	public static final int common_google_signin_btn_icon_light_focused=2130837738;
	public static final int common_google_signin_btn_icon_light_normal=2130837739;
	public static final int common_google_signin_btn_icon_light_pressed=2130837740;
	public static final int common_google_signin_btn_text_dark=2130837741;
	public static final int common_google_signin_btn_text_dark_disabled=2130837742;
	public static final int common_google_signin_btn_text_dark_focused=2130837743;
	public static final int common_google_signin_btn_text_dark_normal=2130837744;
	public static final int common_google_signin_btn_text_dark_pressed=2130837745;
	public static final int common_google_signin_btn_text_light=2130837746;
	public static final int common_google_signin_btn_text_light_disabled=2130837747;
	public static final int common_google_signin_btn_text_light_focused=2130837748;
	public static final int common_google_signin_btn_text_light_normal=2130837749;
	public static final int common_google_signin_btn_text_light_pressed=2130837750;
	public static final int common_ic_googleplayservices=2130837751;
	public static final int common_plus_signin_btn_icon_dark=2130837752;
	public static final int common_plus_signin_btn_icon_dark_disabled=2130837753;
	public static final int common_plus_signin_btn_icon_dark_focused=2130837754;
	public static final int common_plus_signin_btn_icon_dark_normal=2130837755;
	public static final int common_plus_signin_btn_icon_dark_pressed=2130837756;
	public static final int common_plus_signin_btn_icon_light=2130837757;
	public static final int common_plus_signin_btn_icon_light_disabled=2130837758;
	public static final int common_plus_signin_btn_icon_light_focused=2130837759;
	public static final int common_plus_signin_btn_icon_light_normal=2130837760;
	public static final int common_plus_signin_btn_icon_light_pressed=2130837761;
	public static final int common_plus_signin_btn_text_dark=2130837762;
	public static final int common_plus_signin_btn_text_dark_disabled=2130837763;
	public static final int common_plus_signin_btn_text_dark_focused=2130837764;
	public static final int common_plus_signin_btn_text_dark_normal=2130837765;
	public static final int common_plus_signin_btn_text_dark_pressed=2130837766;
	public static final int common_plus_signin_btn_text_light=2130837767;
	public static final int common_plus_signin_btn_text_light_disabled=2130837768;
	public static final int common_plus_signin_btn_text_light_focused=2130837769;
	public static final int common_plus_signin_btn_text_light_normal=2130837770;
	public static final int common_plus_signin_btn_text_light_pressed=2130837771;
	public static final int contact_list_section=2130837772;
	public static final int copyright_logo=2130837774;
	public static final int copyright_logo_default=2130837775;
	public static final int copyright_logo_pressed=2130837776;
	public static final int cta_btn_bg=2130837777;
	public static final int dialog_button_negative=2130837779;
	public static final int dialog_button_negative_default=2130837780;
	public static final int dialog_button_negative_pressed=2130837781;
	public static final int dialog_button_neutral=2130837782;
	public static final int dialog_button_neutral_default=2130837783;
	public static final int dialog_button_neutral_pressed=2130837784;
	public static final int dialog_button_positive=2130837785;
	public static final int dialog_button_positive_default=2130837786;
	public static final int dialog_button_positive_default_color=2130838445;
	public static final int dialog_button_positive_pressed=2130837787;
	public static final int dialog_button_positive_pressed_color=2130838446;
	public static final int dialog_window_background_transparent=2130837791;
	public static final int facebook_contact_image_default=2130837794;
	public static final int facebook_contact_list_item_background=2130837795;
	public static final int facebook_contact_list_item_background_default=2130837796;
	public static final int facebook_contact_list_item_background_selected=2130837797;
	public static final int facebook_contact_list_item_new=2130837798;
	public static final int facebook_contact_list_section=2130837799;
	public static final int facebook_invite_buttons_background=2130837800;
	public static final int fb_image_background=2130837801;
	public static final int footer_bg_chat=2130838056;
	public static final int game_create_list_icon_instabot=2130838057;
	public static final int game_create_list_icon_practice=2130838058;
	public static final int game_create_list_icon_recent=2130838059;
	public static final int game_create_list_icon_whatsapp=2130838060;
	public static final int game_create_list_item_contact_list=2130838061;
	public static final int game_create_list_item_facebook_contact_list=2130838062;
	public static final int game_create_list_item_pass_and_play=2130838063;
	public static final int game_create_list_item_random_opponent=2130838064;
	public static final int game_create_list_item_username=2130838065;
	public static final int game_list_game_create=2130838067;
	public static final int game_list_icon_facebook=2130838068;
	public static final int game_list_icon_facebook_106=2130838069;
	public static final int game_list_icon_mfs=2130838070;
	public static final int game_list_icon_settings=2130838071;
	public static final int game_list_icon_sms=2130838072;
	public static final int game_list_icon_spin=2130838073;
	public static final int game_list_icon_store=2130838074;
	public static final int game_list_icon_suggested_friend=2130838075;
	public static final int game_list_indicator_game_create=2130838076;
	public static final int game_list_indicator_game_play=2130838077;
	public static final int game_list_indicator_rate_us=2130838078;
	public static final int game_list_item_chat_bubble_left=2130838079;
	public static final int game_list_item_chat_bubble_right_9p=2130838080;
	public static final int game_list_item_chat_error=2130838081;
	public static final int game_list_item_delete=2130838082;
	public static final int game_list_item_delete_default=2130838083;
	public static final int game_list_item_delete_pressed=2130838084;
	public static final int game_list_item_header_leaderboard=2130838085;
	public static final int game_list_item_header_store=2130838086;
	public static final int game_list_item_nudge=2130838087;
	public static final int game_list_item_nudge_default=2130838088;
	public static final int game_list_item_nudge_pressed=2130838089;
	public static final int game_list_item_rematch=2130838090;
	public static final int game_list_item_rematch_default=2130838091;
	public static final int game_list_item_rematch_pressed=2130838092;
	public static final int google_contact_image_default=2130838095;
	public static final int gwf_rename_background=2130838098;
	public static final int gwf_sync_background=2130838099;
	public static final int header_logo=2130838101;
	public static final int ic_plusone_medium_off_client=2130838110;
	public static final int ic_plusone_small_off_client=2130838111;
	public static final int ic_plusone_standard_off_client=2130838112;
	public static final int ic_plusone_tall_off_client=2130838113;
	public static final int icon_back=2130838117;
	public static final int icon_back_on=2130838118;
	public static final int icon_back_states=2130838119;
	public static final int icon_chat_arrow_left=2130838120;
	public static final int icon_chat_arrow_right=2130838121;
	public static final int icon_chat_error=2130838122;
	public static final int icon_checkmark=2130838123;
	public static final int icon_drop_down=2130838127;
	public static final int icon_error=2130838128;
	public static final int icon_friend_selector=2130838130;
	public static final int icon_leaderboard_meters=2130838132;
	public static final int icon_leaderboard_place=2130838133;
	public static final int icon_leaderboard_question_mark=2130838134;
	public static final int icon_leaderboard_score=2130838135;
	public static final int icon_leaderboard_star=2130838136;
	public static final int icon_search=2130838138;
	public static final int icon_search_brown=2130838139;
	public static final int icon_search_on=2130838140;
	public static final int icon_search_states=2130838141;
	public static final int icon_send_off=2130838142;
	public static final int icon_send_on=2130838143;
	public static final int image_coins_fbinvite=2130838144;
	public static final int img_tab_their_turn=2130838169;
	public static final int input_box_background=2130838173;
	public static final int interstitial_video_text_bg=2130838174;
	public static final int leaderboard_flag=2130838184;
	public static final int learn_more_bg=2130838186;
	public static final int lettertile=2130838188;
	public static final int lettertile_out_of_sync=2130838189;
	public static final int login_edit_text_background=2130838190;
	public static final int login_icon=2130838191;
	public static final int medal1=2130838192;
	public static final int medal2=2130838193;
	public static final int medal3=2130838194;
	public static final int menupanel_list_item_dashboard=2130838196;
	public static final int menupanel_list_item_dashboard_default=2130838197;
	public static final int menupanel_list_item_dashboard_disabled=2130838198;
	public static final int menupanel_list_item_dashboard_selected=2130838199;
	public static final int menupanel_list_item_first_tab_left=2130838200;
	public static final int menupanel_list_item_first_tab_left_default=2130838201;
	public static final int menupanel_list_item_first_tab_left_disabled=2130838202;
	public static final int menupanel_list_item_first_tab_left_selected=2130838203;
	public static final int menupanel_list_item_first_tab_left_shaded=2130838204;
	public static final int menupanel_list_item_first_tab_none=2130838205;
	public static final int menupanel_list_item_first_tab_none_default=2130838206;
	public static final int menupanel_list_item_first_tab_none_disabled=2130838207;
	public static final int menupanel_list_item_first_tab_none_selected=2130838208;
	public static final int menupanel_list_item_first_tab_right=2130838209;
	public static final int menupanel_list_item_first_tab_right_default=2130838210;
	public static final int menupanel_list_item_first_tab_right_disabled=2130838211;
	public static final int menupanel_list_item_first_tab_right_selected=2130838212;
	public static final int menupanel_list_item_half_cell_background=2130838213;
	public static final int menupanel_list_item_half_cell_selected=2130838214;
	public static final int menupanel_list_item_last=2130838215;
	public static final int menupanel_list_item_last_dashboard=2130838216;
	public static final int menupanel_list_item_last_dashboard_default=2130838217;
	public static final int menupanel_list_item_last_dashboard_disabled=2130838218;
	public static final int menupanel_list_item_last_dashboard_selected=2130838219;
	public static final int menupanel_list_item_last_default=2130838220;
	public static final int menupanel_list_item_last_disabled=2130838221;
	public static final int menupanel_list_item_last_selected=2130838222;
	public static final int menupanel_list_item_last_tab_shaded=2130838223;
	public static final int menupanel_list_item_middle=2130838224;
	public static final int menupanel_list_item_middle_default=2130838225;
	public static final int menupanel_list_item_middle_disabled=2130838226;
	public static final int menupanel_list_item_middle_selected=2130838227;
	public static final int menupanel_list_item_middle_social_media=2130838228;
	public static final int menupanel_list_item_middle_tab_shaded=2130838229;
	public static final int menupanel_list_item_only_tab_left=2130838230;
	public static final int menupanel_list_item_only_tab_left_default=2130838231;
	public static final int menupanel_list_item_only_tab_left_disabled=2130838232;
	public static final int menupanel_list_item_only_tab_left_selected=2130838233;
	public static final int menupanel_list_item_only_tab_none=2130838234;
	public static final int menupanel_list_item_only_tab_none_default=2130838235;
	public static final int menupanel_list_item_only_tab_none_disabled=2130838236;
	public static final int menupanel_list_item_only_tab_none_selected=2130838237;
	public static final int menupanel_list_item_only_tab_right=2130838238;
	public static final int menupanel_list_item_only_tab_right_default=2130838239;
	public static final int menupanel_list_item_only_tab_right_disabled=2130838240;
	public static final int menupanel_list_item_only_tab_right_selected=2130838241;
	public static final int menupanel_list_item_tab_left=2130838242;
	public static final int menupanel_list_item_tab_right=2130838243;
	public static final int mmadsdk_close=2130838244;
	public static final int mmadsdk_expand_collapse=2130838245;
	public static final int mmadsdk_fullscreen=2130838246;
	public static final int mmadsdk_inline_video_progress_bar=2130838247;
	public static final int mmadsdk_lightbox_down=2130838248;
	public static final int mmadsdk_lightbox_replay=2130838249;
	public static final int mmadsdk_mute_unmute=2130838250;
	public static final int mmadsdk_no_sound=2130838251;
	public static final int mmadsdk_pause=2130838252;
	public static final int mmadsdk_play=2130838253;
	public static final int mmadsdk_play_pause=2130838254;
	public static final int mmadsdk_sound=2130838255;
	public static final int mmadsdk_unfullscreen=2130838256;
	public static final int mmadsdk_vast_close=2130838257;
	public static final int mmadsdk_vast_opacity=2130838258;
	public static final int mmadsdk_vast_replay=2130838259;
	public static final int mmadsdk_vast_skip=2130838260;
	public static final int navigation_bar_background=2130838263;
	public static final int navigation_bar_no_slider=2130838266;
	public static final int news_badge=2130838268;
	public static final int notification_icon=2130838270;
	public static final int notification_template_icon_bg=2130838447;
	public static final int panel_cap=2130838273;
	public static final int panelback_middle_on=2130838274;
	public static final int panelback_middle_on_pressed=2130838275;
	public static final int play_btn_bg=2130838300;
	public static final int playing_now_refresh_button=2130838304;
	public static final int pn_refresh_off=2130838308;
	public static final int pn_refresh_on=2130838309;
	public static final int powered_by_google_dark=2130838312;
	public static final int powered_by_google_light=2130838313;
	public static final int progress_color=2130838316;
	public static final int ptr_progress_horizontal_holo_center=2130838325;
	public static final int ptr_progress_indeterminate_horizontal_holo=2130838326;
	public static final int ptr_progress_primary_holo=2130838327;
	public static final int ptr_progressbar_indeterminate_holo1=2130838328;
	public static final int ptr_progressbar_indeterminate_holo2=2130838329;
	public static final int ptr_progressbar_indeterminate_holo3=2130838330;
	public static final int ptr_progressbar_indeterminate_holo4=2130838331;
	public static final int ptr_progressbar_indeterminate_holo5=2130838332;
	public static final int ptr_progressbar_indeterminate_holo6=2130838333;
	public static final int ptr_progressbar_indeterminate_holo7=2130838334;
	public static final int ptr_progressbar_indeterminate_holo8=2130838335;
	public static final int round_shape_button=2130838339;
	public static final int search_edit_text_bg=2130838340;
	public static final int selector_transparent_button=2130838347;
	public static final int settings_list_item_help=2130838350;
	public static final int settings_list_item_legal=2130838351;
	public static final int settings_list_item_news=2130838352;
	public static final int settings_list_item_options=2130838354;
	public static final int settings_list_item_store=2130838356;
	public static final int settings_list_item_user_account_settings=2130838357;
	public static final int splash=2130838361;
	public static final int store_bank_container_background=2130838364;
	public static final int store_coinpack_1=2130838365;
	public static final int store_coinpack_2=2130838366;
	public static final int store_coinpack_3=2130838367;
	public static final int store_coinpack_4=2130838368;
	public static final int store_coinpack_5=2130838369;
	public static final int store_coinpack_6=2130838370;
	public static final int store_coinpack_7=2130838371;
	public static final int store_coinproduct_unlock_dialog_background=2130838372;
	public static final int store_coinproduct_unlock_dialog_banner=2130838373;
	public static final int store_no_ads=2130838374;
	public static final int store_view_list_item_background=2130838375;
	public static final int store_view_list_item_hot=2130838376;
	public static final int store_view_list_item_new=2130838377;
	public static final int store_view_list_item_sale=2130838378;
	public static final int subheader_leaderboard_slider=2130838379;
	public static final int subheader_leaderboard_time=2130838380;
	public static final int textfield_activated_holo_light=2130838381;
	public static final int timer_circle=2130838382;
	public static final int ufs_icon_fb_large=2130838385;
	public static final int ufs_icon_fb_small=2130838386;
	public static final int ufs_icon_google_large=2130838387;
	public static final int ufs_icon_google_small=2130838388;
	public static final int ui_tab_left=2130838389;
	public static final int user_lapsed_background=2130838391;
	public static final int user_lapsed_close=2130838392;
	public static final int user_lapsed_close_default=2130838393;
	public static final int user_lapsed_close_pressed=2130838394;
	public static final int user_lapsed_game_create=2130838395;
	public static final int user_lapsed_game_create_default=2130838396;
	public static final int user_lapsed_game_create_pressed=2130838397;
	public static final int user_lapsed_list_item_checkbox=2130838398;
	public static final int user_lapsed_list_item_checkbox_checked=2130838399;
	public static final int user_lapsed_list_item_checkbox_unchecked=2130838400;
	public static final int user_lapsed_plus=2130838401;
	public static final int user_login_background=2130838402;
	public static final int user_login_create_details_invalid_input_image=2130838448;
	public static final int user_login_create_details_valid_input_image=2130838449;
	public static final int user_login_primary_button_background=2130838403;
	public static final int user_login_secondary_button_background=2130838404;
	public static final int user_login_select_facebook=2130838405;
	public static final int user_login_select_facebook_button=2130838450;
	public static final int user_login_select_facebook_default=2130838406;
	public static final int user_login_select_facebook_icon=2130838407;
	public static final int user_login_select_facebook_pressed=2130838408;
	public static final int user_login_select_google_plus_button=2130838409;
	public static final int user_login_select_gwf=2130838411;
	public static final int user_login_select_gwf_default=2130838412;
	public static final int user_login_select_gwf_pressed=2130838413;
	public static final int user_login_select_zauth=2130838414;
	public static final int user_login_select_zauth_default=2130838415;
	public static final int user_login_select_zauth_icon=2130838416;
	public static final int user_login_select_zauth_pressed=2130838417;
	public static final int user_login_trouble_background=2130838418;
	public static final int user_login_trouble_background_default=2130838419;
	public static final int user_login_trouble_background_pressed=2130838420;
	public static final int user_login_trouble_background_selected=2130838421;
	public static final int wf_ptr_progress_horizontal_holo_center=2130838423;
	public static final int wf_ptr_progress_indeterminate_horizontal_holo=2130838424;
	public static final int wf_ptr_progress_primary_holo=2130838425;
	public static final int wf_ptr_progressbar_indeterminate_holo1=2130838426;
	public static final int wf_ptr_progressbar_indeterminate_holo2=2130838427;
	public static final int wf_ptr_progressbar_indeterminate_holo3=2130838428;
	public static final int wf_ptr_progressbar_indeterminate_holo4=2130838429;
	public static final int wf_ptr_progressbar_indeterminate_holo5=2130838430;
	public static final int wf_ptr_progressbar_indeterminate_holo6=2130838431;
	public static final int wf_ptr_progressbar_indeterminate_holo7=2130838432;
	public static final int wf_ptr_progressbar_indeterminate_holo8=2130838433;
	public static final int xpromobar_chess=2130838435;
	public static final int xpromobar_gems=2130838436;
	public static final int xpromobar_hanging=2130838437;
	public static final int xpromobar_matching=2130838438;
	public static final int xpromobar_wswf=2130838439;
	public static final int xpromobar_wtp=2130838440;
	public static final int xpromobar_wwf=2130838441;
	public static final int meldelix_splash_logo=2130838442;
}
