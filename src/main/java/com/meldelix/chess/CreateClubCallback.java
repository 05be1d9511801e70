/*
 * Finishes the create-club request sent by CreateClubConfirmListener. Either outcome first
 * dismisses the fragment's alert dialog; an error then shows a general-title error dialog with the
 * returned message and leaves the create dialog open, while success cancels the create dialog and
 * starts a club sync.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.chess.googleplay.R;

class CreateClubCallback implements ClubManager.ClubInfoCallback {
    final CreateClubConfirmListener confirmListener;


    CreateClubCallback(CreateClubConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onError(ServiceErrorCode errorCode, String errorMessage, JsonObject jsonObject) {
        // pop up a dialog explaining there was an error creating the club

        confirmListener.createClubListener.fragment.dismissAlertDialog();
        confirmListener.createClubListener.fragment.showErrorDialog(confirmListener.createClubListener.fragment.getContext().getString(R.string.error_message_general_title), errorMessage);
    }

    @Override
    public void onClubLoaded(ChessGuild guildInfo){
        // we're good, close the create dialog.

        confirmListener.createClubListener.fragment.dismissAlertDialog();
        // The create dialog is reached through the confirm listener, which holds the dialog it was
        // built for.
        confirmListener.dialog.cancel();
        confirmListener.createClubListener.fragment.startClubSync();
    }
}
