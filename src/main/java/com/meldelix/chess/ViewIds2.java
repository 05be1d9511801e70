/*
 * Holds a flat table of named int constants in three runs separated by blank lines, which other
 * code refers to by name; there are no methods, no mutable state and no call order to keep. Every
 * field is public, static, final and set from an int literal, so each is a compile-time constant
 * that javac copies into any class that reads it, and a changed value reaches those classes only
 * when they are recompiled. Declaration order does not follow numeric order, so finding which
 * numbers are taken means searching all three runs, not scanning one.
 */
package com.meldelix.chess;

/**
 * Declared final, so it cannot be subclassed; callers read the constants as ViewIds2.name or
 * through a static import. Because the fields are constant expressions, they can serve as case
 * labels in a switch, and such a switch compiles only if the labels it names have distinct values.
 */
public final class ViewIds2 {
    /**
     * The AlertDialogFragment_ constants on this line and the ten after it run 2131755118 through
     * 2131755128 with no gaps, in the same order as they are declared.
     */
    public static final int AlertDialogFragment_titleTextView = 2131755118;
    public static final int AlertDialogFragment_title_divider = 2131755119;
    public static final int AlertDialogFragment_editText = 2131755120;
    public static final int AlertDialogFragment_messageTextView = 2131755121;
    public static final int AlertDialogFragment_button_divider = 2131755122;
    /**
     * The lowercase f in this name differs from its siblings, and Java identifiers are
     * case-sensitive, so code must spell it AlertDialogfragment_progressBar exactly to compile.
     */
    public static final int AlertDialogfragment_progressBar = 2131755123;
    public static final int AlertDialogFragment_positiveButton = 2131755124;
    public static final int AlertDialogFragment_neutralDivider = 2131755125;
    public static final int AlertDialogFragment_neutralButton = 2131755126;
    public static final int AlertDialogFragment_negativeDivider = 2131755127;
    public static final int AlertDialogFragment_negativeButton = 2131755128;
    /**
     * At 2131755008 this is the smallest value in the class. Together with the run at the top of
     * the file, the lines down to radio cover every number from 2131755008 to 2131755128 except
     * 2131755052, which is given to wide on the class's last line.
     */
    public static final int action_bar_activity_content = 2131755008;
    /**
     * This block runs 2131755098 through 2131755117 without gaps down to select_dialog_listview,
     * so it sits numerically between radio (2131755097) and the AlertDialogFragment_ run that
     * starts at 2131755118.
     */
    public static final int action_bar_root = 2131755098;
    public static final int action_mode_bar_stub = 2131755099;
    public static final int action_mode_bar = 2131755100;
    public static final int decor_content_parent = 2131755101;
    public static final int action_bar_container = 2131755102;
    public static final int action_bar = 2131755103;
    public static final int action_context_bar = 2131755104;
    public static final int edit_query = 2131755105;
    public static final int search_bar = 2131755106;
    public static final int search_badge = 2131755107;
    public static final int search_button = 2131755108;
    public static final int search_edit_frame = 2131755109;
    public static final int search_mag_icon = 2131755110;
    public static final int search_plate = 2131755111;
    public static final int search_src_text = 2131755112;
    public static final int search_close_btn = 2131755113;
    public static final int submit_area = 2131755114;
    public static final int search_go_btn = 2131755115;
    public static final int search_voice_btn = 2131755116;
    public static final int select_dialog_listview = 2131755117;
    /**
     * Numbering resumes here at 2131755009, one above action_bar_activity_content, and climbs by
     * one per line down to standard at 2131755051.
     */
    public static final int action_bar_spinner = 2131755009;
    public static final int action_menu_divider = 2131755010;
    public static final int action_menu_presenter = 2131755011;
    public static final int home = 2131755012;
    public static final int item_touch_helper_previous_elevation = 2131755013;
    public static final int mmadsdk_inline_video_mute_unmute_button = 2131755014;
    public static final int mmadsdk_inline_video_play_pause_button = 2131755015;
    public static final int mmadsdk_light_box_video_view = 2131755016;
    public static final int mmadsdk_vast_video_control_buttons = 2131755017;
    public static final int progress_circular = 2131755018;
    public static final int progress_horizontal = 2131755019;
    public static final int ptr_content = 2131755020;
    public static final int ptr_progress = 2131755021;
    public static final int ptr_text = 2131755022;
    public static final int ptr_text_opaque_bg = 2131755023;
    public static final int split_action_bar = 2131755024;
    public static final int up = 2131755025;
    public static final int wffwk_game_list_cell_webview_content = 2131755026;
    /**
     * From here down to small the names read as option words rather than widgets, yet they share
     * one plain int type with everything else, so the compiler cannot stop one of these being
     * passed where another group's constant was meant.
     */
    public static final int listMode = 2131755027;
    public static final int normal = 2131755028;
    public static final int tabMode = 2131755029;
    public static final int disableHome = 2131755030;
    public static final int homeAsUp = 2131755031;
    public static final int none = 2131755032;
    public static final int showCustom = 2131755033;
    public static final int showHome = 2131755034;
    public static final int showTitle = 2131755035;
    public static final int useLogo = 2131755036;
    public static final int beginning = 2131755037;
    public static final int end = 2131755038;
    public static final int middle = 2131755039;
    public static final int adjust_height = 2131755040;
    public static final int adjust_width = 2131755041;
    public static final int hybrid = 2131755042;
    public static final int satellite = 2131755043;
    public static final int terrain = 2131755044;
    public static final int always = 2131755045;
    public static final int collapseActionView = 2131755046;
    public static final int ifRoom = 2131755047;
    public static final int never = 2131755048;
    public static final int withText = 2131755049;
    public static final int icon_only = 2131755050;
    /**
     * standard is 2131755051 and auto on the next line is 2131755053; the skipped 2131755052
     * belongs to wide at the end of the class.
     */
    public static final int standard = 2131755051;
    public static final int auto = 2131755053;
    public static final int dark = 2131755054;
    public static final int light = 2131755055;
    public static final int dialog = 2131755056;
    public static final int dropdown = 2131755057;
    public static final int wrap_content = 2131755058;
    public static final int multiply = 2131755059;
    public static final int screen = 2131755060;
    public static final int src_atop = 2131755061;
    public static final int src_in = 2131755062;
    public static final int src_over = 2131755063;
    public static final int box_count = 2131755064;
    public static final int button = 2131755065;
    public static final int bottom = 2131755066;
    public static final int inline = 2131755067;
    public static final int top = 2131755068;
    public static final int center = 2131755069;
    public static final int left = 2131755070;
    public static final int right = 2131755071;
    public static final int large = 2131755072;
    public static final int small = 2131755073;
    /**
     * The count picks up at 2131755074 and rises by one per line to radio at 2131755097, which
     * meets action_bar_root at 2131755098 and closes the contiguous block.
     */
    public static final int action_bar_title = 2131755074;
    public static final int action_bar_subtitle = 2131755075;
    public static final int action_mode_close_button = 2131755076;
    public static final int activity_chooser_view_content = 2131755077;
    public static final int expand_activities_button = 2131755078;
    public static final int image = 2131755079;
    public static final int default_activity_button = 2131755080;
    public static final int list_item = 2131755081;
    public static final int icon = 2131755082;
    public static final int title = 2131755083;
    public static final int parentPanel = 2131755084;
    public static final int topPanel = 2131755085;
    public static final int title_template = 2131755086;
    public static final int alertTitle = 2131755087;
    public static final int contentPanel = 2131755088;
    public static final int scrollView = 2131755089;
    public static final int textSpacerNoButtons = 2131755090;
    public static final int customPanel = 2131755091;
    public static final int custom = 2131755092;
    public static final int buttonPanel = 2131755093;
    public static final int expanded_menu = 2131755094;
    public static final int checkbox = 2131755095;
    public static final int shortcut = 2131755096;
    public static final int radio = 2131755097;
    /**
     * This cluster and the lines down to text fill 2131755723 through 2131755735, declared out of
     * order: action0 723, cancel_action 724, status_bar_latest_event_content 725, media_actions
     * 726, action_divider 727, line1 728, time 729, chronometer 730, text2 731, line3 732, text
     * 733, info 734, end_padder 735.
     */
    public static final int media_actions = 2131755726;
    public static final int action_divider = 2131755727;
    public static final int cancel_action = 2131755724;
    public static final int action0 = 2131755723;
    public static final int status_bar_latest_event_content = 2131755725;
    public static final int chronometer = 2131755730;
    public static final int line3 = 2131755732;
    public static final int line1 = 2131755728;
    public static final int info = 2131755734;
    public static final int end_padder = 2131755735;
    /**
     * powerBar (2131755754) and facebook_icon (2131755562) sit in this cluster by declaration
     * only; facebook_icon's numeric neighbours are game_list_item_custom_dialog_details at
     * 2131755561 and game_list_item_facebook_right_content at 2131755563 in the third run.
     */
    public static final int powerBar = 2131755754;
    public static final int facebook_icon = 2131755562;
    public static final int time = 2131755729;
    public static final int text2 = 2131755731;
    public static final int text = 2131755733;
    /**
     * back, skip and next take 2131755772 to 2131755774 in order, directly above button_bar at
     * 2131755771 in the second run and directly below PreferenceWidgetSeekbar_container and
     * seekbar at 2131755775 and 2131755776.
     */
    public static final int back_button = 2131755772;
    public static final int skip_button = 2131755773;
    public static final int next_button = 2131755774;
    public static final int PreferenceWidgetSeekbar_container = 2131755775;
    public static final int seekbar = 2131755776;
    /**
     * user_account_settings is 2131755883, just below the user_account_settings_ section constants
     * in the third run, which range from 2131755885 for the username field to 2131755898 for save.
     */
    public static final int user_account_settings = 2131755883;
    /**
     * user_details_gwf (2131755942) lands between user_password_gwf at 2131755941 and
     * user_google_select at 2131755943, both declared in the third run.
     */
    public static final int user_details_gwf = 2131755942;
    public static final int user_login_gwf_details_username_valid_image = 2131755903;
    public static final int user_login_gwf_details_password_valid_image = 2131755906;
    /**
     * The birthdate pair takes 2131755909 and 2131755910; the details username pair (2131755902,
     * 2131755903) and password pair (2131755905, 2131755906) are split between this run and the
     * third.
     */
    public static final int user_login_gwf_details_birthdate = 2131755909;
    public static final int user_login_gwf_details_birthdate_valid_image = 2131755910;
    public static final int user_login_gwf_password_buttons_container = 2131755917;
    /**
     * The password screen's values are 2131755959 for user_login_gwf_create_password, 2131755960
     * for cancel and 2131755961 for this ok constant, so the three are consecutive although
     * declared far apart.
     */
    public static final int user_login_gwf_password_ok = 2131755961;
    public static final int user_login_legal = 2131755948;
    /**
     * The two details title lines take 2131755899 and 2131755900, and the two plain title lines on
     * the last lines of this run take 2131755957 and 2131755958.
     */
    public static final int user_login_gwf_details_title_first_line = 2131755899;
    public static final int user_login_gwf_details_title_second_line = 2131755900;
    public static final int user_login_gwf_title_first_line = 2131755957;
    public static final int user_login_gwf_title_second_line = 2131755958;

