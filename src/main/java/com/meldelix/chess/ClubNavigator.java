package com.meldelix.chess;

/**
 * Switches the club tab between the player's club chat and the club list.
 */
public interface ClubNavigator {

    enum ClubScreen {
        CHAT,
        CLUB_LIST
    }

    void onChatTypeSelected(ClubScreen clubScreen);
}
