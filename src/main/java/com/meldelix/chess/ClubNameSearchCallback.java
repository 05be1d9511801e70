package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.chess.ui.clubs.ChessClubsListFragment;

import java.util.List;

/**
 * Marks the typed name as taken if the exact-name search returns any club, and as free otherwise.
 */
class ClubNameSearchCallback implements MoveListListener {
    final ClubNameTextWatcher nameWatcher;


    ClubNameSearchCallback(ClubNameTextWatcher nameWatcher) {
        this.nameWatcher = nameWatcher;
    }

    /**
     * On failure, the indicator and button stay as ClubNameTextWatcher left them.
     */
    @Override
    public void onFailure(ServerErrorCode errorCode, String errorMessage, JsonObject jsonObject) {
    }

    @Override

    public void onMovesLoaded(List<GuildInfo> infoList) {
        // A single result is enough to block the name and disable confirm.
        if(infoList.size() > 0) {
            ChessClubsListFragment.invokeSetInputIndicator(nameWatcher.createClubListener.fragment, nameWatcher.validImageView, false);
            ChessClubsListFragment.invokeSetButtonEnabled(nameWatcher.createClubListener.fragment, false, nameWatcher.confirmButton);
        } else {
            ChessClubsListFragment.invokeSetInputIndicator(nameWatcher.createClubListener.fragment, nameWatcher.validImageView, true);
            ChessClubsListFragment.invokeSetButtonEnabled(nameWatcher.createClubListener.fragment, true, nameWatcher.confirmButton);
        }
    }
}
