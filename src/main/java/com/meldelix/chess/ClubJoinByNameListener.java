package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.chess.app.ChessApplication;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

class ClubJoinByNameListener implements MoveListListener {

    final ClubManager clubManager;
    final GameResultListener listener;
    final String clubName;
    final WFUser user;

    ClubJoinByNameListener(ClubManager clubManager, GameResultListener listener, String clubName,
            WFUser user) {
        this.clubManager = clubManager;
        this.listener = listener;
        this.clubName = clubName;
        this.user = user;
    }

    @Override
    public void onFailure(ApiError errorCode, String errorMessage, JsonObject details) {
        listener.onFailure(errorCode, errorMessage, details);
    }

    @Override
    public void onMovesLoaded(List<GuildInfo> moves) {
        // Joins only the first guild whose name equals clubName exactly, case included. With no
        // match nothing is joined and the listener is never called.
        for (GuildInfo guild : moves) {
            if (guild.getName().equals(clubName)) {
                ManagerLocator.getGuildManager().joinGuild(ChessApplication.getInstance2(),
                        guild.getGuildId(), null, new ClubJoinResultCallback(this, guild),
                        ThreadMode.BackgroundThreadCallbackToUI);
                break;
            }
        }
    }
}
