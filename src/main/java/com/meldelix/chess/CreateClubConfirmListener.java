/*
 * Confirm button of the create-club dialog. It logs the confirm event, reads the name and
 * description, shows a creating-club progress dialog and asks the guild manager to create the club
 * with a listing type taken from the public button. CreateClubCallback later dismisses the dialog
 * and handles the result.
 */
package com.meldelix.chess;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.widget.EditText;

class CreateClubConfirmListener implements View.OnClickListener {
    final CreateClubClickListener createClubListener;
    final EditText descriptionField;
    final EditText nameField;
    final TextView publicButton;
    final Dialog dialog;


    CreateClubConfirmListener(CreateClubClickListener createClubListener, EditText descriptionField, EditText nameField, TextView publicButton, Dialog dialog) {
        this.createClubListener = createClubListener;
        this.descriptionField = descriptionField;
        this.nameField = nameField;
        this.publicButton = publicButton;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ServiceLocator.getAnalytics().logEvent("flows", "club",
                "create", "confirm", null, null, null);
        // The confirm event is already logged even when a field is missing and nothing is created.
        if (descriptionField == null || nameField == null) {
            return;
        }
        String description = descriptionField.getText().toString();
        String guildName = nameField.getText().toString();

        createClubListener.fragment.showProgressDialog(createClubListener.fragment.getContext(), ChessConstants.DialogType.Creating_Club, createClubListener.fragment.getResourceString(R.string.club_creating_club_dialog_message));

        // The two listing touch listeners keep exactly one button pressed, so a pressed public
        // button gives "public" and otherwise "unlisted".
        String isPublic = publicButton.isPressed() ? "public" : "unlisted";

        // create a guild!
        ChessSession.getGuildManager().createClub(guildName, description, isPublic, new CreateClubCallback(this));
    }
}