    /**
     * The second run starts here. Its action bar entries (popup_indicator 2131755136, title_layout
     * 2131755137, search_button 2131755143) interleave with three more in the third run:
     * back_arrow 2131755130, title_text 2131755135 and edit_text 2131755142.
     */
    public static final int action_bar_popup_indicator = 2131755136;
    public static final int action_bar_search_button = 2131755143;
    public static final int action_bar_title_layout = 2131755137;
    /**
     * The three asset_manager_progress_notification_ constants take 2131755144 to 2131755146,
     * continuing straight on from action_bar_search_button at 2131755143.
     */
    public static final int asset_manager_progress_notification_icon = 2131755144;
    public static final int asset_manager_progress_notification_text = 2131755145;
    public static final int asset_manager_progress_notification_progress = 2131755146;
    public static final int button_bar = 2131755771;
    public static final int button_bottom = 2131755492;
    public static final int button_middle = 2131755493;
    public static final int button_no = 2131755538;
    public static final int button_top = 2131755494;
    public static final int button_yes = 2131755539;
    public static final int cell_icon = 2131755488;
    public static final int cell_text = 2131755489;
    public static final int chat_list_rematch_button = 2131755186;
    /**
     * Chat values run loading_container_view 2131755159, chat_view 2131755160, footer 2131755161,
     * input area image 2131755162 (third run), message 2131755163, send 2131755164, list
     * 2131755165, so one screen's constants span two runs.
     */
    public static final int chat_view = 2131755160;
    public static final int chat_view_footer_chat = 2131755161;
    /**
     * The list item children fill 2131755170 to 2131755176: image_container at 170 is declared in
     * the third run, then image 171, letter 172, message 173, timestamp 174, image_arrow 175 and
     * divider 176.
     */
    public static final int chat_view_list_item_divider = 2131755176;
    public static final int chat_view_list_item_image_arrow = 2131755175;
    public static final int chat_view_list_item_image = 2131755171;
    public static final int chat_view_list_item_letter = 2131755172;
    public static final int chat_view_list_item_message = 2131755173;
    public static final int chat_view_list_item_move_primary = 2131755179;
    public static final int chat_view_list_item_move_secondary = 2131755181;
    public static final int chat_view_list_item_timestamp = 2131755174;
    /**
     * timestamp_timestamp is 2131755187, one above chat_list_rematch_button at 2131755186, whose
     * rematch_text partner in the third run is 2131755185.
     */
    public static final int chat_view_list_item_timestamp_timestamp = 2131755187;
    public static final int chat_view_list = 2131755165;
    public static final int chat_view_message = 2131755163;
    public static final int chat_view_send = 2131755164;
    /**
     * The chooser constants take title 2131755484, divider 2131755485, list view 2131755486 and
     * progress bar 2131755487, followed by cell_icon and cell_text at 2131755488 and 2131755489.
     */
    public static final int chooser_list_view = 2131755486;
    public static final int chooser_progress_bar = 2131755487;
    public static final int chooser_title = 2131755484;
    public static final int close_button = 2131755540;
    public static final int contact_list_item_name = 2131755478;
    public static final int contact_list = 2131755477;
    public static final int contact_list_section_title = 2131755479;
    public static final int divider = 2131755485;
    public static final int ftue_text = 2131755291;
    public static final int game_create_list_item_description = 2131755554;
    public static final int game_create_list_item_extras = 2131755553;
    public static final int game_create_list_item_icon = 2131755551;
    public static final int game_create_list_item_title = 2131755552;
    /**
     * The game_list_item_ values range from 2131755354 for tile_container up to 2131755662 for
     * tile_value and are split between the second and third runs, so a new one has to be checked
     * against both.
     */
    public static final int game_create_list = 2131755550;
    public static final int game_list = 2131755555;
    public static final int game_list_item_delete = 2131755602;
    public static final int game_list_item_detail = 2131755596;
    public static final int game_list_item_detail_time = 2131755597;
    public static final int game_list_item_game_create_button_container = 2131755607;
    public static final int game_list_item_game_create_button = 2131755606;
    public static final int game_list_item_offer_subtext = 2131755613;
    public static final int game_list_item_offer_text = 2131755612;
    public static final int game_list_item_rematch = 2131755603;
    public static final int game_list_item_section_header = 2131755646;
    public static final int game_list_item_tile_container = 2131755354;
    public static final int game_list_item_tile_letter = 2131755661;
    public static final int game_list_item_tile_value = 2131755662;
    public static final int game_list_item_title = 2131755594;
    public static final int game_list_item_wrapper = 2131755611;
    public static final int game_list_item_activity_indicator = 2131755356;
    /**
     * gift_inbox_ constants here and three in the third run fill 2131755677 to 2131755684
     * completely: progress, list, select_all, accept, main_image, checkbox, details, details_2.
     */
    public static final int gift_inbox_cell_checkbox = 2131755682;
    public static final int gift_inbox_cell_details = 2131755683;
    public static final int gift_inbox_cell_details_2 = 2131755684;
    public static final int gift_inbox_cell_main_image = 2131755681;
    public static final int gift_inbox_list = 2131755678;
    /**
     * The gwf_rename_ block (2131755685 to 2131755689), user_login_scroll, user_login_content,
     * layout_container (2131755690 to 2131755692), the gwf_sync_ block (2131755693 to 2131755697)
     * and web_view at 2131755698 form one unbroken range across two runs.
     */
    public static final int gwf_rename_cancel = 2131755689;
    public static final int gwf_rename_info = 2131755687;
    public static final int gwf_rename_rename = 2131755688;
    public static final int gwf_rename_title = 2131755685;
    public static final int gwf_rename_username = 2131755686;
    public static final int gwf_sync_cancel = 2131755697;
    public static final int gwf_sync_connect = 2131755696;
    public static final int gwf_sync_email = 2131755694;
    public static final int gwf_sync_password = 2131755695;
    public static final int gwf_sync_title = 2131755693;
    /**
     * At 2131755970 this is the largest value in the class, 15,727,677 below Integer.MAX_VALUE
     * (2147483647); an int literal above that limit would not compile.
     */
    public static final int gwf_web_view = 2131755970;
    public static final int layout_container = 2131755692;
    public static final int loading_container_view = 2131755159;
    public static final int news_view_news = 2131755720;
    /**
     * The offer_ constants take 2131755856 to 2131755863 without gaps, starting with window and
     * title and ending with accept, decline and the loading spinner.
     */
    public static final int offer_accept = 2131755861;
    public static final int offer_decline = 2131755862;
    public static final int offer_image = 2131755858;
    public static final int offer_item_name = 2131755859;
    public static final int offer_item_quantity = 2131755860;
    public static final int offer_loading_spinner = 2131755863;
    public static final int offer_title = 2131755857;
    public static final int offer_window = 2131755856;
    public static final int ok_button = 2131755718;
    public static final int progress_bar = 2131755668;
    public static final int progress_indeterminate = 2131755559;
    public static final int section_header_title = 2131755795;
    public static final int settings_list = 2131755433;
    public static final int settings_newsview = 2131755797;
    public static final int settings_newsview_dismiss = 2131755796;
    public static final int spinner = 2131755417;
    /**
     * Store constants span 2131755837 (store_tab_coinpacks) to 2131755855 (get_coins); the unlock
     * dialog entries use 2131755846 and then 2131755848 onward.
     */
    public static final int store_bank_coin_value = 2131755844;
    public static final int store_coinpacks_storeview = 2131755841;
    public static final int store_coinproduct_unlock_dialog_bank_coin_value = 2131755853;
    public static final int store_coinproduct_unlock_dialog_cancel = 2131755846;
    public static final int store_coinproduct_unlock_dialog_bank_and_cost_container = 2131755851;
    public static final int store_coinproduct_unlock_dialog_get_coins = 2131755855;
    public static final int store_coinproduct_unlock_dialog_ok = 2131755854;
    public static final int store_coinproduct_unlock_dialog_product_description = 2131755850;
    public static final int store_coinproduct_unlock_dialog_product_icon = 2131755849;
    public static final int store_coinproduct_unlock_dialog_product_container = 2131755848;
    public static final int store_coinproduct_unlock_dialog_unlock_coin_cost_value = 2131755852;
    public static final int store_coinproductpackages_storeview = 2131755843;
    public static final int store_coinproducts_storeview = 2131755842;
    public static final int store_ok = 2131755845;
    public static final int store_storeview_viewflipper = 2131755840;
    public static final int store_tab_coinpacks = 2131755837;
    public static final int store_tab_coinproductpackages = 2131755839;
    public static final int store_tab_coinproducts = 2131755838;
    /**
     * The store_view_list_item_ constants fill 2131755864 to 2131755872, beginning with the image
     * container and ending with price_coin.
     */
    public static final int store_view_list_item_description = 2131755869;
    public static final int store_view_list_item_hot = 2131755867;
    public static final int store_view_list_item_image_container = 2131755864;
    public static final int store_view_list_item_new = 2131755866;
    public static final int store_view_list_item_price_coin = 2131755872;
    public static final int store_view_list_item_price_old = 2131755870;
    public static final int store_view_list_item_price = 2131755871;
    public static final int store_view_list_item_sale = 2131755868;
    public static final int store_view_list_item_image = 2131755865;
    /**
     * sms_send_message and sms_send_button are 2131755271 and 2131755274, apart from the
     * sms_invite_ values near 2131755253 in the third run.
     */
    public static final int sms_send_message = 2131755271;
    public static final int sms_send_button = 2131755274;
    public static final int redirectButton = 2131755794;
    public static final int settings_list_item_description = 2131755801;
    public static final int settings_list_item_icon = 2131755798;
    public static final int settings_list_item_icon_badge = 2131755799;
    public static final int settings_list_item_title = 2131755800;
    /**
     * The dialog_ constants run window 2131755534, title 2131755535, image 2131755536, message
     * 2131755537, and continue through button_no, button_yes, close_button, button_invite and
     * view_focus up to 2131755542.
     */
    public static final int dialog_window = 2131755534;
    public static final int dialog_image = 2131755536;
    public static final int dialog_title = 2131755535;
    public static final int dialog_message = 2131755537;

