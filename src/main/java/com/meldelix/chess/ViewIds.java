/*
 * Lets code in this package reach these view ids without importing the googleplay R class, as in
 * ViewIds.title instead of R.id.title. Because each entry names an R.id field directly, removing
 * or renaming that id breaks compilation here instead of failing at runtime.
 */
package com.meldelix.chess;

import com.meldelix.chess.googleplay.R;

/**
 * Holds one int per view id, each copied from the field of the same name in
 * com.meldelix.chess.googleplay.R. The class is final and only declares constants, so nothing here is
 * computed; a value changes only when R changes.
 */
public final class ViewIds {

	/**
	 * Entries run in ASCII order of name, where digits and upper-case letters sort before the
	 * underscore; for example, action0 precedes action_bar and listMode precedes list_item.
	 */
	public static final int action0							= R.id.action0;
	public static final int action_bar							= R.id.action_bar;
	public static final int action_bar_activity_content							= R.id.action_bar_activity_content;
	public static final int action_bar_container							= R.id.action_bar_container;
	public static final int action_bar_root							= R.id.action_bar_root;
	public static final int action_bar_spinner							= R.id.action_bar_spinner;
	public static final int action_bar_subtitle							= R.id.action_bar_subtitle;
	public static final int action_bar_title							= R.id.action_bar_title;
	public static final int action_context_bar							= R.id.action_context_bar;
	public static final int action_divider							= R.id.action_divider;
	public static final int action_menu_divider							= R.id.action_menu_divider;
	public static final int action_menu_presenter							= R.id.action_menu_presenter;
	public static final int action_mode_bar							= R.id.action_mode_bar;
	public static final int action_mode_bar_stub							= R.id.action_mode_bar_stub;
	public static final int action_mode_close_button							= R.id.action_mode_close_button;
	public static final int activity_chooser_view_content							= R.id.activity_chooser_view_content;
	public static final int alertTitle							= R.id.alertTitle;
	public static final int always							= R.id.always;
	public static final int beginning							= R.id.beginning;
	public static final int buttonPanel							= R.id.buttonPanel;
	public static final int cancel_action							= R.id.cancel_action;
	public static final int checkbox							= R.id.checkbox;
	public static final int chronometer							= R.id.chronometer;
	public static final int collapseActionView							= R.id.collapseActionView;
	public static final int contentPanel							= R.id.contentPanel;
	public static final int custom							= R.id.custom;
	public static final int customPanel							= R.id.customPanel;
	public static final int decor_content_parent							= R.id.decor_content_parent;
	public static final int default_activity_button							= R.id.default_activity_button;
	public static final int dialog							= R.id.dialog;
	public static final int disableHome							= R.id.disableHome;
	public static final int dropdown							= R.id.dropdown;
	public static final int edit_query							= R.id.edit_query;
	public static final int end							= R.id.end;
	public static final int end_padder							= R.id.end_padder;
	public static final int expand_activities_button							= R.id.expand_activities_button;
	public static final int expanded_menu							= R.id.expanded_menu;
	public static final int home							= R.id.home;
	public static final int homeAsUp							= R.id.homeAsUp;
	public static final int icon							= R.id.icon;
	public static final int ifRoom							= R.id.ifRoom;
	public static final int image							= R.id.image;
	public static final int info							= R.id.info;
	public static final int line1							= R.id.line1;
	public static final int line3							= R.id.line3;
	public static final int listMode							= R.id.listMode;
	public static final int list_item							= R.id.list_item;
	public static final int media_actions							= R.id.media_actions;
	public static final int middle							= R.id.middle;
	public static final int multiply							= R.id.multiply;
	public static final int never							= R.id.never;
	public static final int none							= R.id.none;
	public static final int normal							= R.id.normal;
	public static final int parentPanel							= R.id.parentPanel;
	public static final int progress_circular							= R.id.progress_circular;
	public static final int progress_horizontal							= R.id.progress_horizontal;
	public static final int radio							= R.id.radio;
	public static final int screen							= R.id.screen;
	public static final int scrollView							= R.id.scrollView;
	public static final int search_badge							= R.id.search_badge;
	public static final int search_bar							= R.id.search_bar;
	public static final int search_button							= R.id.search_button;
	public static final int search_close_btn							= R.id.search_close_btn;
	public static final int search_edit_frame							= R.id.search_edit_frame;
	public static final int search_go_btn							= R.id.search_go_btn;
	public static final int search_mag_icon							= R.id.search_mag_icon;
	public static final int search_plate							= R.id.search_plate;
	public static final int search_src_text							= R.id.search_src_text;
	public static final int search_voice_btn							= R.id.search_voice_btn;
	public static final int select_dialog_listview							= R.id.select_dialog_listview;
	public static final int shortcut							= R.id.shortcut;
	public static final int showCustom							= R.id.showCustom;
	public static final int showHome							= R.id.showHome;
	public static final int showTitle							= R.id.showTitle;
	public static final int split_action_bar							= R.id.split_action_bar;
	public static final int src_atop							= R.id.src_atop;
	public static final int src_in							= R.id.src_in;
	public static final int src_over							= R.id.src_over;
	public static final int status_bar_latest_event_content							= R.id.status_bar_latest_event_content;
	public static final int submit_area							= R.id.submit_area;
	public static final int tabMode							= R.id.tabMode;
	public static final int text							= R.id.text;
	public static final int text2							= R.id.text2;
	public static final int textSpacerNoButtons							= R.id.textSpacerNoButtons;
	public static final int time							= R.id.time;
	public static final int title							= R.id.title;
	public static final int title_template							= R.id.title_template;
	public static final int topPanel							= R.id.topPanel;
	public static final int up							= R.id.up;
	public static final int useLogo							= R.id.useLogo;
	public static final int withText							= R.id.withText;
	public static final int wrap_content							= R.id.wrap_content;

}
