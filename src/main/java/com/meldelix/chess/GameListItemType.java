/*
 * Lists each kind of game list row with the layout resource it uses and whether it is enabled.
 * Types built with the one-argument constructor are enabled; MOVE_WAITING, HEADER, HEADER_RIGHT,
 * LEGAL and HIDDEN are not.
 */
package com.meldelix.chess;

/**
 * Assigns what layout is used by an item in the gamelist.
 *
 */
public enum GameListItemType {
    CUSTOM_DIALOG(R.layout.game_list_item_custom_dialog),
    FACEBOOKSMS(R.layout.game_list_item_facebook_sms),
    FACEBOOKWHATSAPP(R.layout.game_list_item_facebook_whatsapp),
    FACEBOOK(R.layout.game_list_item_facebook),
    WELCOME(R.layout.game_list_item_welcome),
    MOVE_WAITING(R.layout.game_list_item_move_waiting, false),
    SMART_MATCH(R.layout.game_create_list_item),
    INSTABOT(R.layout.game_list_item_instabot),
    GAME_CREATE_HEADER(R.layout.game_list_item_game_create_header),
    /**
     * HEADER and HEADER_RIGHT share one layout, as do GAME_CELL and DAILYCHALLENGE, so a layout id
     * alone does not identify the type.
     */
    HEADER(R.layout.game_list_item_section_header, false),
    HEADER_RIGHT(R.layout.game_list_item_section_header, false),
    GAME_CELL(R.layout.game_list_item_game_cell),
    SUGGESTED_FRIEND(R.layout.game_list_item_suggested_friend),
    LEGAL(R.layout.game_list_item_legal, false),
    USER_INFO_FOOTER(R.layout.game_list_item_user_info_footer),
    LEADERBOARD_CONTENT(R.layout.game_list_item_leaderboard),
    FREE_MELDELIX_GAMES(R.layout.game_list_item_free_games),
    SETTINGS(R.layout.game_list_item_settings),
    STORE(R.layout.game_list_item_store),
    SPIN(R.layout.game_list_item_spin),
    SMS_INVITE(R.layout.game_list_item_sms),
    MFS_INVITE(R.layout.game_list_item_multiple_fb_invite),
    INCENTIVIZED_AD(R.layout.game_list_item_incentivized),
    INLINE_XPROMO(R.layout.game_list_item_inline_xpromo),
    DAILYCHALLENGE(R.layout.game_list_item_game_cell),
    WEB_VIEW_CELL(R.layout.game_list_item_webview_cell),
    PLAYING_NOW(R.layout.game_list_item_playing_now),
    /**
     * HIDDEN has layout id 0, which Android never assigns to a resource, and it is disabled.
     */
    HIDDEN(0, false);

    /**
     * Public and final, so callers read the enabled flag directly; there is no getter for it.
     */
    public final boolean mIsEnabled;
    final int layoutId;

    GameListItemType(int layoutId, boolean isEnabled) {
        this.layoutId = layoutId;
        this.mIsEnabled = isEnabled;
    }

    GameListItemType(int layoutId) {
        this.layoutId = layoutId;
        this.mIsEnabled = true;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
