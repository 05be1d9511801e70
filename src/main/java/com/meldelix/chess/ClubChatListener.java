package com.meldelix.chess;

import java.util.List;

/**
 * What the club chat and member lists report to the club screen.
 */
public interface ClubChatListener {
    void onChatUserSelected(long userId);
    void createGame(long playerId, String tag);
    void hideKeyboard();
    void hideWelcomeViews();
    void onMemberSelected(long memberId, List<Long> allMembers);
}
