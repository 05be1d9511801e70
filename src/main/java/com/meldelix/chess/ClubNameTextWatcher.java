/*
 * Checks, after every edit of the club name field, whether the name is still free. It starts an
 * exact-name club search whose result ClubNameSearchCallback turns into the validity image and
 * confirm button state, and right away sets the button from whether the field is empty.
 */
package com.meldelix.chess;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.ImageView;

import com.meldelix.wfframework.ui.widget.EditText;

import java.util.HashMap;
import java.util.Map;

class ClubNameTextWatcher implements TextWatcher {
    final CreateClubClickListener createClubListener;
    final ImageView validImageView;
    final Button confirmButton;
    final EditText nameField;


    ClubNameTextWatcher(CreateClubClickListener createClubListener, ImageView validImageView, Button confirmButton, EditText nameField) {
        this.createClubListener = createClubListener;
        this.validImageView = validImageView;
        this.confirmButton = confirmButton;
        this.nameField = nameField;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Stays null for empty text, so the search then runs with no options at all.
        Map<String, Object> searchOpts = null;
        Map<String, Object> customFields = new HashMap<String, Object>();

        if (!(TextUtils.isEmpty(s.toString()))) {
            searchOpts = new HashMap<String, Object>();
            // Both key and value carry literal double quotes, e.g. typing Knights gives the key
            // "guildNameExact" mapped to "Knights" with its quotes.
            customFields.put("\"guildNameExact\"", String.format("\"%s\"", s.toString()));
            searchOpts.put("customFields", customFields);
        }

        // The search runs even for empty text; whenever its callback fires it sets the image and
        // button state again.
        ChessSession.getGuildManager().searchClubs("", searchOpts, new ClubNameSearchCallback(this));

        // An empty name clears the image and disables confirm; any other text enables confirm
        // until the search result decides.
        if (TextUtils.isEmpty(nameField.getText().toString())) {
            validImageView.setImageDrawable(null);
            createClubListener.fragment.setViewEnabled(false, confirmButton);
        } else {
            createClubListener.fragment.setViewEnabled(true, confirmButton);
        }
    }
}
