/*
 * Handles the result of a game-creation request started from the leaderboard screen. On success it
 * opens the game entry activity from the fragment's activity and dismisses the game-create dialog.
 * On error it dismisses that dialog and shows the error message as a short toast.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.ui.leaderboard.ChessLeaderboardFragment;

public class LeaderboardGameCreateCallback implements ServiceCallback {

    final ChessLeaderboardFragment fragment;
    public LeaderboardGameCreateCallback(ChessLeaderboardFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object data) {
        onGameCreateResult((GameStateModel) data);
    }

    @Override
    public void onError(ErrorCode errorCode, String errorMsg) {

        fragment.dismissDialogOnUiThread(DialogKey.GameCreateFragment_GameCreate.ordinal());
        // The toast uses the application context, so it does not need the fragment to have an
        // activity.
        Context context = ChessApplication.getChessApplication();
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, errorMsg, duration);
        toast.show();
    }

    public void onGameCreateResult(GameStateModel result) {

        Activity activity = fragment.getActivity();
        // If the fragment has no activity, nothing happens: no game screen opens and the dialog is
        // not dismissed here.
        if(activity != null) {

            Context context = activity;
            Intent gameListIntent = new Intent(context, ActivityRegistry.getInstance().getGameEntryClass());
            activity.startActivity(gameListIntent);

            fragment.dismissDialogOnUiThread(DialogKey.GameCreateFragment_GameCreate.ordinal());
        }
    }

}
