/*
 * Adds one chat message to the chat adapter and, when the current user sent it, scrolls the chat
 * list to its last row so the sender sees their own message.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.clubs.ChessClubsFragment;

public class ScrollToNewMemberTask implements Runnable {
    final ChessClubsFragment fragment;
    final ChatMessage member;

    public ScrollToNewMemberTask(ChessClubsFragment fragment, ChatMessage member) {
        this.fragment = fragment;
        this.member = member;
    }

    @Override
    public void run() {
        ChessClubsFragment.getChatAdapter(this.fragment).addMessage(member);
        if (member.getGwfId() == ChessSession.getUserManager().getCurrentUserId()) {
            // The count minus one is the newest row: with 10 messages, index 9 is selected.
            ChessClubsFragment.getChatListView(this.fragment).setSelection(ChessClubsFragment.getChatAdapter(this.fragment).getCount() - 1);
        }
    }

}
