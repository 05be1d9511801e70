/*
 * After a successful club action, refreshes the current club's data through the guild manager, but
 * only when there is a current club; failures do nothing.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.chess.ui.clubs.ChessClubsListFragment;

public class ClubsRefreshCallback implements ResultCallback2 {
    final ChessClubsListFragment fragment;
    public ClubsRefreshCallback(ChessClubsListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onFailure(ApiError errorCode, String errorMessage, JsonObject jsonObject) {

    }

    @Override
    public void onSuccess() {
        if (ChessSession.getGuildManager().getCurrentClub() != null) {
            ChessSession.getGuildManager().refreshClubData();
        }
    }
}
