package com.meldelix.chess;

/** The tabs that switch between the chat and the club list. */
public enum ChatClubTab {
    /**
     * Every onTabChanged handler receives one of these values, including any constant added later.
     */
    CHAT,
    CLUB_LIST,
}
