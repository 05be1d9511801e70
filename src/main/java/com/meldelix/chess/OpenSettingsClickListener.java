/*
 * Opens the settings screen when the button is tapped, using the activity class supplied by
 * ActivityRegistry.
 */
package com.meldelix.chess;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.meldelix.chess.ui.profiles.ChessGameListProfileFragment;

public class OpenSettingsClickListener implements View.OnClickListener {
    final ChessGameListProfileFragment fragment;

    public OpenSettingsClickListener(ChessGameListProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment has no activity, so the tap then does nothing.
        if (activity != null) {
            Intent settingsIntent = new Intent(activity, ActivityRegistry.getInstance().getSettingsClass());
            fragment.startActivity(settingsIntent);
        }
    }
}
