package com.meldelix.chess;

/**
 * Notified when the user switches between the chat tab and the club-list tab.
 */
public interface ChatClubTabListener {

    /**
     * Callback supplying the newly selected tab that was activated.
     * @param tab The tab that was newly selected and activated.
     */
    void onTabChanged(ChatClubTab tab);
}
