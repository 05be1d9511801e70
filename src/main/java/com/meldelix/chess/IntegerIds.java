/*
 * Holds sixteen public static final int constants with distinct literal values from 2131558400 to
 * 2131558416, all above every DimenIds value. As compile-time constants they are copied into
 * reading classes, which need rebuilding after any change.
 */
package com.meldelix.chess;

public final class IntegerIds {
    public static final int abc_config_activityDefaultDur = 2131558402;
    public static final int abc_config_activityShortDur = 2131558403;
    public static final int abc_max_action_buttons = 2131558400;
    public static final int cancel_button_image_alpha = 2131558404;
    /**
     * These are not length bounds themselves: max holds 2131558405, below min's 2131558406.
     */
    public static final int email_length_max = 2131558405;
    public static final int email_length_min = 2131558406;
    public static final int google_play_services_version = 2131558407;
    public static final int password_length_max = 2131558408;
    public static final int password_length_min = 2131558409;
    public static final int phone_length_max = 2131558410;
    public static final int phone_length_min = 2131558411;
    public static final int preference_fragment_scrollbarStyle = 2131558412;
    public static final int status_bar_notification_info_maxnum = 2131558413;
    public static final int tag_view_holder = 2131558414;
    public static final int username_length_max = 2131558415;
    public static final int username_length_min = 2131558416;
}
