/*
 * Groups fixed integer resource identifiers as compile-time constants so other code can refer to
 * these values by name instead of raw numbers.
 */
package com.meldelix.chess;

public final class AppCompatResourceIds {
	public static final int abc_config_activityDefaultDur = 0x7f0d0002;
	public static final int abc_config_activityShortDur = 0x7f0d0003;
	public static final int abc_max_action_buttons = 0x7f0d0000;
	public static final int cancel_button_image_alpha = 0x7f0d0004;
	public static final int status_bar_notification_info_maxnum = 0x7f0d000d;
}
