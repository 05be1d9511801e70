/*
 * Receives a guild list and joins the guild whose name matches the wanted club name. It hands
 * itself and the guild to a ClubJoinResultCallback, so the join result can reach the stored
 * callback, manager and user. Errors from the list load go straight to that callback.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

class ClubJoinByNameListener implements ClubManager.ClubListCallback {

    final ClubManager clubManager;
    final ClubManager.ClubInfoCallback listener;
    final String clubName;
    final WFUser user;

    ClubJoinByNameListener(ClubManager clubManager, ClubManager.ClubInfoCallback listener, String clubName,
            WFUser user) {
        this.clubManager = clubManager;
        this.listener = listener;
        this.clubName = clubName;
        this.user = user;
    }

    @Override
    public void onError(ServiceErrorCode errorCode, String errorMessage, JsonObject details) {
        listener.onError(errorCode, errorMessage, details);
    }

    @Override
    public void onClubsLoaded(List<ChessGuild> moves) {
        for (ChessGuild guild : moves) {
            // The match is exact and case-sensitive. If no guild matches, nothing is joined and
            // the listener is never called.
            if (guild.getName().equals(clubName)) {
                ManagerLocator.getGuildManager().joinGuild(ChessApplication.getChessApplication(),
                        guild.getId(), null, new ClubJoinResultCallback(this, guild),
                        ThreadMode.BackgroundThreadCallbackToUI);
                // Stopping at the first match means at most one join request is sent, even when
                // names repeat.
                break;
            }
        }
    }
}
