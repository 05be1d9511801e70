/*
 * Lists the two first-run search options and, for each, the string and drawable resource ids used
 * to render its screen: title, primary and secondary icon, text, description, button background
 * and button text.
 */
package com.meldelix.chess;

import com.meldelix.chess.googleplay.R;

public enum FtueSearchType {

    FACEBOOK_SEARCH(
            R.string.facebook_title,
            R.drawable.game_list_icon_facebook,
            R.drawable.piece_black_knight,
            R.string.facebook_search_text,
            R.string.facebook_search_description,
            R.drawable.user_login_select_facebook_button,
            R.string.facebook_search_button_text),
    /**
     * CONTACTS passes 0, which Android never assigns as a resource id, so this option has no
     * secondary icon.
     */
    CONTACTS(
            R.string.contacts_title,
            R.drawable.game_create_list_item_contact_list,
            0,
            R.string.contacts_text,
            R.string.contacts_description,
            R.drawable.btn_grey_large,
            R.string.contacts_button_text);


    public final int TITLE_RESOURCE_ID;

    public final int PRIMARY_ICON_RESOURCE_ID;
    public final int SECONDARY_ICON_RESOURCE_ID;

    public final int TEXT_RESOURCE_ID;
    public final int DESCRIPTION_RESOURCE_ID;
    public final int BUTTON_BACKGROUND_RESOURCE_ID;
    public final int BUTTON_TEXT_RESOURCE_ID;

    /**
     * Stores each argument in the matching public final field. Both constants above must pass
     * their ids in this same parameter order, or a title id would land in an icon field.
     */
    FtueSearchType(int titleResourceId,
                   int primaryIconResourceId,
                   int secondaryIconResourceId,
                   int textResourceId,
                   int descriptionResourceId,
                   int buttonBackgroundResourceId,
                   int buttonTextResourceId) {
        TITLE_RESOURCE_ID = titleResourceId;
        PRIMARY_ICON_RESOURCE_ID = primaryIconResourceId;
        SECONDARY_ICON_RESOURCE_ID = secondaryIconResourceId;
        TEXT_RESOURCE_ID = textResourceId;
        DESCRIPTION_RESOURCE_ID = descriptionResourceId;
        BUTTON_BACKGROUND_RESOURCE_ID = buttonBackgroundResourceId;
        BUTTON_TEXT_RESOURCE_ID = buttonTextResourceId;
    }
}
