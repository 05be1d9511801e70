package com.meldelix.chess;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.wfframework.datamodel.WFUser;

/**
 * Deferred step of syncClubExtendedData. Same fetch as UserClubLoader, but its callback goes on to load
 * the guild and store it.
 */
class UserClubJoiner implements Runnable {

    final ClubManager clubManager;
    final WFUser user;
    final ClubManager.CompletionCallback callback;

    UserClubJoiner(ClubManager clubManager, WFUser user, ClubManager.CompletionCallback resultCallback) {
        this.clubManager = clubManager;
        this.user = user;
        this.callback = resultCallback;
    }

    @Override
    public void run() {
        ManagerLocator.getGuildManager().getPlayerGuild(ChessApplication.getChessApplication(),
                user.getMeldelixAccountId(), new UserClubJoinCallback(this),
                ThreadMode.BackgroundThreadCallbackToUI);
    }
}
