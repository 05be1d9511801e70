/*
 * Handles a tap on the club list footer by opening a create-club dialog. As the player types a
 * name, it asks the club manager for clubs with exactly that name and marks the name as free or
 * taken, enabling confirm only for a non-empty name with no match. Two text buttons act as a
 * public/unlisted toggle kept in their pressed state. Confirming shows a progress dialog through
 * the owning fragment and creates the club. On success it closes the dialog and calls the
 * fragment's startClubSync, which moves the screen to club chat.
 */
package com.meldelix.chess;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.ui.widget.EditText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateClubClickListener implements View.OnClickListener {

    /**
     * The owning list fragment; progress and error dialogs, the validity image and the button
     * enable state all go through its helpers.
     */
    final ClubsListFragment fragment;

    public CreateClubClickListener(ClubsListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        Analytics.getInstance().logEvent("flows", "club", "create", "click", null, null, null);

        LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.chess_create_club_dialog, null, false);
        final Dialog dialog = new AlertDialog.Builder(fragment.getActivity()).setView(layout).create();
        // The window is transparent while the dialog is shown, then its background is set to 50%
        // black.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        dialog.show();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(fragment.getResources().getColor(R.color.black_50_percent)));

        final EditText newClubName = (EditText) dialog.findViewById(R.id.create_club_name);
        final EditText description = (EditText) dialog.findViewById(R.id.create_club_desc);
        final ImageView newClubValid = (ImageView) dialog.findViewById(R.id.create_club_valid_image);
        final Button finalConfirmButton = (Button) dialog.findViewById(R.id.btn_final_confirm);

        newClubName.addTextChangedListener(new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence text, int start, int remove, int add){

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int remove, int add){

            }

            @Override
            public void afterTextChanged(Editable text) {

                Map params = new HashMap();
                Map customFields = null;
                if(!TextUtils.isEmpty(text.toString())){
                    customFields = new HashMap();
                    params.put("\"guildNameExact\"", String.format("\"%s\"", text.toString()));
                    customFields.put("customFields", params);
                }

                AppServices.getClubManager().searchClubs("", customFields, new ClubManager.ClubListCallback(){

                    @Override
                    public void onError(ServiceErrorCode apiError, String s, JsonObject jsonObject) {

                    }

                    @Override
                    public void onClubsLoaded(List<ChessGuild> clubs) {
                        if(clubs.size() > 0){
                            fragment.setValidityImage(newClubValid, false);
                            fragment.setViewEnabled(false, finalConfirmButton);
                        } else {
                            fragment.setValidityImage(newClubValid, true);
                            fragment.setViewEnabled(true, finalConfirmButton);
                        }
                    }
                });

                // An empty name clears the validity image and disables confirm. Otherwise confirm
                // is enabled until the search reply reports the name as taken.
                if(TextUtils.isEmpty(newClubName.getText().toString())){
                    newClubValid.setImageDrawable(null);
                    fragment.setViewEnabled(false, finalConfirmButton);
                }else{
                    fragment.setViewEnabled(true, finalConfirmButton);
                }
            }
        });

        final TextView publicButton = (TextView) dialog.findViewById(R.id.public_listing_button);
        final TextView unlistedButton = (TextView) dialog.findViewById(R.id.unlisted_listing_button);

        // Public is the initial selection.
        publicButton.setPressed(true);

        publicButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                publicButton.setPressed(true);
                unlistedButton.setPressed(false);
                return true;
            }
        });

        unlistedButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                unlistedButton.setPressed(true);
                publicButton.setPressed(false);
                return true;
            }
        });


        finalConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().logEvent("flows", "club", "create", "confirm", null, null, null);
                if (description != null && newClubName != null) {
                    String clubName = newClubName.getText().toString();
                    String clubDesc = description.getText().toString();

                    // Goes through fragment.showProgressDialog so that fragment.dismissAlertDialog
                    // can close it in both callbacks.
                    fragment.showProgressDialog(fragment.getContext(), ChessConstants.DialogType.Creating_Club, fragment.getStringRes(R.string.club_creating_club_dialog_message));

                    // The listing is public only if the public button is still pressed at confirm
                    // time; otherwise it is unlisted.
                    String publicListing = "unlisted";
                    if(publicButton.isPressed()){
                        publicListing = "public";
                    }

                    AppServices.getClubManager().createClub(clubName, clubDesc, publicListing, new ClubManager.ClubInfoCallback(){

                        @Override
                        public void onError(ServiceErrorCode apiError, String s, JsonObject jsonObject) {
                            fragment.dismissAlertDialog();
                            fragment.showErrorDialog(fragment.getContext().getString(R.string.error_message_general_title), s);
                        }

                        @Override
                        public void onClubLoaded(ChessGuild chessGuild) {

                            // Dismisses the progress dialog, closes the create dialog, then starts
                            // the club sync that switches to chat.
                            fragment.dismissAlertDialog();

                            dialog.cancel();
                            fragment.startClubSync();
                        }
                    });
                }
            }
        });


        // Confirm starts disabled until a name is typed.
        fragment.setViewEnabled(false, finalConfirmButton);

        Button cancel = (Button) dialog.findViewById(R.id.btn_final_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().logEvent("flows", "club", "create", "cancel", null, null, null);
                // Cancelling only logs and closes the dialog; no club request is made.
                dialog.cancel();
            }
        });

    }
}
