/*
 * Receives the result of the exact-name club search started by ClubNameTextWatcher and marks the
 * typed name as taken or free, updating the validity image and the confirm button together. Errors
 * leave both unchanged.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

import java.util.List;

class ClubNameSearchCallback implements ClubManager.ClubListCallback {
    final ClubNameTextWatcher nameWatcher;


    ClubNameSearchCallback(ClubNameTextWatcher nameWatcher) {
        this.nameWatcher = nameWatcher;
    }

    @Override
    public void onError(ServiceErrorCode errorCode, String errorMessage, JsonObject jsonObject) {
    }

    @Override

    public void onClubsLoaded(List<ChessGuild> infoList) {
        // Any match means the name is taken; e.g. one existing club with that name gives size 1,
        // showing the invalid image and disabling confirm.
        if(infoList.size() > 0) {
            nameWatcher.createClubListener.fragment.setValidityImage(nameWatcher.validImageView, false);
            nameWatcher.createClubListener.fragment.setViewEnabled(false, nameWatcher.confirmButton);
        } else {
            nameWatcher.createClubListener.fragment.setValidityImage(nameWatcher.validImageView, true);
            nameWatcher.createClubListener.fragment.setViewEnabled(true, nameWatcher.confirmButton);
        }
    }
}
