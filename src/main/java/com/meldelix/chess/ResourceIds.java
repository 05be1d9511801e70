/*
 * Holds named int constants; three get their values in their declarations and four in the static
 * block, each from a fixed literal.
 */
package com.meldelix.chess;

public final class ResourceIds
{
    public static final int abc_action_bar_embed_tabs;
    public static final int abc_action_bar_embed_tabs_pre_jb;
    public static final int abc_action_bar_expanded_action_views_exclusive = 2131492868;
    public static final int abc_config_actionMenuItemAllCaps = 2131492869;
    public static final int abc_config_allowActionMenuItemTextWithIcon;
    public static final int abc_config_closeDialogWhenTouchOutside = 2131492870;
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent;

    /**
     * Fields assigned here are not compile-time constants, so other classes read them at run time
     * and cannot use them as switch case labels, unlike the three set inline.
     */
    static
    {
        abc_action_bar_embed_tabs = 2131492866;
        abc_action_bar_embed_tabs_pre_jb = 2131492864;
        abc_config_allowActionMenuItemTextWithIcon = 2131492865;
        abc_config_showMenuShortcutsWhenKeyboardPresent = 2131492871;
    }
}