    /**
     * The third and largest run starts here, ordered mostly by name rather than value, so its
     * numbers fall into gaps left by the first two runs.
     */
    public static final int action_bar_back_arrow = 2131755130;
    public static final int action_bar_edit_text = 2131755142;
    public static final int action_bar_title_text = 2131755135;
    public static final int ad_container = 2131755325;
    /**
     * The three blocked user constants take 2131755156 to 2131755158, directly below
     * loading_container_view at 2131755159 in the second run.
     */
    public static final int blocked_user_name = 2131755156;
    public static final int blocked_user_unblock_button = 2131755157;
    public static final int blocked_users_list_view = 2131755158;
    public static final int button_container = 2131755717;
    public static final int button_invite = 2131755541;
    public static final int chat_list_rematch_text = 2131755185;
    public static final int chat_view_input_area_image = 2131755162;
    public static final int chat_view_list_item_image_container = 2131755170;
    /**
     * The com_facebook_ constants fill 2131755451 to 2131755476, with the single missing number
     * 2131755466 held by picker_subtitle further down this run.
     */
    public static final int com_facebook_body_frame = 2131755469;
    public static final int com_facebook_button_xout = 2131755471;
    public static final int com_facebook_login_activity_progress_bar = 2131755453;
    public static final int com_facebook_picker_activity_circle = 2131755452;
    public static final int com_facebook_picker_checkbox = 2131755455;
    public static final int com_facebook_picker_checkbox_stub = 2131755459;
    public static final int com_facebook_picker_divider = 2131755463;
    public static final int com_facebook_picker_done_button = 2131755462;
    public static final int com_facebook_picker_image = 2131755456;
    public static final int com_facebook_picker_list_section_header = 2131755460;
    public static final int com_facebook_picker_list_view = 2131755451;
    public static final int com_facebook_picker_profile_pic_stub = 2131755457;
    public static final int com_facebook_picker_row_activity_circle = 2131755454;
    public static final int com_facebook_picker_search_text = 2131755468;
    public static final int com_facebook_picker_title = 2131755458;
    public static final int com_facebook_picker_title_bar = 2131755465;
    public static final int com_facebook_picker_title_bar_stub = 2131755464;
    public static final int com_facebook_picker_top_bar = 2131755461;
    public static final int com_facebook_search_bar_view = 2131755467;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131755473;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131755472;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131755470;
    public static final int com_facebook_usersettingsfragment_login_button = 2131755476;
    public static final int com_facebook_usersettingsfragment_logo_image = 2131755474;
    public static final int com_facebook_usersettingsfragment_profile_name = 2131755475;
    public static final int contact_list_item_tile_letter = 2131755519;
    public static final int contact_list_item_tile_value = 2131755520;
    /**
     * The debug_ constants from here to debug_extras_stub cover 2131755495 to 2131755505 with no
     * gaps.
     */
    public static final int debug_experiment_block_remote_switch = 2131755499;
    public static final int debug_experiment_list = 2131755498;
    public static final int debug_experiment_manager = 2131755500;
    public static final int debug_experiment_name = 2131755495;
    public static final int debug_experiment_update = 2131755497;
    public static final int debug_experiment_variant = 2131755496;
    public static final int debug_extras_stub = 2131755505;
    public static final int debug_taxonomy_dumper_button = 2131755501;
    public static final int debug_taxonomy_retain_checkbox = 2131755502;
    public static final int debug_taxonomy_text_dump = 2131755504;
    public static final int debug_taxonomy_viewing = 2131755503;
    public static final int description = 2131755614;
    /**
     * The tutorial dialog takes 2131755878 to 2131755882, just after the timer trio at 2131755875
     * to 2131755877 and the terms of service title and accept at 2131755873 and 2131755874.
     */
    public static final int dialog_tutorial_character_image = 2131755882;
    public static final int dialog_tutorial_container_bubble = 2131755878;
    public static final int dialog_tutorial_content_area = 2131755879;
    public static final int dialog_tutorial_no_more_help_button = 2131755881;
    public static final int dialog_tutorial_okay_button = 2131755880;
    public static final int discover_cell_layout = 2131755506;
    public static final int discover_list_view = 2131755507;
    public static final int empty_cell = 2131755511;
    public static final int facebook_buttons_layout = 2131755514;
    public static final int facebook_clickbox = 2131755567;
    public static final int facebook_contact_list_item_detail = 2131755521;
    public static final int facebook_contact_list_item_image = 2131755518;
    public static final int facebook_contact_list_item_name = 2131755522;
    public static final int facebook_contact_list_item_new = 2131755517;
    public static final int facebook_contact_list_login_detail = 2131755528;
    public static final int facebook_contact_list_login_image = 2131755526;
    public static final int facebook_contact_list_login_title = 2131755527;
    public static final int facebook_contact_list_section_detail = 2131755532;
    public static final int facebook_contact_list_section_title = 2131755531;
    public static final int facebook_icon_106 = 2131755569;
    public static final int facebook_icon_badge = 2131755564;
    public static final int facebook_list_view = 2131755533;
    public static final int facebook_single_clickbox = 2131755568;
    public static final int facebook_tabs = 2131755512;
    public static final int facebook_view_pager = 2131755513;
    /**
     * The four numbered constants take 2131755589 to 2131755592, directly after the image button
     * at 2131755587 and the text view at 2131755588.
     */
    public static final int freeMeldelixGame1 = 2131755589;
    public static final int freeMeldelixGame2 = 2131755590;
    public static final int freeMeldelixGame3 = 2131755591;
    public static final int freeMeldelixGame4 = 2131755592;
    public static final int freeMeldelixGameImageButton = 2131755587;
    public static final int freeMeldelixGameTextView = 2131755588;
    public static final int game_list_content = 2131755548;
    public static final int game_list_item_chat_count = 2131755599;
    public static final int game_list_item_custom_dialog_details = 2131755561;
    public static final int game_list_item_custom_dialog_image = 2131755558;
    public static final int game_list_item_custom_dialog_title = 2131755560;
    public static final int game_list_item_facebook_right_content = 2131755563;
    public static final int game_list_item_facebook_title = 2131755565;
    public static final int game_list_item_facebook_title_106 = 2131755571;
    public static final int game_list_item_game_create_header_create = 2131755608;
    public static final int game_list_item_header_leaderboard = 2131755610;
    public static final int game_list_item_header_store = 2131755609;
    public static final int game_list_item_legal_builddetails = 2131755625;
    public static final int game_list_item_legal_logo = 2131755623;
    public static final int game_list_item_legal_text_link = 2131755622;
    public static final int game_list_item_legal_trademark = 2131755624;
    public static final int game_list_item_mfs_title = 2131755629;
    public static final int game_list_item_move_user_indicator = 2131755530;
    public static final int game_list_item_nudge = 2131755604;
    public static final int game_list_item_pending_gifts_count = 2131755600;
    public static final int game_list_item_right_content = 2131755593;
    public static final int game_list_item_settings_title = 2131755649;
    public static final int game_list_item_sms_title = 2131755576;
    public static final int game_list_item_sms_title_106 = 2131755581;
    public static final int game_list_item_spin_title = 2131755652;
    public static final int game_list_item_store_title = 2131755656;
    public static final int game_list_item_suggested_friend_description = 2131755658;
    public static final int game_list_item_suggested_friend_title = 2131755659;
    public static final int game_list_item_tile = 2131755660;
    public static final int game_list_item_user_info_profileicon = 2131755664;
    public static final int game_list_item_user_info_username = 2131755665;
    public static final int game_list_item_whatsapp_title = 2131755585;
    public static final int game_nav_listview = 2131755667;
    public static final int gift_inbox_accept_button = 2131755680;
    public static final int gift_inbox_progress = 2131755677;
    public static final int gift_inbox_select_all_button = 2131755679;
    public static final int gwf_username = 2131755523;
    public static final int invite_fb_button = 2131755515;
    public static final int invite_more_button = 2131755719;
    /**
     * lapser_window (2131755925) and layout_tile (2131755931) belong numerically with the
     * user_lapsed_ constants, which together fill 2131755925 to 2131755939.
     */
    public static final int lapser_window = 2131755925;
    public static final int layout_tile = 2131755931;
    public static final int mfs_icon = 2131755627;
    public static final int mfs_icon_badge = 2131755628;
    public static final int panel_container = 2131755557;
    public static final int picker_subtitle = 2131755466;
    public static final int player_tile_letter = 2131755736;
    public static final int player_tile_value = 2131755737;
    public static final int playing_now_cell_user_image = 2131755634;
    public static final int playing_now_cell_user_name = 2131755638;
    public static final int playing_now_refresh_button = 2131755632;
    public static final int playing_now_users_container = 2131755508;
    public static final int settings_icon = 2131755647;
    public static final int settings_icon_badge = 2131755648;
    public static final int share_fb_button = 2131755516;
    public static final int single_facebook_icon_badge = 2131755570;
    public static final int sms_clickbox = 2131755573;
    public static final int sms_icon = 2131755574;
    public static final int sms_icon_106 = 2131755579;
    public static final int sms_icon_badge = 2131755575;
    public static final int sms_icon_badge_106 = 2131755580;
    /**
     * The sms_invite_ values use 2131755253 to 2131755256 for list item parts and 2131755260 to
     * 2131755264 for the list screen, with sms_list_loading at 2131755262.
     */
    public static final int sms_invite_listitem_check = 2131755256;
    public static final int sms_invite_listitem_name = 2131755254;
    public static final int sms_invite_listitem_number = 2131755255;
    public static final int sms_invite_listitem_photo = 2131755253;
    public static final int sms_invite_listview = 2131755261;
    public static final int sms_invite_no_contacts = 2131755263;
    public static final int sms_invite_select_all = 2131755260;
    public static final int sms_invite_send = 2131755264;
    public static final int sms_list_loading = 2131755262;
    public static final int sms_single_clickbox = 2131755578;
    public static final int spin_icon = 2131755650;
    public static final int spin_icon_badge = 2131755651;
    public static final int store_icon = 2131755654;
    public static final int store_icon_badge = 2131755655;
    public static final int tab_text_view = 2131755509;
    public static final int terms_of_service_accept = 2131755874;
    public static final int terms_of_service_content = 2131755480;
    public static final int terms_of_service_progress = 2131755481;
    public static final int terms_of_service_title = 2131755873;
    public static final int text_facebook_message = 2131755566;
    public static final int text_message = 2131755491;
    public static final int text_mfs_message = 2131755630;
    public static final int text_single_facebook_message = 2131755572;
    public static final int text_sms_message = 2131755577;
    public static final int text_sms_message_106 = 2131755582;
    public static final int text_spin_message = 2131755653;
    public static final int text_store_message = 2131755657;
    public static final int text_title = 2131755490;
    public static final int text_waiting_message = 2131755626;
    public static final int text_whatsapp_message = 2131755586;
    public static final int timerAnimationLayout = 2131755875;
    public static final int timerAnimationView = 2131755876;
    public static final int timerLabel = 2131755877;
    public static final int trouble_icon = 2131755956;
    public static final int ufs_icon_fb = 2131755524;
    public static final int ufs_icon_google = 2131755525;
    /**
     * The login and logout pairs here take 2131755890 to 2131755893, between the account email at
     * 2131755888 and the password at 2131755895.
     */
    public static final int user_account_settings_facebook_login = 2131755890;
    public static final int user_account_settings_facebook_logout = 2131755891;
    public static final int user_account_settings_google_login = 2131755892;
    public static final int user_account_settings_google_logout = 2131755893;
    public static final int user_account_settings_save = 2131755898;
    public static final int user_account_settings_section_account_settings_email = 2131755888;
    public static final int user_account_settings_section_account_settings_phone = 2131755886;
    public static final int user_account_settings_section_account_settings_username = 2131755885;
    public static final int user_account_settings_section_password_password = 2131755895;
    public static final int user_account_settings_section_password_password_confirm = 2131755897;
    public static final int user_google_gwf_password = 2131755944;
    public static final int user_google_select = 2131755943;
    public static final int user_google_select_facebook = 2131755921;
    public static final int user_google_select_gwf_email_button = 2131755923;
    public static final int user_google_select_gwf_email_edit_text = 2131755924;
    public static final int user_google_select_new_account = 2131755920;
    public static final int user_lapsed_close = 2131755929;
    public static final int user_lapsed_game_create = 2131755930;
    public static final int user_lapsed_list = 2131755928;
    public static final int user_lapsed_list_item_activity_indicator = 2131755939;
    public static final int user_lapsed_list_item_checkbox = 2131755937;
    public static final int user_lapsed_list_item_description = 2131755936;
    public static final int user_lapsed_list_item_tile = 2131755932;
    public static final int user_lapsed_list_item_tile_container = 2131755938;
    public static final int user_lapsed_list_item_tile_letter = 2131755933;
    public static final int user_lapsed_list_item_tile_value = 2131755934;
    public static final int user_lapsed_list_item_title = 2131755935;
    public static final int user_lapsed_message = 2131755927;
    public static final int user_lapsed_title = 2131755926;
    /**
     * user_list_ constants, with user_search_magnifying_glass at 2131755966, fill 2131755963 to
     * 2131755968.
     */
    public static final int user_list_item_detail = 2131755968;
    public static final int user_list_item_name = 2131755967;
    public static final int user_list_tile = 2131755964;
    public static final int user_list_tile_container = 2131755963;
    public static final int user_list_tile_letter = 2131755965;
    public static final int user_login_content = 2131755691;
    public static final int user_login_copyright = 2131755947;
    public static final int user_login_google_gwf_cancel = 2131755918;
    public static final int user_login_google_gwf_details_password_valid_image = 2131755916;
    public static final int user_login_google_gwf_email_text = 2131755914;
    public static final int user_login_google_gwf_okay = 2131755919;
    public static final int user_login_google_gwf_password = 2131755915;
    public static final int user_login_gwf_create_password = 2131755959;
    public static final int user_login_gwf_details_buttons_container = 2131755911;
    public static final int user_login_gwf_details_cancel = 2131755912;
    public static final int user_login_gwf_details_ok = 2131755913;
    public static final int user_login_gwf_details_password = 2131755905;
    public static final int user_login_gwf_details_username = 2131755902;
    public static final int user_login_gwf_password_cancel = 2131755960;
    public static final int user_login_scroll = 2131755690;
    public static final int user_login_select = 2131755940;
    public static final int user_login_select_facebook = 2131755950;
    public static final int user_login_select_google_plus = 2131755951;
    public static final int user_login_select_guest_mode = 2131755952;
    public static final int user_login_select_gwf_email = 2131755954;
    public static final int user_login_select_gwf_input = 2131755922;
    public static final int user_login_select_gwf_login = 2131755953;
    public static final int user_login_trouble = 2131755945;
    public static final int user_password_gwf = 2131755941;
    public static final int user_search_magnifying_glass = 2131755966;
    public static final int username_list_view = 2131755962;
    public static final int view_focus = 2131755542;
    /**
     * web_fragment_root is 2131755969; the one value above it, 2131755970, is gwf_web_view in the
     * second run.
     */
    public static final int web_fragment_root = 2131755969;
    public static final int web_view = 2131755698;
    public static final int webview_wrapper = 2131755666;
    public static final int whatsapp_clickbox = 2131755583;
    public static final int whatsapp_icon = 2131755584;
    /**
     * wide is 2131755052, filling the only gap between standard (2131755051) and auto (2131755053)
     * in the first run's contiguous block.
     */
    public static final int wide = 2131755052;
}
