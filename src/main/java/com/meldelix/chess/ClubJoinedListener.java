package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.core.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Last step of the user-club chain. The loaded guild becomes ClubManager's current club, and its
 * id and name are saved into the user's extended data and sent through the user manager. Then the
 * joiner's completion callback fires. Errors are only logged.
 */
class ClubJoinedListener implements ClubManager.ClubInfoCallback {

    final UserClubJoinCallback joinCallback;

    ClubJoinedListener(UserClubJoinCallback joinCallback) {
        this.joinCallback = joinCallback;
    }

    @Override
    public void onError(ServiceErrorCode errorCode, String errorMessage, JsonObject details) {
        Log.e(ClubManager.TAG, errorMessage);
        if (details != null) {
            Log.e(ClubManager.TAG, details.toString());
        }
    }

    @Override
    public void onClubLoaded(ChessGuild guild) {
        joinCallback.joiner.clubManager.currentClub = guild;

        Map<String, String> extendedData = joinCallback.joiner.user.getExtendedData();
        // A user without extended data gets a new map, so the two club keys can still be stored.
        if (extendedData == null) {
            extendedData = new HashMap<String, String>();
        }
        extendedData.put("clubId",
                Long.toString(joinCallback.joiner.clubManager.currentClub.getId()));
        extendedData.put("clubName", joinCallback.joiner.clubManager.currentClub.getName());
        joinCallback.joiner.user.setExtendedData(extendedData);
        // The map just set on the user is the one sent, so both hold the same club id and name.
        ManagerLocator.getUserManager().updateUserCurrency(-1L, -1L, -1L, extendedData, null);

        if (joinCallback.joiner.callback != null) {
            joinCallback.joiner.callback.onComplete();
        }
    }
}
