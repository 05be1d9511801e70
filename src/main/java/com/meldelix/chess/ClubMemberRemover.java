/*
 * Deferred task that asks the guild manager for the conversation of a club id and zid. It hands
 * this object to a ClubJoinCallback, which reads back the manager, both ids and the listener to
 * process the reply.
 */
package com.meldelix.chess;

import com.meldelix.chess.app.ChessApplication;

class ClubMemberRemover implements Runnable {

    final ClubManager clubManager;
    final String clubId;
    final String zid;
    final ClubManager.MembersCallback listener;

    ClubMemberRemover(ClubManager clubManager, String clubId, String zid,
            ClubManager.MembersCallback listener) {
        this.clubManager = clubManager;
        this.clubId = clubId;
        this.zid = zid;
        this.listener = listener;
    }

    @Override
    public void run() {
        ManagerLocator.getGuildManager().getConversation(ChessApplication.getChessApplication(), clubId, zid, null,
                new ClubJoinCallback(this),
                ThreadMode.BackgroundThreadCallbackToUI);
    }
}
