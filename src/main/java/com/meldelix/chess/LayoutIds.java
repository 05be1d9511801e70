/*
 * Declares public static final int constants, one per named layout, so other code can refer to
 * these layouts by name; the class declares nothing but these constants.
 */
package com.meldelix.chess;

/**
 * Generated Android layout resource ids.
 */
public final class LayoutIds {
    /**
     * These are compile-time constants, so any class that reads them copies the number into its
     * own bytecode at build time. After changing a value here, every class that reads it must be
     * recompiled, or it keeps the old number.
     */
    public final static int abc_action_bar_title_item=2130968576;
    public final static int abc_action_bar_up_container=2130968577;
    public final static int abc_action_bar_view_list_nav_layout=2130968578;
    public final static int abc_action_menu_item_layout=2130968579;
    public final static int abc_action_menu_layout=2130968580;
    public final static int abc_action_mode_bar=2130968581;
    public final static int abc_action_mode_close_item_material=2130968582;
    public final static int abc_activity_chooser_view=2130968583;
    public final static int abc_activity_chooser_view_list_item=2130968584;
    public final static int abc_alert_dialog_material=2130968585;
    public final static int abc_dialog_title_material=2130968586;
    public final static int abc_expanded_menu_layout=2130968587;
    public final static int abc_list_menu_item_checkbox=2130968588;
    public final static int abc_list_menu_item_icon=2130968589;
    public final static int abc_list_menu_item_layout=2130968590;
    public final static int abc_list_menu_item_radio=2130968591;
    public final static int abc_popup_menu_item_layout=2130968592;
    public final static int abc_screen_content_include=2130968593;
    public final static int abc_screen_simple=2130968594;
    public final static int abc_screen_simple_overlay_action_mode=2130968595;
    public final static int abc_screen_toolbar=2130968596;
    public final static int abc_search_dropdown_item_icons_2line=2130968597;
    public final static int abc_search_view=2130968598;
    public final static int abc_select_dialog_material=2130968599;
    public final static int abc_simple_dropdown_hint=2130968600;
    /**
     * The values are not contiguous across groups. The abc_ block ends at 2130968600 and this
     * block starts at 2130968760, so code must not step from one id to the next across groups.
     */
    public final static int notification_media_action=2130968760;
    public final static int notification_media_cancel_action=2130968761;
    public final static int notification_template_big_media=2130968762;
    public final static int notification_template_big_media_narrow=2130968763;
    public final static int notification_template_lines=2130968764;
    public final static int notification_template_media=2130968765;
    public final static int notification_template_part_chronometer=2130968766;
    public final static int notification_template_part_time=2130968767;
    /**
     * Within a group the values rise by one in name order. For example,
     * select_dialog_item_material is 2130968796 and select_dialog_multichoice_material follows at
     * 2130968797.
     */
    public final static int select_dialog_item_material=2130968796;
    public final static int select_dialog_multichoice_material=2130968797;
    public final static int select_dialog_singlechoice_material=2130968798;
    public final static int support_simple_spinner_dropdown_item=2130968811;
}
