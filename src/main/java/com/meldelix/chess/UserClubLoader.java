package com.meldelix.chess;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.wfframework.datamodel.WFUser;

/**
 * Deferred step of fetchPlayerClub. It fetches the guild for the user's account id; the caller has
 * already checked the user is non-null.
 */
class UserClubLoader implements Runnable {

    final ClubManager clubManager;
    final WFUser user;
    final ClubManager.CompletionCallback callback;

    UserClubLoader(ClubManager clubManager, WFUser user, ClubManager.CompletionCallback callback) {
        this.clubManager = clubManager;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void run() {
        ManagerLocator.getGuildManager().getPlayerGuild(ChessApplication.getChessApplication(),
                user.getMeldelixAccountId(), new UserClubLoadCallback(this),
                ThreadMode.BackgroundThreadCallbackToUI);
    }
}
