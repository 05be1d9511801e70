/*
 * Sends the current chat input through the clubs fragment on click, the same action
 * SearchEditorActionListener takes on the send key.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.clubs.ChessClubsFragment;

public class SearchSubmitClickListener implements View.OnClickListener {
    final ChessClubsFragment fragment;

    public SearchSubmitClickListener(ChessClubsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ChessClubsFragment.sendChatInput(fragment);
    }
}
