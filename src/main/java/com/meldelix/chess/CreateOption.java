/*
 * Lists every entry the game-creation screen can show and gives each one its title, description
 * and icon resource ids and the kind of row it is drawn as. CreateOptionAdapter reads these values
 * through the getters. The view type decides whether a row becomes a section header or an inflated
 * option row. For the FacebookFriends and UnifiedFriends rows, the adapter may replace the stored
 * description with text built from live friend counts.
 */
package com.meldelix.chess;

public enum CreateOption {
    /**
     * Header entries pass -1 for description and icon because the adapter sets only the title on
     * header rows and never reads those two ids for them.
     */
    GameCreateHeader(StringIds.game_create_title, -1, -1, OptionViewType.SectionHeader),
    GameInviteHeader(StringIds.facebook_contact_list_no_active_friends_title, -1, -1, OptionViewType.SectionHeader),
    /**
     * The stored description is shown only when the user has zero connections; one connection or
     * more switches the adapter to count-based text.
     */
    UnifiedFriends(StringIds.ufs_title, StringIds.game_create_list_unified_friend_selector_no_friends_description, DrawableResources.icon_friend_selector, OptionViewType.GameCreateOption),
    /**
     * The stored description is used only when Facebook is not connected and no incentive text is
     * available; otherwise the adapter builds other text.
     */
    FacebookFriends(StringIds.game_create_list_item_facebook_contact_list_title, StringIds.game_create_list_item_facebook_contact_list_no_friends_description, DrawableResources.game_create_list_item_facebook_contact_list, OptionViewType.GameCreateOption),
    RandomOpponent(StringIds.game_create_list_item_random_opponent_title, StringIds.game_create_list_item_random_opponent_description, DrawableResources.game_create_list_item_random_opponent, OptionViewType.GameCreateOption),
    /**
     * SuggestedFriend is the only entry with its own view type, so its recycled rows are never
     * handed to plain option rows, although both are filled the same way.
     */
    SuggestedFriend(StringIds.game_create_list_item_suggested_friend_title, StringIds.game_create_list_item_suggested_friend_user_new_description, DrawableResources.game_create_list_item_facebook_contact_list, OptionViewType.SuggestedFriend),
    UserName(StringIds.game_create_list_item_username_title, StringIds.game_create_list_item_username_description, DrawableResources.game_create_list_item_username, OptionViewType.GameCreateOption),
    /**
     * This entry shares its title and icon with UserName and differs only in its description.
     */
    UserNameNotFriends(StringIds.game_create_list_item_username_title, StringIds.game_create_list_item_username_description_not_friends, DrawableResources.game_create_list_item_username, OptionViewType.GameCreateOption),
    ContactList(StringIds.game_create_list_item_contact_list_title, StringIds.game_create_list_item_contact_list_description, DrawableResources.game_create_list_item_contact_list, OptionViewType.GameCreateOption),
    PassAndPlay(StringIds.game_create_list_item_pass_and_play_title, StringIds.game_create_list_item_pass_and_play_description, DrawableResources.game_create_list_item_pass_and_play, OptionViewType.GameCreateOption),
    SMSInvite(StringIds.game_create_list_item_sms_invite_title, StringIds.game_create_list_item_sms_invite_description, DrawableResources.game_list_icon_sms, OptionViewType.GameCreateOption),
    MFSInvite(StringIds.game_list_item_mfs_title, StringIds.game_list_item_mfs_message, DrawableResources.game_list_icon_mfs, OptionViewType.GameCreateOption),
    RecentOpponents(StringIds.game_create_list_item_recent_title, StringIds.game_create_list_item_recent_description, DrawableResources.game_create_list_icon_recent, OptionViewType.GameCreateOption),
    WhatsAppInvite(StringIds.game_create_list_item_whatsapp_title, StringIds.game_create_list_item_whatsapp_description, DrawableResources.game_create_list_icon_whatsapp, OptionViewType.GameCreateOption),
    Instabot(StringIds.game_create_list_item_instabot_title, StringIds.game_create_list_item_instabot_description, DrawableResources.game_create_list_icon_instabot, OptionViewType.GameCreateOption),
    PracticeMode(StringIds.game_create_list_item_practice_title, StringIds.game_create_list_item_practice_description, DrawableResources.game_create_list_icon_practice, OptionViewType.GameCreateOption);

    /**
     * These fields are package-visible and final; they are fixed per constant and read by the
     * getters below.
     */
    final OptionViewType viewType;
    final int titleResId;
    final int descriptionResId;
    final int iconResId;

    CreateOption(int title, int description, int icon, OptionViewType viewType) {
        this.titleResId = title;
        this.descriptionResId = description;
        this.iconResId = icon;
        this.viewType = viewType;
    }

    public int getTitleResourceId() {
        return titleResId;
    }

    public int getDescriptionResourceId() {
        return descriptionResId;
    }

    public int getIconResourceId() {
        return iconResId;
    }

    public OptionViewType getViewType() {
        return viewType;
    }
}
