/*
 * Click listener for variant five's new-match button: it asks the player, in a fragment alert,
 * whether to play a random opponent, and RandomMatchDialogListener requests the game when the
 * first button is chosen.
 */
package com.meldelix.chess;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.ChessGameActivity;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

final class RandomMatchClickListener
        implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // A registered game activity is needed; the dialog id is the ordinal of
        // Success_Match_Making.
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(GameDialogs.activityRef.get(), DialogType.Success_Match_Making.ordinal());
        builder.setTitle(R.string.game_over_new_match);
        builder.setMessage(R.string.game_over_playing_now_challenge_new);
        builder.setFirstButton(R.string.game_create_list_item_random_opponent_title);
        builder.setSecondButton(R.string.start_random_game_dialog_negative_button);
        WFNewAlertDialogFragment randomMatchDialog = builder.build();
        randomMatchDialog.setListener(new RandomMatchDialogListener(this));

        FragmentManager fragmentManager = ((ChessGameActivity)GameDialogs.activityRef.get()).getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(randomMatchDialog, "dialog" + randomMatchDialog.getDialogId());
        // Commits even after the activity has saved its state, where a plain commit would throw.
        ft.commitAllowingStateLoss();

    }
}
