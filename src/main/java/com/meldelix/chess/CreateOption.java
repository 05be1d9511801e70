package com.meldelix.chess;

/**
 * Each constant carries title, description and icon resource ids plus the row view type. The two
 * headers use -1 for description and icon, so only their title may be resolved; getView's header
 * branch reads nothing else. UserName and UserNameNotFriends differ only in description.
 * SuggestedFriend reuses the Facebook icon and, not being a SectionHeader, is drawn with the
 * standard row layout.
 */
public enum CreateOption {
    GameCreateHeader(StringResources2.game_create_title, -1, -1, OptionViewType.SectionHeader),
    GameInviteHeader(StringResources2.facebook_contact_list_no_active_friends_title, -1, -1, OptionViewType.SectionHeader),
    UnifiedFriends(StringResources2.ufs_title, StringResources2.game_create_list_unified_friend_selector_no_friends_description, DrawableResources.icon_friend_selector, OptionViewType.GameCreateOption),
    FacebookFriends(StringResources2.game_create_list_item_facebook_contact_list_title, StringResources2.game_create_list_item_facebook_contact_list_no_friends_description, DrawableResources.game_create_list_item_facebook_contact_list, OptionViewType.GameCreateOption),
    RandomOpponent(StringResources2.game_create_list_item_random_opponent_title, StringResources2.game_create_list_item_random_opponent_description, DrawableResources.game_create_list_item_random_opponent, OptionViewType.GameCreateOption),
    SuggestedFriend(StringResources2.game_create_list_item_suggested_friend_title, StringResources2.game_create_list_item_suggested_friend_user_new_description, DrawableResources.game_create_list_item_facebook_contact_list, OptionViewType.SuggestedFriend),
    UserName(StringResources2.game_create_list_item_username_title, StringResources2.game_create_list_item_username_description, DrawableResources.game_create_list_item_username, OptionViewType.GameCreateOption),
    UserNameNotFriends(StringResources2.game_create_list_item_username_title, StringResources2.game_create_list_item_username_description_not_friends, DrawableResources.game_create_list_item_username, OptionViewType.GameCreateOption),
    ContactList(StringResources2.game_create_list_item_contact_list_title, StringResources2.game_create_list_item_contact_list_description, DrawableResources.game_create_list_item_contact_list, OptionViewType.GameCreateOption),
    PassAndPlay(StringResources2.game_create_list_item_pass_and_play_title, StringResources2.game_create_list_item_pass_and_play_description, DrawableResources.game_create_list_item_pass_and_play, OptionViewType.GameCreateOption),
    SMSInvite(StringResources2.game_create_list_item_sms_invite_title, StringResources2.game_create_list_item_sms_invite_description, DrawableResources.game_list_icon_sms, OptionViewType.GameCreateOption),
    MFSInvite(StringResources2.game_list_item_mfs_title, StringResources2.game_list_item_mfs_message, DrawableResources.game_list_icon_mfs, OptionViewType.GameCreateOption),
    RecentOpponents(StringResources2.game_create_list_item_recent_title, StringResources2.game_create_list_item_recent_description, DrawableResources.game_create_list_icon_recent, OptionViewType.GameCreateOption),
    WhatsAppInvite(StringResources2.game_create_list_item_whatsapp_title, StringResources2.game_create_list_item_whatsapp_description, DrawableResources.game_create_list_icon_whatsapp, OptionViewType.GameCreateOption),
    Instabot(StringResources2.game_create_list_item_instabot_title, StringResources2.game_create_list_item_instabot_description, DrawableResources.game_create_list_icon_instabot, OptionViewType.GameCreateOption),
    PracticeMode(StringResources2.game_create_list_item_practice_title, StringResources2.game_create_list_item_practice_description, DrawableResources.game_create_list_icon_practice, OptionViewType.GameCreateOption);

    final OptionViewType viewType;
    final int titleResId;
    final int descriptionResId;
    final int iconResId;

    /**
     * Argument order is title, description, icon, then view type.
     */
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
